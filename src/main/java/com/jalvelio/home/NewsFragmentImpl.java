/*
 * Wires NewsFragment to its views, beans and threads. onCreate registers this object for view
 * changes and creates the adapter and lists. onCreateView inflates activity_main when the
 * superclass returns no view. onViewCreated then binds the view fields, routes item clicks to
 * openItem and calls initViews. showNews is posted to the main looper, loadInBackground runs on
 * BackgroundExecutor, and Builder creates instances carrying arguments.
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

public final class NewsFragmentImpl extends NewsFragment
    implements HasViews, OnViewChangedListener
{
    private View rootView;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is swapped in while initBeans registers the listener, so the registration
        // lands on this fragment's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        initBeans(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView there is no view, so lookups return null.
        if (rootView == null) {
            return null;
        } else {
            return rootView.findViewById(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_main, container, false);
        }
        return rootView;
    }

    private void initBeans(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter exists before initLists and before any view binding.
        adapter = ContextNewsListAdapter.create(getActivity());
        initLists();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the views once they exist, which in turn runs initViews.
        notifier.notifyViewChanged(this);
    }

    public static NewsFragmentImpl.Builder builder() {
        return new NewsFragmentImpl.Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pullRefresh = ((Pull) hasViews.findViewById(R.id.pull_refresh));
        listView = ((SwipeListView) hasViews.findViewById(R.id.listview));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.progressBar));
        // The click listener is attached only when the list view is found.
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NewsFragmentImpl.this.openItem(position);
                }
            }
            );
        }
        initViews();
    }

    @Override
    public void showNews(final String newList) {
        // Posting makes the UI update run later on the main thread, not before this method
        // returns.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                NewsFragmentImpl.super.showNews(newList);
            }
        });
    }

    @Override
    public void loadInBackground(final String url) {
        // The task has an empty id, no delay and an empty serial.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NewsFragmentImpl.super.loadInBackground(url);
                } catch (Throwable e) {
                    // Any throwable is forwarded to the thread's default uncaught-exception
                    // handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class Builder
        extends FragmentBuilder< NewsFragmentImpl.Builder, NewsFragment >
    {


        @Override
        public NewsFragment build() {
            // The new instance receives the arguments collected by the builder.
            NewsFragmentImpl fragment_ = new NewsFragmentImpl();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
