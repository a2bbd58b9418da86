/*
 * Connects NewsListFragment2 to AndroidAnnotations at run time. It inflates activity_main when the
 * parent supplies no view, binds the list, progress bar and pull view once the view exists, and
 * reroutes showNews to the main looper and fetchNews to BackgroundExecutor. The posted
 * ShowNewsRunnable and the FetchNewsTask call back through callSuperShowNews and
 * callSuperFetchNews, so the inherited bodies run on the intended thread without re-entering these
 * overrides.
 */
package com.jalvelio.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.jalvelio.quicknews.R;
import com.jalvelio.quicknews.wedget.swiptlistview.Pull;
import com.jalvelio.quicknews.wedget.swiptlistview.SwipeListView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsListFragment3 extends NewsListFragment2 implements
		HasViews, OnViewChangedListener {
	private View contentView;
	private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public void onCreate(Bundle savedInstanceState) {
		// This fragment's notifier is installed only while initialize and super.onCreate run, so
		// the listener registration in initialize goes to it. The previous notifier is restored
		// afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(viewNotifier);
		initialize(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	/**
	 * Returns null until onCreateView has stored the content view.
	 */
	public View findViewById(int id) {
		return contentView == null ? null : contentView.findViewById(id);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses the superclass view when it returns one; otherwise inflates activity_main without
		// attaching it to the container.
		this.contentView = super.onCreateView(inflater, container,
				savedInstanceState);
		if (this.contentView == null) {
			this.contentView = inflater.inflate(R.layout.activity_main,
					container, false);
		}
		return this.contentView;
	}

	private void initialize(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// The adapter is created before initData runs.
		this.adapter = ContextNewsListAdapter.create(getActivity());
		initData();
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Notifying after super.onViewCreated lets onViewChanged find views in the completed
		// hierarchy.
		viewNotifier.notifyViewChanged(this);
	}

	public static NewsListFragmentBuilder newBuilder() {
		return new NewsListFragmentBuilder();
	}

	public void onViewChanged(HasViews hasViews) {
		// Any view may be null if the layout lacks it. The click listener is set only when the
		// list exists, but initViews runs either way.
		this.listView = ((SwipeListView) hasViews
				.findViewById(R.id.listview));
		this.progressBar = ((ProgressBar) hasViews
				.findViewById(R.id.progressBar));
		this.pullRefresh = ((Pull) hasViews
				.findViewById(R.id.pull_refresh));
		if (this.listView != null) {
			this.listView
					.setOnItemClickListener(new ListItemClickListener3(this));
		}
		initViews();
	}

	public void showNews(String jsonResponse) {
		// Posting to the main looper lets callers on any thread hand over a response.
		mainHandler.post(new ShowNewsRunnable(this, jsonResponse));
	}

	public void fetchNews(String url) {
		// Runs the inherited fetch on BackgroundExecutor with zero delay.
		BackgroundExecutor.execute(new FetchNewsTask(this, "", 0, "", url));
	}

	public static class NewsListFragmentBuilder extends FragmentBuilder {
		@Override
		public Object build() {
			return newFragment();
		}

		public NewsListFragment2 newFragment() {
			NewsListFragment3 fragment = new NewsListFragment3();
			// The fragment receives the arguments collected by FragmentBuilder.
			fragment.setArguments(args);
			return fragment;
		}
	}

	// Runs the inherited implementation; used by the posted and background tasks
	void callSuperShowNews(String jsonResponse) {
		super.showNews(jsonResponse);
	}

	void callSuperFetchNews(String url) {
		super.fetchNews(url);
	}
}
