/*
 * Carries a JSON response to the main thread and runs NewsListFragment3's inherited showNews with
 * it there.
 */
package com.jalvelio.home;

class ShowNewsRunnable implements Runnable {
	private final String message;
	final NewsListFragment3 owner;

	ShowNewsRunnable(NewsListFragment3 fragment, String message) {
		super();
		owner = fragment;
		this.message = message;
	}

	public void run() {
		owner.callSuperShowNews(message);
	}
}
