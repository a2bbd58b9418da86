package com.cn.telrolia.adload;

import com.cn.valderel.service.IntView;

public final class IntViewErrorTask implements Runnable {

	private final int error;

	public IntViewErrorTask(int error) {
		this.error = error;
	}

	@Override
	public final void run() {
		IntView.getInstance().doRequestError(error);
	}
}
