/*
 * Application object kept as a static singleton. onCreate records the screen size, creates the two
 * cache folders and publishes their paths in Constants. It then starts tracking the current
 * FragmentActivity through lifecycle callbacks and initialises the map, chat and push libraries.
 * getFragmentManager hands out the tracked activity's support FragmentManager, or null when none
 * is tracked.
 */
package com.zendenor.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.easemob.chat.EMChat;
import com.pami.utils.ScreenManager;

import java.io.File;

public class MyApplication extends Application {
	/**
	 * Null until onCreate runs.
	 */
	private static MyApplication instance = null;
	/** Banner auto-scroll runs while true. */
	public boolean isRun = false;
	public boolean isDown = false;
	private int displayWidth = 0;
	private int displayHeight = 0;
	/** The FragmentActivity now being created or shown. */
	private FragmentActivity current = null;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		// mkdirs leaves existing folders as they are. Both Constants paths read null until they
		// are set here.
		File cache = new File(getFilesDir(), "cache");
		File request = new File(getCacheDir(), "request");
		cache.mkdirs();
		request.mkdirs();
		Constants.CachePath = cache.getAbsolutePath();
		Constants.REQUESTCache = request.getAbsolutePath();

		// onActivityCreated fires inside Activity.onCreate, so the manager is in place before the
		// activity's own set-up asks for it.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				track(activity);
			}

			@Override
			public void onActivityResumed(Activity activity) {
				// Tracking on resume as well makes an earlier activity current again when the user
				// comes back to it.
				track(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				// Destroying an activity that is not the current one, such as an older one behind
				// it, leaves current untouched.
				if (current == activity) {
					current = null;
				}
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});

		SDKInitializer.initialize(this);
		EMChat.getInstance().init(this);
		JPushInterface.init(this);
	}

	private void track(Activity activity) {
		// Other activities leave current pointing at the last FragmentActivity seen.
		if (activity instanceof FragmentActivity) {
			current = (FragmentActivity) activity;
		}
	}

	/**
	 * Pixel size as read in onCreate; nothing shown refreshes it later.
	 */
	public int getDiaplayWidth() {
		return displayWidth;
	}

	public int getDiaplayHeight() {
		return displayHeight;
	}

	/** The support FragmentManager of the activity now being created or shown. */
	public FragmentManager getFragmentManager() {
		return current == null ? null : current.getSupportFragmentManager();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		isRun = false;
		ScreenManager.getScreenManager().popAllActivityExceptOne(null);
	}
}
