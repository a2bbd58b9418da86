/*
 * Implements every AdsListener callback by writing one info line to the log under the Welcome tag.
 * The line holds the callback's name and, where one is given, the platform name; no state changes.
 */
package com.jalvelio.home;

import android.util.Log;
import android.view.ViewGroup;

import com.cn.valderel.manager.interf.AdsListener;
import com.jalvelio.quicknews.activity.Welcome;

/** Welcome's listener for the splash ad: it only logs, the countdown opens the main screen. */
public class AdsListenerStub implements AdsListener {
	private static final String TAG = "Welcome";

	public AdsListenerStub(Welcome welcome) {
	}

	@Override
	public void onAdReady(ViewGroup parentViewGroup, String platformName) {
		Log.i(TAG, "onAdReady " + platformName);
	}

	@Override
	public void onAdRequest(String platformName) {
		Log.i(TAG, "onAdRequest " + platformName);
	}

	@Override
	public void onAdFailed(String platformName) {
		Log.i(TAG, "onAdFailed " + platformName);
	}

	@Override
	public void onAdShow(String platformName) {
		Log.i(TAG, "onAdShow " + platformName);
	}

	@Override
	public void onAdClose(String platformName) {
		Log.i(TAG, "onAdClose " + platformName);
	}

	@Override
	public void onAdClick() {
		Log.i(TAG, "onAdClick");
	}
}
