/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads, not on Maven Central): only the members
 * PlatformAdapter and AdBDViewFormat call. Its "ads" are plain coloured views, shown at once. */
package com.baidu.mobads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** Ready just after loadAd; shows a dialog holding a magenta ad view, a tap is a click. */
public class InterstitialAd {
	private InterstitialAdListener listener;
	private boolean ready;
	private Dialog dialog;

	public InterstitialAd(Context context, String adPlaceId) {
	}

	public static void setAppSid(Context context, String appSid) {
	}

	public void setListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	/**
	 * Always ready here, never onAdFailed, unlike the SDK, whose loads can fail.
	 */
	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			ready = true;
			listener.onAdReady();
		});
	}

	public boolean isAdReady() {
		return ready;
	}

	public void showAd(Activity activity) {
		View ad = new View(activity);
		ad.setBackgroundColor(Color.MAGENTA);
		ad.setOnClickListener(v -> listener.onAdClick(this));
		dialog = new Dialog(activity);
		dialog.setContentView(ad);
		dialog.setOnDismissListener(d -> listener.onAdDismissed());
		dialog.show();
		ready = false;
		listener.onAdPresent();
	}

	public void destroy() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
