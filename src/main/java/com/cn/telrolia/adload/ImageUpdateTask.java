/*
 * Main-thread follow-up to ImageFetchTask: sets the fetched bitmap on the view and raises the
 * loader's pendingCount, which ImageCacheWaiter compares against taskIndex.
 */
package com.cn.telrolia.adload;

import android.graphics.Bitmap;

final class ImageUpdateTask implements Runnable {

	private ImageFetchTask parent;
	private final Bitmap bitmap;

	ImageUpdateTask(ImageFetchTask parent, Bitmap bitmap) {
		this.parent = parent;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		parent.task.getImageView().setImageBitmap(bitmap);
		parent.web.pendingCount += 1;
	}

}
