package com.cn.telrolia.adload;

import android.os.Handler;
import android.os.Message;

import com.cn.valderel.service.AdManager;

/** After a failed retry: back to page 0 and go on switching through the ads held. */
public final class BannerRetryHandler extends Handler {

	private AdManager manager;

	public BannerRetryHandler(AdManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (AdManager.getViewPager() != null) {
			// Puts the pager back on the page pageIndex holds.
			AdManager.getViewPager().setCurrentItem(AdManager.getPageIndex(manager).get());
		}
		// Remove, then post, keeps a single switch task queued.
		manager.mHandler.removeCallbacks(manager.switchTask);
		manager.mHandler.postDelayed(manager.switchTask, manager.switchInterval);
	}
}
