package com.jalvelio.home;

import android.view.View;

class SingleBannerClickListener implements View.OnClickListener {
    final NewsListFragment8.BannerPagerAdapter pagerAdapter;
    private final String url;

    SingleBannerClickListener(NewsListFragment8.BannerPagerAdapter adapter, String str) {
        this.pagerAdapter = adapter;
        this.url = str;
    }

    public void onClick(View v) {
        NewsItem item = (NewsItem) pagerAdapter.fragment.itemsByKey.get(url);
        pagerAdapter.fragment.openDetail(item);
        NavigationHelper.applyTransition(pagerAdapter.fragment.getActivity());
    }
}
