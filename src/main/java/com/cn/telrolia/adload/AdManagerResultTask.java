package com.cn.telrolia.adload;

import com.cn.valderel.model.AD_RES;
import com.cn.valderel.service.AdManager;

/** Banner ads received: request 1 fills the pager, a retry's ads wait in newViews for their images. */
public final class AdManagerResultTask implements Runnable {

	private final int requestCount;
	private final AD_RES res;

	public AdManagerResultTask(int requestCount, AD_RES res) {
		this.requestCount = requestCount;
		this.res = res;
	}

	@Override
	public final void run() {
		AdManager manager = AdManager.getInstance();
		AdManager.resetAdShowing(manager, false);
		// Only a retry (request 2 on) with pages already held keeps them; any other response
		// rebuilds the pager from its own list.
		if (requestCount > 1 && manager.pendingViews != null) {
			manager.newViews = manager.createViews(res.getAl());
		} else {
			manager.initViewPager(res.getAl(), res.getIl());
		}
	}
}
