package com.zendenor.app.utils;

import com.zendenor.app.models.City;

import java.util.Comparator;

/** Orders cities by sort letter, A to Z, then "#". */
public class PinyinComparator implements Comparator<City> {

	private static String key(City c) {
		String s = c.getSortLetters();
		return s == null || "#".equals(s) ? "\uffff" : s;
	}

	@Override
	public int compare(City a, City b) {
		return key(a).compareTo(key(b));
	}
}
