/*
 * Updates HomeFragment2's banner on this handler's looper thread. Codes 1 and 2 move the banner
 * pager to the fragment's bannerIndex, 3 clears the dot row and 4 re-adds the banner header to the
 * list.
 */
package com.jalvelio.home;

import android.os.Handler;
import android.os.Message;

class BannerHandler3 extends Handler {

	final HomeFragment2 owner;

	BannerHandler3(HomeFragment2 fragment) {
		super();
		owner = fragment;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.bannerPager.setCurrentItem(owner.bannerIndex);
			break;
		case 2:
			owner.bannerPager.setCurrentItem(owner.bannerIndex);
			break;
		case 3:
			if (owner.dotLayout != null) {
				owner.dotLayout.removeAllViews();
			}
			break;
		case 4:
			owner.listView.addHeaderView(owner.bannerHead);
			break;
		}
	}
}
