/*
 * Opens the detail screen for the news item stored under this listener's key in the adapter's
 * fragment, then applies the screen transition to that fragment's activity.
 */
package com.jalvelio.home;

import android.view.View;

class BannerItemClickListener implements View.OnClickListener {

	final NewsListFragment.BannerPagerAdapter adapter;

	BannerItemClickListener(NewsListFragment.BannerPagerAdapter adapter, String key) {
		this.adapter = adapter;
		this.key = key;
	}

	private final String key;

	@Override
	public void onClick(View view) {
		NewsItem item = this.adapter.fragment.itemsByKey.get(this.key);
		this.adapter.fragment.openDetail(item);
		NavigationHelper.applyTransition(this.adapter.fragment.getActivity());
	}
}
