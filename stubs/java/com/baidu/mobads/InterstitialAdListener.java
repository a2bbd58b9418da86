/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads, not on Maven Central): only the members
 * PlatformAdapter and AdBDViewFormat call. Its "ads" are plain coloured views, shown at once. */
package com.baidu.mobads;

public interface InterstitialAdListener {
	void onAdReady();
	void onAdPresent();
	void onAdFailed(String reason);
	void onAdDismissed();
	void onAdClick(InterstitialAd ad);
}
