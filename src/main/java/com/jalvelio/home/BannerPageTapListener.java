/*
 * Does the same lookup and navigation as BannerPageClickListener2. The banner adapter attaches
 * this one when there are fewer than two banner images and pages do not wrap.
 */
package com.jalvelio.home;

import android.view.View;

class BannerPageTapListener implements View.OnClickListener {
    final NewsListFragment5.BannerPagerAdapter adapter;
    private final String url;

    BannerPageTapListener(NewsListFragment5.BannerPagerAdapter adapter, String url) {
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
