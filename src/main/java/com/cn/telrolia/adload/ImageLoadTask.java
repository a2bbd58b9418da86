package com.cn.telrolia.adload;

import android.graphics.Bitmap;

import com.cn.valderel.model.ShowImageViewTask;
import com.cn.valderel.service.ImageInitFromWeb;
import com.cn.valderel.service.IntView;

public final class ImageLoadTask implements Runnable {

	private ImageInitFromWeb web;
	private final ShowImageViewTask task;

	public ImageLoadTask(ImageInitFromWeb web, ShowImageViewTask paramTask) {
		this.web = web;
		task = paramTask;
	}

	@Override
	public final void run() {
		Bitmap localBitmap = ImageInitFromWeb.getBitmapScaled(web,
				task.getUrl());
		if (localBitmap != null) {
			ImageInitFromWeb.postDisplay(web, task, localBitmap);
			return;
		}
		IntView.getInstance().mHandler.post(new ShowIntIncrementTask(this));
	}
}
