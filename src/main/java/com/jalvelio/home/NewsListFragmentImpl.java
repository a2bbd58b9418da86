/*
 * Wires the annotated fragment by hand. onCreate sets the adapter and collections, onViewCreated
 * finds the list, refresh and progress views and runs initViews, and list item clicks go to
 * onListItemClick. fetchList is handed to BackgroundExecutor and showList is posted to the main
 * looper; superFetchList and superShowList let those tasks reach the base implementations. The
 * builder creates instances carrying its arguments.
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

public final class NewsListFragmentImpl extends NewsListFragment5
		implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
	private View rootView;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
	public void onCreate(Bundle savedInstanceState) {
		// This fragment's notifier is made current while onCreate runs so that initFromBundle
		// registers on it, and the previous notifier is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
		initFromBundle(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

    public View findViewById(int id) {
		// Returns null until onCreateView has set rootView.
		return (rootView == null ? null : rootView.findViewById(id));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			// Falls back to inflating activity_main when the base class returns no view.
			rootView = inflater.inflate(R.layout.activity_main, container, false);
		}
		return rootView;
	}

	private void initFromBundle(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		newsAdapter = ContextNewsListAdapter.create(getActivity());
		initCollections();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fires onViewChanged, which binds the views and runs initViews, once the view exists.
		viewNotifier.notifyViewChanged(this);
	}

	public static NewsListFragmentBuilder builder() {
		return new NewsListFragmentBuilder();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		listView = (SwipeListView) hasViews.findViewById(R.id.listview);
		refreshView = (Pull) hasViews.findViewById(R.id.pull_refresh);
		progressBar = (ProgressBar) hasViews.findViewById(R.id.progressBar);
		if (listView != null) {
			listView.setOnItemClickListener(new ItemClickListener2(this));
		}
		initViews();
	}

    @Override
    public void showList(String json) {
        // Every showList call, including those from the background load, runs the base
        // implementation on the main thread through SuperLoadTask.
        mainHandler.post(new SuperLoadTask(this, json));
    }

    @Override
    public void fetchList(String url) {
        // The load is queued on AndroidAnnotations' BackgroundExecutor instead of running the base
        // method on the calling thread.
        BackgroundExecutor.execute(new LoadBannerTask(this, "", 0, "", url));
    }

    public static class NewsListFragmentBuilder extends FragmentBuilder {

		public NewsListFragmentBuilder() {
		}

		@Override
		public Object build() {
			return create();
		}

		public NewsListFragment5 create() {
			NewsListFragmentImpl fragmentImpl = new NewsListFragmentImpl();
			// args is the argument Bundle that the FragmentBuilder base collects.
			fragmentImpl.setArguments(args);
			return fragmentImpl;
		}
	}

    // 供主线程任务调用父类的列表显示实现
    void superShowList(String json) {
        super.showList(json);
    }

    // 供后台任务调用父类的加载实现
    void superFetchList(String url) {
        super.fetchList(url);
    }
}
