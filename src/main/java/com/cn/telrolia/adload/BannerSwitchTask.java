package com.cn.telrolia.adload;

import com.cn.valderel.service.AdManager;

/**
 * Turns the banner to its next page every switchInterval; on the last page, while autoPlay holds,
 * it asks for more ads (retryBanner) instead.
 */
public final class BannerSwitchTask implements Runnable {

	private AdManager manager;

	public BannerSwitchTask(AdManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (manager.pendingViews == null || AdManager.getViewPager() == null) {
			return;
		}
		if (AdManager.isCanSwitch(manager) && !AdManager.isPaused(manager)) {
			if (manager.autoPlay && !AdManager.isAdShowing(manager)
					&& AdManager.getPageIndex(manager).get() == manager.pendingViews.size() - 1) {
				AdManager.retryBanner(manager);
				return;
			}
			AdManager.nextPage(manager);
			AdManager.getViewPager().setCurrentItem(AdManager.getPageIndex(manager).get());
		}
		manager.mHandler.postDelayed(this, manager.switchInterval);
	}
}
