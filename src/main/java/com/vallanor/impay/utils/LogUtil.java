/*
 * Writes Android log lines under the tag "impay", except the two-argument printError, which uses
 * the caller's tag.
 */
package com.vallanor.impay.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

	private static final String TAG = "impay";

	public static void printInfo(String msg) {
		Log.i(TAG, msg);
	}

	public static void printError(String msg) {
		Log.e(TAG, msg);
	}

	public static void printError(String tag, String msg) {
		Log.e(tag, msg);
	}
}
