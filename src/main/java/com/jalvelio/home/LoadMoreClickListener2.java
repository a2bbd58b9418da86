/*
 * Handles the load-more click for HomeFragment2. It advances currentPage, once resuming from
 * savedPage after a rebuild, and also advances page. It then requests items older than the
 * timestamp of the last shown item.
 */
package com.jalvelio.home;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class LoadMoreClickListener2 implements View.OnClickListener {

    final HomeFragment2 owner;

    LoadMoreClickListener2(HomeFragment2 fragment) {
        super();
        owner = fragment;
    }

    public void onClick(View view) {
        if (owner.restorePage) {
            // 如果是返回页面时
            owner.currentPage = owner.savedPage;
            owner.currentPage++;
            owner.restorePage = false;
        } else {
            // 未返回页面时
            owner.currentPage++;
        }
        owner.page++;
        int size = owner.items.size();
        // The list must hold at least one item. The last item's timestamp is the paging cursor.
        long dateLong = owner.items.get(size - 1).getTimestamp();

        owner.loadNews(owner.buildUrlWithTimestamp("",dateLong, 1));

        MobclickAgent.onEvent(owner.getActivity(), "load_event");
    }
}
