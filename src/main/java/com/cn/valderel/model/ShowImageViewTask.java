package com.cn.valderel.model;

import android.widget.ImageView;

/** An image url and the view it is shown in. */
public class ShowImageViewTask {
	private String url;
	private ImageView imageView;

	/**
	 * Pairs a url with its target view, so a fetched image lands in the right view.
	 */
	public ShowImageViewTask(String url, ImageView imageView) {
		this.url = url;
		this.imageView = imageView;
	}

	public String getUrl() { return url; }
	public ImageView getImageView() { return imageView; }
}
