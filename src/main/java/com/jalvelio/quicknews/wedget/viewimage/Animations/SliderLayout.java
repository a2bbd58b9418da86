package com.jalvelio.quicknews.wedget.viewimage.Animations;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** The banner slider view; the app only declares a field of this type (HomeFragment2.bannerSlider). */
public class SliderLayout extends RelativeLayout {
	public SliderLayout(Context context, AttributeSet attrs) {
		// Only the XML-inflation constructor exists; nothing is added to RelativeLayout.
		super(context, attrs);
	}
}
