/*
 * Handles a tap on a banner image by looking up the news item registered under its image URL in
 * the fragment's itemsByUrl map, opening its detail screen and then applying the activity
 * transition.
 */
package com.jalvelio.home;

import android.view.View;

class BannerClickListener3 implements View.OnClickListener {
    final NewsListFragment2.BannerPagerAdapter adapter;
    private final String url;

    BannerClickListener3(NewsListFragment2.BannerPagerAdapter bannerpageradapter, String s) {
    	this.adapter = bannerpageradapter;
        this.url = s;
    }

    @Override
    public void onClick(View view) {
        // The URL must have been put into itemsByUrl by showBanner; otherwise the lookup yields
        // null and that null is what openDetail receives.
        NewsItem newsitem = adapter.fragment.itemsByUrl
                .get(url);
        adapter.fragment.openDetail(newsitem);
        NavigationHelper.applyTransition(adapter.fragment.getActivity());
    }
}
