/*
 * Handles a load-more tap by advancing both page counters and requesting entries older than the
 * last shown item, keyed by that item's timestamp, then logs an analytics event.
 */
package com.jalvelio.home;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class LoadMoreListener6 implements View.OnClickListener {
    final NewsListFragment8 fragment;

    LoadMoreListener6(NewsListFragment8 newsListFragment8) {
        this.fragment = newsListFragment8;
    }

    public void onClick(View v) {
        // A page saved during setup is resumed from once; clearing the flag lets later taps count
        // on from the live value.
        if (fragment.pendingPageRestore) {
            fragment.currentPage = fragment.savedPage;
            fragment.currentPage = fragment.currentPage + 1;
            fragment.pendingPageRestore = false;
        } else {
            fragment.currentPage = fragment.currentPage + 1;
        }
        fragment.page = fragment.page + 1;
        int size = fragment.items.size();
        // Needs at least one item, since it reads items.get(size - 1).
        fragment.loadContent(fragment.buildUrlWithTimestamp("", fragment.items.get(size - 1).getTimestamp(), 1));
        MobclickAgent.onEvent(fragment.getActivity(), "load_event");
    }
}
