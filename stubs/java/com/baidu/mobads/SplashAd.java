/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads, not on Maven Central): only the members
 * PlatformAdapter and AdBDViewFormat call. It serves no ads: loads end in onAdFailed. */
package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;

public class SplashAd {
	public SplashAd(Context context, ViewGroup container, SplashAdListener listener, String adPlaceId,
			boolean canClick) {
		listener.onAdFailed("stand-in: no ad");
	}

	public static void setAppSid(Context context, String appSid) {
	}
}
