/*
 * Click handler that hides the banner's corner overlay, reached through AdBannerView.bangViewOf,
 * by setting it GONE so it also gives up its layout space.
 */
package com.cn.telrolia.adload;

import android.view.View;

import com.cn.valderel.widget.AdBannerView;

/** "About" closes the overlay. */
public final class AboutPlatformClickListener implements View.OnClickListener {

	private AdBannerView view;

	public AboutPlatformClickListener(AdBannerView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		AdBannerView.bangViewOf(view).setVisibility(View.GONE);
	}
}
