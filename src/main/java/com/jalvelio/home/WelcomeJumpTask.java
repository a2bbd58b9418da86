package com.jalvelio.home;

import com.jalvelio.quicknews.activity.Welcome;

/** Jumps the countdown one step at once, through Welcome's handler. */
public class WelcomeJumpTask implements Runnable {
	private final Welcome welcome;

	public WelcomeJumpTask(Welcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public void run() {
		// The step goes through Welcome's handler as message 0, so it runs on that handler's
		// thread whichever thread calls run().
		Welcome.getHandler(welcome).sendEmptyMessage(0);
	}
}
