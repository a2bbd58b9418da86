/*
 * Callback for the banner being dismissed, as by the cancel-ad row.
 */
package com.cn.valderel.listener;

public interface OnBannerDimssListener {
	void onBannerDimss();
}
