/*
 * Thin wrappers that pass the tag and message straight to android.util.Log at error, warning or
 * debug level.
 */
package com.nd.diandong.other;

import android.util.Log;

/**
 * SDK 的日志
 */
public class AppLog {
	public static void error(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
