/*
 * Concrete SportsFragment that does by hand the view binding and thread dispatch that its parent's
 * annotations describe. onCreate registers this fragment on its own notifier and creates the
 * adapter and lists. onCreateView keeps the root view, and onViewCreated fires the notifier, whose
 * onViewChanged binds the refresh layout, progress bar and list and then calls setupViews.
 * showData posts a ShowDataRunnable to the main looper, and fetchData queues a CacheLoadTask on
 * the BackgroundExecutor.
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

public final class HomeFragmentHelper extends SportsFragment implements HasViews, OnViewChangedListener
{
    // Observable pattern for view injection during lifecycle
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    private View rootView;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Static bridges to the SportsFragment versions of showData and fetchData, which the overrides
     * below would otherwise shadow.
     */
    static void accessShowData(HomeFragmentHelper fragment, String data) {
        fragment.superShowData(data);
    }

    static void accessFetchData(HomeFragmentHelper fragment, String url) {
        fragment.superFetchData(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in injectViews land on this fragment's notifier. The
        // previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int viewId) {
        // Null-safe view lookup
        return (rootView == null) ? null : rootView.findViewById(viewId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflates a fallback layout when the parent supplies no view, so rootView is set
            // before findViewById is used.
            rootView = inflater.inflate(R.layout.activity_main, container, false);
        }
        return rootView;
    }

    private void injectViews(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter and list containers are created here, during onCreate, so they exist before
        // onViewChanged and setupViews use them.
        dataAdapter = ContextNewsListAdapter.create(getActivity());
        initData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifier.notifyViewChanged(this);
    }

    public static HomeFragmentBuilder builder() {
        return new HomeFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These lookups go through findViewById above, so they return null until onCreateView has
        // stored rootView.
        pullRefresh = (Pull) hasViews.findViewById(R.id.pull_refresh);
        progressBar = (ProgressBar) hasViews.findViewById(R.id.progressBar);
        listView = (SwipeListView) hasViews.findViewById(R.id.listview);
        if (listView != null) {
            listView.setOnItemClickListener(new ListItemClickListener(this));
        }
        setupViews();
    }

    @Override
    public void showData(String data) {
        mainHandler.post(new ShowDataRunnable(this, data));
    }

    @Override
    public void fetchData(String url) {
        // Background task dispatched for async news loading
        BackgroundExecutor.execute(new CacheLoadTask(this, "", 0, "", url));
    }

    public static class HomeFragmentBuilder extends FragmentBuilder
    {

        @Override
        public Object build() {
            return create();
        }

        /**
         * Creates this subclass rather than SportsFragment itself, so the manual wiring above is
         * in place.
         */
        public SportsFragment create() {
            SportsFragment fragment = new HomeFragmentHelper();
            fragment.setArguments(args);
            return fragment;
        }
    }

    private void superShowData(String data) {
        super.showData(data);
    }

    private void superFetchData(String url) {
        super.fetchData(url);
    }

}
