/*
 * Runs on Pull's background thread. After a one-second pause with the network up, it resets the
 * fragment to a forced first-page load, requests that page and messages the UI handler; with no
 * network it only ends the refresh.
 */
package com.jalvelio.home;

import android.os.Message;

import com.jalvelio.quicknews.wedget.swiptlistview.Pull;

/** Pull to refresh of NewsListFragment6 (fashion), as PullRefreshListener is NewsListFragment5's. */
class PullRefreshListener2 implements Pull.OnRefreshListener {

    final NewsListFragment6 fragment;

    PullRefreshListener2(NewsListFragment6 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The refresh is ended in both branches, so Pull always hides its header again.
        if (fragment.getBaseActivity().isNetworkAvailable()) {
            fragment.currentPage = 1;
            fragment.firstLoad = true;
            fragment.forceRefresh = true;
            fragment.cacheSaved = false;
            // Message 4 is sent only while the list has no header views; message 3 follows every
            // load.
            if (fragment.listView.getHeaderViewsCount() == 0) {
                Message msg = new Message();
                msg.what = 4;
                fragment.uiHandler.sendMessage(msg);
            }
            fragment.loadNewsPage(fragment.buildUrl("", ""));
            Message msg = new Message();
            msg.what = 3;
            fragment.uiHandler.sendMessage(msg);
            fragment.pullRefresh.onRefreshComplete();
        } else {
            fragment.pullRefresh.onRefreshComplete();
        }
    }
}
