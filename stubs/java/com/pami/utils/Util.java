// Part of the replacement for the missing com.pami base library: input checks.
package com.pami.utils;

public class Util {
	// An 11-digit mobile number starting with 1, untrimmed.
	public static boolean isPhone(String s) {
		return s != null && s.matches("1\\d{10}");
	}

	public static boolean isEmail(String s) {
		return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}");
	}

	// True when s has at most max characters.
	public static boolean strIsBeyond(String s, int max) {
		return s == null || s.length() <= max;
	}
}
