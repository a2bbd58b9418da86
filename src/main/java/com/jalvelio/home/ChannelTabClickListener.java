/*
 * Click handler that looks up a news item by its stored key in the fragment's item map, opens that
 * item's detail screen, and then applies the activity transition.
 */
package com.jalvelio.home;

import android.view.View;

class ChannelTabClickListener implements View.OnClickListener {
    private final String key;
    final HomeFragment2.BannerPagerAdapter owner;

    ChannelTabClickListener(HomeFragment2.BannerPagerAdapter owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    public void onClick(View view) {
        // A key with no entry yields null, and openDetail receives that null unchanged.
        NewsItem item = owner.fragment.itemMap.get(this.key);
        owner.fragment.openDetail(item);
        NavigationHelper.applyTransition(owner.fragment.getActivity());
    }
}
