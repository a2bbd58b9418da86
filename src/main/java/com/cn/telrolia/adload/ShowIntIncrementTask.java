/*
 * Runnable posted by ImageLoadTask when its image fails to load. It calls incrementShowInt on the
 * IntView singleton and ignores the task passed to its constructor.
 */
package com.cn.telrolia.adload;

import com.cn.valderel.service.IntView;

final class ShowIntIncrementTask implements Runnable {
	ShowIntIncrementTask(ImageLoadTask task) {
	}

	@Override
	public final void run() {
		IntView.getInstance().incrementShowInt();
	}
}
