/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads, not on Maven Central): only the members
 * PlatformAdapter and AdBDViewFormat call. It serves no ads: loads end in onAdFailed. */
package com.baidu.mobads;

import java.util.Calendar;

public class AdSettings {
	public static void setBirthday(Calendar birthday) {
	}

	public static void setCity(String city) {
	}

	public static void setHob(String[] hob) {
	}

	public static void setKey(String[] key) {
	}

	public static void setUserAttr(String key, String value) {
	}

	public static void setZip(String zip) {
	}
}
