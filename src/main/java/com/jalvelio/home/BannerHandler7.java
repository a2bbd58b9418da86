/*
 * Applies banner changes on the thread of the looper it was created with: codes 1 and 2 move the
 * pager to fragment.bannerIndex, 3 clears the dot layout if one exists, and 4 adds the banner
 * header back to the list.
 */
package com.jalvelio.home;

import android.os.Handler;
import android.os.Message;

class BannerHandler7 extends Handler {
    BannerHandler7(BannerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            fragment.bannerPager.setCurrentItem(fragment.bannerIndex);
            break;
        case 2:
            fragment.bannerPager.setCurrentItem(fragment.bannerIndex);
            break;
        case 3:
            if(fragment.dotLayout!=null)
            fragment.dotLayout.removeAllViews();
            break;
        case 4:
            fragment.listView.addHeaderView(fragment.bannerHeader);
            break;
        }
    }

    final BannerFragment fragment;

}
