/*
 * Runs on a UI handler to put a loaded bitmap into the task's ImageView. It then either shows the
 * IntView dialog, when the singleton is flagged to show, or tells the singleton's listener that
 * the image is cached.
 */
package com.cn.telrolia.adload;

import android.graphics.Bitmap;

import com.cn.valderel.model.ShowImageViewTask;
import com.cn.valderel.service.ImageInitFromWeb;
import com.cn.valderel.service.IntView;

public final class ImageDisplayTask implements Runnable {

	private final Bitmap bitmap;
	private final ShowImageViewTask task;

	public ImageDisplayTask(ImageInitFromWeb web,
			ShowImageViewTask task, Bitmap bitmap) {
		this.task = task;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		task.getImageView().setImageBitmap(bitmap);
		// isShow chooses between showing now and only reporting readiness; when isShow is false
		// and no listener is set, nothing more happens.
		if (IntView.getInstance().isShow) {
			IntView.getInstance().showIntDialog();
		} else if (IntView.getInstance().listener != null) {
			IntView.getInstance().listener.onChacheSuccess();
		}
	}
}
