/*
 * Builds ads for a Platform chosen by its platform name and relays each SDK callback to the
 * AdsListener held by SDKBannerManager or SDKIntManager, reporting shows and clicks through
 * ReportUtil. Banners go into a given container or, when none is given, into the content of the
 * context as an Activity. Interstitials are shown as soon as they are ready or kept for a later
 * showIntAd call, depending on SDKIntManager.getIsShow. isIntShowing links showIntAd to the close
 * callbacks, and the destroy methods release whatever ads the build methods last stored.
 */
package com.cn.valderel.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.cn.valderel.listener.OnAdsListener;
import com.cn.valderel.manager.interf.AdsListener;
import com.cn.valderel.model.Platform;
import com.cn.valderel.service.AdManager;
import com.cn.valderel.service.IntView;
import com.cn.valderel.widget.AdBDViewFormat;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Routes banner and interstitial requests to the Baidu or Telrolia SDK by platform name, keeping
 * the current views in static fields shared by all callers.
 */
public class PlatformAdapter {
	/**
	 * Overwritten by every Baidu banner build and cleared by removeBannerView or onBannerDestory.
	 */
	static AdView bannerView;
	static InterstitialAd interstitialAd;
	/**
	 * Set to true only in showIntAd's Baidu branch and reset to false by both interstitial close
	 * callbacks; while it is true, showIntAd and the Baidu ready callback do not show.
	 */
	public static boolean isIntShowing = false;
	private final static String Baidu_Str = "baidu";
	private final static String Telrolia_Str = "telrolia";
	/**
	 * Set when a Baidu interstitial becomes ready in deferred mode; showIntAd reads it to report
	 * the show.
	 */
	static Platform pendingPlatform = null;

	/**
	 * Sets the app sid, tells the listener a request started, then constructs the SplashAd with
	 * the container and slot id; the callbacks above forward click, dismiss and failure to the
	 * listener.
	 */
	public static void doSplashAd(Context context, ViewGroup adsContainer,
			final AdsListener listener, final Platform platform,
			boolean canClick) {
		SplashAdListener spListener = new SplashAdListener() {
			@Override
			public void onAdClick() {
				if (listener != null) {
					listener.onAdClick();
				}
				// The splash request id is reset with the platform's adi before the click is
				// reported with that request.
				if (platform != null) {
					PlatformManager.SPLASHINSTANCE.adRequest
							.resetId(platform.getAdi());
				}
				ReportUtil.StartReport(ReportUtil.type_c, platform.getAdi(),
						PlatformManager.SPLASHINSTANCE.adRequest);

			}

			@Override
			public void onAdDismissed() {
				if (listener != null) {
					listener.onAdClose("baidu");
				}
			}

			@Override
			public void onAdFailed(String reason) {
				if (listener != null) {
					listener.onAdFailed(reason);
				}

			}

			@Override
			public void onAdPresent() {

			}

		};

		String appSid = platform.getPid();
		String slotId = platform.getId();
		SplashAd.setAppSid(context, appSid);
		if (listener != null) {
			listener.onAdRequest("baidu");
		}
		new SplashAd(context, adsContainer, spListener,
				slotId, canClick);

	}

	/**
	 * A null container requires context to be an Activity; a failed cast or add is rethrown as a
	 * plain Exception. With null params the view is added with the container's defaults. An
	 * unknown platform name also throws.
	 */
	public static void doPlatform2Banner(Context context, Platform platform,
			ViewGroup.LayoutParams params, ViewGroup container)
			throws Exception {
		String platformName = platform.getPlatformName();
		if (platformName.equals(Baidu_Str)) {
			// Without braces, this check covers only the targeting block. Targeting is copied only
			// when SDKBannerManager has an ad setting and no Baidu banner is held yet. The values
			// are read from the AdSetting singleton, and each one that is null is skipped. The
			// banner itself is built in either case.
			if(SDKBannerManager.getInstance().getAdSetting()!=null)
				if(bannerView==null){
				Calendar brithday= AdSetting.getInstance().getBrithday();
					 String city=AdSetting.getInstance().getCity();
					 String[] hob=AdSetting.getInstance().getHob();
					 String[] key=AdSetting.getInstance().getKey();
					 ArrayList<String[]> userattrs=AdSetting.getInstance().getUserAttrs();
					 String zip=AdSetting.getInstance().getZip();
					 //如果自定义设置了，就执行相关操作
					 if(brithday!=null)
						 AdSettings.setBirthday(brithday);
					 if(city!=null)
						 AdSettings.setCity(city);
					 if(hob!=null)
						 AdSettings.setHob(hob);
					 if(key!=null)
						 AdSettings.setKey(key);
					 if(userattrs!=null)
					 {
						 // Index 0 of each stored pair is the key and index 1 the value, in the
						 // order setUserAttrs added them.
						 for(int i=0;i<userattrs.size();i++)
						 {
							 AdSettings.setUserAttr(userattrs.get(i)[0], userattrs.get(i)[1]);
						 }
					 }
					 if(zip!=null)
						 AdSettings.setZip(zip);
				}
			// 百度广告
			AdsListener listener = SDKBannerManager.getInstance()
					.getOnAdsListener();
			if (listener != null) {
				listener.onAdRequest(Baidu_Str);
			}
			// The app sid must be set before the AdView is constructed; the new view replaces the
			// shared field, so later removals act on this newest view.
			AdView.setAppSid(context, platform.getPid());
			bannerView = new AdView(context, platform.getId());
			AdBDViewFormat.getInstance().FormatAdBDView(context, bannerView);
			bannerView.setListener(new AdViewListener() {

				@Override
				public void onAdSwitch() {

				}

				@Override
				public void onAdShow(JSONObject adInfo) {	
					// 重新格式化百度广告视图
				    AdBDViewFormat.getInstance().FormatAdBDView(context, bannerView);
					ReportUtil.StartReport(ReportUtil.type_s, platform.getAdi(),
							PlatformManager.BANNERINSTANCE.adRequest);
					if (listener != null) {
						listener.onAdShow(adInfo.toString());
					}
				}

				@Override
				public void onAdReady(AdView view) {
					if (listener != null) {
						listener.onAdReady(view, Baidu_Str);
					}
				}

				@Override
				public void onAdFailed(String reason) {
					if (listener != null) {
						listener.onAdFailed(Baidu_Str);
					}
					// After notifying the listener, the failed platform is passed to
					// SDKBannerManager.doErrorPlatform.
					SDKBannerManager.getInstance().doErrorPlatform(platform);

				}

				@Override
				public void onAdClick(JSONObject adInfo) {
					ReportUtil.StartReport(ReportUtil.type_c, platform.getAdi(),
							PlatformManager.BANNERINSTANCE.adRequest);
					if (listener != null) {
						listener.onAdClick();
					}

				}
			});
			View v = bannerView;
			if (container == null) {
				try {
					((Activity) context).addContentView(v, params);
				} catch (Exception e) {
					e.printStackTrace();
					throw new Exception("context can not translate activity");
				}
			} else {
				if (params != null) {
					container.addView(v, params);
				} else {
					container.addView(v);
				}
			}
		} else if (platformName.equals(Telrolia_Str)) {
			// Only one Telrolia banner is kept; the old one is detached before the listener and
			// view are replaced.
			if (telroliaBannerView != null) {
				removeTelroliaBannerView();
			}
			AdsListener listener = SDKBannerManager.getInstance()
					.getOnAdsListener();
			// The listener is registered before getBannerAD so cache results map to onAdReady with
			// a null view or to onAdFailed plus doErrorPlatform; download callbacks are ignored.
			AdManager.getInstance().setOnAPKDownLoadListener(
					new OnAdsListener() {

						@Override
						public void onChacheFailed(String message) {
							if (listener != null) {
								listener.onAdFailed(Telrolia_Str);
							}
							SDKBannerManager.getInstance().doErrorPlatform(
									platform);
						}

						@Override
						public void onChacheSuccess() {
							if (listener != null) {
								listener.onAdReady(null, Telrolia_Str);
							}
						}

						@Override
						public void onClick() {
							if (listener != null) {
								listener.onAdClick();
							}

						}

						@Override
						public void onShow() {
							if (listener != null) {
								listener.onAdShow(Telrolia_Str);
							}

						}

						@Override
						public void onClose() {
							if (listener != null) {
								listener.onAdClose(Telrolia_Str);
							}
						}

						@Override
						public void onRequest() {
							if (listener != null) {
								listener.onAdRequest(Telrolia_Str);
							}
						}

						@Override
						public void downloadError() {

						}

						@Override
						public void downloadSuccess() {

						}

					});
			if (listener != null) {
				listener.onAdRequest(Telrolia_Str);
			}
			// Stored so removeTelroliaBannerView and onBannerDestory can detach this view later.
			telroliaBannerView = AdManager.getInstance().getBannerAD(context,
					platform.getPid(), platform.getId());
			View v = telroliaBannerView;
			if (container == null) {
				try {
					((Activity) context).addContentView(v, params);
				} catch (Exception e) {
					e.printStackTrace();
					throw new Exception("context can not translate activity");
				}
			} else {
				if (params != null) {
					container.addView(v, params);
				} else {
					container.addView(v);
				}
			}

		} else {
			throw new Exception("platforms is not contain this,please reload sdk");
		}
	}

	/**
	 * Context and listener both come from SDKIntManager. The Baidu interstitial is stored in the
	 * shared field and loaded only after its listener is attached. Any other platform name throws.
	 */
	public static void doPlatform2Int(Platform platform) throws Exception {
		String platformName = platform.getPlatformName();

		if (platformName.equals(Baidu_Str)) {
			final Context context = SDKIntManager.getInstance().getContext();
			InterstitialAd.setAppSid(context, platform.getPid());
			interstitialAd = new InterstitialAd(context, platform.getId());
			final AdsListener listener = SDKIntManager.getInstance()
					.getOnAdsListener();
			if (listener != null) {
				listener.onAdRequest(Baidu_Str);
			}
			interstitialAd.setListener(new InterstitialAdListener() {

				@Override
				public void onAdReady() {
					if (listener != null) {
						listener.onAdReady(null, Baidu_Str);
					}
					// In show-immediately mode the ad is shown from here, with context cast to
					// Activity, unless one is already showing. Otherwise the platform is kept in
					// pendingPlatform for showIntAd.
					if (SDKIntManager.getInstance().getIsShow()) {
						if (interstitialAd != null) {
							if (!isIntShowing) {
								interstitialAd.showAd((Activity) context);
								ReportUtil.StartReport(ReportUtil.type_s,
										platform.getAdi(),
										PlatformManager.INTINSTANCE.adRequest);
							}
						}
					} else {
						if(!SDKIntManager.getInstance().getIsShow()){
						pendingPlatform = platform;
						}
					}
				}

				@Override
				public void onAdPresent() {

				}

				@Override
				public void onAdFailed(String reason) {
					if (listener != null) {
						listener.onAdFailed(Baidu_Str);
					}
					SDKIntManager.getInstance().doErrorIntPlatform(platform);
				}

				// Clears the showing flag and the stored ad, then asks SDKIntManager to load the
				// next one when auto refresh is on.
				@Override
				public void onAdDismissed() {
					isIntShowing = false;
					if (listener != null) {
						listener.onAdClose(Baidu_Str);
					}
					interstitialAd = null;
					if (SDKIntManager.getInstance().getIsAutoRefresh()) {
						SDKIntManager.getInstance().doCloseIntPlatform(context);
					}
				}

				@Override
				public void onAdClick(InterstitialAd ad) {
					ReportUtil.StartReport(ReportUtil.type_c,
							platform.getAdi(),
							PlatformManager.INTINSTANCE.adRequest);
					if (listener != null) {
						listener.onAdClick();
					}
				}
			});
			interstitialAd.loadAd();
		} else if (platformName.equals(Telrolia_Str)) {
			// 点开广告
			final Context context = SDKIntManager.getInstance().getContext();
			final AdsListener listener = SDKIntManager.getInstance()
					.getOnAdsListener();
			// Registered on the IntView singleton before getIntADView so cache, show and close
			// results reach the listener; close mirrors the Baidu dismiss handling.
			IntView.getInstance().setOnIntadListener(new OnAdsListener() {

				@Override
				public void downloadSuccess() {

				}

				@Override
				public void downloadError() {

				}

				@Override
				public void onChacheFailed(String message) {
					if (listener != null) {
						listener.onAdFailed(Telrolia_Str);
					}
					SDKIntManager.getInstance().doErrorIntPlatform(platform);
				}

				@Override
				public void onChacheSuccess() {
					if (listener != null) {
						listener.onAdReady(null, Telrolia_Str);
					}
				}

				@Override
				public void onClick() {
					if (listener != null) {
						listener.onAdClick();
					}
				}

				@Override
				public void onShow() {
					if (listener != null) {
						listener.onAdShow(Telrolia_Str);
					}
				}

				@Override
				public void onClose() {
					isIntShowing = false;
					if (listener != null) {
						listener.onAdClose(Telrolia_Str);
					}
					if (SDKIntManager.getInstance().getIsAutoRefresh()) {
						SDKIntManager.getInstance().doCloseIntPlatform(context);
					}
				}

				@Override
				public void onRequest() {

					if (listener != null) {
						listener.onAdRequest(Telrolia_Str);
					}
				}

			});
			// The Telrolia view gets the same show-immediately flag that the Baidu path checks in
			// onAdReady.
			IntView.getInstance().setShow(SDKIntManager.getInstance().getIsShow());
			if (listener != null) {
				listener.onAdRequest(Telrolia_Str);
			}
			// Stored so showIntAd and onIntDestory can reach the Telrolia view.
			intView = IntView.getInstance();
			intView.getIntADView(context, platform.getPid(), platform.getId());
		} else {
			throw new Exception("platforms is not contain this");
		}
	}

	private static IntView intView;

	/**
	 * Baidu is used only if its ad reports ready; otherwise the Telrolia dialog is shown when
	 * intView is set. The show report and the isIntShowing flag apply only to the Baidu branch.
	 */
	protected static void showIntAd(Activity activity) {
		if (!isIntShowing) {
			// Only the deferred mode shows here; in immediate mode, showing happens in the ready
			// callbacks. Baidu is tried before Telrolia.
			if (!SDKIntManager.getInstance().getIsShow()) {
				if (interstitialAd != null && interstitialAd.isAdReady()&&!isIntShowing) {
					interstitialAd.showAd(activity);
					if (pendingPlatform != null) {
						ReportUtil.StartReport(ReportUtil.type_s,
								pendingPlatform.getAdi(),
								PlatformManager.INTINSTANCE.adRequest);
					}
					isIntShowing = true;
				} else if (intView != null) {
					intView.showIntDialog();
				}
			}
		}

	}

	/**
	 * Releases both interstitial sources and clears their fields, so a later showIntAd does
	 * nothing until a new build.
	 */
	protected static void onIntDestory() {
		if (interstitialAd != null) {
			interstitialAd.destroy();
			interstitialAd = null;
		}
		if (intView != null) {
			intView.onDestory();
			intView = null;
		}

	}

	protected static void onBannerDestory() {
		// Kept before removeBannerView, which clears the fields of the views it detaches.
		AdView baiduView = bannerView;
		View telroliaView = telroliaBannerView;
		removeBannerView();
		if (baiduView != null) {
			baiduView.destroy();
			bannerView = null;
		}
		if (telroliaView != null) {
			AdManager.getInstance().onDestory();
			telroliaBannerView = null;
		}
	}

	/**
	 * A view with no parent makes the cast or removal fail; the exception is printed and the field
	 * keeps its value. The Telrolia banner is then removed in every case.
	 */
	static void removeBannerView() {
		if (bannerView != null) {
			try {
				((ViewGroup) bannerView.getParent()).removeView(bannerView);
				bannerView = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		removeTelroliaBannerView();
	}

	/**
	 * Overwritten by each Telrolia banner build; only one is kept.
	 */
	private static View telroliaBannerView;

	/**
	 * Clears the field only after a successful detach, so a view whose removal failed stays
	 * referenced.
	 */
	private static void removeTelroliaBannerView() {
		if (telroliaBannerView != null) {
			try {
				((ViewGroup) telroliaBannerView.getParent())
						.removeView(telroliaBannerView);
				telroliaBannerView = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
