/*
 * Pull-to-refresh handler. After a one-second pause, if the network is up, it resets the fragment
 * to a fresh first load: page 1, firstLoad and refreshing set, and the cache due to be rewritten.
 * It then re-adds a missing banner header, requests content and clears the dots. Without network
 * it just ends the refresh.
 */
package com.jalvelio.home;

import android.os.Message;

import com.jalvelio.quicknews.wedget.swiptlistview.Pull;

/** 
* @ClassName: RefreshListener7 
* @Description: 刷新页面的数据类
*
*/
class RefreshListener7 implements Pull.OnRefreshListener {
	RefreshListener7(BannerFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * 刷新前判断是否有网络，有网络则清除banner项，List项清空
	 */
	@Override
	public void onRefresh() {

		try {
			// This blocks the calling thread for one second before the network check.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		if (fragment.getBaseActivity().isNetworkAvailable()) {
			fragment.currentPage = 1;

			fragment.firstLoad = true;
			fragment.refreshing = true;
			// 有网络状态下，刷新缓存
			fragment.cacheSaved = false;
			// 有网络才刷新Bannner

			if (fragment.listView.getHeaderViewsCount() == 0) {
				// Code 4 re-adds the header on uiHandler's thread when the list has none.
				Message msg = new Message();
				msg.what = 4;
				fragment.uiHandler.sendMessage(msg);
			}

			
			fragment.loadContent(fragment.buildUrl("", ""));

			// Code 3 clears the dot layout; showBanner builds new dots when the fresh content
			// arrives.
			Message msg = new Message();
			msg.what = 3;
			fragment.uiHandler.sendMessage(msg);
			fragment.pullRefresh.onRefreshComplete();
		}

		else {
			fragment.pullRefresh.onRefreshComplete();
		}

	}

	final BannerFragment fragment;

}
