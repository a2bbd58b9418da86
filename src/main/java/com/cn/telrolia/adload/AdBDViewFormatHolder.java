/*
 * Keeps one AdBDViewFormat, built when the class loads, and returns that same object on each call.
 */
package com.cn.telrolia.adload;

import com.cn.valderel.widget.AdBDViewFormat;

public final class AdBDViewFormatHolder {
	private static final AdBDViewFormat instance = new AdBDViewFormat((byte) 0);

	public static AdBDViewFormat getInstance() {
		return instance;
	}
}
