// Part of the replacement for the missing com.pami base library: error-level log behind a switch; never throws.
package com.pami.utils;

import android.util.Log;

public class MLog {
	public static boolean DEBUG = true;

	public static void e(String tag, String msg) {
		if (!DEBUG) {
			return;
		}
		try {
			Log.e(String.valueOf(tag), String.valueOf(msg));
		} catch (RuntimeException | LinkageError e) {
			// No android runtime (plain JVM): drop the line.
		}
	}
}
