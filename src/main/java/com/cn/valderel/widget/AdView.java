/*
 * Builds its two children in code: the ad image fills the layout, and the close button, added
 * second so it draws on top, is a 48 by 48 red square pinned to the top right. Callers reach both
 * views through the getters.
 */
package com.cn.valderel.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/** Interstitial content: the ad image and a close button at its top right corner. */
public class AdView extends RelativeLayout {
	private ImageView adimageView;
	private ImageView imageView;

	public AdView(Context context) {
		super(context);
		adimageView = new ImageView(context);
		addView(adimageView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		imageView = new ImageView(context);
		imageView.setBackgroundColor(Color.RED);
		// These sizes are raw pixels, not dp, so the button looks smaller on denser screens.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(48, 48);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(imageView, params);
	}

	public ImageView getAdimageView() {
		return adimageView;
	}

	public ImageView getImageView() {
		return imageView;
	}
}
