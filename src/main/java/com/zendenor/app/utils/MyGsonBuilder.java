/*
 * Registers one shared deserializer for int, long and double, boxed and primitive, so every such
 * field that the returned Gson reads passes through NUMBER.
 */
package com.zendenor.app.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.math.BigDecimal;

/**
 * Gson for the server's replies. Numbers may come as text, and "" means 0.
 */
public class MyGsonBuilder {
	private static final JsonDeserializer<Number> NUMBER = new JsonDeserializer<Number>() {
		@Override
		public Number deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
			String s = json.getAsString().trim();
			if (s.length() == 0) {
				s = "0";
			}
			if (type == double.class || type == Double.class) {
				return Double.valueOf(s);
			}
			// Parsing through BigDecimal lets text such as "12.7" or "3e2" reach int and long
			// fields: these become 12 and 300, because the fraction is dropped.
			BigDecimal value = new BigDecimal(s);
			if (type == long.class || type == Long.class) {
				return value.longValue();
			}
			// Only int and Integer fields reach this line.
			return value.intValue();
		}
	};

	public Gson createGson() {
		// A JSON null leaves a primitive field at 0.
		return new GsonBuilder()
				.registerTypeAdapter(int.class, NUMBER)
				.registerTypeAdapter(Integer.class, NUMBER)
				.registerTypeAdapter(long.class, NUMBER)
				.registerTypeAdapter(Long.class, NUMBER)
				.registerTypeAdapter(double.class, NUMBER)
				.registerTypeAdapter(Double.class, NUMBER)
				.create();
	}
}
