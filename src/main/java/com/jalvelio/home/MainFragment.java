/*
 * Fragment that binds its views and routes its work between threads for the news list in
 * NewsListFragment. During onCreate it swaps in its own OnViewChangedNotifier so that
 * initFragment's registration lands on this fragment, then puts the previous notifier back.
 * onViewCreated fires that notifier, which calls onViewChanged to look up the pull-refresh,
 * progress bar and list views, wire item clicks and run initViews. showList and fetchInBackground
 * are moved onto the main looper and the BackgroundExecutor, and the posted jobs call back into
 * the inherited versions through the callSuper helpers.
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

public final class MainFragment extends NewsListFragment implements HasViews, OnViewChangedListener {
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	/**
	 * Looks views up only inside the view this fragment inflated, and returns null before
	 * onCreateView has run or when no view exists.
	 */
	@Override
	public View findViewById(int id) {
	    return (rootView == null) ? null : rootView.findViewById(id);
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was active, so it can be put back once
        // initialisation is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initFragment(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring here keeps later listener registrations from going to this fragment's
        // notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating activity_main when the inherited onCreateView supplies no view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_main, container, false);
        }
        return rootView;
    }

    private void initFragment(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which during onCreate is this fragment's
        // own onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.adapter = ContextNewsListAdapter.create(getActivity());
        initData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged on every registered listener, this fragment included, once the view
        // hierarchy exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MainFragment.MainFragmentBuilder newBuilder() {
        return new MainFragment.MainFragmentBuilder();
    }

    @Override
    public void showList(String result) {
        // Posts to the main looper, so showing news is always done on the UI thread, whichever
        // thread called.
        mainHandler.post(new ShowMessageRunnable(this, result));
    }
    @Override
    public void fetchInBackground(String url) {
        // Queues the fetch with a zero delay; the task calls back into callSuperFetchNews on the
        // executor's thread.
        BackgroundExecutor.execute(new BackgroundTask3(this, "", 0, "", url));
    }

    // 直接调用父类的实现，避免再次转发
    void callSuperShowNews(String result) {
        super.showList(result);
    }

    // 直接调用父类的实现，避免再次转发
    void callSuperFetchNews(String url) {
        super.fetchInBackground(url);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.pullRefresh = (Pull) hasViews.findViewById(R.id.pull_refresh);
        this.progressBar = (ProgressBar) hasViews.findViewById(R.id.progressBar);
        this.listView = (SwipeListView) hasViews.findViewById(R.id.listview);
        // When the layout has no list view, no item-click listener is attached, and initViews
        // still runs.
        if (this.listView != null) {
            this.listView.setOnItemClickListener(new ItemClickListener(this));
        }
        initViews();
    }

    public static class MainFragmentBuilder
            extends FragmentBuilder {
        @Override
        public Object build() {
            return buildFragment();
        }
        /**
         * Returns a new MainFragment that carries the arguments the builder has collected.
         */
        public NewsListFragment buildFragment() {
            MainFragment mainFragment = new MainFragment();
            mainFragment.setArguments(args);
            return mainFragment;
        }
    }
}
