package com.jalvelio.home;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class LoadMoreClickListener3 implements View.OnClickListener {
    final NewsFragment2 owner;

    LoadMoreClickListener3(NewsFragment2 owner) {
        this.owner = owner;
    }

    public void onClick(View paramView) {
        if (this.owner.pagedLoad) {
            this.owner.currentPage = this.owner.savedPage;
            this.owner.currentPage++;
            this.owner.pagedLoad = false;
        } else {
            this.owner.currentPage++;
        }
        this.owner.page++;
        int j = this.owner.newsItems.size();
        long l = (this.owner.newsItems.get(j - 1)).getCommentCount();
        String str4 = this.owner.buildUrlWithTimestamp("", l, 1);
        this.owner.fetchNews(str4);
        this.owner.buildUrlWithTimestamp("", l, 1);
        MobclickAgent.onEvent(this.owner.getActivity(), "load_event");
    }
}
