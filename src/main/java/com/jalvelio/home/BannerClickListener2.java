package com.jalvelio.home;

import android.view.View;

class BannerClickListener2 implements View.OnClickListener {
    final NewsListFragment.BannerPagerAdapter adapter;
    private final String key;

    BannerClickListener2(NewsListFragment.BannerPagerAdapter d, String str) {
        this.adapter = d;
        this.key = str;
    }

    @Override
    public void onClick(View arg0) {
        NewsItem item = adapter.fragment.itemsByKey.get(key);
        adapter.fragment.openDetail(item);
        NavigationHelper.applyTransition(adapter.fragment.getActivity());
    }
}
