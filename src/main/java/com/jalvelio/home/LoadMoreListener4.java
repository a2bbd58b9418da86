/*
 * Handles the list's load-more click by advancing the page counters and requesting the next page,
 * anchored on the timestamp of the last loaded item, then logs an analytics event.
 */
package com.jalvelio.home;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class LoadMoreListener4 implements View.OnClickListener {

    final NewsListFragment5 fragment;
    LoadMoreListener4(NewsListFragment5 fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        //上拉加载更多
        if (fragment.pageResetPending == true) {
            fragment.currentPage = fragment.savedPage; //恢复第一页之前的页标号
            fragment.currentPage++;
            fragment.pageResetPending = false; //恢复后将pageResetPending置为false，下次下拉获取新页号所直接操作即可，不需要进行恢复
        } else {
            fragment.currentPage++;
        }
        fragment.page++;
        final int size = fragment.items.size();
        // items must hold at least one entry here, because get(size - 1) on an empty list throws;
        // its last entry's timestamp anchors the next request.
        long timestamp = fragment.items.get(size-1).getTimestamp();
        fragment.loadDataOrCache(fragment.buildUrlWithTimestamp("", timestamp, 1));

        MobclickAgent.onEvent(fragment.getActivity(), "load_event"); //友盟上拉加载更多事件
    }
}
