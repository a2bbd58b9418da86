package com.cn.telrolia.adload;

import android.support.v4.view.ViewPager;

import com.cn.valderel.service.AdManager;

import java.util.concurrent.atomic.AtomicInteger;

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
		ViewPager pager = AdManager.getViewPager();
		// Returning here ends the loop: the task does not post itself again.
		if (manager.pendingViews == null || pager == null) {
			return;
		}
		if (AdManager.isCanSwitch(manager) && !AdManager.isPaused(manager)) {
			AtomicInteger index = AdManager.getPageIndex(manager);
			// a page index moved by flushPendingViews is shown as it is
			if (pager.getCurrentItem() == index.get()) {
				// On the last page a retry replaces the turn, and this loop ends without
				// reposting.
				if (manager.autoPlay && !AdManager.isAdShowing(manager)
						&& index.get() == manager.pendingViews.size() - 1) {
					AdManager.retryBanner(manager);
					return;
				}
				AdManager.nextPage(manager);
			}
			pager.setCurrentItem(index.get());
		}
		// While touched or paused the page stays, but the task keeps ticking.
		manager.mHandler.postDelayed(this, manager.switchInterval);
	}
}
