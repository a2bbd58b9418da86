/*
 * Wraps a ListView declared as its child in the layout and puts an inflated header above it at
 * index 0. Every touch first goes through pull, which watches for a downward drag while the list
 * is at its top and shows the header with a prompt. A release past the threshold marks the view as
 * refreshing and starts the listener on a new thread. refreshing blocks further pulls until
 * onRefreshComplete, posted to the UI thread, resets the state and hides the header.
 */
package com.jalvelio.quicknews.wedget.swiptlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvelio.quicknews.R;

/**
 * Pull-to-refresh container around a list: pulling the list down from its top past the header's
 * height and letting go runs the listener off the UI thread; onRefreshComplete hides the header.
 */
public class Pull extends LinearLayout {

	public interface OnRefreshListener {
		/** Runs on a background thread. */
		void onRefresh();
	}

	private final View header;
	private final TextView description;
	private OnRefreshListener listener;
	private ListView listView;
	/**
	 * Raw screen Y of the last ACTION_DOWN; the drag distance is measured from it.
	 */
	private float downY;
	/**
	 * True while the current drag is longer than the header's layout height.
	 */
	private boolean ready;
	/**
	 * Set on a release past the threshold and cleared only by onRefreshComplete; while it is true,
	 * touches go straight to the list.
	 */
	private boolean refreshing;

	public Pull(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = LayoutInflater.from(context).inflate(R.layout.pull, this, false);
		description = (TextView) header.findViewById(R.id.description);
		header.setVisibility(GONE);
		addView(header, 0);
	}

	/** @param id the channel's refresh id */
	public void setOnRefreshListener(OnRefreshListener listener, int id) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		// Posted because the refresh listener calls this from its background thread, and views
		// must change on the UI thread.
		post(new Runnable() {
			@Override
			public void run() {
				refreshing = false;
				header.setVisibility(GONE);
				header.findViewById(R.id.progress_bar).setVisibility(GONE);
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Index 1 because the constructor already put the header at 0, so the layout must give
		// this view a ListView as its only declared child.
		listView = (ListView) getChildAt(1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Touches that pull consumes never reach the list.
		return pull(event) || super.dispatchTouchEvent(event);
	}

	/** @return true while the touch pulls the header down; the list then gets none of it */
	private boolean pull(MotionEvent event) {
		if (refreshing || listener == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float distance = event.getRawY() - downY;
			View first = listView.getChildAt(0);
			// Only a downward drag with the list scrolled to its very top, or with the list empty,
			// pulls the header.
			if (distance > 0 && listView.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= 0)) {
				if (header.getVisibility() != VISIBLE) {
					// On the first pulling move, the children get a cancel copy of the event so
					// the list drops its own scroll or press.
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
				}
				// For example, with a 60 px header a 45 px drag shows the pull prompt and an 80 px
				// drag shows the release prompt.
				ready = distance > header.getLayoutParams().height;
				description.setText(ready ? R.string.release_to_refresh : R.string.pull_to_refresh);
				header.setVisibility(VISIBLE);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (ready) {
				ready = false;
				refreshing = true;
				description.setText(R.string.refreshing);
				header.findViewById(R.id.progress_bar).setVisibility(VISIBLE);
				new Thread(new Runnable() {
					@Override
					public void run() {
						listener.onRefresh();
					}
				}).start();
				return true;
			}
			// A release short of the threshold just hides the header and swallows the up event.
			if (header.getVisibility() == VISIBLE) {
				header.setVisibility(GONE);
				return true;
			}
			break;
		}
		return false;
	}
}
