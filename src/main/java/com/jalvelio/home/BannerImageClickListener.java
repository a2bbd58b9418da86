package com.jalvelio.home;

import android.view.View;

/** Opens the article of a tapped image of the looping banner of NewsListFragment6 (fashion). */
class BannerImageClickListener implements View.OnClickListener {
    final NewsListFragment6.BannerPagerAdapter adapter;
    private final String url;

    BannerImageClickListener(NewsListFragment6.BannerPagerAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // The image's url is the key into the fragment's itemsByUrl.
        NewsItem item = adapter.fragment.itemsByUrl.get(url);
        adapter.fragment.openDetail(item);
        // Applied after openDetail, to the fragment's activity.
        NavigationHelper.applyTransition(adapter.fragment.getActivity());
    }
}
