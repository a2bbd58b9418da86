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
    private Handler handler3 = new Handler(Looper.getMainLooper());
    private View rootView5;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();


    public static TabNewsListFragment.Builder initDialog() {
        return new TabNewsListFragment.Builder();
    }

    public View findViewById(int paramInt) {
        if (this.rootView5 == null) {
            return null;
        }
        return this.rootView5.findViewById(paramInt);
    }


    public void onCreate(Bundle paramBundle) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        init(paramBundle);
        super.onCreate(paramBundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        this.rootView5 = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
        if (this.rootView5 == null) {
            this.rootView5 = paramLayoutInflater.inflate(R.layout.activity_main, paramViewGroup, false);
        }
        return this.rootView5;
    }

    public void onViewCreated(View paramView, Bundle paramBundle) {
        super.onViewCreated(paramView, paramBundle);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    private void init(Bundle paramBundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.newsAdapter = ContextNewsListAdapter.create(getActivity());
        initData();
    }

    public void onViewChanged(HasViews hasViews) {
        this.listView = (SwipeListView) hasViews.findViewById(R.id.listview);
        this.loadingBar = (ProgressBar) hasViews.findViewById(R.id.progressBar);
        this.pullRefresh = (Pull) hasViews.findViewById(R.id.pull_refresh);
        if (this.listView != null) {
            this.listView.setOnItemClickListener(new TabListItemClickListener(this));
        }
        initViews();
    }

    @Override
    public void showNews(String url) {
        this.handler3.post(new TabReloadRunnable(this, url));
    }

    @Override
    public void fetchNews(String url) {
        BackgroundExecutor.execute(new TabLoadTask(this, "", 0, "", url));
    }

    // Let the posted runnable and the background task run the inherited implementations.
    void superShowNews(String url) {
        super.showNews(url);
    }

    void superFetchNews(String url) {
        super.fetchNews(url);
    }


    public static class Builder extends FragmentBuilder {

        public Object build() {
            return create();
        }

        public NewsFragment2 create() {
            TabNewsListFragment fragment = new TabNewsListFragment();
            fragment.setArguments(this.args);
            return fragment;
        }
    }

}
