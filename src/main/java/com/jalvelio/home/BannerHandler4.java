/*
 * Applies banner and header changes on the handler's thread for the fragment, chosen by message
 * code: 1 and 2 move the banner pager to the fragment's current bannerIndex, 3 clears the dot
 * indicators, and 4 re-adds the banner header to the list.
 */
package com.jalvelio.home;

import android.os.Handler;
import android.os.Message;

class BannerHandler4 extends Handler {
    final NewsListFragment5 fragment;

    BannerHandler4(NewsListFragment5 fragment) {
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
                if (fragment.dotLayout != null) {
                    fragment.dotLayout.removeAllViews(); //清除页面点点，避免刷新时重复添加
                }
                break;
            case 4:
                fragment.listView.addHeaderView(fragment.bannerHeader); //此处才将headview显示出来
                break;
        }
    }
}
