package com.jalvelio.home;

import android.content.Context;

/** Builds the @Bean NewsListAdapter with its context. */
public final class ContextNewsListAdapter {

	public static NewsListAdapter create(Context context) {
		NewsListAdapter adapter = new NewsListAdapter();
		// Set before return, so the adapter is never handed out without its context.
		adapter.context = context;
		return adapter;
	}
}
