package com.jalvelio.home;

import org.androidannotations.api.BackgroundExecutor;

class FetchNewsTask extends BackgroundExecutor.Task {
	private final String content;
	final NewsListFragment3 owner;

	FetchNewsTask(NewsListFragment3 fragment, String id, int delay, String tag,
			String content) {
		super(id, delay, tag);
		owner = fragment;
		this.content = content;
	}

	public void execute() {
		try {
			owner.callSuperFetchNews(content);
		} catch (Throwable throwable) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
					Thread.currentThread(), throwable);
		}
	}
}
