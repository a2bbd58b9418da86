package com.cn.telrolia.adload;

import com.cn.valderel.listener.OnBannerDimssListener;
import com.cn.valderel.service.AdManager;

/** "Cancel ad": the banner hides its pages and stops switching; the listener hears onClose. */
public final class BannerDismissListener implements OnBannerDimssListener {

	private AdManager manager;

	public BannerDismissListener(AdManager manager) {
		this.manager = manager;
	}

	@Override
	public void onBannerDimss() {
		// Switching stops first, so no queued switch moves the hidden pages; view and listener are
		// each checked for null.
		manager.mHandler.removeCallbacks(manager.switchTask);
		if (AdManager.getBannerView(manager) != null) {
			AdManager.getBannerView(manager).dimiss();
		}
		if (AdManager.getAdsListener(manager) != null) {
			AdManager.getAdsListener(manager).onClose();
		}
	}
}
