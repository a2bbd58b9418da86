package com.jalvelio.home;

import android.view.View;

class LoopBannerClickListener implements View.OnClickListener {
	private final String temp;

	LoopBannerClickListener(BannerFragment.BannerPagerAdapter adapter,
			String url) {
		super();
		this.adapter = adapter;
		this.temp = url;
	}

	@Override
	public void onClick(View v) {
		NewsItem item = adapter.fragment.itemsByUrl.get(temp);
		adapter.fragment.openDetail(item);
		NavigationHelper.applyTransition(adapter.fragment.getActivity());

	}

	final BannerFragment.BannerPagerAdapter adapter;
}
