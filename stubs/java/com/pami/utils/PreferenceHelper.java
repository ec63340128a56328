// Part of the replacement for the missing com.pami base library: one private SharedPreferences file, written at once.
package com.pami.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
	private static PreferenceHelper instance;
	private final SharedPreferences sp;

	private PreferenceHelper(Context c) {
		sp = c.getSharedPreferences("pami_preference", Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceHelper getInstance(Context c) {
		if (instance == null) {
			instance = new PreferenceHelper(c.getApplicationContext());
		}
		return instance;
	}

	public void putString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public String getString(String key, String def) {
		return sp.getString(key, def);
	}

	public void putInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key, boolean def) {
		return sp.getBoolean(key, def);
	}
}
