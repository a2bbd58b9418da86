/*
 * Opens the detail screen for a banner image in single-image mode, looking up the item in
 * itemsByKey by the image URL given at construction.
 */
package com.jalvelio.home;

import android.view.View;

class SingleBannerClickListener implements View.OnClickListener {
    final NewsListFragment8.BannerPagerAdapter pagerAdapter;
    private final String url;

    SingleBannerClickListener(NewsListFragment8.BannerPagerAdapter adapter, String url) {
        this.pagerAdapter = adapter;
        this.url = url;
    }

    public void onClick(View v) {
        NewsItem item = pagerAdapter.fragment.itemsByKey.get(url);
        pagerAdapter.fragment.openDetail(item);
        NavigationHelper.applyTransition(pagerAdapter.fragment.getActivity());
    }
}
