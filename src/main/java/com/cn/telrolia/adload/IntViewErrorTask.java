/*
 * Runnable that hands the count of a failed interstitial request to the shared IntView's
 * doRequestError.
 */
package com.cn.telrolia.adload;

import com.cn.valderel.service.IntView;

public final class IntViewErrorTask implements Runnable {

	private final int requestCount;

	public IntViewErrorTask(int requestCount) {
		this.requestCount = requestCount;
	}

	@Override
	public final void run() {
		IntView.getInstance().doRequestError(requestCount);
	}
}
