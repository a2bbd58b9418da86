/*
 * A ListView that measures itself tall enough for all its rows instead of scrolling them.
 */
package com.jalvelio.quicknews.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class HeightBasedChildListView extends ListView  {

	public HeightBasedChildListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HeightBasedChildListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeightBasedChildListView(Context context) {
		super(context);
	}

	// 测量时展开全部子项的高度
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size fits in the 30 bits a MeasureSpec keeps below its mode bits; with AT_MOST,
		// ListView sums its children's heights up to this cap.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	

}
