// Part of the replacement for the missing com.pami base library: reads one field of a JSON object as text.
package com.pami.utils;

import org.json.JSONObject;

public class JsonUtils {
	// Numbers give their text, JSON null gives "null", a missing key gives "".
	public static String getFiledData(String json, String key) throws Exception {
		return new JSONObject(json).optString(key);
	}
}
