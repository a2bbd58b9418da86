package com.jalvelio.home;

import android.widget.ImageView;

import com.jalvelio.quicknews.R;

/** The image options every news image is loaded with. */
public class ImageOptions {

	/**
	 * Builds a new options object on each call; the same drawable shows while loading and on
	 * failure.
	 */
	public static org.xutils.image.ImageOptions defaultOptions() {
		return new org.xutils.image.ImageOptions.Builder()
				.setLoadingDrawableId(R.drawable.base_article_bigimage)
				.setFailureDrawableId(R.drawable.base_article_bigimage)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.build();
	}
}
