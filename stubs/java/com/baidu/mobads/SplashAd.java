/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads, not on Maven Central): only the members
 * PlatformAdapter and AdBDViewFormat call. Its "ads" are plain coloured views, shown at once. */
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/** Fills the container with a yellow ad view: present now, a tap is a click, dismissed after 5 s. */
public class SplashAd {
	/**
	 * Never fails here, unlike the SDK, whose splash loads can.
	 */
	public SplashAd(Context context, ViewGroup container, SplashAdListener listener, String adPlaceId,
			boolean canClick) {
		View ad = new View(context);
		ad.setBackgroundColor(Color.YELLOW);
		if (canClick) {
			ad.setOnClickListener(v -> listener.onAdClick());
		}
		container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(listener::onAdPresent);
		handler.postDelayed(listener::onAdDismissed, 5000);
	}

	public static void setAppSid(Context context, String appSid) {
	}
}
