/*
 * Applies banner changes for the fragment on the looper of the thread that constructs it, since
 * the fragment creates it as a field. Codes 1 and 2 both show page bannerIndex, 3 empties the dot
 * row if one exists, and 4 adds the banner header to the list.
 */
package com.jalvelio.home;

import android.os.Handler;
import android.os.Message;

class BannerHandler5 extends Handler {

    final NewsListFragment6 fragment;

    BannerHandler5(NewsListFragment6 fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.fragment.bannerPager.setCurrentItem(this.fragment.bannerIndex);
                break;
            case 2:
                this.fragment.bannerPager.setCurrentItem(this.fragment.bannerIndex);
                break;
            case 3:
                if (this.fragment.dotLayout != null) {
                    this.fragment.dotLayout.removeAllViews();
                    break;
                }
                break;
            case 4:
                this.fragment.listView.addHeaderView(this.fragment.bannerHead);
                break;
        }
    }
}
