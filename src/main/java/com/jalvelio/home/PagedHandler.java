/*
 * Handler bound to the looper of the thread that creates it, which applies UI changes to the owner
 * by message code. Codes 1 and 2 both move the banner pager to the owner's banner index. Code 3
 * clears the dot indicator views when present, and code 4 adds the banner header to the list.
 * Other codes are ignored.
 */
package com.jalvelio.home;

import android.os.Handler;
import android.os.Message;

class PagedHandler extends Handler {
    final NewsFragment2 owner;

    PagedHandler(NewsFragment2 owner) {
        this.owner = owner;
    }

    public void handleMessage(Message message) {
        switch(message.what) {
            case 1:
                ((NewsFragment2) this.owner).bannerPager.setCurrentItem(this.owner.bannerIndex);
                break;
            case 2:
                ((NewsFragment2) this.owner).bannerPager.setCurrentItem(this.owner.bannerIndex);
                break;
            case 3:
                if (this.owner.dotLayout != null)
                    this.owner.dotLayout.removeAllViews();
                break;
            case 4:
                this.owner.listView.addHeaderView(this.owner.bannerHeader);
                break;
            default:
                break;
        }
    }
}
