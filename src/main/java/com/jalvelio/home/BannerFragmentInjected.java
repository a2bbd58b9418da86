/*
 * Wires up BannerFragment's AndroidAnnotations behaviour. onCreate injects the adapter and
 * collections and registers for view notification; onViewCreated then triggers onViewChanged,
 * which binds the views, sets the item click listener and calls setupViews. showList is redirected
 * to the main looper and loadInBackground to BackgroundExecutor. The static callSuper methods let
 * outside task classes run the superclass bodies, which these overrides would otherwise hide.
 * Instances come from newBuilder().create().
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

public final class BannerFragmentInjected
    extends BannerFragment
    implements HasViews, OnViewChangedListener
{

    private View injectedView;

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    static void callSuperShowList(BannerFragmentInjected fragment, String results) {
        fragment.superShowList(results);
    }

    static void callSuperLoadInBackground(BannerFragmentInjected fragment, String baseUrl) {
        fragment.superLoadInBackground(baseUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current only during injection, so the registration in
        // injectDependencies lands on it; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Stays null until onCreateView has run, so a lookup made earlier finds nothing.
        if (injectedView == null) {
            return null;
        }
        return injectedView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        injectedView = super.onCreateView(inflater, container, savedInstanceState);
        // If the superclass supplies no view, activity_main is inflated without attaching it to
        // container.
        if (injectedView == null) {
            injectedView = inflater.inflate(R.layout.activity_main, container, false);
        }
        return injectedView;
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = ContextNewsListAdapter.create(getActivity());
        // initCollections runs here, after the adapter is set and before any view exists.
        initCollections();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifier.notifyViewChanged(this);
    }

    public static BannerFragmentBuilder newBuilder() {
        return new BannerFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are bound before setupViews runs, because setupViews uses listView and
        // pullRefresh.
        listView = (SwipeListView) hasViews.findViewById(R.id.listview);
        pullRefresh = (Pull) hasViews.findViewById(R.id.pull_refresh);
        progressBar = (ProgressBar) hasViews.findViewById(R.id.progressBar);
        if (listView!= null) {
            listView.setOnItemClickListener(new ItemClickListener5(this));
        }
        setupViews();
    }

    @Override
    public void showList(final String results) {
        // The caller returns at once, and the superclass body runs later on the main thread.
        mainHandler.post(new LoadRunnable(this, results));
    }

    @Override
    public void loadInBackground(final String baseUrl) {
        BackgroundExecutor.execute(new LoadTask2(this, "", 0, "", baseUrl));
    }

    public static class BannerFragmentBuilder
        extends FragmentBuilder
    {


        @Override
        public Object build() {
            return create();
        }

        public BannerFragment create() {
            BannerFragmentInjected fragment_ = new BannerFragmentInjected();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    private void superShowList(String results) {
        super.showList(results);
    }

    private void superLoadInBackground(String baseUrl) {
        super.loadInBackground(baseUrl);
    }

}
