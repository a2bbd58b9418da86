/*
 * Opens the detail screen for the looping banner item stored under this image's url in itemsByUrl,
 * then applies NavigationHelper's transition to the activity.
 */
package com.jalvelio.home;

import android.view.View;

class LoopBannerClickListener implements View.OnClickListener {
	private final String url;

	LoopBannerClickListener(BannerFragment.BannerPagerAdapter adapter,
			String url) {
		super();
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		NewsItem item = adapter.fragment.itemsByUrl.get(url);
		adapter.fragment.openDetail(item);
		NavigationHelper.applyTransition(adapter.fragment.getActivity());

	}

	final BannerFragment.BannerPagerAdapter adapter;
}
