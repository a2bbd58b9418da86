/*
 * Runnable that hands a parsed ad response to the IntView singleton's doRequestSuccess; the code
 * that posts it decides which thread runs it.
 */
package com.cn.telrolia.adload;

import com.cn.valderel.model.AD_RES;
import com.cn.valderel.service.IntView;

public final class AdSuccessTask implements Runnable {

	private final AD_RES response;

	public AdSuccessTask(AD_RES response) {
		this.response = response;
	}

	@Override
	public final void run() {
		IntView.getInstance().doRequestSuccess(response);
	}
}
