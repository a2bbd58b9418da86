/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads, not on Maven Central): only the members
 * PlatformAdapter and AdBDViewFormat call. It serves no ads: loads end in onAdFailed. */
package com.baidu.mobads;

public interface SplashAdListener {
	void onAdPresent();
	void onAdDismissed();
	void onAdFailed(String reason);
	void onAdClick();
}
