/*
 * Click handler that hides the banner's corner overlay by setting it GONE, the same action the
 * about row's listener takes.
 */
package com.cn.telrolia.adload;

import android.view.View;

import com.cn.valderel.widget.AdBannerView;

/** The overlay's close button closes the overlay. */
public final class BangCloseClickListener implements View.OnClickListener {

	private AdBannerView view;

	public BangCloseClickListener(AdBannerView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		AdBannerView.bangViewOf(view).setVisibility(View.GONE);
	}
}
