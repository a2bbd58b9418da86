package com.jalvelio.home;

import android.app.Activity;

import com.jalvelio.quicknews.R;

public class NavigationHelper {

	/** The transition after an article is opened: it slides in from the right. */
	public static void applyTransition(Activity activity) {
		// Only takes effect when called right after the new activity is started.
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
