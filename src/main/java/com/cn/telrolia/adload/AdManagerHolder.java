/*
 * Keeps one AdManager, built when the class loads, and returns that same object on each call.
 */
package com.cn.telrolia.adload;

import com.cn.valderel.service.AdManager;

public final class AdManagerHolder {
	private static final AdManager instance = new AdManager((byte) 0);

	public static AdManager getInstance() {
		return instance;
	}
}
