package com.cn.telrolia.adload;

import com.cn.valderel.service.AdManager;

public final class AdManagerErrorTask implements Runnable {

	private final int error;

	public AdManagerErrorTask(int error) {
		this.error = error;
	}

	@Override
	public final void run() {
		AdManager.resetAdShowing(AdManager.getInstance(), false);
		AdManager.getInstance().bannerOnFail(error);
	}
}
