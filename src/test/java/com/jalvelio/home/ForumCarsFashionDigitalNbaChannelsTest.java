/*
 * Runs one shared scenario, exerciseChannel, over five channel fragments, each created through its
 * builder, against a NewsServer loaded from stubs/data/news.json. Further tests cover fetch
 * failure, cached pages with mixed images, an item without a link, and auto-scroll timing. The
 * fragments are reached mostly through their views: list finds the SwipeListView, rows counts the
 * adapter wrapped by its HeaderViewListAdapter, and banner takes header view 0. The server is
 * built once per class and BaseFragment.HOST is reset before each test because
 * failedFetchEndsLoadingAndSaysSo redirects it. Each channel passes a Predicate for its refresh
 * flag, since the flag sits on different fragment types and, for fashion, under another field
 * name.
 */
package com.jalvelio.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelio.quicknews.R;
import com.jalvelio.quicknews.activity.BaseActivity;
import com.jalvelio.quicknews.wedget.swiptlistview.Pull;
import com.jalvelio.quicknews.wedget.swiptlistview.SwipeListView;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import newsserver.NewsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The forum, cars, fashion, digital and NBA channels, each built through its generated builder, against the news stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ForumCarsFashionDigitalNbaChannelsTest {
	/**
	 * Static, so one server serves every test in the class.
	 */
	private static NewsServer server;
	private BaseActivity activity;

	@Before
	public void setUp() throws Exception {
		if (server == null) {
			server = new NewsServer("stubs/data/news.json");
		}
		// Resets the static HOST in case a previous test left it on a closed port.
		BaseFragment.HOST = server.baseUrl();
	}

	/**
	 * The builders return unrelated types, so the Supplier is untyped and its result cast to the
	 * support Fragment before being added to a fresh activity.
	 */
	private Fragment open(boolean online, Supplier<?> builder) {
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		if (!online) {
			shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		}
		Fragment fragment = (Fragment) builder.get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		return fragment;
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static SwipeListView list(Fragment f) {
		return (SwipeListView) f.getView().findViewById(R.id.listview);
	}

	/**
	 * Unwrapping the HeaderViewListAdapter counts only data rows, leaving out the banner header
	 * and the load-more footer.
	 */
	private static int rows(Fragment f) {
		return ((HeaderViewListAdapter) list(f).getAdapter()).getWrappedAdapter().getCount();
	}

	/**
	 * Position 0 of the header adapter is the banner header view.
	 */
	private static View banner(Fragment f) {
		return ((HeaderViewListAdapter) list(f).getAdapter()).getView(0, null, list(f));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Banner of items 1..4 (title of the shown one, the banner scrolls by itself), rows 5..10. */
	private static void assertFirstPage(Fragment f, String name) {
		View banner = banner(f);
		assertEquals(View.VISIBLE, banner.findViewById(R.id.all_banner).getVisibility());
		assertEquals(4, ((LinearLayout) banner.findViewById(R.id.dot_layout)).getChildCount());
		// Taking the pager position modulo 4 maps any position to one of the four stories, so
		// position 6 expects story 3.
		int shown = ((ViewPager) banner.findViewById(R.id.banner_vp)).getCurrentItem() % 4;
		assertEquals(name + " story " + (shown + 1), text(banner, R.id.tv_title));
		assertEquals(6, rows(f));
		assertEquals(name + " story 5", text(((HeaderViewListAdapter) list(f).getAdapter()).getWrappedAdapter()
				.getView(0, null, list(f)), R.id.item_title));
	}

	/**
	 * Takes the next started intent, so each call sees a new one, and returns its "newModle"
	 * extra.
	 */
	private String opened() {
		return shadowOf(activity).getNextStartedActivity().getStringExtra("newModle");
	}

	/** First page with banner, open an article from a row and the banner, refresh, load more, offline. */
	private void exerciseChannel(Supplier<?> builder, String channel, String prefix, String name, Predicate<Fragment> refreshing)
			throws Exception {
		Fragment f = open(true, builder);
		await(() -> rows(f) > 0);
		assertTrue(server.lastQuery, server.lastQuery.contains("channel=" + channel + "&page=1"));
		assertFirstPage(f, name);

		// Position 0 is the banner header and starts nothing; position 1 is the first row, story
		// 5.
		list(f).performItemClick(null, 0, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		list(f).performItemClick(null, 1, 1);
		assertEquals(server.baseUrl() + "/article/" + prefix + "5.html", opened());
		ViewPager pager = (ViewPager) banner(f).findViewById(R.id.banner_vp);
		// ViewPager creates its page views while it is measured, so measuring and laying it out
		// gives child 0 to click, which opens story 1.
		pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(180, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 180);
		pager.getChildAt(0).performClick();
		assertEquals(server.baseUrl() + "/article/" + prefix + "1.html", opened());

		int before = server.listRequests.get();
		Pull pull = (Pull) f.getView().findViewById(R.id.pull_refresh);
		long t = SystemClock.uptimeMillis();
		// Down at y 10, move to y 600 and up within 20 ms drag the Pull view 590 px to start a
		// refresh.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 600, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 600, 0));
		// Waits for a new list request and for the channel's own refresh flag, read through the
		// predicate, to clear.
		await(() -> server.listRequests.get() > before && !refreshing.test(f));
		assertTrue(server.lastQuery, server.lastQuery.contains("channel=" + channel + "&page="));
		assertEquals(6, rows(f));
		await(() -> pull.getChildAt(0).getVisibility() == View.GONE);

		// offline, load more adds nothing (not the cached first page again)
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// Tapping the footer while offline must leave six rows; after the network is restored, one
		// tap adds two rows by timestamp, and a second tap finds no more and disables the footer.
		shadowOf(cm).setActiveNetworkInfo(null);
		View more = list(f).findViewById(R.id.drop_down_list_footer_button);
		more.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, rows(f));
		shadowOf(cm).setActiveNetworkInfo(network);
		more.performClick();
		await(() -> rows(f) == 8);
		assertTrue(server.lastQuery, server.lastQuery.contains("channel=" + channel) && server.lastQuery.contains("timestamp=1765494600"));
		more.performClick();
		await(() -> !more.isEnabled());
		assertEquals(8, rows(f));

		// Reopening offline must toast not_network and rebuild the same first page from what the
		// online load stored.
		Fragment offline = open(false, builder);
		assertEquals(activity.getString(R.string.not_network), ShadowToast.getTextOfLatestToast());
		assertFirstPage(offline, name);
	}

	@Test
	public void forum() throws Exception {
		// The forum's refresh flag is read on NewsListFragment, the type ViewBoundNewsFragment's
		// builder produces here.
		exerciseChannel(() -> ViewBoundNewsFragment.builder().create(), "16247", "fo", "Forum", f -> ((NewsListFragment) f).refreshing);
		// MainFragment is the forum's second generated subclass (once through ForumFragment): its own forwarding
		Fragment main = open(true, () -> MainFragment.newBuilder().buildFragment());
		await(() -> rows(main) > 0);
		assertFirstPage(main, "Forum");
		list(main).performItemClick(null, 1, 1);
		assertEquals(server.baseUrl() + "/article/fo5.html", opened());
	}

	@Test
	public void cars() throws Exception {
		exerciseChannel(() -> NewsListFragmentImpl.builder().create(), "1592", "car", "Cars", f -> ((NewsListFragment5) f).refreshing);
	}

	@Test
	public void digital() throws Exception {
		exerciseChannel(() -> NewsListFragmentImpl2.builder().create(), "16879", "dg", "Digital", f -> ((NewsListFragment8) f).refreshing);
	}

	@Test
	public void nba() throws Exception {
		exerciseChannel(() -> BannerFragmentInjected.newBuilder().create(), "24", "nba", "NBA", f -> ((BannerFragment) f).refreshing);
	}

	@Test
	public void fashion() throws Exception {
		// Fashion keeps its flag in forceRefresh on NewsListFragment6, not in a field named
		// refreshing.
		exerciseChannel(() -> NewsListFragment7.newBuilder().newFragment(), "326", "fs", "Fashion", f -> ((NewsListFragment6) f).forceRefresh);
	}

	/** A fetch that fails (no server) hides the loading bar and says so, in each channel. */
	@Test
	public void failedFetchEndsLoadingAndSaysSo() throws Exception {
		// Binding port 0 and then closing the socket leaves a local port with nothing listening;
		// finally restores HOST for later tests.
		ServerSocket closed = new ServerSocket(0);
		BaseFragment.HOST = "http://127.0.0.1:" + closed.getLocalPort();
		closed.close();
		try {
			for (Supplier<?> builder : Arrays.<Supplier<?>>asList(() -> ViewBoundNewsFragment.builder().create(),
					() -> NewsListFragmentImpl.builder().create(), () -> NewsListFragmentImpl2.builder().create(),
					() -> BannerFragmentInjected.newBuilder().create(), () -> NewsListFragment7.newBuilder().newFragment())) {
				// Resetting toasts per channel makes the assertion see this fragment's toast
				// rather than one left by the previous channel.
				ShadowToast.reset();
				Fragment f = open(true, builder);
				await(() -> f.getView().findViewById(R.id.progressBar).getVisibility() == View.GONE);
				assertEquals(activity.getString(R.string.not_network), ShadowToast.getTextOfLatestToast());
			}
		} finally {
			BaseFragment.HOST = server.baseUrl();
		}
	}

	/** A cached first page whose images differ: story 1 has only a banner image, 5..7 only a thumbnail; a dot per banner page, each item once. */
	@Test
	public void bannerOfMixedImages() throws Exception {
		StringBuilder items = new StringBuilder();
		// Item 1 gets only bigImgsrc, items 2 to 4 get both images, and items 5 to 7 get only
		// imgsrc, so the banner should hold items 1 to 4 and the rows 5 to 7.
		for (int i = 1; i <= 7; i++) {
			items.append(i > 1 ? "," : "").append("{\"docid\":\"m" + i + "\",\"title\":\"Mixed " + i + "\",\"link\":\"m" + i
					+ "\",\"timestamp\":1,\"imgsrc\":\"" + (i > 1 ? "http://img/s" : "") + "\",\"bigImgsrc\":\"" + (i < 5 ? "http://img/b" : "") + "\"}");
		}
		Object[][] channels = { { "16247", "LunTanFragment", (Supplier<?>) () -> ViewBoundNewsFragment.builder().create() },
				{ "1592", "QiCheFragment", (Supplier<?>) () -> NewsListFragmentImpl.builder().create() },
				{ "16879", "ShuMaFragment", (Supplier<?>) () -> NewsListFragmentImpl2.builder().create() },
				{ "24", "NBAFragment", (Supplier<?>) () -> BannerFragmentInjected.newBuilder().create() },
				{ "326", "ShiShangFragment", (Supplier<?>) () -> NewsListFragment7.newBuilder().newFragment() } };
		// Each row pairs a channel id, the name used both as the preferences file and as its key,
		// and the builder.
		for (Object[] c : channels) {
			// The page is written under the channel's own name, e.g. "QiCheFragment" holding
			// channel 1592, and opening offline makes the fragment read it instead of fetching.
			RuntimeEnvironment.getApplication().getSharedPreferences((String) c[1], 0).edit()
					.putString((String) c[1], "{\"data\":{\"" + c[0] + "\":[" + items + "]}}").commit();
			Fragment f = open(false, (Supplier<?>) c[2]);
			// Three rows (items 5 to 7) and four dots (items 1 to 4); position 3 must show "Mixed
			// 4".
			assertEquals(3, rows(f));
			View banner = banner(f);
			assertEquals(4, ((LinearLayout) banner.findViewById(R.id.dot_layout)).getChildCount());
			((ViewPager) banner.findViewById(R.id.banner_vp)).setCurrentItem(3);
			assertEquals("Mixed 4", text(banner, R.id.tv_title));
		}
	}

	/** Digital opens no article for an item without a link: it toasts instead. */
	@Test
	public void digitalItemWithoutLinkToastsInsteadOfOpening() {
		NewsListFragment8 f = (NewsListFragment8) open(false, () -> NewsListFragmentImpl2.builder().create());
		// The item's link is empty; position 1 is its row.
		f.showList("{\"data\":{\"16879\":[{\"docid\":\"x\",\"title\":\"x\",\"link\":\"\",\"timestamp\":1}]}}");
		shadowOf(Looper.getMainLooper()).idle();
		list(f).performItemClick(null, 1, 1);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Clicking it starts no activity, and the latest toast has empty text.
		assertEquals("", ShadowToast.getTextOfLatestToast());
	}

	/** The banner scrolls by itself (every 5 s) even when the first tick (at 1 s) comes before the banner exists. */
	@Test
	public void bannerAutoScrollOutlivesTicksBeforeTheBanner() throws Exception {
		// Opened offline so no fetch builds the banner; the real 1.5 s sleep lets the first tick
		// pass while no banner exists.
		BannerFragment f = (BannerFragment) open(false, () -> BannerFragmentInjected.newBuilder().create());
		Thread.sleep(1500);
		StringBuilder items = new StringBuilder();
		for (int i = 1; i <= 5; i++) {
			items.append(i > 1 ? "," : "").append("{\"docid\":\"n" + i + "\",\"title\":\"n" + i
					+ "\",\"imgsrc\":\"http://img/" + i + "\",\"bigImgsrc\":\"http://img/" + i + "\",\"link\":\"l\",\"timestamp\":1}");
		}
		// Five imaged items then create the banner, and the wait needs the pager to move past
		// position 0 on its own.
		f.showList("{\"data\":{\"24\":[" + items + "]}}");
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) banner(f).findViewById(R.id.banner_vp);
		await(() -> pager.getCurrentItem() > 0);
	}
}
