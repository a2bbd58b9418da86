/*
 * Wires NewsListFragment6 to its views and threads. onCreate installs the adapter and lists, and
 * onCreateView keeps the inflated root so findViewById can search it. onViewCreated fires the
 * notifier, which leads to onViewChanged; that method looks up the pull container, list and
 * progress bar and then calls initViews. loadInBackground runs the parent's loading on a
 * BackgroundExecutor thread, and renderNews hands the parent's rendering back to the main thread.
 */
package com.jalvelio.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.jalvelio.quicknews.R;
import com.jalvelio.quicknews.wedget.swiptlistview.Pull;
import com.jalvelio.quicknews.wedget.swiptlistview.SwipeListView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/** The generated subclass of NewsListFragment6 (fashion), in the pattern of its siblings. */
public final class NewsListFragment7 extends NewsListFragment6 implements HasViews, OnViewChangedListener {
    private View contentView;
    /**
     * Collects listeners during onCreate and calls onViewChanged once the view exists.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so its posts run on the UI thread whichever thread renderNews is
     * called from.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current while onCreate runs, so the registration below
        // lands on it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate, so the parent already finds the adapter and lists in place.
        this.newsAdapter = ContextNewsListAdapter.create(getActivity());
        initLists();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null until onCreateView has run, so lookups made earlier return null instead of failing.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            // Used only when the parent supplies no view; the root is not attached here, because
            // the fragment manager adds it.
            contentView = inflater.inflate(R.layout.activity_main, container, false);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent has set the view up, so onViewChanged sees the finished hierarchy.
        viewNotifier.notifyViewChanged(this);
    }

    public static NewsListFragmentBuilder newBuilder() {
        return new NewsListFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.pullRefresh = (Pull) hasViews.findViewById(R.id.pull_refresh);
        this.listView = (SwipeListView) hasViews.findViewById(R.id.listview);
        this.progressBar = (ProgressBar) hasViews.findViewById(R.id.progressBar);
        // The layout may lack the list; then no click listener is set, but initViews still runs.
        if (this.listView != null) {
            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onItemClicked(position);
                }
            });
        }
        initViews();
    }

    @Override
    public void renderNews(final String jsonData) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NewsListFragment7.super.renderNews(jsonData);
            }
        });
    }

    @Override
    public void loadInBackground(final String url) {
        // Empty id and serial with zero delay, so the load is queued at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NewsListFragment7.super.loadInBackground(url);
                } catch (Throwable throwable) {
                    // Errors go to the process's default uncaught handler instead of being lost on
                    // the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    public static class NewsListFragmentBuilder extends FragmentBuilder {
        @Override
        public Object build() {
            return newFragment();
        }

        /**
         * Declared to return the parent type, though the object built is always this subclass
         * carrying the builder's arguments.
         */
        public NewsListFragment6 newFragment() {
            NewsListFragment7 fragment = new NewsListFragment7();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
