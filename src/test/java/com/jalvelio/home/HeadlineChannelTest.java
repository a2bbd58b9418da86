/*
 * Exercises the headline channel fragment inside a Robolectric BaseActivity, with its list, banner
 * and update requests sent to a NewsServer read from stubs/data/news.json through
 * BaseFragment.HOST. Each test builds the fragment with open. It then polls with await, which
 * sleeps and drains the main looper so results posted from background threads get delivered, until
 * the fragment's adapter, flags or the server's request counter reach the expected state. The
 * server is shared by all tests, so setUp rewrites its update code and the host each time, and a
 * test that needs other values sets them after setUp. Dialogs, toasts and started activities are
 * read from Robolectric shadows.
 */
package com.jalvelio.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelio.quicknews.R;
import com.jalvelio.quicknews.activity.BaseActivity;
import com.jalvelio.quicknews.activity.DetailsActivity_;

import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The headline channel (NewsFragment2 through TabNewsListFragment) and its update check, against the news stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HeadlineChannelTest {
	/**
	 * Kept across tests so setUp starts it only once; its request counter and last query therefore
	 * carry over, which is why tests compare against a count taken just before acting.
	 */
	private static NewsServer server;
	/**
	 * The activity of the latest open call; a second open replaces it, so started-activity checks
	 * always read the newest one.
	 */
	private BaseActivity activity;

	@Before
	public void setUp() throws Exception {
		if (server == null) {
			server = new NewsServer("stubs/data/news.json");
		}
		// Code 1 makes the check offer an update dialog and code 0 makes it offer none, so this
		// reset undoes what noUpdateShowsNoDialog wrote into the shared server.
		server.update.put("code", 1);
		// Restores the host after the unreachable-server test pointed it at a closed port.
		BaseFragment.HOST = server.baseUrl();
	}

	/**
	 * Clears the network before the fragment is added, so its first load already sees no
	 * connection and takes the offline path. executePendingTransactions runs the add
	 * synchronously, and the idle then runs the tasks posted while the view was created.
	 */
	private NewsFragment2 open(boolean online) {
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		if (!online) {
			shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		}
		NewsFragment2 fragment = TabNewsListFragment.builder().create();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		return fragment;
	}

	/**
	 * Checks the condition first, so one that already holds returns without idling. The 20 ms
	 * sleep lets network threads progress, and the idle then runs what they posted; the assertion
	 * fails once 10 s have passed.
	 */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits until the update check (queued on AsyncTask's serial executor) has run and posted its result. */
	private static void awaitUpdateCheck() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs its tasks one at a time in queue order, so this countdown runs
		// only after every earlier task, the update check included, has finished its background
		// work; the idle below then delivers its result.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String title(View banner) {
		return ((TextView) banner.findViewById(R.id.tv_title)).getText().toString();
	}

	/** The title is the shown banner item's (headlines 1..4; the banner scrolls by itself every 5 s). */
	private static void assertBanner(View banner) {
		// One dot per banner page. The pager's current item can pass 3 as the banner scrolls, so
		// it is taken modulo 4: item 6 gives 6 % 4 = 2 and expects "Headline 3".
		assertEquals(4, ((LinearLayout) banner.findViewById(R.id.dot_layout)).getChildCount());
		int shown = ((ViewPager) banner.findViewById(R.id.banner_vp)).getCurrentItem() % 4;
		assertEquals("Headline " + (shown + 1), title(banner));
	}

	/**
	 * Drags from y 10 down to y 600 and releases. Counting requests first means only a request
	 * made after the drag ends the wait, together with the refreshing flag being cleared.
	 */
	private static void pullToRefresh(NewsFragment2 f) throws InterruptedException {
		int asked = server.listRequests.get();
		long t = SystemClock.uptimeMillis();
		f.pullRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		f.pullRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 600, 0));
		f.pullRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 600, 0));
		await(() -> server.listRequests.get() > asked && !f.refreshing);
		assertTrue(server.lastQuery, server.lastQuery.contains("channel=2&page=1"));
	}

	@Test
	public void firstPageOpenArticlesLoadMoreRefreshAndOffline() throws Exception {
		NewsFragment2 f = open(true);
		// The banner takes headlines 1 to 4, so the six list rows start at Headline 5.
		await(() -> f.newsAdapter.getCount() > 0);
		assertTrue(server.lastQuery, server.lastQuery.contains("channel=2&page=1"));
		assertEquals(View.VISIBLE, f.bannerHeader.findViewById(R.id.all_banner).getVisibility());
		assertBanner(f.bannerHeader);
		assertEquals(6, f.newsAdapter.getCount());
		assertEquals("Headline 5", f.newsItems.get(0).getTitle());

		// Position 1 is the first row after the banner header. The article link travels under the
		// extra "newModle".
		f.listView.performItemClick(null, 1, 1);
		Intent row = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailsActivity_.class.getName(), row.getComponent().getClassName());
		assertEquals(server.baseUrl() + "/article/hl5.html", row.getStringExtra("newModle"));
		ViewPager pager = (ViewPager) f.bannerHeader.findViewById(R.id.banner_vp);
		// The pager creates its page views only once it is measured and laid out; child 0 is then
		// the page for Headline 1.
		pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(180, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 180);
		pager.getChildAt(0).performClick();
		assertEquals(server.baseUrl() + "/article/hl1.html", shadowOf(activity).getNextStartedActivity().getStringExtra("newModle"));
		f.listView.performItemClick(null, 0, 0); // the banner header row opens nothing
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The first tap appends page two (6 rows become 8) with a timestamp in the query instead
		// of a page number. The second tap reaches the server, adds nothing and leaves the button
		// disabled.
		View more = f.listView.findViewById(R.id.drop_down_list_footer_button);
		more.performClick();
		await(() -> f.newsAdapter.getCount() == 8);
		assertTrue(server.lastQuery, server.lastQuery.contains("channel=2") && server.lastQuery.contains("timestamp=1765394600"));
		int before = server.listRequests.get();
		more.performClick();
		await(() -> server.listRequests.get() > before && !more.isEnabled());
		assertEquals(8, f.newsAdapter.getCount());

		// A refresh replaces the rows rather than appending, so both the adapter and its backing
		// list drop back to the 6 of page one.
		pullToRefresh(f);
		assertEquals(6, f.newsAdapter.getCount());
		assertEquals(6, f.newsItems.size());
		assertBanner(f.bannerHeader);

		// A new activity with no network shows the not_network toast and rebuilds the same 6 rows
		// and banner from the copy saved by the online fetch.
		NewsFragment2 offline = open(false);
		assertEquals(activity.getString(R.string.not_network), ShadowToast.getTextOfLatestToast());
		assertEquals(6, offline.newsAdapter.getCount());
		assertBanner(offline.bannerHeader);
	}

	/** A page whose fourth item has a banner image but no thumbnail: a dot for each banner page. */
	@Test
	public void bannerHasADotForEachPage() throws Exception {
		// Six items with both images except item 4, which has only bigImgsrc.
		StringBuilder items = new StringBuilder();
		for (int i = 1; i <= 6; i++) {
			String img = server.baseUrl() + "/img/" + i + ".png";
			items.append(i > 1 ? "," : "").append("{\"title\":\"Story ").append(i).append("\",\"link\":\"l").append(i)
					.append("\",\"bigImgsrc\":\"").append(img).append(i == 4 ? "\"}" : "\",\"imgsrc\":\"" + img + "\"}");
		}
		// Writes under the preferences file and key "NewsFragment", in the shape the offline open
		// reads: data keyed by channel "2".
		RuntimeEnvironment.getApplication().getSharedPreferences("NewsFragment", Context.MODE_PRIVATE).edit()
				.putString("NewsFragment", "{\"data\":{\"2\":[" + items + "]}}").commit();
		NewsFragment2 f = open(false);
		assertEquals(4, ((LinearLayout) f.bannerHeader.findViewById(R.id.dot_layout)).getChildCount());
		((ViewPager) f.bannerHeader.findViewById(R.id.banner_vp)).setCurrentItem(3);
		// Page index 3 is item 4, so an item with no thumbnail still gets a banner page.
		assertEquals("Story 4", title(f.bannerHeader));
	}

	@Test
	public void noUpdateShowsNoDialog() throws Exception {
		// Set after setUp's reset, so only this test sees code 0.
		server.update.put("code", 0);
		open(true);
		awaitUpdateCheck();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void updateDialogDownloadsTheApkWithProgressAndStartsItsInstall() throws Exception {
		// The first fragment's dialog is declined; its progress dialog never shows, so nothing is
		// downloaded.
		NewsFragment2 later = open(true);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog notNow = ShadowAlertDialog.getLatestAlertDialog();
		notNow.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(notNow.isShowing());
		assertFalse(later.progressDialog.isShowing());

		NewsFragment2 f = open(true);
		// The second open runs a new check. Waiting for a dialog other than the declined one makes
		// sure the check below reads the new dialog.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != notNow);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		// Both version strings from the server's update data must appear in the message.
		assertTrue(message, message.contains("1.0") && message.contains("1.1"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent[] install = new Intent[1];
		// A one-slot array lets the lambda keep the intent it pulls off the shadow, since each
		// call consumes it.
		await(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The installed file, the progress maximum and the final progress all equal the server's
		// APK size, and the progress dialog has closed after the download.
		assertEquals(NewsServer.APK_SIZE, new File(install[0].getData().getPath()).length());
		assertEquals(NewsServer.APK_SIZE, f.progressDialog.getMax());
		assertEquals(NewsServer.APK_SIZE, f.progressDialog.getProgress());
		assertFalse(f.progressDialog.isShowing());
	}

	@Test
	public void unreachableServerEndsLoadingWithNoUpdateDialogAndTheBannerStillScrollsOnceItComes() throws Exception {
		// Port 0 binds a free port. Closing it at the end of the try leaves nothing listening
		// there, so every request to that host fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			BaseFragment.HOST = "http://127.0.0.1:" + closed.getLocalPort();
		}
		NewsFragment2 f = open(true);
		awaitUpdateCheck();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// A failed fetch hides the loading bar, shows not_network and writes to the "msg" log tag.
		await(() -> f.loadingBar.getVisibility() == View.GONE);
		assertEquals(activity.getString(R.string.not_network), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowLog.getLogsForTag("msg").isEmpty());
		Thread.sleep(1500); // past the auto-scroll's first run, with no banner yet
		// With the real host restored, a refresh fills the banner. The wait below passes only if
		// the auto-scroll moves the pager after its first run found no banner.
		BaseFragment.HOST = server.baseUrl();
		pullToRefresh(f);
		assertBanner(f.bannerHeader);
		ViewPager pager = (ViewPager) f.bannerHeader.findViewById(R.id.banner_vp);
		int item = pager.getCurrentItem();
		await(() -> pager.getCurrentItem() != item);
	}
}
