/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads, not on Maven Central): only the members
 * PlatformAdapter and AdBDViewFormat call. Its "ads" are plain coloured views, shown at once. */
package com.baidu.mobads;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** Keeps the targeting set, by name ("birthday", "city", ..., and each user attribute's key). */
public class AdSettings {
	public static final Map<String, Object> values = new HashMap<String, Object>();

	public static void setBirthday(Calendar birthday) {
		values.put("birthday", birthday);
	}

	public static void setCity(String city) {
		values.put("city", city);
	}

	public static void setHob(String[] hob) {
		values.put("hob", hob);
	}

	public static void setKey(String[] key) {
		values.put("key", key);
	}

	public static void setUserAttr(String key, String value) {
		values.put(key, value);
	}

	public static void setZip(String zip) {
		values.put("zip", zip);
	}
}
