/*
 * Holds the single process-wide ImageInitFromWeb, created when this class is first loaded and
 * returned by getInstance.
 */
package com.cn.telrolia.adload;

import com.cn.valderel.service.ImageInitFromWeb;

public final class ImageInitHolder {
	private static final ImageInitFromWeb instance = new ImageInitFromWeb((byte) 0);

	public static ImageInitFromWeb getInstance() {
		return instance;
	}
}
