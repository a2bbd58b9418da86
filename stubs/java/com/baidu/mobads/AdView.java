/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads, not on Maven Central): only the members
 * PlatformAdapter and AdBDViewFormat call. It serves no ads: loads end in onAdFailed. */
package com.baidu.mobads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
	public AdView(Context context, String adPlaceId) {
		super(context);
		addView(new RelativeLayout(context));
	}

	public static void setAppSid(Context context, String appSid) {
	}

	public void setListener(AdViewListener listener) {
		post(() -> listener.onAdFailed("stand-in: no ad"));
	}

	public void destroy() {
	}
}
