/*
 * Drives the ad SDK inside Robolectric against a local AdServer, whose request log the tests read
 * to check reports, and a NewsServer for the HTTP client. setUp clears every PlatformManager's
 * cached platforms, sends downloads into a temporary folder and attaches one recording listener to
 * the splash, interstitial and banner managers. Each test therefore fetches platform config afresh
 * and can check callbacks by name. SDK work is waited for with await, which keeps running
 * main-looper tasks, or with awaitPost, which leaves them queued so a test can act before an
 * answer is handled.
 */
package com.cn.valderel.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import newsserver.NewsServer;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.AdSettings;
import com.cn.valderel.http.CustomHttpClient;
import com.cn.valderel.listener.OnAdsListener;
import com.cn.valderel.manager.interf.AdsListener;
import com.cn.valderel.model.AD_REQUEST;
import com.cn.valderel.model.AL;
import com.cn.valderel.model.Mo;
import com.cn.valderel.service.AdManager;
import com.cn.valderel.service.DownUtil;
import com.cn.valderel.service.IntView;
import com.cn.valderel.service.ServiceHttp;
import com.cn.valderel.tools.DeviceInf;
import com.cn.valderel.tools.Utils;
import com.cn.valderel.widget.AdView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** Splash, interstitial, ad clicks, APK download, reports and the Baidu banner, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
	/**
	 * A fresh directory per test; SAVEPATH is placed inside it, so APK files never carry over
	 * between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private AdServer server;
	private Activity activity;
	private FrameLayout container;
	private ShadowApplication app;
	/**
	 * Synchronized because listener calls may come from SDK threads while the test reads the list.
	 */
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Each callback records its name and the platform, for example "ready telrolia", which tests
	 * match exactly or by substring.
	 */
	private final AdsListener listener = new AdsListener() {
		public void onAdReady(ViewGroup parent, String name) { events.add("ready " + name); }
		public void onAdRequest(String name) { events.add("request " + name); }
		public void onAdFailed(String name) { events.add("failed " + name); }
		public void onAdShow(String name) { events.add("show " + name); }
		public void onAdClose(String name) { events.add("close " + name); }
		public void onAdClick() { events.add("click"); }
	};

	@Before
	public void setUp() throws Exception {
		server = new AdServer(0);
		server.pointSdkHere();
		// The managers are enum singletons that keep fetched platforms between tests; clearing
		// them forces the config request each test expects, as the single POST /p in the
		// interstitial test shows.
		for (PlatformManager manager : PlatformManager.values()) {
			manager.platforms = null;
		}
		Utils.SAVEPATH = folder.getRoot() + "/telrolia";
		// Downloads need external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new FrameLayout(activity);
		activity.setContentView(container);
		app = shadowOf(RuntimeEnvironment.getApplication());
		// All three managers report to the same listener, so events mixes their calls in arrival
		// order.
		SDKSplashManager.getInstance().setOnAdsListener(listener);
		SDKIntManager.getInstance().setOnAdsListener(listener);
		SDKBannerManager.getInstance().setOnAdsListener(listener);
	}

	@After
	public void tearDown() {
		// IntView and the interstitial manager are shared singletons; onDestory and the
		// immediate-show reset undo what interstitial tests leave on them.
		SDKIntManager.getInstance().onDestory();
		SDKIntManager.getInstance().setIsImmediateShow(true);
		server.stop();
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		// At most 200 rounds of running posted main-looper tasks and sleeping 50 ms, about 10 s in
		// all, before the final check fails the test.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Waits, without running it, for something to be posted to the main looper (an ad answer). */
	private static void awaitPost() throws InterruptedException {
		// At most 200 checks 20 ms apart, about 4 s; it returns without failing even if nothing
		// was posted.
		for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(20);
		}
	}

	private boolean received(String part) {
		// The server's request list is locked while streamed, since server threads may append to
		// it meanwhile.
		synchronized (server.requests) {
			return server.requests.stream().anyMatch(r -> r.contains(part));
		}
	}

	private long count(List<String> lines, String part) {
		// A synchronized list still needs its lock held during iteration, or a concurrent add can
		// break the stream.
		synchronized (lines) {
			return lines.stream().filter(r -> r.contains(part)).count();
		}
	}

	private AdView intAdView() {
		Dialog dialog = IntView.getInstance().dialog;
		// The ad view is the first child of the dialog's content frame.
		return (AdView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	private List<View> showTelroliaBanner() throws Exception {
		SDKBannerManager.getInstance().showADView(activity, "banner-1", "app-1", null, container);
		await(() -> events.contains("ready telrolia"));
		// These are the banner's pages; the tests treat page 0 as a link ad and page 1 as a
		// download ad.
		return AdManager.getInstance().pendingViews;
	}

	@Test
	public void splashShowsBaiduAdInContainerReportsClickAndCloses() throws Exception {
		SDKSplashManager.getInstance().showSplashView(activity, "splash-1", "app-1", container, true);
		await(() -> container.getChildCount() == 1);
		// The splash's platform config request carries at=6.
		assertTrue(received("POST /p ") && received("at=6"));
		assertTrue(events.contains("request baidu"));

		// Clicking the Baidu ad must report a click with the ad's aid plus the slot and app ids.
		container.getChildAt(0).performClick();
		assertTrue(events.contains("click"));
		await(() -> received("GET /c/?id=adi-splash."));
		assertTrue(received("&as=splash-1&") && received("&pid=app-1&"));

		// Advances main-looper time by 5 s, and the splash must have closed by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(events.contains("close baidu"));
		SDKSplashManager.getInstance().onDestory();
		// onDestory drops the cached platforms.
		assertNull(PlatformManager.SPLASHINSTANCE.platforms);
	}

	@Test
	public void telroliaInterstitialShowsOnAskReportsClosesAndFetchesMoreOnceAllWereShown() throws Exception {
		// With immediate show off, a ready ad waits for showAD.
		SDKIntManager.getInstance().setIsImmediateShow(false);
		SDKIntManager.getInstance().showADView(activity, "int-1", "app-1");
		await(() -> events.contains("ready telrolia"));
		// Ad content is fetched by POST /a with the interstitial type at=2.
		assertTrue(received("POST /a ") && received("at=2"));
		SDKIntManager.getInstance().showAD(activity);
		Dialog dialog = IntView.getInstance().dialog;
		assertTrue(dialog.isShowing());
		assertTrue(intAdView().getAdimageView().getDrawable() != null);
		assertTrue(events.contains("show telrolia"));
		// The show report carries the ad id, its ic value and the slot.
		await(() -> received("GET /s/?id=i1&ic=ic-i1&as=int-1&"));

		// The image view is the close control; tapping it dismisses the dialog and reports the
		// close.
		intAdView().getImageView().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(events.contains("close telrolia"));

		SDKIntManager.getInstance().showADView(activity, "int-1", "app-1");
		await(() -> count(events, "ready telrolia") == 2);
		// The config came once and was reused, and the second ad fetch ends with cnt=2.
		assertTrue(count(server.requests, "POST /p ") == 1);
		assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("POST /a ") && r.endsWith("cnt=2")));
	}

	@Test
	public void interstitialPicksByWeightAndFallsBackToBaiduWhenAdServerIsDown() throws Exception {
		// Baidu has weight 0 and telrolia 10, so telrolia is asked first.
		server.data.getJSONObject("platforms").put("2", new JSONObject("{p:["
				+ "{pid:'app-1',sid:'bd-int',na:'baidu',pr:0,dt:1,aid:'adi-bd-int'},"
				+ "{pid:'app-1',sid:'int-1',na:'telrolia',pr:10,dt:1,aid:'adi-int'}]}"));
		// Started and stopped at once, so its URL points at nothing and the telrolia ad request
		// fails.
		AdServer down = new AdServer(0);
		down.stop();
		ServiceHttp.url = down.base() + "/a";

		SDKIntManager.getInstance().showADView(activity, "int-1", "app-1");
		await(() -> events.contains("ready baidu"));
		assertEquals("request telrolia", events.get(0));
		// The failure is recorded before the Baidu request, which shows the order of the attempts.
		assertTrue(events.indexOf("failed telrolia") < events.indexOf("request baidu"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		await(() -> received("GET /s/?id=adi-bd-int."));

		((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertTrue(events.contains("click"));
		await(() -> received("GET /c/?id=adi-bd-int."));
	}

	@Test
	public void adClicksOpenUrlSmsOrDownloadServiceAndReportWithMonitorUrls() throws Exception {
		List<View> pages = showTelroliaBanner();
		// Page 0 opens its landing page through a view intent.
		pages.get(0).performClick();
		Intent open = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(server.base() + "/page/b1", open.getDataString());
		// Page 1 starts DownUtil with the ad's AL as a serializable extra.
		pages.get(1).performClick();
		Intent download = app.getNextStartedService();
		assertEquals(DownUtil.class.getName(), download.getComponent().getClassName());
		assertEquals("b2", ((AL) download.getSerializableExtra("AL")).getId());

		SDKIntManager.getInstance().showADView(activity, "int-1", "app-1");
		await(() -> events.contains("show telrolia") && IntView.getInstance().dialog.isShowing());
		// The interstitial's image is an SMS ad and opens a compose screen with the number and
		// body filled in.
		intAdView().getAdimageView().performClick();
		Intent sms = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:10086", sms.getDataString());
		assertEquals("hello", sms.getStringExtra("sms_body"));

		// Each click is reported to /c/ and, where the ad has one, to its monitor URL under /mo/.
		await(() -> received("GET /c/?id=b1&ic=ic-b1&as=banner-1&") && received("GET /mo/c-b1")
				&& received("GET /c/?id=b2&") && received("GET /c/?id=i1&ic=ic-i1&as=int-1&")
				&& received("GET /mo/c-i1"));
		assertEquals(3, count(events, "click"));
	}

	@Test
	public void downloadServiceSavesApkWithProgressNotificationReportsAndOffersInstall() throws Exception {
		showTelroliaBanner().get(1).performClick();
		// Robolectric does not run started services by itself, so the test builds one from the
		// same intent.
		DownUtil service = Robolectric.buildService(DownUtil.class, app.getNextStartedService())
				.create().startCommand(0, 1).get();
		File apk = new File(Utils.SAVEPATH, "demo.apk");
		// Up to 200 checks 20 ms apart for the APK, then 100 ms more for the service to finish.
		for (int i = 0; i < 200 && !apk.exists(); i++) {
			Thread.sleep(20);
		}
		Thread.sleep(100);
		NotificationManager notifications = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Runs only the first posted task, the progress notification, before the rest removes it.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(100, shadowOf(notifications).getNotification(1).extras.getInt("android.progressMax"));

		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(notifications).size());
		// The whole 64 KiB body was saved, and no demo.dk file is left after completion.
		assertEquals(64 * 1024, apk.length());
		assertFalse(new File(Utils.SAVEPATH, "demo.dk").exists());
		Intent install = app.getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertTrue(shadowOf(service).isStoppedBySelf());
		// The download report carries type=1 and the package name.
		await(() -> received("GET /d/?id=b2&") && received("&type=1&dpn=com.example.demo"));
	}

	@Test
	public void existingApkGoesStraightToInstallAndAFailedDownloadTellsTheListener() throws Exception {
		List<String> downloads = new ArrayList<String>();
		AdManager.getInstance().setOnAPKDownLoadListener(new OnAdsListener() {
			public void onRequest() {}
			public void onShow() {}
			public void onClose() {}
			public void onClick() {}
			public void downloadSuccess() { downloads.add("success"); }
			public void downloadError() { downloads.add("error"); }
			public void onChacheSuccess() {}
			public void onChacheFailed(String message) {}
		});
		// The banner is fetched through AdManager directly, and the show report marks it as
		// loaded.
		container.addView(AdManager.getInstance().getBannerAD(activity, "app-1", "banner-1"));
		await(() -> AdManager.getInstance().pendingViews != null && received("GET /s/"));
		File apk = new File(Utils.SAVEPATH, "demo.apk");
		// An empty file with the APK's name already counts as downloaded.
		apk.getParentFile().mkdirs();
		apk.createNewFile();
		AdManager.getInstance().pendingViews.get(1).performClick();
		Intent start = app.getNextStartedService();
		DownUtil service = Robolectric.buildService(DownUtil.class, start).create().startCommand(0, 1).get();
		await(() -> app.peekNextStartedActivity() != null);
		assertEquals("application/vnd.android.package-archive", app.getNextStartedActivity().getType());
		// No /apk/ request was made, because the existing file went straight to install.
		assertFalse(received("GET /apk/"));

		apk.delete();
		server.stop();
		// A second start with id 2, after the file is deleted and the server stopped, makes the
		// download fail.
		service.onStartCommand(start, 0, 2);
		await(() -> downloads.contains("error"));
		// The failure calls downloadError and leaves neither the APK nor a demo.dk file.
		assertFalse(apk.exists() || new File(Utils.SAVEPATH, "demo.dk").exists());
	}

	@Test
	public void baiduBannerGetsTargetingShowsReportsAndClicks() throws Exception {
		// Platform 1 is the banner's config, here with Baidu as its only entry.
		server.data.getJSONObject("platforms").put("1", new JSONObject(
				"{p:[{pid:'app-1',sid:'bd-banner',na:'baidu',pr:10,dt:3,aid:'adi-bd-banner'}]}"));
		// Targeting set here must reach Baidu's AdSettings as the city and user attributes.
		SDKBannerManager.getInstance().setAdSetting(AdSetting.getInstance().setCity("Hangzhou").setUserAttrs("age", "30"));
		SDKBannerManager.getInstance().showADView(activity, "banner-1", "app-1", null, container);
		await(() -> events.contains("ready baidu") && received("GET /s/?id=adi-bd-banner."));
		assertTrue(events.contains("request baidu") && events.stream().anyMatch(e -> e.startsWith("show ")));
		assertEquals("Hangzhou", AdSettings.values.get("city"));
		assertEquals("30", AdSettings.values.get("age"));

		View banner = container.getChildAt(0);
		assertTrue(banner instanceof com.baidu.mobads.AdView);
		banner.performClick();
		assertTrue(events.contains("click"));
		await(() -> received("GET /c/?id=adi-bd-banner."));
		// removeBannerView takes the banner out of the container.
		SDKBannerManager.getInstance().removeBannerView();
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void reportsReachTheServerWithAdIdAndRequestFieldsTimeAfterTime() throws Exception {
		AD_REQUEST request = DeviceInf.getAD_REQUEST(activity, "int-1", "app-1", "2");
		AL al = new AL();
		al.setId("r1");
		al.setIc("ic-r1");
		al.setMo(new ArrayList<Mo>(Collections.singletonList(new Mo("", server.base() + "/mo/c-r1", ""))));
		// Twenty rounds of two report kinds check that repeated reports all arrive.
		for (int i = 0; i < 20; i++) {
			ServiceHttp.StartReport(ServiceHttp.type_c, al, request, 1);
			ReportUtil.StartReport(ReportUtil.type_s, "adi-r", request);
		}
		await(() -> count(server.requests, "GET /c/?id=r1&ic=ic-r1&as=int-1&") == 20
				&& count(server.requests, "GET /mo/c-r1") == 20 && count(server.requests, "GET /s/?id=adi-r.") == 20);
		// Both kinds carry the request's ad type and app id, so each appears 40 times.
		assertEquals(40, count(server.requests, "&at=2&"));
		assertEquals(40, count(server.requests, "&pid=app-1&token="));
	}

	@Test
	public void reportsKeepDeviceFieldsWithSpacesAndReservedCharactersWhole() throws Exception {
		// The space, &, = and # in the model name must be percent-encoded in both reports, so the
		// dn field arrives whole.
		ShadowBuild.setModel("Nexus 5 & co=x#1");
		AD_REQUEST request = DeviceInf.getAD_REQUEST(activity, "int-1", "app-1", "2");
		AL al = new AL();
		al.setId("r2");
		ServiceHttp.StartReport(ServiceHttp.type_c, al, request, 1);
		ReportUtil.StartReport(ReportUtil.type_s, "adi-r", request);
		await(() -> count(server.requests, "&dn=Nexus%205%20%26%20co%3Dx%231&db=") == 2);
	}

	@Test
	public void platformConfigFailingThreeTimesTellsTheSplashListenerOnce() throws Exception {
		// Without the splash's config key 6, the config request fails.
		server.data.getJSONObject("platforms").remove("6");
		// the failed tries' 10 s pauses end at once
		ShadowPausedAsyncTask.overrideExecutor(r -> new Thread(() -> {
			// The interrupt flag makes each retry's sleep throw at once.
			Thread.currentThread().interrupt();
			r.run();
		}).start());
		SDKSplashManager.getInstance().showSplashView(activity, "splash-1", "app-1", container, true);
		await(() -> events.contains("failed init infor error"));
		// Three config tries, then exactly one failure event and no ad in the container.
		assertEquals(3, count(server.requests, "POST /p "));
		assertEquals(1, count(events, "failed"));
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void errorAnswersGiveBackTheirConnectionsSoLaterRequestsGoThrough() throws Exception {
		NewsServer news = new NewsServer("stubs/data/news.json");
		List<NameValuePair> form = Collections.singletonList(new BasicNameValuePair("a", "1"));
		// Two rounds of failing GET and POST calls come before the good ones.
		for (int i = 0; i < 2; i++) {
			assertThrows(RuntimeException.class, () -> CustomHttpClient.getFromWebByHttpClient(null, news.baseUrl() + "/none"));
			assertThrows(RuntimeException.class, () -> CustomHttpClient.PostFromWebByHttpClient(news.baseUrl() + "/none", form));
		}
		// Requests to /update still succeed after four failed calls.
		assertTrue(CustomHttpClient.getFromWebByHttpClient(null, news.baseUrl() + "/update").contains("code"));
		assertTrue(CustomHttpClient.PostFromWebByHttpClient(news.baseUrl() + "/update", form).contains("code"));
		news.stop();
	}

	@Test
	public void interstitialAnswerArrivingAfterOnDestoryIsDropped() throws Exception {
		// setShow(true) followed by an idle lets the dialog show as soon as an answer arrives.
		IntView.getInstance().setShow(true);
		shadowOf(Looper.getMainLooper()).idle();
		IntView.getInstance().getIntADView(activity, "app-1", "int-1");
		// The answer is posted but not yet run when onDestory is called.
		awaitPost();
		IntView.getInstance().onDestory();
		shadowOf(Looper.getMainLooper()).idle();
		// No dialog was ever created from the late answer.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void followUpFailingAfterOnDestoryLeavesTheInterstitialAtRest() throws Exception {
		IntView view = IntView.getInstance();
		view.setShow(true);
		view.getIntADView(activity, "app-1", "int-1");
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// Cancelled so that the second request starts with the dialog closed.
		view.dialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		// The server is stopped, so the second request fails.
		server.stop();
		view.getIntADView(activity, "app-1", "int-1");
		awaitPost();
		view.onDestory();
		shadowOf(Looper.getMainLooper()).idle();
		// The earlier dialog stays closed after the late failure has run.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// IntView is a shared singleton; this sets its retryEnabled field back to true for later
		// tests.
		ReflectionHelpers.setField(view, "retryEnabled", true);
	}
}
