/*
 * Callbacks that report an ad's stages by platform name: request, ready with its container view,
 * failure, show, close, and a click that carries no name.
 */
package com.cn.valderel.manager.interf;

import android.view.ViewGroup;

/**
 * 广告状态监听接口
 */

public interface AdsListener {

	public void onAdReady(ViewGroup parentViewGroup, String platformName);

	public void onAdRequest(String platformName);

	public void onAdFailed(String platformName);

	public void onAdShow(String platformName);

	public void onAdClose(String platformName);

	public void onAdClick();
	
}
