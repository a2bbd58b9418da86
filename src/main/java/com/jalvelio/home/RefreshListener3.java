/*
 * Handles pull-to-refresh for a NewsListFragment2. After a one-second pause it does nothing more
 * than end the refresh animation when offline. Otherwise it resets the fragment's page and cache
 * flags so the next load fetches page one fresh, replaces the rows and rebuilds the banner,
 * re-adds a removed header, asks for the dot row to be cleared and ends the animation.
 */
package com.jalvelio.home;

import android.os.Message;

import com.jalvelio.quicknews.wedget.swiptlistview.Pull;

class RefreshListener3 implements Pull.OnRefreshListener {
    final NewsListFragment2 fragment;

    RefreshListener3(NewsListFragment2 newsListFragment2) {
        fragment = newsListFragment2;
    }

    @Override
    public void onRefresh() {
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException interruptedexception) {
            interruptedexception.printStackTrace();
        }
        if (fragment.getBaseActivity().isNetworkAvailable() == true) {
            // Setting reloading makes fetchNews bypass the cached JSON and showNews clear the old
            // rows; clearing cacheSaved lets the new first page be saved.
            fragment.currentPage = 1;
            fragment.needsBannerSetup = true;
            fragment.reloading = true;
            fragment.cacheSaved = false;
            // A header count of zero means an earlier load removed the banner header; message 4
            // has uiHandler add it back.
            if (fragment.listView.getHeaderViewsCount() == 0) {
                Message message = new Message();
                message.what = 4;
                fragment.uiHandler.sendMessage(message);
            }
            String url = fragment.buildUrl("", "");
            fragment.loadNews(url);
            Message message1 = new Message();
            // Message 3 makes uiHandler empty the dot row.
            message1.what = 3;
            fragment.uiHandler.sendMessage(message1);
            fragment.pullRefresh.onRefreshComplete();
        } else {
            fragment.pullRefresh.onRefreshComplete();
        }
    }
}
