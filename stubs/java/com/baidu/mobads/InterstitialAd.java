/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads, not on Maven Central): only the members
 * PlatformAdapter and AdBDViewFormat call. It serves no ads: loads end in onAdFailed. */
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd {
	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String adPlaceId) {
	}

	public static void setAppSid(Context context, String appSid) {
	}

	public void setListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		listener.onAdFailed("stand-in: no ad");
	}

	public boolean isAdReady() {
		return false;
	}

	public void showAd(Activity activity) {
	}

	public void destroy() {
	}
}
