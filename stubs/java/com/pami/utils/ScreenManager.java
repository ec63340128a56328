// Part of the replacement for the missing com.pami base library: the stack of open BaseActivity screens.
package com.pami.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

public class ScreenManager {
	private static final ScreenManager instance = new ScreenManager();
	private final Stack<Activity> activities = new Stack<Activity>();

	public static ScreenManager getScreenManager() {
		return instance;
	}

	public void pushActivity(Activity a) {
		activities.push(a);
	}

	public void popActivity(Activity a) {
		activities.remove(a);
	}

	// Finishes every tracked activity whose class is not cls; null finishes them all.
	public void popAllActivityExceptOne(Class<?> cls) {
		for (Activity a : new ArrayList<Activity>(activities)) {
			if (cls == null || a.getClass() != cls) {
				activities.remove(a);
				a.finish();
			}
		}
	}
}
