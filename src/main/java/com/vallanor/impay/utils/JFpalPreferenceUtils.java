/*
 * Reads and writes strings in the private SETTINGINFOS preferences. Writes use commit, which
 * stores synchronously, and a missing key reads back as "".
 */
package com.vallanor.impay.utils;

import android.content.Context;

/**
 * 应用设置 SETTINGINFOS 的读写
 */
public class JFpalPreferenceUtils {

	private static final String SETTINGS = "SETTINGINFOS";

	public static void saveSingleString(Context context, String key, String value) {
		context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	public static String getSingelString(Context context, String key) {
		return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
				.getString(key, "");
	}
}
