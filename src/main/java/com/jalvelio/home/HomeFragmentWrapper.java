/*
 * Supplies the annotation-driven behavior of HomeFragment. onCreate creates the adapter and runs
 * initData while its own notifier is current, so it receives onViewChanged after view creation;
 * there it binds the list, pull and progress views and calls setupViews. fetchNews is queued on
 * BackgroundExecutor and showNews is posted to the main looper, while the static call methods let
 * helper classes reach the parent bodies of both.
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

public final class HomeFragmentWrapper
        extends HomeFragment
        implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    static void callSuperShowNews(HomeFragmentWrapper fragment, String json) {
        fragment.superShowNews(json);
    }

    static void callSuperFetchNews(HomeFragmentWrapper fragment, String url) {
        fragment.superFetchNews(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers makes the registration in initBeans go to this fragment's notifier;
        // the previous notifier is restored after onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initBeans(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has stored the root view; the lookups in onViewChanged
        // go through here.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating activity_main when the superclass supplies no view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_main, container, false);
        }
        return rootView;
    }

    private void initBeans(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = ContextNewsListAdapter.create(getActivity());
        initData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come after the root view exists, because it calls onViewChanged, which binds the
        // fields and then runs setupViews.
        viewNotifier.notifyViewChanged(this);
    }

    public static HomeFragmentWrapper.HomeFragmentBuilder builder() {
        return new HomeFragmentWrapper.HomeFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((SwipeListView) hasViews.findViewById(R.id.listview));
        pullRefresh = ((Pull) hasViews.findViewById(R.id.pull_refresh));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.progressBar));
        if (listView != null) {
            listView.setOnItemClickListener(new ListItemClickListener2(this));
        }
        setupViews();
    }

    @Override
    public void showNews(final String json) {
        // Posts a ReloadRunnable carrying the JSON to the main thread instead of running the
        // parent body, so callers on a background thread can use it.
        mainHandler.post(new ReloadRunnable(this, json));
    }

    @Override
    public void fetchNews(String url) {
        // Queues a LoadTask with no delay on BackgroundExecutor instead of fetching on the calling
        // thread.
        BackgroundExecutor.execute(new LoadTask(this, "", 0, "", url));
    }

    public static class HomeFragmentBuilder
            extends FragmentBuilder {

        @Override
        public Object build() {
            return create();
        }

        public HomeFragment create() {
            HomeFragmentWrapper fragment_ = new HomeFragmentWrapper();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    /**
     * Call the parent bodies directly; calling the overrides from here would only post or queue
     * the work again.
     */
    private void superShowNews(String json) {
        super.showNews(json);
    }

    private void superFetchNews(String url) {
        super.fetchNews(url);
    }
}
