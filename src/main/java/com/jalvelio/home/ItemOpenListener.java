/*
 * Handles clicks on a NewsListFragment2 banner page. It looks up the item stored under its key in
 * itemsByUrl, opens that item's details and applies NavigationHelper's transition.
 */
package com.jalvelio.home;

import android.view.View;

class ItemOpenListener implements View.OnClickListener {
	private final String itemKey;
	final NewsListFragment2.BannerPagerAdapter owner;

	ItemOpenListener(NewsListFragment2.BannerPagerAdapter adapter, String itemKey) {
		super();
		owner = adapter;
		this.itemKey = itemKey;
	}

	public void onClick(View v) {
		NewsItem item = owner.fragment.itemsByUrl.get(itemKey);
		owner.fragment.openDetail(item);
		NavigationHelper.applyTransition(owner.fragment.getActivity());
	}
}
