/*
 * Runs a pull-to-refresh. After a one-second pause, if the network is up, it resets the fragment
 * to page one in refreshing mode, so showList replaces the old rows. It then requests the list
 * again and sends handler messages that restore the header and empty the dot row.
 */
package com.jalvelio.home;

import android.os.Message;

import com.jalvelio.quicknews.wedget.swiptlistview.Pull;

class RefreshListener8 implements Pull.OnRefreshListener {
    final NewsListFragment8 fragment;

    RefreshListener8(NewsListFragment8 newsListFragment8) {
        this.fragment = newsListFragment8;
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
            fragment.firstLoad = true;
            fragment.refreshing = true;
            fragment.cacheSaved = false;
            // The header is added back only when an earlier load removed it, through message 4.
            if (fragment.listView.getHeaderViewsCount() == 0) {
                Message msg = new Message();
                msg.what = 4;
                fragment.uiHandler.sendMessage(msg);
            }
            fragment.loadContent(fragment.buildUrl("", ""));
            Message msg = new Message();
            msg.what = 3;
            fragment.uiHandler.sendMessage(msg);
            fragment.pullRefresh.onRefreshComplete();
            return;
        }
        fragment.pullRefresh.onRefreshComplete();
    }
}
