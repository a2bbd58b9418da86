/*
 * Pull-to-refresh handler. After a one-second pause, if the network is available it resets the
 * fragment for a fresh first-page load, re-adds the banner header if it is missing, and clears the
 * dots. onRefreshComplete is called on both branches.
 */
package com.jalvelio.home;

import android.os.Message;

import com.jalvelio.quicknews.wedget.swiptlistview.Pull;

class RefreshListener implements Pull.OnRefreshListener {

    final SportsFragment owner;

    RefreshListener(SportsFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onRefresh() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (owner.getBaseActivity().isNetworkAvailable()) {
            owner.currentPage = 1;
            owner.firstLoad = true;
            owner.refreshing = true;
            // refreshing makes showData clear the old rows, and cached set to false lets fetchData
            // store the new first page again.
            owner.cached = false;

            if (owner.listView.getHeaderViewsCount() == 0) {
                Message msgHeader = new Message();
                msgHeader.what = 4;
                owner.uiHandler.sendMessage(msgHeader);
            }
            String url = owner.buildUrl("", "");
            owner.loadData(url);
            Message msg = new Message();
            msg.what = 3;
            owner.uiHandler.sendMessage(msg);
            owner.pullRefresh.onRefreshComplete();
        } else {
            owner.pullRefresh.onRefreshComplete();
        }

    }
}
