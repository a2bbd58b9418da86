/*
 * Drives the banner ad flow end to end under Robolectric against a local AdServer, from the first
 * requests through page switching, closing, failure and release. setUp builds a fresh activity and
 * container and clears the shared platforms field of PlatformManager.BANNERINSTANCE. It also
 * records each AdsListener callback as a "kind name" string in events, so tests check callbacks by
 * membership rather than order. Tests move the main looper forward in two ways: await idles it and
 * sleeps until a condition holds, and tick advances Robolectric's clock so the banner's timed page
 * switch fires.
 */
package com.cn.valderel.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cn.valderel.listener.OnAdsListener;
import com.cn.valderel.manager.interf.AdsListener;
import com.cn.valderel.service.AdManager;
import com.cn.valderel.widget.AdBannerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
	private AdServer server;
	private FrameLayout container;
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		server = new AdServer(0);
		server.pointSdkHere();
		// SDKBannerManager and AdManager are reached through getInstance, so clearing this shared
		// field keeps platform state from an earlier test out of this one.
		PlatformManager.BANNERINSTANCE.platforms = null;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new FrameLayout(activity);
		activity.setContentView(container);
		// This listener replaces any set by an earlier test; each callback appends a string the
		// tests match exactly, e.g. onAdShow("telrolia") adds "show telrolia".
		SDKBannerManager.getInstance().setOnAdsListener(new AdsListener() {
			public void onAdReady(ViewGroup parent, String name) { events.add("ready " + name); }
			public void onAdRequest(String name) { events.add("request " + name); }
			public void onAdFailed(String name) { events.add("failed " + name); }
			public void onAdShow(String name) { events.add("show " + name); }
			public void onAdClose(String name) { events.add("close " + name); }
			public void onAdClick() { events.add("click"); }
		});
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Polls up to 200 times, each round running pending main-looper tasks and sleeping 50 ms, so
	 * about 10 s in all; the final assert fails the test if the condition never became true.
	 */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * The startsWith test is covered by contains, so any recorded request holding the text
	 * matches, whether in its request line or elsewhere, as with "cnt=1".
	 */
	private boolean received(String line) {
		synchronized (server.requests) {
			return server.requests.stream().anyMatch(r -> r.startsWith(line) || r.contains(line));
		}
	}

	/**
	 * Null until the SDK has added its view; the cast assumes the container's first child is the
	 * banner.
	 */
	private AdBannerView banner() {
		return container.getChildCount() == 0 ? null : (AdBannerView) container.getChildAt(0);
	}

	/**
	 * Advances the main looper's clock and runs tasks due in that span, without real waiting; 5000
	 * ms is the page-switch step these tests use.
	 */
	private void tick(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void bannerShowsOnePagePerAdSwitchesReportsAndCancels() throws Exception {
		SDKBannerManager.getInstance().showADView(container.getContext(), "banner-1", "app-1", null, container);
		await(() -> banner() != null && banner().getVisibility() == View.VISIBLE && received("GET /mo/s-b1"));
		assertTrue(received("POST /p "));
		assertTrue(received("POST /a ") && received("GET /img/blue.png") && received("GET /img/green.png"));
		assertTrue(received("GET /s/?id=b1&ic=ic-b1"));
		ViewPager pager = banner().getViewPager();
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(events.contains("ready telrolia") && events.contains("show telrolia"));

		// With two pages, one 5000 ms step moves the pager from item 0 to item 1.
		tick(5000);
		assertEquals(1, pager.getCurrentItem());

		// Clicking the animation image shows the bang view, whose cancel layout hides the pager
		// and reports "close telrolia".
		AdBannerView.animationImageOf(banner()).performClick();
		assertEquals(View.VISIBLE, AdBannerView.bangViewOf(banner()).getVisibility());
		AdBannerView.bangViewOf(banner()).getCancelRelativeLayout().performClick();
		assertEquals(View.GONE, pager.getVisibility());
		assertTrue(events.contains("close telrolia"));
	}

	@Test
	public void noAdsEndsInFailure() throws Exception {
		// With key "1" gone from the ads data, both names must report failure; since await stops
		// once "jh" has failed, "failed telrolia" must already be in events by then.
		server.data.getJSONObject("ads").remove("1");
		SDKBannerManager.getInstance().showADView(container.getContext(), "banner-1", "app-1", null, container);
		await(() -> events.contains("failed jh"));
		assertTrue(events.contains("failed telrolia"));
		assertEquals(View.GONE, banner().getVisibility());
	}

	@Test
	public void serverDownEndsInFailure() throws Exception {
		// Stopping the server first makes the fetch fail; tearDown calls stop again.
		server.stop();
		List<String> failures = new ArrayList<String>();
		AdManager.getInstance().setOnAPKDownLoadListener(new OnAdsListener() {
			public void onRequest() {}
			public void onShow() {}
			public void onClose() {}
			public void onClick() {}
			public void downloadSuccess() {}
			public void downloadError() {}
			public void onChacheSuccess() {}
			public void onChacheFailed(String message) { failures.add(message); }
		});
		// getBannerAD returns its view at once; the failure arrives later through onChacheFailed,
		// and the test expects exactly one such call.
		View view = AdManager.getInstance().getBannerAD(container.getContext(), "app-1", "banner-1");
		await(() -> failures.size() == 1);
		assertEquals(View.GONE, view.getVisibility());
	}

	@Test
	public void lastPageAsksForMoreWithItsCountAndAFailedRetryStartsOver() throws Exception {
		container.addView(AdManager.getInstance().getBannerAD(container.getContext(), "app-1", "banner-1"));
		await(() -> banner().getVisibility() == View.VISIBLE && received("GET /s/"));
		// The first ad request carries cnt=1.
		assertTrue(received("cnt=1"));
		ViewPager pager = banner().getViewPager();

		// Two steps reach the last page, which asks for more; the pager then holds 4 pages,
		// tick(100) lets it settle on item 2, and the second ad request carries cnt=2.
		tick(5000);
		tick(5000);
		await(() -> pager.getAdapter().getCount() == 4);
		tick(100);
		assertEquals(2, pager.getCurrentItem());
		assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("POST /a ") && r.endsWith("cnt=2")));

		// With no ads left, three more steps pass pages 2 and 3 and send cnt=3; that request
		// fails, the pager returns to item 0, and the next step still moves it to 1.
		server.data.getJSONObject("ads").remove("1");
		for (int i = 0; i < 3; i++) {
			tick(5000);
		}
		await(() -> server.requests.stream().anyMatch(r -> r.endsWith("cnt=3")));
		await(() -> pager.getCurrentItem() == 0);
		tick(5000);
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void onDestoryReleasesTheShownBanner() throws Exception {
		SDKBannerManager.getInstance().showADView(container.getContext(), "banner-1", "app-1", null, container);
		await(() -> banner() != null && banner().getVisibility() == View.VISIBLE);
		// onDestory must both remove the banner from the container and null AdManager's
		// pendingViews.
		SDKBannerManager.getInstance().onDestory();
		assertEquals(0, container.getChildCount());
		assertNull(AdManager.getInstance().pendingViews);
	}

	@Test
	public void bannerInflatedFromALayoutCanBeDismissedAndCleared() {
		// The attribute-set constructor is the layout-inflation path; dimiss and clear are called
		// on a view that never loaded an ad.
		AdBannerView view = new AdBannerView(container.getContext(), Robolectric.buildAttributeSet().build());
		view.dimiss();
		view.clear();
		assertEquals(View.GONE, view.getViewPager().getVisibility());
	}
}
