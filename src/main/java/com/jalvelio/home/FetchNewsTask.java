/*
 * A BackgroundExecutor task that runs NewsListFragment3's inherited news fetch for the stored URL.
 * Any Throwable it raises is passed to the thread's default uncaught-exception handler.
 */
package com.jalvelio.home;

import org.androidannotations.api.BackgroundExecutor;

class FetchNewsTask extends BackgroundExecutor.Task {
	private final String url;
	final NewsListFragment3 owner;

	FetchNewsTask(NewsListFragment3 fragment, String id, int delay, String tag,
			String url) {
		super(id, delay, tag);
		owner = fragment;
		this.url = url;
	}

	public void execute() {
		try {
			owner.callSuperFetchNews(url);
		} catch (Throwable throwable) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
					Thread.currentThread(), throwable);
		}
	}
}
