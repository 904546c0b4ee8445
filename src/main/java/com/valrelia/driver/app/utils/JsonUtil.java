/*
 * Null-tolerant readers for fields of an org.json JSONObject, plus a Gson-based parser for whole
 * JSON strings. The numeric readers return INVALID_NUMBER only when the object or tag is null. If
 * the normal read throws, they retry by parsing the field's string with commas removed.
 */
package com.valrelia.driver.app.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import org.json.JSONObject;

public class JsonUtil {
	/**
	 * Signals a number read from a null object or with a null tag.
	 */
	public static final int INVALID_NUMBER = -99999;

	/**
	 * 解析String
	 * 
	 * @param jsonObject
	 * @param tag
	 * @return
	 */
	public static String getString(JSONObject jsonObject, String tag) {
		String result = "";

		try {
			if (jsonObject != null && tag != null) {
				// optString gives "" for a missing key, the same as the default for null input.
				result = jsonObject.optString(tag);
			}
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * 解析double 如果jsonObject或tag为空，返回 -99999
	 * 
	 * @param jsonObject
	 * @param tag
	 * @return
	 */
	public static double getDouble(JSONObject jsonObject, String tag) {
		double result = INVALID_NUMBER;

		if (jsonObject != null && tag != null) {
			try {
				// A missing key yields 0 here, not INVALID_NUMBER, because of the explicit
				// fallback.
				result = jsonObject.optDouble(tag, 0);
			} catch (Exception e) {
				try {
					String tempString = jsonObject.optString(tag);
					if (!TextUtils.isEmpty(tempString) && !"null".equalsIgnoreCase(tempString)) {
						// Removing commas lets grouped numbers parse, so "1,234.5" becomes 1234.5;
						// an empty or "null" string keeps INVALID_NUMBER.
						result = Double.parseDouble(tempString.replaceAll(",", ""));
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 解析int 如果jsonObject或tag为空，返回 -99999
	 * 
	 * @param jsonObject
	 * @param tag
	 * @return
	 */
	public static int getInt(JSONObject jsonObject, String tag) {
		int result = INVALID_NUMBER;

		if (jsonObject != null && tag != null) {
			try {
				// optInt returns 0 for a missing key, so INVALID_NUMBER still means only a null
				// object or tag.
				result = jsonObject.optInt(tag);
			} catch (Exception e) {
				try {
					String tempString = jsonObject.optString(tag);
					if (!TextUtils.isEmpty(tempString)) {
						// "12,000" parses to 12000; if this parse also fails, the result stays
						// INVALID_NUMBER.
						result = Integer.parseInt(tempString.replaceAll(",", ""));
					}
				} catch (Exception e2) {
				}
			}
		}
		return result;
	}

	/**
	 * 解析long 如果jsonObject或tag为空，返回 -99999
	 * 
	 * @param jsonObject
	 * @param tag
	 * @return
	 */
	public static long getLong(JSONObject jsonObject, String tag) {
		long result = INVALID_NUMBER;

		if (jsonObject != null && tag != null) {
			try {
				// Follows the same rules as getInt, including 0 for a missing key.
				result = jsonObject.optLong(tag);
			} catch (Exception e) {
				try {
					String tempString = jsonObject.optString(tag);
					if (!TextUtils.isEmpty(tempString)) {
						result = Long.parseLong(tempString.replaceAll(",", ""));
					}
				} catch (Exception e2) {
				}
			}
		}
		return result;
	}

	/**
	 * Returns null for null or empty input and when malformed JSON raises JsonSyntaxException;
	 * other exceptions propagate to the caller.
	 */
	public static <T> T parseJson(String json, Class<T> clazz) {
		T t = null;
		if (TextUtils.isEmpty(json)) {
			return t;
		}
		try {
			Gson gson = new Gson();
			t = gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson, json, clazz) : gson.fromJson(json,
					clazz);
		} catch (JsonSyntaxException e) {
		}
		return t;
	}
}
