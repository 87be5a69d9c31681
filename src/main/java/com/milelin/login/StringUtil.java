package com.milelin.login;

public class StringUtil {

	/**
	 * The text between the first start marker and the next end marker after it; "" when either is
	 * missing.
	 */
	public static String midString(String text, String start, String end) {
		int from = text.indexOf(start);
		if (from < 0) {
			return "";
		}
		from += start.length();
		int to = text.indexOf(end, from);
		return to < 0 ? "" : text.substring(from, to);
	}

	/**
	 * Clamps start and length to the text, so it never throws for an index out of range.
	 */
	public static String safeSubstring(String text, int start, int length) {
		int from = Math.max(0, Math.min(start, text.length()));
		return text.substring(from, Math.max(from, Math.min(text.length(), from + length)));
	}

	public static String left(String text, int n) {
		return safeSubstring(text, 0, n);
	}

	public static String right(String text, int n) {
		return safeSubstring(text, text.length() - Math.max(0, n), n);
	}
}
