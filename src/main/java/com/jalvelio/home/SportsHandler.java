/*
 * Runs fragment UI changes on the looper it was created on. Codes 1 and 2 move the banner pager to
 * the bannerIndex set by the ticker. Code 3 empties the dot row and code 4 re-adds the banner
 * header; the refresh listener sends both.
 */
package com.jalvelio.home;

import android.os.Handler;
import android.os.Message;

class SportsHandler extends Handler {

    final SportsFragment owner;

    SportsHandler(SportsFragment fragment) {
        super();
        owner = fragment;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 1: {
                owner.bannerPager.setCurrentItem(owner.bannerIndex);
            }
            break;

            case 2: {
                owner.bannerPager.setCurrentItem(owner.bannerIndex);
            }
            break;

            case 3: {
                if (owner.dotLayout != null) {
                    owner.dotLayout.removeAllViews();
                }
            }
            break;

            case 4: {

                owner.listView.addHeaderView(owner.headerView);
            }
            break;

        }
    }
}
