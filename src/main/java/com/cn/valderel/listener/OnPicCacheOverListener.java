/*
 * Callback fired once ad images are cached; BannerPicCacheListener ignores the what argument.
 */
package com.cn.valderel.listener;

public interface OnPicCacheOverListener {
	void onPicChacheOver(int what);
}
