/*
 * Carries out banner and header changes sent as messages by the auto-scroller and the refresh
 * listener: codes 1 and 2 move the pager to bannerIndex, code 3 clears the dot row, and code 4
 * puts the banner header back on the list.
 */
package com.jalvelio.home;

import android.os.Handler;
import android.os.Message;

class UiHandler extends Handler {
    final NewsListFragment2 fragment;

    UiHandler(NewsListFragment2 newlistFragment2) {
        fragment = newlistFragment2;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                fragment.bannerPager.setCurrentItem(fragment.bannerIndex);
                break;
            case 1:
                fragment.bannerPager.setCurrentItem(fragment.bannerIndex);
                break;
            case 3:
                if (fragment.dotLayout != null) {
                    fragment.dotLayout.removeAllViews();
                }
                break;
            // After the header is added, control falls through to default and returns.
            case 4:
            	fragment.listView.addHeaderView(fragment.bannerHeaderView);
            default:
                return;
        }
    }
}
