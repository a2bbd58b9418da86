package com.jalvelio.home;

import android.os.Message;

import com.jalvelio.quicknews.activity.BaseActivity;
import com.jalvelio.quicknews.wedget.swiptlistview.Pull;

class RefreshListener5 implements Pull.OnRefreshListener {
    final NewsFragment2 owner;

    RefreshListener5(NewsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException localInterruptedException) {
            localInterruptedException.printStackTrace();
        }
        BaseActivity activity = owner.getBaseActivity();
        boolean bool1 = activity.isNetworkAvailable();
        if (bool1) {
            this.owner.currentPage = 1;
            this.owner.firstLoad = true;
            this.owner.refreshing = true;
            this.owner.cacheSaved = false;
            int i = (this.owner.listView).getHeaderViewsCount();
            if (i == 0) {
                Message localMessage1 = new Message();
                localMessage1.what = 4;
                (this.owner.uiHandler).sendMessage(localMessage1);
            }
            int page = this.owner.currentPage;
            String str1 = this.owner.buildUrl("", page + "");
            this.owner.fetchNews(str1);
            Message localMessage2 = new Message();
            localMessage2.what = 3;
            (this.owner.uiHandler).sendMessage(localMessage2);
            (this.owner.pullRefresh).onRefreshComplete();
        } else {
            (this.owner.pullRefresh).onRefreshComplete();
        }
    }
}
