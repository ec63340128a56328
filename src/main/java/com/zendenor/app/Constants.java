package com.zendenor.app;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * App-wide constants. The cache directories need a Context, so MyApplication.onCreate fills them.
 */
public final class Constants {
	/** Directory of general caches (banner). */
	public static String CachePath;
	/** Directory of request caches (cities, job types, resume). */
	public static String REQUESTCache;
	/** Message times. */
	public static final SimpleDateFormat FORMAT_2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
	/** Dates such as "2015-3-7". */
	public static final SimpleDateFormat FORMAT_3 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	private Constants() {
	}
}
