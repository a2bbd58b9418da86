/*
 * Click handler that makes the banner's corner overlay visible; the overlay's close button and its
 * about row hide it again by setting it GONE.
 */
package com.cn.telrolia.adload;

import android.view.View;

import com.cn.valderel.widget.AdBannerView;

/** The corner button opens the overlay. */
public final class AnimationImageClickListener implements View.OnClickListener {

	private AdBannerView view;

	public AnimationImageClickListener(AdBannerView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		AdBannerView.bangViewOf(view).setVisibility(View.VISIBLE);
	}
}
