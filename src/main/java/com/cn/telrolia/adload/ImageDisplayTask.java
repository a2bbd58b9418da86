package com.cn.telrolia.adload;

import android.graphics.Bitmap;

import com.cn.valderel.model.ShowImageViewTask;
import com.cn.valderel.service.ImageInitFromWeb;
import com.cn.valderel.service.IntView;

public final class ImageDisplayTask implements Runnable {

	private final Bitmap bitmap;
	private final ShowImageViewTask task;

	public ImageDisplayTask(ImageInitFromWeb paramImageLoadFromWeb,
			ShowImageViewTask paramTask, Bitmap paramBitmap) {
		task = paramTask;
		bitmap = paramBitmap;
	}

	@Override
	public final void run() {
		task.getImageView().setImageBitmap(bitmap);
		if (IntView.getInstance().isShow) {
			IntView.getInstance().showIntDialog();
		} else if (IntView.getInstance().listener != null) {
			IntView.getInstance().listener.onChacheSuccess();
		}
	}
}
