package com.milelin.login;

import android.content.res.AssetManager;

import hsh.Java.jb.ReadStatus;
import hsh.Java.jb.StreamUtil;
import hsh.Java.jb.StringUtils;
import hsh.Java.shjcz.zl.CryptoUtil;
import app.receiver.AssetStreams;

import java.io.InputStream;

class DataFileLoader {

	private static String seenEntries = "";
	private static int seenEntriesLength;

	public DataFileLoader() {
	}

	protected static void loadDataFile() {
		if (DataCache.loaded) {
			return;
		}
		String content = StringUtils.fromBytes(CryptoUtil.decrypt(readFileBytes("data/xfdata_angel.dat"), " ..XfdataA./ ", "GBK"));
		if (content.indexOf("</", 0) > -1) {
			DataCache.loaded = true;
		}
		DataCache.cwData = StringUtil.midString(content, "<cwdata>", "</cwdata>");
		DataCache.cwDataLength = DataCache.cwData.length();
		DataCache.jnData = StringUtil.midString(content, "<jndata>", "</jndata>");
		DataCache.jnDataLength = DataCache.jnData.length();
	}

	protected static byte[] readFileBytes(String assetPath) {
		ReadStatus readStatus = new ReadStatus();
		try (InputStream stream = AssetStreams.openAsset(assetPath, AssetManager.ACCESS_STREAMING)) {
			if (stream == null) {
				return new byte[]{};
			}
			byte[] buffer = new byte[stream.available()];
			StreamUtil.readFully(stream, buffer, readStatus);
			if (readStatus.getStatus() == 0) {
				return buffer;
			}
			return new byte[]{};
		} catch (Exception ignored) {
			return new byte[]{};
		}
	}

	public static int getIdByName(String skillName) {
		String section = findElement(2, skillName);
		if (section.equals("")) {
			return -1;
		}
		String id = readAttribute(section, "id");
		if (id.equals("")) {
			return -1;
		}
		return StringUtils.parseInt(id);
	}

	// mode 1 looks up by id, mode 2 by name; found elements are kept in a small cache
	protected static String findElement(int mode, String nameOrId) {
		String attr = "";
		String value = "";
		if (mode == 1) {
			value = String.valueOf(StringUtils.parseInt(nameOrId));
			attr = "id";
		}
		if (mode == 2) {
			attr = "name";
			value = nameOrId;
		}
		if (attr.equals("")) {
			return "";
		}

		int cachedLength = seenEntriesLength;
		if (cachedLength > 0) {
			String cached = extractElement(seenEntries, cachedLength, attr, value);
			if (!cached.equals("")) {
				return cached;
			}
		}

		if (!DataCache.loaded) {
			loadDataFile();
		}
		String source = DataCache.jnData;
		int sourceLength = DataCache.jnDataLength;
		String section = extractElement(source, sourceLength, attr, value);
		if (!section.equals("")) {
			if (seenEntries.indexOf(section, 0) < 0) {
				seenEntries += section + "\n";
				seenEntriesLength = seenEntries.length();
			}
			return section;
		}
		return "";
	}

	protected static String readAttribute(String element, String attrName) {
		String marker = " " + attrName + "=\"";
		int start = element.indexOf(marker, 0);
		if (start < 0) {
			return "";
		}
		int valueStart = start + marker.length();
		int valueEnd = element.indexOf("\"", valueStart);
		if (valueEnd < 0) {
			return "";
		}
		int valueLength = valueEnd - valueStart;
		if (valueStart + valueLength > element.length()) {
			return "";
		}
		return StringUtil.safeSubstring(element, valueStart, valueLength);
	}

	// Returns the whole self-closing element "<... />" that carries attr="value"
	protected static String extractElement(String source, int sourceLength, String attr, String value) {
		String marker = " " + attr + "=\"" + value + "\"";
		int pos = source.indexOf(marker, 0);
		if (pos < 0) {
			return "";
		}
		int elemStart = source.lastIndexOf("<", pos);
		int elemEnd = source.indexOf("/>", elemStart);
		int elemLength = elemEnd - elemStart;

		if (elemStart < 0 || elemEnd < 1 || elemLength < 1) {
			return "";
		}
		if (elemStart + elemLength + 2 > (sourceLength <= 0 ? source.length() : sourceLength)) {
			return "";
		}
		return StringUtil.safeSubstring(source, elemStart, elemLength + 2);
	}
}
