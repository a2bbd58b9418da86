/*
 * Holds the single IntView, created when this class loads; getInstance always returns that same
 * object.
 */
package com.cn.telrolia.adload;

import com.cn.valderel.service.IntView;

public final class IntViewHolder {

	private static final IntView instance = new IntView((byte) 0);

	public static IntView getInstance() {
		return instance;
	}

}
