package com.jalvelio.home;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ListView;

public class SlidingMenuHelper {
	/**
	 * A single shared instance, since it keeps no state.
	 */
	private static final SlidingMenuHelper INSTANCE = new SlidingMenuHelper();

	public static SlidingMenuHelper getInstance() {
		return INSTANCE;
	}

	/** The news lists' look: thin grey dividers on a white background. */
	public void applyListStyle(ListView listView, Activity activity) {
		listView.setBackgroundColor(Color.WHITE);
		// A transparent cache hint avoids a dark fill behind the list while it scrolls.
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDividerHeight(1);
	}
}
