/*
 * Tests the football channel list, a NewsListFragment2 created through NewsListFragment3's
 * builder, against a NewsServer loaded from stubs/data/news.json. The server lives in a static
 * field and is made once per class; BaseFragment.HOST is pointed at it before each test, because
 * one test redirects HOST to a closed port. open hosts a new fragment in a fresh BaseActivity,
 * optionally with no active network, and drains the main looper. await then polls fields the
 * fragment fills once its fetch returns. The tests cover the split of the first page into banner
 * and rows, pull-to-refresh, paging, opening articles, failure, offline and cache reads, and
 * banner selection rules fed through showNews with JSON built by item.
 */
package com.jalvelio.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelio.quicknews.R;
import com.jalvelio.quicknews.activity.BaseActivity;
import com.jalvelio.quicknews.activity.DetailsActivity_;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The football channel (NewsListFragment2 through NewsListFragment3) against the news stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FootballChannelTest {
	/**
	 * Static, so the server is created once and shared by every test in the class.
	 */
	private static NewsServer server;
	private BaseActivity activity;

	@Before
	public void setUp() throws Exception {
		if (server == null) {
			server = new NewsServer("stubs/data/news.json");
		}
		// HOST is static and shared across fragments, so it is reset here each time to undo any
		// redirect.
		BaseFragment.HOST = server.baseUrl();
	}

	private NewsListFragment2 open(boolean online) {
		// A fresh activity per call gives each fragment its own fragment manager; when offline,
		// the active network is removed before the fragment is added, so its first load already
		// sees no network.
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		if (!online) {
			shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		}
		NewsListFragment2 fragment = NewsListFragment3.newBuilder().newFragment();
		// executePendingTransactions applies the add at once so the fragment's view exists on
		// return, and idle then runs whatever it posted.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		return fragment;
	}

	/**
	 * Polls every 20 ms for at most 10 s, idling the main looper after each sleep, and fails with
	 * "timed out" once the deadline passes.
	 */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The title is the shown banner item's (items 1..4; the banner scrolls by itself every 5 s). */
	private static void assertBannerTitle(View banner) {
		// Taking the pager position modulo 4 maps any position to one of the four stories, so
		// position 5 expects "Football story 2".
		int shown = ((ViewPager) banner.findViewById(R.id.banner_vp)).getCurrentItem() % 4;
		assertEquals("Football story " + (shown + 1), text(banner, R.id.tv_title));
	}

	@Test
	public void firstPageShowsBannerDotsTitleAndRows() throws Exception {
		NewsListFragment2 f = open(true);
		await(() -> f.adapter.getCount() > 0);
		View banner = f.bannerHeaderView;
		assertEquals(View.VISIBLE, banner.findViewById(R.id.all_banner).getVisibility());
		assertEquals(4, ((LinearLayout) banner.findViewById(R.id.dot_layout)).getChildCount());
		assertBannerTitle(banner);
		// items 5..10 are rows; 7 has two extras, so three images
		assertEquals(6, f.adapter.getCount());
		View plain = f.adapter.getView(0, null, f.listView);
		assertEquals("Football story 5", text(plain, R.id.item_title));
		assertEquals(View.GONE, plain.findViewById(R.id.left_image).getVisibility());
		View three = f.adapter.getView(2, null, f.listView);
		assertEquals(View.VISIBLE, three.findViewById(R.id.layout_image).getVisibility());
		assertEquals("Football story 7", text(three, R.id.item_abstract));
		// The first fetch asks for page 1 of channel 5100.
		assertTrue(server.lastQuery.contains("channel=5100&page=1"));
	}

	@Test
	public void pullToRefreshReloadsTheChannelsFirstPage() throws Exception {
		NewsListFragment2 f = open(true);
		await(() -> f.adapter.getCount() > 0);
		int before = server.listRequests.get();
		long t = SystemClock.uptimeMillis();
		// Down at y 10, move to y 600 and up within 20 ms drag the Pull view 590 px; the wait
		// needs both a new list request and reloading cleared.
		f.pullRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		f.pullRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 600, 0));
		f.pullRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 600, 0));
		await(() -> server.listRequests.get() > before && !f.reloading);
		assertTrue(server.lastQuery, server.lastQuery.contains("channel=5100&page="));
		// The refresh replaces the rows rather than appending, so both the adapter and newsList
		// still hold six.
		assertEquals(6, f.adapter.getCount());
		assertEquals(6, f.newsList.size());
		await(() -> f.pullRefresh.getChildAt(0).getVisibility() == View.GONE);
	}

	@Test
	public void loadMoreUntilTheServerHasNoMore() throws Exception {
		NewsListFragment2 f = open(true);
		await(() -> f.adapter.getCount() > 0);
		// offline, load more adds nothing (not the cached first page again)
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// Tapping the footer while offline must leave the count at 6; after the network is
		// restored, the first tap adds four rows (6 to 10) and the request asks by timestamp.
		View more = f.listView.findViewById(R.id.drop_down_list_footer_button);
		more.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, f.adapter.getCount());
		shadowOf(cm).setActiveNetworkInfo(network);
		more.performClick();
		await(() -> f.adapter.getCount() == 10);
		assertTrue(server.lastQuery, server.lastQuery.contains("channel=5100") && server.lastQuery.contains("timestamp=1765494600"));
		int before = server.listRequests.get();
		// The server has nothing after the second timestamp, so the footer disables itself and
		// shows the no-more text while the count stays 10.
		more.performClick();
		await(() -> server.listRequests.get() > before && !more.isEnabled());
		assertTrue(server.lastQuery.contains("timestamp=1765492200"));
		assertEquals(10, f.adapter.getCount());
		assertEquals(activity.getString(R.string.drop_down_list_footer_no_more_text), ((TextView) more).getText().toString());
	}

	@Test
	public void openArticleFromRowAndBanner() throws Exception {
		NewsListFragment2 f = open(true);
		await(() -> f.adapter.getCount() > 0);
		// Position 0 is the banner header and opens nothing; position 1 is the first row, story 5,
		// whose link goes to DetailsActivity_ in the "newModle" extra.
		f.listView.performItemClick(null, 0, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		f.listView.performItemClick(null, 1, 1);
		Intent row = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailsActivity_.class.getName(), row.getComponent().getClassName());
		assertEquals(server.baseUrl() + "/article/fb5.html", row.getStringExtra("newModle"));

		ViewPager pager = (ViewPager) f.bannerHeaderView.findViewById(R.id.banner_vp);
		// ViewPager creates its page views while it is measured, so the explicit 480 by 180
		// measure and layout gives it a child 0 to click.
		pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(180, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 180);
		pager.getChildAt(0).performClick();
		Intent banner = shadowOf(activity).getNextStartedActivity();
		assertEquals(server.baseUrl() + "/article/fb1.html", banner.getStringExtra("newModle"));

		// Starting DetailsActivity_ with the banner's intent must load that same URL into its
		// WebView.
		DetailsActivity_ details = Robolectric.buildActivity(DetailsActivity_.class, banner).setup().get();
		WebView web = (WebView) details.findViewById(R.id.webview);
		assertEquals(server.baseUrl() + "/article/fb1.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void failedFetchEndsLoadingAndSaysSo() throws Exception {
		// Binding port 0 and then closing the socket leaves a local port with nothing listening,
		// so the fetch fails; finally points HOST back at the server for later tests.
		ServerSocket closed = new ServerSocket(0);
		BaseFragment.HOST = "http://127.0.0.1:" + closed.getLocalPort();
		closed.close();
		try {
			NewsListFragment2 f = open(true);
			await(() -> f.progressBar.getVisibility() == View.GONE);
			assertEquals(activity.getString(R.string.not_network), ShadowToast.getTextOfLatestToast());
		} finally {
			BaseFragment.HOST = server.baseUrl();
		}
	}

	@Test
	public void offlineShowsToastAndTheCachedFirstPage() throws Exception {
		// The online open stores the first page; the offline open then toasts not_network and
		// rebuilds six rows and the banner from that store.
		NewsListFragment2 online = open(true);
		await(() -> online.adapter.getCount() > 0);
		NewsListFragment2 f = open(false);
		assertEquals(activity.getString(R.string.not_network), ShadowToast.getTextOfLatestToast());
		assertEquals(6, f.adapter.getCount());
		assertBannerTitle(f.bannerHeaderView);
	}

	@Test
	public void firstPageIsCachedUnderTheKeyTheNextStartReads() throws Exception {
		NewsListFragment2 first = open(true);
		await(() -> first.adapter.getCount() > 0);
		// The first page is stored under "FoodBallFragment1"; a second open reads it from there,
		// so the server's list request count stays unchanged and six rows still appear.
		assertTrue(activity.loadString("FoodBallFragment1").contains("Football story 1"));
		int requests = server.listRequests.get();
		NewsListFragment2 next = open(true);
		await(() -> next.adapter.getCount() > 0);
		assertEquals(requests, server.listRequests.get());
		assertEquals(6, next.adapter.getCount());
	}

	/**
	 * One flag sets both image fields.
	 */
	private static String item(String id, boolean image) {
		return item(id, image, image);
	}

	private static String item(String id, boolean thumbnail, boolean bannerImage) {
		String img = "http://img/" + id;
		return "{\"docid\":\"" + id + "\",\"title\":\"" + id + "\",\"imgsrc\":\"" + (thumbnail ? img : "") + "\",\"bigImgsrc\":\""
				+ (bannerImage ? img : "") + "\",\"link\":\"l" + id + "\",\"timestamp\":1}";
	}

	/**
	 * Opening offline keeps any fetch from replacing the data, then showNews is fed the items
	 * under channel 5100.
	 */
	private NewsListFragment2 show(String... items) {
		NewsListFragment2 f = open(false);
		f.showNews("{\"data\":{\"5100\":[" + String.join(",", items) + "]}}");
		shadowOf(Looper.getMainLooper()).idle();
		return f;
	}

	@Test
	public void bannerTakesImagedItemsOfAllUpToFourOrOfTheFirstFour() {
		// 4 or fewer items with images: all of them make the banner, the others are the rows
		NewsListFragment2 few = show(item("a", true), item("b", false), item("c", true), item("d", false), item("e", true));
		// Of a to e, items a, c and e have images, giving three dots with "a" shown first, and b
		// and d are the two rows.
		assertEquals(3, ((LinearLayout) few.bannerHeaderView.findViewById(R.id.dot_layout)).getChildCount());
		assertEquals("a", text(few.bannerHeaderView, R.id.tv_title));
		assertEquals("b", few.newsList.get(0).getTitle());
		assertEquals("d", few.newsList.get(1).getTitle());
		assertEquals(2, few.adapter.getCount());
		// more than 4: the imaged ones of the first four make the banner; the rest, in order, are rows
		NewsListFragment2 many = show(item("a", true), item("b", false), item("c", true), item("d", true),
				item("e", true), item("f", true), item("g", true));
		// Of the first four, a, c and d have images, giving three dots; b, e, f and g become the
		// four rows.
		assertEquals(3, ((LinearLayout) many.bannerHeaderView.findViewById(R.id.dot_layout)).getChildCount());
		assertEquals(4, many.adapter.getCount());
		assertEquals("b", many.newsList.get(0).getTitle());
		assertEquals("e", many.newsList.get(1).getTitle());
		assertEquals("g", many.newsList.get(3).getTitle());
		// the banner image (bigImgsrc) decides: "a" has only it, "e".."g" only a thumbnail; a dot per page, each item once
		NewsListFragment2 mixed = show(item("a", false, true), item("b", true), item("c", true), item("d", true),
				item("e", true, false), item("f", true, false), item("g", true, false));
		// a has only a banner image and b to d have both, so a to d give four dots and position 3
		// shows "d"; e to g are the three rows.
		assertEquals(4, ((LinearLayout) mixed.bannerHeaderView.findViewById(R.id.dot_layout)).getChildCount());
		((ViewPager) mixed.bannerHeaderView.findViewById(R.id.banner_vp)).setCurrentItem(3);
		assertEquals("d", text(mixed.bannerHeaderView, R.id.tv_title));
		assertEquals(3, mixed.adapter.getCount());
		assertEquals("e", mixed.newsList.get(0).getTitle());
	}
}
