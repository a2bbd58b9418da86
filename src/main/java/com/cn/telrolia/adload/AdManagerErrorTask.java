/*
 * Runnable for a failed banner request: it first clears the manager's ad-showing flag, then passes
 * the request count on to bannerOnFail.
 */
package com.cn.telrolia.adload;

import com.cn.valderel.service.AdManager;

public final class AdManagerErrorTask implements Runnable {

	private final int requestCount;

	public AdManagerErrorTask(int requestCount) {
		this.requestCount = requestCount;
	}

	@Override
	public final void run() {
		AdManager.resetAdShowing(AdManager.getInstance(), false);
		AdManager.getInstance().bannerOnFail(requestCount);
	}
}
