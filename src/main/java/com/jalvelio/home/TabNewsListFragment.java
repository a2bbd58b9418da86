/*
 * Subclass of NewsFragment2 that wires its views through the AndroidAnnotations view-change
 * notifier and puts news work on the proper threads. onCreate makes its own notifier current while
 * init registers the fragment, creates the news adapter and runs initData. After the view is
 * created, the notifier calls onViewChanged, which binds the list, loading bar and pull-to-refresh
 * and then runs initViews. fetchNews hands the inherited fetch to a background task, and showNews
 * posts the inherited display to the main looper. Both reach the parent methods through the
 * superFetchNews and superShowNews bridges.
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

public final class TabNewsListFragment extends NewsFragment2 implements HasViews, OnViewChangedListener {
    /**
     * Tied to the main looper, so display work posted from background fetches runs on the UI
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();


    public static TabNewsListFragment.Builder builder() {
        return new TabNewsListFragment.Builder();
    }

    /**
     * Returns null until onCreateView has stored the root view.
     */
    public View findViewById(int id) {
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(id);
    }


    public void onCreate(Bundle savedInstanceState) {
        // The swap lasts only through init and the parent's onCreate. The previous notifier is put
        // back afterwards, so later registrations from other objects are not attached here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        // init runs before the parent's onCreate, so the adapter and data are set up before it.
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if the parent makes one; otherwise activity_main is inflated
        // without being attached to the container.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.activity_main, container, false);
        }
        return this.rootView;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.newsAdapter = ContextNewsListAdapter.create(getActivity());
        initData();
    }

    public void onViewChanged(HasViews hasViews) {
        // Each lookup gives null if the layout lacks the id.
        this.listView = (SwipeListView) hasViews.findViewById(R.id.listview);
        this.loadingBar = (ProgressBar) hasViews.findViewById(R.id.progressBar);
        this.pullRefresh = (Pull) hasViews.findViewById(R.id.pull_refresh);
        // The row click listener is set only when the list view was found.
        if (this.listView != null) {
            this.listView.setOnItemClickListener(new TabListItemClickListener(this));
        }
        initViews();
    }

    @Override
    public void showNews(String json) {
        this.mainHandler.post(new TabReloadRunnable(this, json));
    }

    @Override
    public void fetchNews(String url) {
        // A zero delay lets the executor start the inherited fetch at once on a background thread.
        BackgroundExecutor.execute(new TabLoadTask(this, "", 0, "", url));
    }

    // Let the posted runnable and the background task run the inherited implementations.
    void superShowNews(String json) {
        super.showNews(json);
    }

    void superFetchNews(String url) {
        super.fetchNews(url);
    }


    public static class Builder extends FragmentBuilder {

        /**
         * build returns the same fragment that create makes.
         */
        public Object build() {
            return create();
        }

        /**
         * The builder's argument bundle is attached before the fragment is returned.
         */
        public NewsFragment2 create() {
            TabNewsListFragment fragment = new TabNewsListFragment();
            fragment.setArguments(this.args);
            return fragment;
        }
    }

}
