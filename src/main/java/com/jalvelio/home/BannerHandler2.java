/*
 * Applies banner view changes on the looper of the thread that created this handler, for messages
 * posted by the auto-scroll task and the refresh listeners. Codes 1 and 2 move the pager to the
 * fragment's bannerIndex, 3 clears the dot views and 4 re-adds the banner header. Any other code
 * is ignored.
 */
package com.jalvelio.home;

import android.os.Handler;
import android.os.Message;

class BannerHandler2 extends Handler {
    final NewsListFragment fragment;

    BannerHandler2(NewsListFragment newsListFragment2) {
        this.fragment = newsListFragment2;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                /****切换到当前索引的banner页****/
                fragment.bannerPager.setCurrentItem(fragment.bannerIndex);
                break;
            case 2:
                /****切换到当前索引的banner页****/

                fragment.bannerPager.setCurrentItem(fragment.bannerIndex);
                break;

            case 3:
                /*下拉刷新的时候清除全部点点视图*/
                if (fragment.dotLayout != null) {
                    fragment.dotLayout.removeAllViews();
                }
                break;
            case 4:
                /*重新添加banner头部*/
                fragment.listView.addHeaderView(fragment.bannerHeader);
                break;
        }
    }
}
