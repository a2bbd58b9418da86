/*
 * Loads the next page when the list's load-more control is tapped. The last loaded item's
 * timestamp is sent as the cursor to buildUrlWithTimestamp, and an analytics event is logged.
 */
package com.jalvelio.home;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class LoadMoreClickListener implements View.OnClickListener {
    final NewsListFragment fragment;

    LoadMoreClickListener(NewsListFragment newsListFragment) {
        this.fragment = newsListFragment;
    }

    @Override
    public void onClick(View v) {
        // A pending resume is used once: with pendingPage 3 the request is for page 4.
        if (fragment.resumePending) {
            fragment.currentPage = fragment.pendingPage;
            fragment.currentPage++;
            fragment.resumePending = false;
        } else {
            fragment.currentPage++;
        }
        fragment.page++;
        int size = fragment.items.size();
        // Needs at least one item already loaded.
        NewsItem item = fragment.items.get(size - 1);
        long value = item.getTimestamp();


        fragment.loadContent(fragment.buildUrlWithTimestamp("", value, 1));

        MobclickAgent.onEvent(fragment.getActivity(), "load_event");
    }
}
