/*
 * Load-more handler. It advances currentPage, resuming once from the saved page if one was
 * recorded, and bumps page, which showData steps back if the result is empty. It then loads data
 * keyed by the last loaded item's timestamp and logs an analytics event.
 */
package com.jalvelio.home;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class MoreClickListener implements View.OnClickListener {

    final SportsFragment owner;

    MoreClickListener(SportsFragment fragment) {
        owner = fragment;
    }

    public void onClick(View view) {
        if (owner.restorePage) {
            owner.currentPage = owner.savedPage;
            owner.currentPage = owner.currentPage + 1;
            owner.restorePage = false;
        } else {
            owner.currentPage = owner.currentPage + 1;
        }

        owner.page++;
        // This needs at least one loaded item; an empty list gives index -1.
        int pos = owner.items.size() - 1;
        long timeStamp = owner.items.get(pos).getTimestamp();
        String url = owner.buildUrlWithTimestamp("", timeStamp, 1);
        owner.loadData(url);
        MobclickAgent.onEvent(owner.getActivity(), "load_event");

    }
}
