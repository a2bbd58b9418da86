/*
 * Handles the load-more button: advances the fragment's page counters, requests the page after the
 * last loaded item's timestamp and records an analytics event.
 */
package com.jalvelio.home;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class LoadMoreClickListener4 implements View.OnClickListener {

    final NewsListFragment6 fragment;

    LoadMoreClickListener4(NewsListFragment6 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // When initViews saw a page other than 1, paging resumes once from the saved page, e.g.
        // savedPage 3 gives currentPage 4.
        if (this.fragment.restorePage) {
            this.fragment.currentPage = this.fragment.savedPage;
            this.fragment.currentPage = this.fragment.currentPage + 1;
            this.fragment.restorePage = false;
        } else {
            this.fragment.currentPage = this.fragment.currentPage + 1;
        }
        this.fragment.page = this.fragment.page + 1;
        // Needs at least one loaded item; with an empty list get(size - 1) throws.
        int size = this.fragment.items.size();
        this.fragment.loadNewsPage(this.fragment.buildUrlWithTimestamp("", this.fragment.items.get(size - 1).getTimestamp(), 1));
        MobclickAgent.onEvent(this.fragment.getActivity(), "load_event");
    }
}
