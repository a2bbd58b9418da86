package com.jalvelio.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.jalvelio.quicknews.activity.Welcome;

/**
 * Welcome's countdown: each message ticks once, shows the seconds left and asks for the next tick a
 * second later, until tick reaches 0 and opens the main screen.
 */
public class CountdownHandler extends Handler {
	/**
	 * Held for the whole countdown, so the Welcome instance stays referenced while messages are
	 * queued.
	 */
	private final Welcome welcome;

	public CountdownHandler(Welcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public void handleMessage(Message msg) {
		int left = Welcome.tick(welcome);
		if (left > 0) {
			Welcome.getTimeView(welcome).setVisibility(View.VISIBLE);
			TextView numbs = Welcome.getNumbsView(welcome);
			numbs.setText(String.valueOf(left));
			numbs.startAnimation(Welcome.getAnimation(welcome));
			// Each tick queues the next one a second later; when tick returns 0 or less nothing is
			// queued and the loop stops.
			sendEmptyMessageDelayed(0, 1000);
		}
	}
}
