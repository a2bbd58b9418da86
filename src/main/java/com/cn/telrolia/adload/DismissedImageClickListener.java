package com.cn.telrolia.adload;

import android.view.View;

import com.cn.valderel.widget.AdBannerView;

/** On a dismissed banner the corner button shows the pages again. */
public final class DismissedImageClickListener implements View.OnClickListener {

	private AdBannerView view;

	public DismissedImageClickListener(AdBannerView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		AdBannerView.viewPagerOf(view).setVisibility(View.VISIBLE);
		// After this tap the corner button goes back to opening the overlay.
		AdBannerView.animationImageOf(view).setOnClickListener(new AnimationImageClickListener(view));
	}
}
