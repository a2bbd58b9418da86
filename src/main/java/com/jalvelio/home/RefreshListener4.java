/*
 * Handles pull-to-refresh for HomeFragment2 after a one-second pause. When online, it resets
 * paging and the refresh, firstLoad and cache flags, re-adds a missing banner header, clears the
 * dots, reloads page 1 and ends the pull animation. When offline, it only ends the animation.
 */
package com.jalvelio.home;

import android.os.Message;

import com.jalvelio.quicknews.wedget.swiptlistview.Pull;

class RefreshListener4 implements Pull.OnRefreshListener {
    final HomeFragment2 owner;

    RefreshListener4(HomeFragment2 fragment) {
        super();
        owner = fragment;
    }

    public void onRefresh() {
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } 
        if (owner.getBaseActivity().isNetworkAvailable()) {
            owner.currentPage = 1;
            owner.refreshing = true;
            owner.firstLoad = true;
            owner.cacheWritten = false;
            // Header and dot changes are sent as uiHandler messages 4 and 3 instead of touching
            // the views directly.
            if (owner.listView.getHeaderViewsCount() == 0) {
                Message message = new Message();
                message.what = 4;
                owner.uiHandler.sendMessage(message);
            }
            owner.loadNews(owner.buildUrl("", ""));
            Message message1 = new Message();
            message1.what = 3;
            owner.uiHandler.sendMessage(message1);
            owner.pullRefresh.onRefreshComplete();
        } else {
            owner.pullRefresh.onRefreshComplete();
        }
    }
}
