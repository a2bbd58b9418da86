package com.cn.telrolia.adload;

import com.cn.valderel.service.IntView;

final class ShowIntIncrementTask implements Runnable {
	ShowIntIncrementTask(ImageLoadTask paramImageLoadTask) {
	}

	@Override
	public final void run() {
		IntView.getInstance().incrementShowInt();
	}
}
