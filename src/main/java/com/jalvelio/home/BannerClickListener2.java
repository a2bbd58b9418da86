/*
 * Handles a tap on a banner image: it looks up the item stored under that image URL in the
 * fragment's itemsByKey, opens its detail screen, then applies NavigationHelper's transition.
 */
package com.jalvelio.home;

import android.view.View;

class BannerClickListener2 implements View.OnClickListener {
    final NewsListFragment.BannerPagerAdapter adapter;
    private final String key;

    BannerClickListener2(NewsListFragment.BannerPagerAdapter adapter, String key) {
        this.adapter = adapter;
        this.key = key;
    }

    @Override
    public void onClick(View view) {
        NewsItem item = adapter.fragment.itemsByKey.get(key);
        adapter.fragment.openDetail(item);
        NavigationHelper.applyTransition(adapter.fragment.getActivity());
    }
}
