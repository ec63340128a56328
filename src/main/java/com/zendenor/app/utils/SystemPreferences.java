package com.zendenor.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, kept in one private preferences file. Values are stored by the type
 * of the value; a null value removes the key.
 */
public class SystemPreferences {
	private static final String FILE_NAME = "system_preferences";

	private static SharedPreferences prefs(Context c) {
		return c.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void setParam(Context c, String key, Object value) {
		SharedPreferences.Editor editor = prefs(c).edit();
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, value.toString());
		}
		editor.commit();
	}

	/** Returns a value of the default's type; the default when the key is absent. */
	public static Object getParam(Context c, String key, Object defaultValue) {
		SharedPreferences sp = prefs(c);
		if (!sp.contains(key)) {
			return defaultValue;
		}
		try {
			if (defaultValue instanceof Integer) {
				return sp.getInt(key, (Integer) defaultValue);
			} else if (defaultValue instanceof Boolean) {
				return sp.getBoolean(key, (Boolean) defaultValue);
			} else if (defaultValue instanceof Float) {
				return sp.getFloat(key, (Float) defaultValue);
			} else if (defaultValue instanceof Long) {
				return sp.getLong(key, (Long) defaultValue);
			}
			return String.valueOf(sp.getAll().get(key));
		} catch (ClassCastException e) {
			return defaultValue;
		}
	}
}
