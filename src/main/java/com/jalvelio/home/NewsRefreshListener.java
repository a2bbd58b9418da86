/*
 * Pull-to-refresh handler. After a two-second pause on the calling thread, it resets the
 * fragment's paging and cache flags so the next load counts as a fresh first page. It re-adds the
 * banner header through uiHandler if it was removed, requests the first page and asks uiHandler to
 * clear the dots. Without a network it only ends the refresh indicator.
 */
package com.jalvelio.home;

import android.os.Message;

import com.jalvelio.quicknews.wedget.swiptlistview.Pull;

class NewsRefreshListener implements Pull.OnRefreshListener {
    final NewsListFragment fragment;

    NewsRefreshListener(NewsListFragment newsListFragment) {
        this.fragment = newsListFragment;
    }

    @Override
    public void onRefresh() {

        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (fragment.getBaseActivity().isNetworkAvailable()) {
            fragment.currentPage = 1;
            fragment.firstLoad = true;
            fragment.refreshing = true;
            fragment.cacheSaved = false;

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
        } else {
            fragment.pullRefresh.onRefreshComplete();
        }
    }
}
