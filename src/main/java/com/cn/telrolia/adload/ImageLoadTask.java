/*
 * Loads one scaled bitmap for an ad image and passes it to the loader's postDisplay. If the scaled
 * load yields null, it instead posts ShowIntIncrementTask on the IntView handler.
 */
package com.cn.telrolia.adload;

import android.graphics.Bitmap;

import com.cn.valderel.model.ShowImageViewTask;
import com.cn.valderel.service.ImageInitFromWeb;
import com.cn.valderel.service.IntView;

public final class ImageLoadTask implements Runnable {

	private ImageInitFromWeb web;
	private final ShowImageViewTask task;

	public ImageLoadTask(ImageInitFromWeb web, ShowImageViewTask task) {
		this.web = web;
		this.task = task;
	}

	@Override
	public final void run() {
		Bitmap bitmap = ImageInitFromWeb.getBitmapScaled(web,
				task.getUrl());
		if (bitmap != null) {
			ImageInitFromWeb.postDisplay(web, task, bitmap);
			return;
		}
		// A failed load takes this path, so a missing image still advances the IntView show
		// counter and no dialog is shown.
		IntView.getInstance().mHandler.post(new ShowIntIncrementTask(this));
	}
}
