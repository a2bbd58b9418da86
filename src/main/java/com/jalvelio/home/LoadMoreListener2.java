/*
 * On a load-more click, advances both page counters and loads the items older than the last row,
 * using that row's timestamp.
 */
package com.jalvelio.home;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class LoadMoreListener2 implements android.view.View.OnClickListener {
    final HomeFragment fragment;
    LoadMoreListener2(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // After setupViews saved a page, counting resumes once from savedPage + 1.
        if (fragment.restorePage) {
            fragment.currentPage = fragment.savedPage;
            fragment.currentPage++;
            fragment.restorePage = false;
        } else {
            fragment.currentPage++;
        }
        fragment.page++;
        int size = fragment.newsList.size();
        // newsList must not be empty, because the last row anchors the request.
        long timestamp = fragment.newsList
                .get(size - 1).getTimestamp();
        HomeFragment.callLoadNews(fragment, fragment.buildUrlWithTimestamp("", timestamp, 1));
        MobclickAgent.onEvent(fragment.getActivity(), "load_event");
    }
}
