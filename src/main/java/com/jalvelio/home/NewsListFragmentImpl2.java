/*
 * Sets up NewsListFragment8 by hand. onCreate injects the adapter and creates the item lists; view
 * lookups wait until onViewCreated fires the notifier, which binds the fields and then runs
 * setupViews. showList and loadInBackground are overridden to switch threads, posting to the main
 * looper or to the background executor, while superShowList and superLoadInBackground reach the
 * parent logic past these overrides.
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

public final class NewsListFragmentImpl2 extends NewsListFragment8 implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public void onCreate(Bundle bundle) {
        // This fragment's notifier is active only during setup, so the registration in
        // setupDependencies attaches to it; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        setupDependencies(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Returns null before onCreateView has run, so early lookups leave the fields null.
        return rootView == null ? null : rootView.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView = super.onCreateView(inflater, container, bundle);
        if (rootView == null) {
            // Inflates the layout itself when the parent returns no view.
            rootView = inflater.inflate(R.layout.activity_main, container, false);
        }
        return rootView;
    }

    private void setupDependencies(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = ContextNewsListAdapter.create(getActivity());
        initData();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing here, once the view exists, calls onViewChanged and so the field binding and
        // setupViews.
        notifier.notifyViewChanged(this);
    }

    public static NewsListFragmentBuilder builder() {
        return new NewsListFragmentBuilder();
    }

    public void onViewChanged(HasViews hasViews) {
        progressBar = (ProgressBar) hasViews.findViewById(R.id.progressBar);
        pullRefresh = (Pull) hasViews.findViewById(R.id.pull_refresh);
        listView = (SwipeListView) hasViews.findViewById(R.id.listview);
        if (listView != null) {
            listView.setOnItemClickListener(new ListItemClickListener5(this));
        }
        // Must run after the three views are bound, because setupViews uses listView and
        // pullRefresh right away.
        setupViews();
    }

    public void showList(final String json) {
        mainHandler.post(new SuperCallRunnable(this, json));
    }

    public void loadInBackground(String url) {
        BackgroundExecutor.execute(new BackgroundSuperTask(this, "", 0, "", url));
    }

    public static class NewsListFragmentBuilder extends FragmentBuilder {
        public Object build() {
            return create();
        }

        public NewsListFragment8 create() {
            NewsListFragmentImpl2 fragmentImpl = new NewsListFragmentImpl2();
            fragmentImpl.setArguments(args);
            return fragmentImpl;
        }
    }

    /**
     * Call the parent implementations directly, bypassing the thread-switching overrides above.
     */
    void superShowList(String json) {
        super.showList(json);
    }

    void superLoadInBackground(String url) {
        super.loadInBackground(url);
    }
}
