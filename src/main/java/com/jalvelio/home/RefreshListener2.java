/*
 * On pull-to-refresh, waits a second and, if the network is up, resets the fragment's paging flags
 * so page 1 is fetched fresh and split into banner and rows again.
 */
package com.jalvelio.home;

import android.os.Message;

import com.jalvelio.quicknews.wedget.swiptlistview.Pull;

class RefreshListener2 implements Pull.OnRefreshListener {
    final HomeFragment fragment;
    RefreshListener2(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (fragment.getBaseActivity().isNetworkAvailable()) {
            fragment.currentPage = 1;
            fragment.bannerPending = true;
            fragment.refreshing = true;
            fragment.cacheWritten = false;
            // A header that setupBanner removed is restored through message 4 before loading.
            if (fragment.listView.getHeaderViewsCount() == 0) {
                Message msg = new Message();
                msg.what = 4;
                fragment.uiHandler.sendMessage(msg);
            }
            HomeFragment.callLoadNews(fragment, fragment.buildUrl("", ""));
            // Message 3 clears the old dots; the refresh indicator completes without waiting for
            // the background fetch.
            Message msg = new Message();
            msg.what = 3;
            fragment.uiHandler.sendMessage(msg);
            fragment.pullRefresh.onRefreshComplete();
        } else {
            fragment.pullRefresh.onRefreshComplete();
        }
    }
}
