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

    private View rootView9;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    private Handler handler5 = new Handler(Looper.getMainLooper());

    public void onCreate(Bundle bundle) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        setupDependencies(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        return rootView9 == null ? null : rootView9.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView9 = super.onCreateView(inflater, container, bundle);
        if (rootView9 == null) {
            rootView9 = inflater.inflate(R.layout.activity_main, container, false);
        }
        return rootView9;
    }

    private void setupDependencies(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = ContextNewsListAdapter.create(getActivity());
        initData();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
        setupViews();
    }

    public void showList(final String str) {
        handler5.post(new SuperCallRunnable(this, str));
    }

    public void loadInBackground(String str) {
        BackgroundExecutor.execute(new BackgroundSuperTask(this, "", 0, "", str));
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

    void superShowList(String json) {
        super.showList(json);
    }

    void superLoadInBackground(String url) {
        super.loadInBackground(url);
    }
}
