// Stand-in for the Umeng analytics SDK (com.umeng.analytics): records nothing; every call is a no-op and
// no crash handler is installed.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void setSessionContinueMillis(long millis) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void setCatchUncaughtExceptions(boolean enabled) {
	}

	public static void setAutoLocation(boolean enabled) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
