/*
 * Binds NewsListFragment's views and routes its loading work onto the right threads. onCreate
 * swaps in this fragment's own OnViewChangedNotifier while setUpFragment registers the listener,
 * creates the adapter and calls initData; once the view exists, onViewCreated notifies it and
 * onViewChanged looks up the pull, progress and list views through rootView, wires item clicks and
 * calls initViews. showList is posted to the main looper and fetchInBackground is submitted to
 * BackgroundExecutor, each reaching the base implementation through a static accessor and a
 * private super-calling method.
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

public final class ViewBoundNewsFragment extends NewsListFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier;
    private View rootView;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static class ViewBoundNewsFragmentBuilder extends FragmentBuilder {

        @Override
        public Object build() {
            return this.create();
        }

        /**
         * Returns a new instance carrying the builder's arguments; build delegates here.
         */
        public NewsListFragment create() {
            ViewBoundNewsFragment fragment = new ViewBoundNewsFragment();
            fragment.setArguments(this.args);
            return fragment;
        }
    }

    public ViewBoundNewsFragment() {
        this.viewNotifier = new OnViewChangedNotifier();
    }

    /**
     * These package-level accessors let UiPostRunnable and BackgroundLoadTask reach the private
     * super-calling methods.
     */
    static void callSuperShowList(ViewBoundNewsFragment fragment, String responseBody) {
        fragment.superShowList(responseBody);
    }

    static void callSuperFetchInBackground(ViewBoundNewsFragment fragment, String url) {
        fragment.superFetchInBackground(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier must be this fragment's while registering so the listener lands in
        // viewNotifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier oldNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        this.setUpFragment(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(oldNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has set rootView, so lookups made earlier find nothing.
        return rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView = super.onCreateView(inflater, container, bundle);
        // Falls back to inflating activity_main when the base class supplies no view.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.activity_main, container, false);
        }
        return this.rootView;
    }

    private void setUpFragment(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.adapter = ContextNewsListAdapter.create(this.getActivity());
        this.initData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewNotifier.notifyViewChanged(this);
    }

    public static ViewBoundNewsFragmentBuilder builder() {
        return new ViewBoundNewsFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.pullRefresh = (Pull) hasViews.findViewById(R.id.pull_refresh);
        this.progressBar = (ProgressBar) hasViews.findViewById(R.id.progressBar);
        this.listView = (SwipeListView) hasViews.findViewById(R.id.listview);
        // Click wiring is skipped if the layout has no list view.
        if (this.listView != null) {
            this.listView.setOnItemClickListener(new ItemClickListener3(this));
        }
        this.initViews();
    }

    @Override
    public void showList(String responseBody) {
        mainHandler.post(new UiPostRunnable(this, responseBody));
    }

    @Override
    public void fetchInBackground(String url) {
        // Submits the task with delay 0; it then calls the base fetchInBackground on the
        // executor's thread.
        BackgroundExecutor.execute(new BackgroundLoadTask(this, "", 0, "", url));
    }

    private void superShowList(String responseBody) {
        super.showList(responseBody);
    }

    private void superFetchInBackground(String url) {
        super.fetchInBackground(url);
    }
}
