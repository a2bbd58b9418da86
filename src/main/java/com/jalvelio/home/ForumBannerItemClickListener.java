/*
 * Handles a tap on a banner image: it looks up the item stored under that image URL in the
 * fragment's itemsByKey, opens its detail screen, then applies NavigationHelper's transition on
 * the activity.
 */
package com.jalvelio.home;

import android.view.View;

class ForumBannerItemClickListener implements View.OnClickListener {
    final NewsListFragment.BannerPagerAdapter adapter;
    private final String key;

    ForumBannerItemClickListener(NewsListFragment.BannerPagerAdapter forumBannerAdapter, String str) {
        adapter=forumBannerAdapter;
        this.key = str;
    }

    @Override
    public void onClick(View arg0) {
        NewsItem item = adapter.fragment.itemsByKey.get(this.key);
        adapter.fragment.openDetail(item);
        NavigationHelper.applyTransition(adapter.fragment.getActivity());
    }

}
