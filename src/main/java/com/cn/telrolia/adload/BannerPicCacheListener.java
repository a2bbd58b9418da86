package com.cn.telrolia.adload;

import com.cn.valderel.listener.OnPicCacheOverListener;
import com.cn.valderel.service.AdManager;

/** The images are cached: a first load shows the banner and starts switching, a retry's views join it. */
public final class BannerPicCacheListener implements OnPicCacheOverListener {

	private AdManager manager;

	public BannerPicCacheListener(AdManager manager) {
		this.manager = manager;
	}

	@Override
	public void onPicChacheOver(int what) {
		// Nothing to show without pages or a banner view.
		if (manager.pendingViews == null || AdManager.getBannerView(manager) == null) {
			return;
		}
		// A retry's views are merged; switching is already running, so it is not restarted.
		if (manager.newViews != null) {
			AdManager.flushPendingViews(manager);
			return;
		}
		AdManager.showBanner(manager);
		if (AdManager.getAdsListener(manager) != null) {
			AdManager.getAdsListener(manager).onChacheSuccess();
		}
		// Removed first so only one switch task is ever queued.
		manager.mHandler.removeCallbacks(manager.switchTask);
		manager.mHandler.postDelayed(manager.switchTask, manager.switchInterval);
	}
}
