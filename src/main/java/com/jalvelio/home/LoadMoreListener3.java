/*
 * Handles the list's load-more tap by advancing the page counters and requesting the next batch of
 * news older than the last loaded item.
 */
package com.jalvelio.home;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class LoadMoreListener3 implements View.OnClickListener {
    final NewsListFragment2 fragment;

    LoadMoreListener3(NewsListFragment2 newListFragment2) {
        fragment = newListFragment2;
    }

    @Override
    public void onClick(View view) {
        // After a view rebuild, initViews sets restorePage with the page it was on, so paging
        // resumes from savedPage + 1 instead of counting on from 1.
        if (fragment.restorePage) {
            fragment.currentPage = fragment.savedPage;
            fragment.currentPage++;
            fragment.restorePage = false;
        } else {
            fragment.currentPage++;
        }
        fragment.page++;
        int newslistLength = fragment.newsList.size(); // 获取加载更多条目的键值
        // Relies on newsList holding at least one item; the timestamp of its last entry is the key
        // for the next batch.
        long keyValue = (fragment.newsList.get(newslistLength - 1)).getTimestamp();
        String url = fragment.buildUrlWithTimestamp("", keyValue, 1);
        fragment.loadNews(url);
        MobclickAgent.onEvent(fragment.getActivity(), "load_event");
    }
}
