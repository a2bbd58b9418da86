/*
 * Loads the next page of news when the load-more control is tapped. It advances the owner's page
 * counters, builds a URL from the timestamp of the last loaded item, fetches that URL, and logs a
 * load_event analytics event.
 */
package com.jalvelio.home;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class LoadMoreClickListener3 implements View.OnClickListener {
    final NewsFragment2 owner;

    LoadMoreClickListener3(NewsFragment2 owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        // After a restore, paging resumes from the saved page. For example, a savedPage of 3 gives
        // a currentPage of 4, and the flag is then cleared.
        if (this.owner.restorePage) {
            this.owner.currentPage = this.owner.savedPage;
            this.owner.currentPage++;
            this.owner.restorePage = false;
        } else {
            this.owner.currentPage++;
        }
        this.owner.page++;
        int size = this.owner.newsItems.size();
        // This requires at least one loaded item: with an empty list, get(-1) throws.
        long timestamp = this.owner.newsItems.get(size - 1).getTimestamp();
        String url = this.owner.buildUrlWithTimestamp("", timestamp, 1);
        this.owner.fetchNews(url);
        this.owner.buildUrlWithTimestamp("", timestamp, 1);
        MobclickAgent.onEvent(this.owner.getActivity(), "load_event");
    }
}
