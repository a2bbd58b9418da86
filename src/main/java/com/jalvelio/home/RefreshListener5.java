/*
 * Pull-to-refresh handler that pauses for one second, then reloads page one when the network is
 * available. It resets the owner's paging and cache flags, asks the UI handler to restore the
 * banner header and clear the dots, and starts the fetch. The refresh indicator is completed
 * whether or not the network is available.
 */
package com.jalvelio.home;

import android.os.Message;

import com.jalvelio.quicknews.wedget.swiptlistview.Pull;

class RefreshListener5 implements Pull.OnRefreshListener {
    final NewsFragment2 owner;

    RefreshListener5(NewsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        try {
            // The pause runs on whatever thread delivers the refresh callback. An interrupt only
            // logs and then carries on.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (this.owner.getBaseActivity().isNetworkAvailable()) {
            this.owner.currentPage = 1;
            this.owner.firstLoad = true;
            this.owner.refreshing = true;
            this.owner.cacheSaved = false;
            // Message 4 adds the banner header. Checking the header count first keeps it from
            // being added a second time.
            if (this.owner.listView.getHeaderViewsCount() == 0) {
                Message message = new Message();
                message.what = 4;
                this.owner.uiHandler.sendMessage(message);
            }
            this.owner.fetchNews(this.owner.buildUrl("", this.owner.currentPage + ""));
            Message message = new Message();
            message.what = 3;
            this.owner.uiHandler.sendMessage(message);
            // Completion is signalled right after the fetch is queued, not when its data arrives.
            this.owner.pullRefresh.onRefreshComplete();
        } else {
            this.owner.pullRefresh.onRefreshComplete();
        }
    }
}
