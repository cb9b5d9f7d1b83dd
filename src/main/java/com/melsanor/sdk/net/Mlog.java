/*
 * Writes error and info lines to Logcat only while isDebug is true. String.valueOf turns a null
 * message into the text null.
 */
package com.melsanor.sdk.net;

import android.util.Log;

/**
 * 日志输出（调试时）
 */
public class Mlog {

	// 是否输出日志，由 initSDK 设置
	public static boolean isDebug = true;

	public static void e(String tag, String msg) {
		if (isDebug) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}
