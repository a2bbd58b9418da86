/*
 * Wires HomeFragment3's annotations by hand. It creates the adapter and lists before onCreate,
 * binds views and the item-click listener once the view exists, then runs setupViews. updateList
 * is routed onto the main looper and loadInBackground onto BackgroundExecutor, and a static
 * builder creates instances carrying arguments.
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

public final class HomeFragmentGenerated
    extends HomeFragment3
    implements HasViews, OnViewChangedListener
{

    private View rootView;

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed only during onCreate, so the registration in
        // initAnnotations lands on it. Then the previous notifier is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        initAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView, so any view lookup through HasViews finds nothing
        // until then.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // If the parent returns no view, activity_main is inflated here without attaching it to
        // the container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_main, container, false);
        }
        return rootView;
    }

    private void initAnnotations(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter and lists exist before any view is bound, because setupViews uses both.
        adapter = ContextNewsListAdapter.create(getActivity());
        initLists();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the parent's onViewCreated, which binds the view fields and
        // then runs setupViews.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static HomeFragmentGenerated.HomeFragmentBuilder builder() {
        return new HomeFragmentGenerated.HomeFragmentBuilder();
    }

    public void onViewChanged(HasViews hasViews) {
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.progressBar));
        refreshLayout = ((Pull) hasViews.findViewById(R.id.pull_refresh));
        listView = ((SwipeListView) hasViews.findViewById(R.id.listview));
        // The click listener is attached only when the layout actually holds the list.
        if (listView!= null) {
            listView.setOnItemClickListener(new ItemClickListener4(this));
        }
        setupViews();
    }

    @Override
    public void updateList(final String response) {
        // Posting means the parent's body always runs on the main thread, even when it is called
        // from a load thread.
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                    HomeFragmentGenerated.super.updateList(response);

            }

        }
        );
    }

    @Override
    public void loadInBackground(String url) {
        // Hands the url to a BannerLoadTask on BackgroundExecutor. callSuperLoadInBackground
        // exposes the parent's loading body to code outside this class.
        BackgroundExecutor.execute(new BannerLoadTask(this,"" ,  0, "", url));
    }

    static void callSuperLoadInBackground(HomeFragmentGenerated fragment, String url) {
        fragment.superLoadInBackground(url);
    }

    private void superLoadInBackground(String url) {
        super.loadInBackground(url);
    }

    public static class HomeFragmentBuilder
        extends FragmentBuilder
    {


        @Override
        public Object build() {
            return create();
        }

        /**
         * args comes from FragmentBuilder and becomes the new fragment's arguments.
         */
        public HomeFragment3 create() {
            HomeFragmentGenerated fragment_ = new HomeFragmentGenerated();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
