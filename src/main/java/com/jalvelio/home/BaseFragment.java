package com.jalvelio.home;

import android.support.v4.app.Fragment;
import android.view.View;

import com.jalvelio.quicknews.R;
import com.jalvelio.quicknews.activity.BaseActivity;
import com.jalvelio.quicknews.wedget.swiptlistview.SwipeListView;

/** Base of the channel fragments: the news server's URLs and the hosting activity. */
public class BaseFragment extends Fragment {
	/** The news server's address; runs point it at their server. */
	public static String HOST = "http://news.example";

	/** The page whose first-page cache key is "<channel>" + page; load more counts it up. */
	int page = 1;

	/** Refresh and load more pass "" and ask again for the last channel asked for. */
	private String channel = "";

	public BaseActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}

	public String buildUrl(String channel, String page) {
		// Example: channel "tech", page "2" gives HOST/list?channel=tech&page=2, and "tech" is
		// remembered.
		return HOST + "/list?channel=" + channelOf(channel) + "&page=" + page;
	}

	/** Items older than the timestamp (seconds), a page at a time. */
	public String buildUrlWithTimestamp(String channel, long timestamp, int page) {
		// Goes through buildUrl, so it too remembers a non-empty channel.
		return buildUrl(channel, page + "") + "&timestamp=" + timestamp;
	}

	/** @return true when the image URL is blank, so its item has no banner image */
	public boolean isBlank(String url) {
		return StringUtils.isEmpty(url);
	}

	/** A fetch failed: on the UI thread, hides the loading bar, ends the footer's loading and says so. */
	void loadFailed(final View progressBar, final SwipeListView listView) {
		// Needs the fragment attached, since getActivity supplies the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				progressBar.setVisibility(View.GONE);
				listView.onLoadComplete();
				getBaseActivity().showToast(getString(R.string.not_network));
			}
		});
	}

	private String channelOf(String channel) {
		// An empty channel keeps the remembered one; a new one replaces it.
		if (!StringUtils.isEmpty(channel)) {
			this.channel = channel;
		}
		return this.channel;
	}
}
