// Part of the replacement for the missing com.pami base library: holds the current offline listener (the resumed BaseActivity).
package com.pami.listener;

public class AppLisntenerManager {
	private static final AppLisntenerManager instance = new AppLisntenerManager();
	// Read from the chat connection thread.
	private volatile AppDownLineListener appDownLineListener;

	public static AppLisntenerManager getInstance() {
		return instance;
	}

	public AppDownLineListener getAppDownLineListener() {
		return appDownLineListener;
	}

	public void setAppDownLineListener(AppDownLineListener l) {
		appDownLineListener = l;
	}
}
