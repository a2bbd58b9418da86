/*
 * Handles pull-to-refresh. After a one-second pause, with network it resets paging and banner
 * flags, asks the handler to re-add a missing banner header and clear the dots, reloads, and ends
 * the animation; offline it only ends the animation.
 */
package com.jalvelio.home;

import android.os.Message;

import com.jalvelio.quicknews.wedget.swiptlistview.Pull;

class PullRefreshListener implements Pull.OnRefreshListener {

    final NewsListFragment5 fragment;
    PullRefreshListener(NewsListFragment5 fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onRefresh() {
        //下拉刷新
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (fragment.getBaseActivity().isNetworkAvailable()) {
            fragment.currentPage = 1;
            fragment.bannerPending = true;
            // refreshing makes showList clear the old rows, and makes fetchList and
            // loadDataOrCache skip the cached copy and the offline toast.
            fragment.refreshing = true;
            fragment.cacheWritten = false;
            if (fragment.listView.getHeaderViewsCount() == 0) { //保证每次下拉之后，都能加入headview啊！当headview存在时就不需要添加headview了
                Message msgTwo = new Message();
                msgTwo.what = 4;
                fragment.uiHandler.sendMessage(msgTwo);
            }
            fragment.loadDataOrCache(fragment.buildUrl("", ""));
            Message msg = new Message();
            msg.what = 3;
            fragment.uiHandler.sendMessage(msg);

            fragment.refreshView.onRefreshComplete();
        } else {
            fragment.refreshView.onRefreshComplete();
        }
    }
}
