/*
 * Thin wrappers that send debug and error messages to the Android log.
 */
package com.velnetra.dataserver.facebook;

import android.util.Log;

public class WriteLog {

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}
}
