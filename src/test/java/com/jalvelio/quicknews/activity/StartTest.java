/*
 * Starts the app from its launcher: an AdServer and a NewsServer are set up, the launcher activity
 * is found from the package manager's launch intent, and its countdown is advanced second by
 * second on the main looper. The MainActivity_ intent it starts is then built and waited on until
 * its first list holds news rows. The tabs and row titles are printed and checked for "Headline
 * 5", then the tab group and the view pager are checked to follow each other both ways. Two
 * helpers search the "Welcome" log tag and find the first ListView in a view tree.
 */
package com.jalvelio.quicknews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvelio.home.BaseFragment;
import com.jalvelio.home.NewsItem;
import com.jalvelio.quicknews.R;

import adserver.AdServer;
import newsserver.NewsServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start of the program (README: mvn -B test -Dtest=StartTest): the stand-ins come up, the
 * launcher activity shows the splash and counts down into the main screen, which is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherCountsDownIntoTheMainScreen() throws Exception {
		AdServer ads = new AdServer(0);
		ads.pointSdkHere();
		// Set before launch so the main screen's fragments fetch from this server.
		BaseFragment.HOST = new NewsServer("stubs/data/news.json").baseUrl();

		// The launcher class comes from the manifest's launch intent rather than being named, and
		// is built with that same intent.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity welcome = Robolectric.buildActivity(launcher, launch).setup().get();
		TextView numbs = (TextView) welcome.findViewById(R.id.welcom_numbs);
		List<String> counted = new ArrayList<String>();
		// Each step sleeps 300 ms of real time, then advances the looper clock by one second. The
		// sixth reading repeats 1, and by then the activity is finishing.
		for (int second = 0; second < 6; second++) {
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			counted.add(numbs.getText().toString());
		}
		assertEquals("[5, 4, 3, 2, 1, 1]", counted.toString());
		assertTrue(welcome.isFinishing());
		assertTrue(logged("onAdRequest"));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());

		Activity main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.mRadioGroup_content);
		ListView shown = firstList((ViewGroup) main.findViewById(R.id.mViewPager));
		long end = System.currentTimeMillis() + 10000;
		// Waits up to 10 s for more rows than the headers plus one. The loop ends silently on
		// timeout, so a missing list shows up as the "Headline 5" failure below.
		while (shown.getAdapter().getCount() <= shown.getHeaderViewsCount() + 1 && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		StringBuilder screen = new StringBuilder("Tabs:");
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Compares each index with the checked button's id, so it treats ids as indexes, as
			// check(2) below does; checked id 0 marks the first tab as " [name]".
			screen.append(i == tabs.getCheckedRadioButtonId() ? " [" : " ").append(((TextView) tabs.getChildAt(i)).getText())
					.append(i == tabs.getCheckedRadioButtonId() ? "]" : "");
		}
		ListAdapter rows = shown.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// The full adapter also holds the header and footer, so only NewsItem rows are
			// printed.
			if (rows.getItem(i) instanceof NewsItem) {
				screen.append("\n  ").append(((NewsItem) rows.getItem(i)).getTitle());
			}
		}
		System.out.println(screen);
		assertTrue(screen.toString(), screen.toString().contains("Headline 5"));

		ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager);
		// Checking button 2 moves the pager to page 2, and moving the pager to page 1 checks
		// button 1.
		tabs.check(2);
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(1);
		assertEquals(1, tabs.getCheckedRadioButtonId());
	}

	/**
	 * True when any message under the "Welcome" tag starts with the given text.
	 */
	private static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Welcome")) {
			if (item.msg.startsWith(text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Depth-first search in child order: returns the first ListView found, or null when the tree
	 * has none.
	 */
	private static ListView firstList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = firstList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
