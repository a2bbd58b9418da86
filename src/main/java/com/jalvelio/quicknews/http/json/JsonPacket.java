/*
 * Base for the JSON parsers: it keeps the Context it was built with and offers static lookups that
 * give a default when a key is absent, which is "" for strings, -1 for ints and 0 for doubles.
 */
package com.jalvelio.quicknews.http.json;

import android.content.Context;

import org.json.JSONObject;

public abstract class JsonPacket {
	private final Context context;
	
	public JsonPacket(Context context) {
		this.context = context;
	}
	
	protected Context getContext() {
		return context;
	}
	
	public static String getStringOrEmpty(String key, JSONObject obj) throws Exception {
		if (obj.has(key)) {
			return key == null ? "" : obj.getString(key);
		} else {
			return "";
		}
	}
	
	public static int getIntOrDefault(String key, JSONObject obj) throws Exception {
		// A value that is present but not numeric still makes getInt throw.
		if (obj.has(key))
			return obj.getInt(key);
		else
			return -1;
	}
	
	public static double getDoubleOrDefault(String key, JSONObject obj) throws Exception {
		if (obj.has(key))
			return obj.getDouble(key);
		else
			return 0;
	}
}
