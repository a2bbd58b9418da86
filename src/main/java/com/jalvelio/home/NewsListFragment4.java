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

public final class NewsListFragment4 extends HomeFragment2 implements HasViews, OnViewChangedListener {
    private Handler handler2 = new Handler(Looper.getMainLooper());
    private View rootView4;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();


    public static NewsListFragment4.Builder newBuilder() {
        return new NewsListFragment4.Builder();
    }


    private void init(Bundle paramBundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.listAdapter = ContextNewsListAdapter.create(getActivity());
        init();
    }

    public View findViewById(int paramInt) {
        if (this.rootView4 == null) {
            return null;
        }
        return this.rootView4.findViewById(paramInt);
    }

    public void onCreate(Bundle paramBundle) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        init(paramBundle);
        super.onCreate(paramBundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        this.rootView4 = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
        if (this.rootView4 == null) {
            this.rootView4 = paramLayoutInflater.inflate(R.layout.activity_main, paramViewGroup, false);
        }
        return this.rootView4;
    }

    public void onViewCreated(View paramView, Bundle paramBundle) {
        super.onViewCreated(paramView, paramBundle);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.progressBar = (ProgressBar) hasViews.findViewById(R.id.progressBar);
        this.pullRefresh = (Pull) hasViews.findViewById(R.id.pull_refresh);
        this.listView = (SwipeListView) hasViews.findViewById(R.id.listview);
        if (this.listView != null) {
            this.listView.setOnItemClickListener(new ListItemClickListener4(this));
        }
        setupViews();
    }

    @Override
    public void showNews(String url) {
        this.handler2.post(new ReloadRunnable2(this, url));
    }

    @Override
    public void fetchNews(String url) {
        BackgroundExecutor.execute(new NewsLoadTask4(this, "", 0, "", url));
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

        public HomeFragment2 create() {
            NewsListFragment4 fragment = new NewsListFragment4();
            fragment.setArguments(this.args);
            return fragment;
        }
    }

}
