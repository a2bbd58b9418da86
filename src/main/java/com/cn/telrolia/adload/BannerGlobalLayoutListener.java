package com.cn.telrolia.adload;

import android.view.ViewTreeObserver;

import com.cn.valderel.widget.AdBannerView;

/** Once laid out, the corner button is sized from the banner's width. */
public final class BannerGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private AdBannerView view;

	public BannerGlobalLayoutListener(AdBannerView view) {
		this.view = view;
	}

	@Override
	public void onGlobalLayout() {
		// Passes with width 0 are skipped; the listener is removed only once a real width arrives,
		// so sizing runs once.
		if (view.getWidth() > 0) {
			view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			AdBannerView.resizeAnimationImage(view, view.getWidth());
		}
	}
}
