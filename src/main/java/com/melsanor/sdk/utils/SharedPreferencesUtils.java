/*
 * Reads and writes strings and booleans in the private vg_sdk preferences file. Writes use commit,
 * which saves synchronously; its result is ignored.
 */
package com.melsanor.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置存取
 */
public class SharedPreferencesUtils {

	private static final String NAME = "vg_sdk";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void setValueByKey(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void setValueByKey(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static String getValueByKey(Context context, String key) {
		// Returns null for a missing key. Reading a key stored with the other type throws
		// ClassCastException.
		return getPreferences(context).getString(key, null);
	}

	public static boolean getValueByKey(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}
}
