/*
 * Click handler that looks up a news item by its stored link key in the fragment's itemsByLink
 * map, opens that item's detail screen, and then applies the activity transition.
 */
package com.jalvelio.home;

import android.view.View;

class TabItemTouchListener implements View.OnClickListener {
    private final String key;
    final NewsFragment2.BannerAdapter owner;

    TabItemTouchListener(NewsFragment2.BannerAdapter owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    public void onClick(View view) {
        // A key with no entry yields null, and openDetail receives that null unchanged.
        NewsItem item = this.owner.fragment.itemsByLink.get(this.key);
        this.owner.fragment.openDetail(item);
        NavigationHelper.applyTransition(this.owner.fragment.getActivity());
    }
}
