package com.valrelia.driver.app.utils.cache;

import java.util.HashMap;

/**
 * Process-wide key to object cache. A missing key gives null.
 */
public class ObjectCache {
	private static final HashMap<String, Object> sCache = new HashMap<String, Object>();

	public static synchronized Object getObject(String key) {
		return sCache.get(key);
	}

	public static synchronized void setObject(String key, Object value) {
		sCache.put(key, value);
	}
}
