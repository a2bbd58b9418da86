/*
 * Opens the detail screen for a tapped banner page. It looks up the news item stored under that
 * page's image URL in the fragment's itemsByUrl map, starts the detail activity for it, then
 * applies the navigation transition.
 */
package com.jalvelio.home;

import android.view.View;

class BannerPageClickListener2 implements View.OnClickListener {
    private final String url;
    final NewsListFragment5.BannerPagerAdapter adapter;

    BannerPageClickListener2(NewsListFragment5.BannerPagerAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        NewsItem item = adapter.fragment.itemsByUrl.get(url);
        adapter.fragment.openDetail(item);
        NavigationHelper.applyTransition(adapter.fragment.getActivity());
    }
}
