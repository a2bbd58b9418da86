/*
 * Overlays a small square badge image on the bottom edge of a Baidu AdView. The shared instance
 * comes from AdBDViewFormatHolder, and FormatAdBDView stores the given context before it builds
 * the image from an asset.
 */
package com.cn.valderel.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.cn.telrolia.adload.AdBDViewFormatHolder;
import com.cn.valderel.tools.ReadAssert;

public class AdBDViewFormat {
	private Context context;

	/**
	 * The marker value is ignored; this public constructor only hands off to the private one.
	 */
	public AdBDViewFormat(byte marker) {
		this();
	}

	private AdBDViewFormat() {

	}

	public final static AdBDViewFormat getInstance() {
		return AdBDViewFormatHolder.getInstance();
	}

	public void FormatAdBDView(Context context, AdView adView) {
		this.context = context;
		if (adView != null) {
			// The AdView needs at least one child here; that child's parent is the AdView itself,
			// so the badge is added to the AdView.
			ViewGroup parentView = (ViewGroup) adView.getChildAt(0).getParent();
			// badge edge is a quarter of the banner height
			int badgeSize = parentView.getMeasuredHeight() / 4 + 1;
			ImageView telroliaImage = new ImageView(this.context);
			telroliaImage.setImageDrawable(ReadAssert.getInstance(this.context).getDrawable("animation_bang_telrolia_sdk.png"));
			telroliaImage.setVisibility(View.VISIBLE);
			// The badge is square: a measured height of 100 gives 100/4+1 = 26 px per side, and
			// before measurement the height is 0, which gives a 1 px badge.
			RelativeLayout.LayoutParams telroliaLayoutParams = new RelativeLayout.LayoutParams(badgeSize, badgeSize);
			telroliaLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			parentView.addView(telroliaImage, telroliaLayoutParams);
		}
	}

}
