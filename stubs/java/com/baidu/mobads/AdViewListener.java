/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads, not on Maven Central): only the members
 * PlatformAdapter and AdBDViewFormat call. Its "ads" are plain coloured views, shown at once. */
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
	void onAdSwitch();
	void onAdShow(JSONObject adInfo);
	void onAdReady(AdView view);
	void onAdFailed(String reason);
	void onAdClick(JSONObject adInfo);
}
