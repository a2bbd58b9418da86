/*
 * Background job that fetches one bitmap through the loader's getBitmap and posts an
 * ImageUpdateTask to the AdManager handler. That task sets the bitmap on the view and raises the
 * loader's completed count. The fields are package-visible so ImageUpdateTask can read them.
 */
package com.cn.telrolia.adload;

import android.graphics.Bitmap;

import com.cn.valderel.model.ShowImageViewTask;
import com.cn.valderel.service.AdManager;
import com.cn.valderel.service.ImageInitFromWeb;

public final class ImageFetchTask implements Runnable {

	final ImageInitFromWeb web;
	ShowImageViewTask task;

	public ImageFetchTask(ImageInitFromWeb web,
			ShowImageViewTask showImageViewTask) {
		this.web = web;
		this.task = showImageViewTask;
	}

	@Override
	public final void run() {
		Bitmap bitmap = ImageInitFromWeb.getBitmap(web, task.getUrl());
		// There is no null check, so the completed count advances for every fetch, whatever the
		// bitmap holds.
		AdManager.getInstance().mHandler.post(new ImageUpdateTask(this,
				bitmap));
	}

}
