package com.milelin.login;

import android.content.Context;

import app.receiver.AppHelper;

/**
 * Reads and writes text values in the app's SharedPreferences files.
 */
public class PrefsUtil {

	public static String getPref(String file, String key) {
		return AppHelper.sGetApp().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void setPref(String file, String key, String value) {
		AppHelper.sGetApp().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
