/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads, not on Maven Central): only the members
 * PlatformAdapter and AdBDViewFormat call. Its "ads" are plain coloured views, shown at once. */
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import org.json.JSONObject;

/** A cyan banner: ready and shown once its listener is set, a tap is a click. */
public class AdView extends RelativeLayout {
	public AdView(Context context, String adPlaceId) {
		super(context);
		RelativeLayout ad = new RelativeLayout(context);
		ad.setBackgroundColor(Color.CYAN);
		addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, 100));
	}

	public static void setAppSid(Context context, String appSid) {
	}

	/**
	 * Never reports onAdFailed here, unlike the SDK, which can.
	 */
	public void setListener(AdViewListener listener) {
		setOnClickListener(v -> listener.onAdClick(new JSONObject()));
		post(() -> {
			listener.onAdReady(this);
			listener.onAdShow(new JSONObject());
		});
	}

	public void destroy() {
	}
}
