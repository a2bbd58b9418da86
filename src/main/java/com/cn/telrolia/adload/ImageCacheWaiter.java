/*
 * Background poller that waits until the loader's completed count reaches its task index. It then
 * marks the loader idle and posts CacheCompleteTask to the AdManager handler, rechecking every 100
 * ms until that point.
 */
package com.cn.telrolia.adload;

import com.cn.valderel.service.AdManager;
import com.cn.valderel.service.ImageInitFromWeb;

public final class ImageCacheWaiter implements Runnable {

	final ImageInitFromWeb web;

	public ImageCacheWaiter(ImageInitFromWeb web) {
		this.web = web;
	}

	@Override
	public final void run() {
		// Poll until every queued image has been loaded
		while (!ImageInitFromWeb.isIdle(web)) {

			// ImageUpdateTask raises pendingCount after each fetched image is shown, so equality
			// means every queued fetch has reported back.
			if (web.pendingCount == web.taskIndex) {
				ImageInitFromWeb.setIdle(web, true);
				AdManager.getInstance().mHandler
						.post(new CacheCompleteTask(this));
			} else {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
