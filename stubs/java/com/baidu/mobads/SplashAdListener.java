/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads, not on Maven Central): only the members
 * PlatformAdapter and AdBDViewFormat call. Its "ads" are plain coloured views, shown at once. */
package com.baidu.mobads;

public interface SplashAdListener {
	void onAdPresent();
	void onAdDismissed();
	void onAdFailed(String reason);
	void onAdClick();
}
