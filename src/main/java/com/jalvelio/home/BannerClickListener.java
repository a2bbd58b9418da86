/*
 * Opens the detail screen for a looping-banner page: it looks up the item in newsById by the
 * banner URL that setupBanner stored it under, then applies the activity transition.
 */
package com.jalvelio.home;

import android.view.View;

class BannerClickListener implements android.view.View.OnClickListener {
    final HomeFragment.BannerAdapter adapter;
    private final String newsId;

    BannerClickListener(HomeFragment.BannerAdapter adapter, String newsId) {
        this.adapter = adapter;
        this.newsId = newsId;
    }

    @Override
    public void onClick(View v) {
        NewsItem item = adapter.outer.newsById.get(newsId);
        adapter.outer.openDetail(item);
        NavigationHelper.applyTransition(adapter.outer.getActivity());
    }
}
