/*
 * Performs banner and list-header changes on the thread that created the handler, chosen by
 * message code: 1 and 2 move the banner pager to the fragment's bannerIndex, 3 empties the dot
 * row, and 4 puts the header back on the list.
 */
package com.jalvelio.home;

import android.os.Handler;
import android.os.Message;

class BannerHandler8 extends Handler {
    final NewsListFragment8 fragment;

    BannerHandler8(NewsListFragment8 newsListFragment8) {
        super();
        this.fragment = newsListFragment8;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fragment.bannerPager.setCurrentItem(fragment.bannerIndex);
                return;
            case 2:
                fragment.bannerPager.setCurrentItem(fragment.bannerIndex);
                return;
            case 3:
                // The dot row exists only after a banner has been built, so code 3 before then
                // does nothing.
                if (fragment.dotLayout != null) {
                    fragment.dotLayout.removeAllViews();
                    return;
                }
                return;
            case 4:
                fragment.listView.addHeaderView(fragment.headerView);
                return;
            default:
                return;
        }
    }
}
