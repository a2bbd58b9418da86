/*
 * Runs on the AdManager handler once ImageCacheWaiter finds every image done. It sends the
 * picture-cache callback the code 13, resets the loader's task and pending counters to zero, and
 * clears its task list.
 */
package com.cn.telrolia.adload;

import com.cn.valderel.service.AdManager;
import com.cn.valderel.service.ImageInitFromWeb;

final class CacheCompleteTask implements Runnable {

	private ImageCacheWaiter waiter;

	CacheCompleteTask(ImageCacheWaiter waiter) {
		this.waiter = waiter;
	}

	@Override
	public final void run() {
		AdManager.getInstance().picChache.onPicChacheOver(13);
		waiter.web.taskIndex = 0;
		waiter.web.pendingCount = 0;
		ImageInitFromWeb.clearTasks(waiter.web, null);
	}
}
