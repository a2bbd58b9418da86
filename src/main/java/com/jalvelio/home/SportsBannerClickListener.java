/*
 * Click listener for looping banners of two or more images: it opens the item mapped to its URL in
 * itemMap and applies the navigation transition.
 */
package com.jalvelio.home;

import android.view.View;

class SportsBannerClickListener implements View.OnClickListener {

    final SportsFragment.BannerAdapter owner;
    private final String url;

    SportsBannerClickListener(SportsFragment.BannerAdapter adapter, String s) {
        owner = adapter;
        url = s;
    }

    public void onClick(View view) {
        NewsItem item = owner.fragment().itemMap.get(url);
        owner.fragment().openDetails(item);
        NavigationHelper.applyTransition(owner.fragment().getActivity());
    }
}
