/*
 * A GridView that measures itself tall enough for every row, using the same AT_MOST spec as
 * HeightBasedChildListView.
 */
package com.jalvelio.quicknews.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ImageContainer extends GridView  {

	public ImageContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageContainer(Context context) {
		super(context);
	}


	// 测量时展开全部子项的高度
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry next to its two mode
		// bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		
		
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
