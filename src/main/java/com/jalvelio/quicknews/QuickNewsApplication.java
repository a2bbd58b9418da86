package com.jalvelio.quicknews;

import android.app.Application;

import org.xutils.x;

/** Starts xUtils, which the image loading needs. */
public class QuickNewsApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// This must run before any xUtils call, so it sits in Application.onCreate, ahead of every
		// screen.
		x.Ext.init(this);
	}
}
