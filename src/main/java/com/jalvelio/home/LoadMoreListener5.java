/*
 * Advances the fragment's page counters on a load-more click, then requests the page that follows
 * the timestamp of the last item in the list.
 */
package com.jalvelio.home;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/** 
* @ClassName: LoadMoreListener5 
* @Description: ListView加载更多的点击事件处理类
*/
class LoadMoreListener5 implements View.OnClickListener {
	LoadMoreListener5(BannerFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// When setupViews started on a page other than 1, the first click continues from there.
		// Example: savedPage 3 gives currentPage 4.
		if (fragment.pendingPage) {
			fragment.currentPage = fragment.savedPage;
			fragment.currentPage++;
			fragment.pendingPage = false;
		} else {
			fragment.currentPage++;
		}
		fragment.page++;
		// items must not be empty, because the last index is size - 1.
		int size = fragment.items.size();
		long id = fragment.items.get(size - 1).getTimestamp();

		fragment.loadContent(fragment.buildUrlWithTimestamp("", id, 1));
		// 为加载更多设置友盟事件监听
		MobclickAgent.onEvent(fragment.getActivity(), "load_event");

	}

	final BannerFragment fragment;

}
