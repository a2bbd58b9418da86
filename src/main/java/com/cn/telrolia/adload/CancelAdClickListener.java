package com.cn.telrolia.adload;

import android.view.View;

import com.cn.valderel.service.AdManager;
import com.cn.valderel.widget.AdBannerView;

/** "Cancel ad" dismisses the banner through the manager's dismiss listener. */
public final class CancelAdClickListener implements View.OnClickListener {

	private AdBannerView view;

	public CancelAdClickListener(AdBannerView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// Goes through the shared manager, not the view field, so the manager's dismiss listener
		// decides.
		AdManager.getInstance().getOnBannerDimssListener().onBannerDimss();
	}
}
