/*
 * Runs one shared scenario, checkChannel, against five channel fragments built through their
 * builder suppliers, plus focused tests of failed fetches, banner makeup and load more with no
 * data to page from. Fragments are reached only through their views: open returns the
 * R.id.listview ListView, rows unwraps it to the news rows alone, and the banner is the header
 * view built at outer adapter position 0. Data comes from a NewsServer on stubs/data/news.json, a
 * server on a temporary JSON file, or JSON written to SharedPreferences and read when the network
 * is off. Tests that change BaseFragment.HOST set it back, and setUp resets it too.
 */
package com.jalvelio.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvelio.quicknews.R;
import com.jalvelio.quicknews.activity.BaseActivity;
import com.jalvelio.quicknews.activity.DetailsActivity_;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import newsserver.NewsServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Channels tech, sports, HomeFragment2, travel and finance, each built through its generated builder, against the news stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TechSportsHomeTravelFinanceChannelsTest {
	/**
	 * Started once by setUp and reused, so its request counter keeps growing across tests.
	 */
	private static NewsServer server;
	private BaseActivity activity;

	@Before
	public void setUp() throws Exception {
		if (server == null) {
			server = new NewsServer("stubs/data/news.json");
		}
		BaseFragment.HOST = server.baseUrl();
	}

	/**
	 * Clearing the network before the fragment is added makes its first load take the offline
	 * path. The list is looked up in the fragment's view, so any of the fragment types works here.
	 */
	private ListView open(Supplier<Fragment> builder, boolean online) {
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		if (!online) {
			shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		}
		Fragment fragment = builder.get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) fragment.getView().findViewById(R.id.listview);
	}

	/**
	 * Polls every 20 ms for up to 10 s, draining the main looper between checks so results posted
	 * by network threads are delivered.
	 */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * The list's adapter wraps the banner header and the load-more footer; the wrapped adapter
	 * holds only the news items, so its count and positions leave both out.
	 */
	private static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The banner header: dots for items 1..4, the shown item's title (it scrolls by itself every 5 s). */
	private static void assertBanner(ListView list, String word) {
		// Position 0 of the outer adapter is the banner header, so this builds the header view
		// rather than a news row.
		View banner = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(4, ((LinearLayout) banner.findViewById(R.id.dot_layout)).getChildCount());
		// The pager can run past 3 as it scrolls, so it is taken modulo 4: item 5 gives 1 and
		// expects "<word> story 2".
		int shown = ((ViewPager) banner.findViewById(R.id.banner_vp)).getCurrentItem() % 4;
		assertEquals(word + " story " + (shown + 1), ((TextView) banner.findViewById(R.id.tv_title)).getText().toString());
	}

	/** The extra the article link travels under (HomeFragment2's strings are blank, this key too). */
	private String linkKey = "newModle";

	/**
	 * Consumes the next started intent, so each call reads a different launch.
	 */
	private String opened() {
		return shadowOf(activity).getNextStartedActivity().getStringExtra(linkKey);
	}

	/** First page with banner, load more to the end, refresh, open an article from a row and the banner, offline. */
	private void checkChannel(Supplier<Fragment> builder, String channel, String word, String prefix) throws Exception {
		ListView list = open(builder, true);
		ListAdapter rows = rows(list);
		await(() -> rows.getCount() > 0);
		// The channel must be the first query parameter: channel "7" expects the query to start
		// with "channel=7&page=1".
		assertTrue(server.lastQuery, server.lastQuery.startsWith("channel=" + channel + "&page=1"));
		assertBanner(list, word);
		assertEquals(6, rows.getCount());
		assertEquals(word + " story 5", ((NewsItem) rows.getItem(0)).getTitle());

		View more = list.findViewById(R.id.drop_down_list_footer_button);
		more.performClick();
		await(() -> rows.getCount() == 8);
		// Page two asks by timestamp, not page number. The next tap asks with a different
		// timestamp, gets nothing, keeps 8 rows and disables the button.
		assertTrue(server.lastQuery, server.lastQuery.startsWith("channel=" + channel + "&") && server.lastQuery.contains("timestamp=1765494600"));
		int before = server.listRequests.get();
		more.performClick();
		await(() -> server.listRequests.get() > before && !more.isEnabled());
		assertTrue(server.lastQuery.contains("timestamp=1765493400"));
		assertEquals(8, rows.getCount());

		// The pull-to-refresh view sits outside the list, so it is found from the root view.
		View pull = list.getRootView().findViewById(R.id.pull_refresh);
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 600, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 600, 0));
		// Waiting for exactly 6 proves the refresh replaced the 8 rows instead of adding to them.
		await(() -> rows.getCount() == 6);
		assertTrue(server.lastQuery, server.lastQuery.startsWith("channel=" + channel + "&page="));
		assertBanner(list, word);

		// Row 1 is the first news row, story 5. The banner tap may land on any of banner items 1
		// to 4, so only that range is checked.
		list.performItemClick(null, 1, 1);
		assertEquals(server.baseUrl() + "/article/" + prefix + "5.html", opened());
		ViewPager pager = (ViewPager) list.getAdapter().getView(0, null, list).findViewById(R.id.banner_vp);
		pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(180, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 180);
		pager.getChildAt(0).performClick();
		Intent banner = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailsActivity_.class.getName(), banner.getComponent().getClassName());
		assertTrue(banner.getStringExtra(linkKey).matches(".*/article/" + prefix + "[1-4]\\.html"));

		// A fresh offline open rebuilds the 6 rows and the banner from the copy saved by the
		// online fetch.
		ListView offline = open(builder, false);
		assertEquals(activity.getString(R.string.not_network), ShadowToast.getTextOfLatestToast());
		assertEquals(6, rows(offline).getCount());
		assertBanner(offline, word);
	}

	@Test
	public void techChannel() throws Exception {
		checkChannel(() -> HomeFragmentWrapper.builder().create(), "7", "Tech", "te");
	}

	@Test
	public void sportsChannel() throws Exception {
		checkChannel(() -> HomeFragmentHelper.builder().create(), "3", "Sports", "sp");
	}

	/**
	 * The three fragments shared by several tests; tests that also need travel or finance copy
	 * this list and append to it.
	 */
	private static final List<Supplier<Fragment>> TECH_SPORTS_HOME = Arrays.asList(() -> HomeFragmentWrapper.builder().create(),
			() -> HomeFragmentHelper.builder().create(), () -> NewsListFragment4.newBuilder().create());

	/** A fetch that fails (nothing listens at the news address) ends the loading bar and says so. */
	@Test
	public void failedFetchEndsLoading() throws Exception {
		// Binding port 0 gets a free port; after close nothing listens there, so every fetch
		// fails.
		ServerSocket closed = new ServerSocket(0);
		BaseFragment.HOST = "http://127.0.0.1:" + closed.getLocalPort();
		closed.close();
		List<Supplier<Fragment>> channels = new ArrayList<>(TECH_SPORTS_HOME);
		channels.add(() -> HomeFragmentGenerated.builder().create());
		for (Supplier<Fragment> builder : channels) {
			// Cleared each round so the latest toast comes from this fragment, not the previous
			// one.
			ShadowToast.reset();
			View bar = open(builder, true).getRootView().findViewById(R.id.progressBar);
			await(() -> bar.getVisibility() == View.GONE);
			assertEquals(activity.getString(R.string.not_network), ShadowToast.getTextOfLatestToast());
		}
		BaseFragment.HOST = server.baseUrl();
	}

	/** Stories 1-3 have big images, story 3 no thumbnail: a dot per banner page, the banner's stories leave the list, a tap on the header row opens nothing. */
	@Test
	public void bannerHeader() throws Exception {
		// Five items with falling timestamps: imgsrc on stories 1 and 2, bigImgsrc on 1 to 3. The
		// same array is stored under channels "7", "3" and "", so each of the three fragments
		// reads it.
		JSONArray items = new JSONArray();
		for (int i = 1; i <= 5; i++) {
			items.put(new JSONObject().put("title", "Story " + i).put("link", "{base}/article/" + i + ".html").put("timestamp", 1765500000 - i)
					.put("imgsrc", i <= 2 ? "{base}/img/" + i + ".png" : "").put("bigImgsrc", i <= 3 ? "{base}/img/" + i + "-big.png" : ""));
		}
		File data = File.createTempFile("news", ".json");
		data.deleteOnExit();
		Files.write(data.toPath(), new JSONObject().put("update", new JSONObject())
				.put("data", new JSONObject().put("7", items).put("3", items).put("", items)).toString().getBytes(StandardCharsets.UTF_8));
		// A second server on this file, stopped at the end once the host points back at the shared
		// one.
		NewsServer own = new NewsServer(data.getPath());
		BaseFragment.HOST = own.baseUrl();
		for (Supplier<Fragment> builder : TECH_SPORTS_HOME) {
			ListView list = open(builder, true);
			await(() -> rows(list).getCount() > 0);
			View banner = list.getAdapter().getView(0, null, list);
			// Three dots for the three stories with big images; page 2 is story 3, which has no
			// thumbnail.
			assertEquals(3, ((LinearLayout) banner.findViewById(R.id.dot_layout)).getChildCount());
			((ViewPager) banner.findViewById(R.id.banner_vp)).setCurrentItem(2);
			assertEquals("Story 3", ((TextView) banner.findViewById(R.id.tv_title)).getText().toString());
			// Only stories 4 and 5 are left as rows, because stories in the banner leave the list.
			assertEquals(2, rows(list).getCount());
			list.performItemClick(null, 0, 0);
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
		BaseFragment.HOST = server.baseUrl();
		own.stop();
	}

	/** Load more while offline adds nothing: the cached page is a first page. */
	@Test
	public void offlineLoadMore() throws Exception {
		List<Supplier<Fragment>> channels = new ArrayList<>(TECH_SPORTS_HOME);
		channels.add(() -> HomeFragmentGenerated.builder().create());
		channels.add(() -> NewsFragmentImpl.builder().build());
		for (Supplier<Fragment> builder : channels) {
			ListView list = open(builder, true);
			// Waits for the 6 online rows before the network is cut, so the footer tap happens
			// offline.
			await(() -> rows(list).getCount() == 6);
			ConnectivityManager net = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo online = net.getActiveNetworkInfo();
			shadowOf(net).setActiveNetworkInfo(null);
			list.findViewById(R.id.drop_down_list_footer_button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(6, rows(list).getCount());
			// Restores the saved network info so the next fragment in the loop opens online.
			shadowOf(net).setActiveNetworkInfo(online);
		}
	}

	/** Offline with nothing cached: the list is empty and a tap on load more asks for nothing (there is no last row to page on from). */
	@Test
	public void loadMoreOnAnEmptyList() throws Exception {
		ListView list = open(() -> HomeFragmentWrapper.builder().create(), false);
		list.findViewById(R.id.drop_down_list_footer_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Nothing is cached for this fragment, so the list stays empty after the tap.
		assertEquals(0, rows(list).getCount());
	}

	/** Its channel strings are blank: it asks for and reads channel "". */
	@Test
	public void blankChannel() throws Exception {
		linkKey = "";
		// With channel "" the query has to start with "channel=&page=1".
		checkChannel(() -> NewsListFragment4.newBuilder().create(), "", "Home", "ho");
	}

	@Test
	public void travelChannel() throws Exception {
		checkChannel(() -> HomeFragmentGenerated.builder().create(), "16084", "Travel", "tr");
	}

	@Test
	public void financeChannel() throws Exception {
		checkChannel(() -> NewsFragmentImpl.builder().build(), "5", "Finance", "fi");
	}

	/** A cached first page whose items have, one letter each: b both images, g only the banner's (bigImgsrc), i only the row's (imgsrc), - none. */
	private ListView openCached(Supplier<Fragment> builder, String key, String channel, String shape) throws Exception {
		// Each letter makes one item with docid and link "s<n>" and timestamp 1000 - n, so the
		// first item is newest. For "gbbbiii", story 1 has only bigImgsrc, stories 2 to 4 have
		// both images and stories 5 to 7 only imgsrc.
		JSONArray items = new JSONArray();
		for (int n = 1; n <= shape.length(); n++) {
			char c = shape.charAt(n - 1);
			items.put(new JSONObject().put("docid", "s" + n).put("title", "Story " + n).put("link", "s" + n).put("timestamp", 1000 - n)
					.put("imgsrc", "bi".indexOf(c) >= 0 ? server.baseUrl() + "/img/s.png" : "")
					.put("bigImgsrc", "bg".indexOf(c) >= 0 ? server.baseUrl() + "/img/b.png" : ""));
		}
		String json = new JSONObject().put("data", new JSONObject().put(channel, items)).toString();
		// The preferences file and the key inside it share the same name, and the data is keyed by
		// channel id; opening offline makes the fragment read this copy.
		RuntimeEnvironment.getApplication().getSharedPreferences(key, 0).edit().putString(key, json).commit();
		return open(builder, false);
	}

	/** Items whose two images differ: a dot per banner page, each item once (banner or row); a tap on the header row opens nothing. */
	@Test
	public void travelAndFinanceBannerOfMixedImages() throws Exception {
		// Each row holds a builder, the preferences name its cache is read from, and its channel
		// id.
		Object[][] channels = { { (Supplier<Fragment>) () -> HomeFragmentGenerated.builder().create(), "LvYouFragment", "16084" },
				{ (Supplier<Fragment>) () -> NewsFragmentImpl.builder().build(), "CaiJingFragment", "5" } };
		for (Object[] c : channels) {
			@SuppressWarnings("unchecked")
			Supplier<Fragment> builder = (Supplier<Fragment>) c[0];
			// The expected row counts: "bbbbg" gives 4 banner pages and 1 row, and "gbbbiii" gives
			// 4 banner pages and 3 rows, so every item appears once.
			for (String[] shape : new String[][] { { "bbbbg", "1" }, { "gbbbiii", "3" } }) {
				ListView list = openCached(builder, (String) c[1], (String) c[2], shape[0]);
				assertEquals(Integer.parseInt(shape[1]), rows(list).getCount());
				View banner = list.getAdapter().getView(0, null, list);
				assertEquals(4, ((LinearLayout) banner.findViewById(R.id.dot_layout)).getChildCount());
				ViewPager pager = (ViewPager) banner.findViewById(R.id.banner_vp);
				// Page p shows story p % 4 + 1: pages 1 to 3 show stories 2 to 4, and page 4 shows
				// story 1 again.
				for (int p = 1; p <= 4; p++) {
					pager.setCurrentItem(p);
					assertEquals("Story " + (p % 4 + 1), ((TextView) banner.findViewById(R.id.tv_title)).getText().toString());
				}
				list.performItemClick(null, 0, 0);
				assertNull(shadowOf(activity).getNextStartedActivity());
			}
		}
	}

	/** A first page without images lists all its items. */
	@Test
	public void travelPageWithoutImages() throws Exception {
		// With no images nothing goes to the banner, so all five stories are rows and story 1
		// comes first.
		ListView list = openCached(() -> HomeFragmentGenerated.builder().create(), "LvYouFragment", "16084", "-----");
		assertEquals(5, rows(list).getCount());
		assertEquals("Story 1", ((NewsItem) rows(list).getItem(0)).getTitle());
	}
}
