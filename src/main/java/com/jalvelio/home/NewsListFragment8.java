/*
 * Shows a news list with an image banner header. setupViews inflates the header and requests page
 * one; loadContent either loads in the background or, when offline, falls back to JSON kept in
 * shared preferences; showList parses the JSON and splits it into banner slides and list rows.
 * Items whose getUrl is non-empty feed the banner, while the rows get the rest. A scheduled task
 * advances the banner every five seconds through uiHandler, and the page-change listener keeps
 * dots, title and bannerIndex in step. The page counters and the flags refreshing, firstLoad and
 * cacheSaved are shared with the listener classes, which set them before calling back in.
 */
package com.jalvelio.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.valderel.http.CustomHttpClient;
import com.jalvelio.quicknews.R;
import com.jalvelio.quicknews.activity.BaseActivity;
import com.jalvelio.quicknews.activity.DetailsActivity_;
import com.jalvelio.quicknews.http.json.NewListJson;
import com.jalvelio.quicknews.wedget.swiptlistview.Pull;
import com.jalvelio.quicknews.wedget.swiptlistview.SwipeListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.xutils.x;

@EFragment(R.layout.activity_main)
public class NewsListFragment8 extends BaseFragment {

    @ViewById(R.id.listview)
    protected SwipeListView listView;

    @ViewById(R.id.pull_refresh)
    protected Pull pullRefresh;

    @ViewById(R.id.progressBar)
    protected ProgressBar progressBar;

    @Bean
    protected NewsListAdapter adapter;

    /**
     * Rows in display order, matching the adapter; onItemClick indexes into it after allowing for
     * the header.
     */
    protected List<NewsItem> items;
    protected List<NewsItem> extraItems;

    protected View headerView;

    LinearLayout dotLayout;
    LinearLayout bannerLayout;
    /**
     * Banner items keyed by their getUrl value, filled by collectBanner and read by both banner
     * click listeners.
     */
    protected HashMap<String, NewsItem> itemsByKey;

    /**
     * Page number remembered at setup when currentPage was not 1; the first load-more tap resumes
     * from it.
     */
    int savedPage;
    /**
     * Stored page-one JSON, read once by the first background load and then reused for page one
     * unless a refresh is running.
     */
    String cachedJson;
    int currentPage = 1;
    /**
     * Set by a pull refresh: loadInBackground then fetches fresh JSON, showList clears the old
     * rows, and the offline toast is suppressed.
     */
    boolean refreshing = false;
    /**
     * showList adds page-one rows only while this is true, so parsing page one again does not
     * append duplicates; a refresh sets it again.
     */
    boolean firstLoad = true;
    /**
     * Keeps page-one JSON from being written to storage more than once per refresh.
     */
    boolean cacheSaved = false;
    /**
     * Marks that offline stored JSON has been shown, so it is not appended a second time.
     */
    boolean bannerShown = false;
    boolean pendingPageRestore = false;
    /**
     * Pager position that the handler moves to; in loop mode it grows without wrapping, otherwise
     * it stays below the slide count.
     */
    int bannerIndex = 0;
    private int dotPosition = 0;
    ViewPager bannerPager;
    private List<ImageView> bannerImages;
    private List<String> bannerTitles;
    private List<String> bannerUrls;
    private List<View> dotViews;
    private TextView titleView;
    /**
     * Built with the fragment, so it runs on the thread that constructed it; the scheduler thread
     * sends banner moves through it.
     */
    Handler uiHandler = new BannerHandler8(this);
    private ScheduledExecutorService scheduler;

    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        currentPage = 1;
        MobclickAgent.onPageStart("MainScreen");
    }

    @AfterInject
    protected void initData() {
        items = new ArrayList<>();
        itemsByKey = new HashMap<>();
    }

    @AfterViews
    protected void setupViews() {
        bannerShown = false;
        // A header count of 1 means the banner header is already in place, so the setup is
        // skipped.
        if (listView.getHeaderViewsCount() != 1) {
            SlidingMenuHelper.getInstance().applyListStyle(listView, getActivity());
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.banner_head_item, null);
            listView.addHeaderView(headerView);
            listView.setAdapter(adapter);
            loadContent(buildUrl("16879", currentPage + ""));
            // A page other than 1 at this point is saved, so the first load-more continues from it
            // instead of from page 2.
            if (currentPage != 1) {
                savedPage = currentPage;
                pendingPageRestore = true;
            }
            listView.setOnLoadMoreClickListener(new LoadMoreListener6(this));
            pullRefresh.setOnRefreshListener(new RefreshListener8(this), 12);
        }
    }

    void loadContent(String url) {
        // Online requests go to the background loader; offline, the spinner and load footer are
        // ended and stored JSON is tried instead.
        if (getBaseActivity().isNetworkAvailable()) {
            loadInBackground(url);
        } else {
            listView.onLoadComplete();
            progressBar.setVisibility(View.GONE);
            if (!refreshing) {
                getBaseActivity().showToast(getString(R.string.not_network));
            }
            String json = getActivity().getSharedPreferences("ShuMaFragment", Context.MODE_PRIVATE)
                    .getString("ShuMaFragment", "");
            // Once the stored list has been shown, later offline calls only make the banner area
            // visible again.
            if (bannerShown) {
                bannerLayout = (LinearLayout) headerView.findViewById(R.id.all_banner);
                bannerLayout.setVisibility(View.VISIBLE);
            }
            // Stored JSON is shown offline only once and only for page one, so load-more taps
            // while offline add no rows.
            if (!StringUtils.isEmpty(json) && !bannerShown && currentPage == 1) {
                showList(json);
                bannerShown = true;
            }
        }
    }

    @ItemClick(R.id.listview)
    protected void onItemClick(int position) {
        // Taps on header rows are ignored.
        if (position < listView.getHeaderViewsCount()) return;
        // With the banner header present, positions run one ahead of items; for example, position
        // 1 maps to items.get(0).
        if (listView.getHeaderViewsCount() == 1) {
            openDetail(items.get(position - 1));
        } else {
            openDetail(items.get(position));
        }
        MobclickAgent.onEvent(getActivity(), "Item_event");
    }

    public void openDetail(NewsItem item) {
        Bundle bundle = new Bundle();
        String link = item.getLink();
        // Only an item with a non-empty link opens the detail activity; any other item just shows
        // a short toast.
        if (link != null && !link.isEmpty()) {
            bundle.putString("newModle", link);
            ((BaseActivity) getActivity()).openActivityWithBundle(DetailsActivity_.class, bundle, 0);
        } else {
            Toast.makeText(getActivity(), "" + item.getLink(), Toast.LENGTH_SHORT).show();
        }
    }

    @Background
    void loadInBackground(String url) {
        try {
            // Stored page-one JSON is read only while cachedJson is still null.
            if (cachedJson == null) {
                cachedJson = getBaseActivity().loadString("ShuMaFragment1");
            }

            String json;
            // Page one comes from storage unless nothing is stored or a refresh is running; later
            // pages always come from the network.
            if (currentPage == 1) {
                if (cachedJson != null && !refreshing) {
                    json = cachedJson;
                } else {
                    json = CustomHttpClient.getFromWebByHttpClient(getActivity(), url);
                }
            } else {
                json = CustomHttpClient.getFromWebByHttpClient(getActivity(), url);
            }

            // The first page-one JSON of each refresh is stored twice: through saveString under a
            // key ending in the page number, and in the shared preferences that loadContent reads
            // when offline.
            if (currentPage == 1 && !cacheSaved) {
                getBaseActivity().saveString("ShuMaFragment" + page, json);
                cacheSaved = true;
                SharedPreferences prefs = getActivity().getSharedPreferences("ShuMaFragment", Context.MODE_PRIVATE);
                String prev = prefs.getString("ShuMaFragment", "");
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("ShuMaFragment",
                        Context.MODE_PRIVATE).edit();
                // If a value is already stored, the whole preference file is cleared first; the
                // separate editor then writes the new JSON.
                if (!prev.equals("")) {
                    prefs.edit().clear().commit();
                }
                editor.putString("ShuMaFragment", json);
                editor.commit();
            }
            if (!StringUtils.isEmpty(json)) {
                showList(json);
            }
        } catch (Exception e) {
            // Any failure ends refreshing mode and passes the spinner and list to loadFailed.
            e.printStackTrace();
            refreshing = false;
            loadFailed(progressBar, listView);
        }
    }

    @UiThread
    public void showList(String json) {
        // A refresh drops old rows only once new data arrives, so the list stays filled while
        // loading.
        if (refreshing) {
            refreshing = false;
            adapter.clear();
            items.clear();
        }
        progressBar.setVisibility(View.GONE);
        bannerLayout = (LinearLayout) headerView.findViewById(R.id.all_banner);
        // The banner area is shown for any non-empty JSON; collectBanner may still remove the
        // whole header later.
        if (!json.equals("")) {
            bannerLayout.setVisibility(View.VISIBLE);
        }

        List<NewsItem> list = NewListJson.getInstance(getActivity()).parseList(json, "16879");

        // An empty later page is treated as the end: load-more is turned off and page is stepped
        // back.
        if (currentPage > 1 && (list == null || list.isEmpty())) {
            listView.setLoadMoreEnabled(false);
            page--;
            listView.onLoadComplete();
        } else if (list != null && !list.isEmpty()) {
            // Banner handling runs only for page one with at least five items, because the helpers
            // read indexes 0 to 3.
            if (currentPage == 1 && list.size() > 4) {
                // bannerCount is the number of items with a non-empty getUrl; for example, ten
                // items with six such URLs give 6, so the slides are the image items among 0 to 3
                // and the rows are the imageless items among 0 to 3 followed by items 4 to 9.
                int bannerCount = collectImageUrls(list).size();
                if (bannerCount != 0 && !list.isEmpty()) {
                    List<NewsItem> ordered = new ArrayList<>();
                    collectBanner(list, bannerCount);
                    if (firstLoad) {
                        if (bannerCount > 4) {
                            List<NewsItem> afterFour = getItemsAfterFourth(list);
                            List<NewsItem> header = getLeadingItemsWithoutImage(list);
                            if (header.size() != 0) {
                                ordered.addAll(header);
                            }
                            ordered.addAll(afterFour);
                        } else {
                            ordered.addAll(getItemsWithoutImage(list));
                        }
                        firstLoad = false;
                        adapter.addItems(ordered);
                        items.addAll(ordered);
                        listView.onLoadComplete();
                    }
                } else {
                    // With no image URLs at all, the header is removed and every item becomes a
                    // row.
                    listView.removeHeaderView(headerView);
                    adapter.addItems(list);
                    items.addAll(list);
                    listView.onLoadComplete();
                }
            } else {
                // Later pages and short first pages are appended unchanged.
                adapter.addItems(list);
                items.addAll(list);
                listView.onLoadComplete();
            }
        }
    }

    @SuppressLint("NewApi")
    private void collectBanner(List<NewsItem> items, int bannerCount) {
        bannerUrls = new ArrayList();
        bannerTitles = new ArrayList();
        // With up to four image URLs, every such item in the list becomes a slide; with more, only
        // items 0 to 3 are checked.
        if (bannerCount <= 4) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (items.get(i) != null && !isBlank(items.get(i).getUrl())) {
                    bannerUrls.add(items.get(i).getUrl());
                    bannerTitles.add(items.get(i).getTitle());
                    itemsByKey.put(items.get(i).getUrl(), items.get(i));
                }
            }
        } else if (bannerCount > 4) {
            if (items.get(0) != null && !isBlank(items.get(0).getUrl())) {
                bannerUrls.add(items.get(0).getUrl());
                bannerTitles.add(items.get(0).getTitle());
                itemsByKey.put(items.get(0).getUrl(), items.get(0));
            }
            if (items.get(1) != null && !isBlank(items.get(1).getUrl())) {
                bannerUrls.add(items.get(1).getUrl());
                bannerTitles.add(items.get(1).getTitle());
                itemsByKey.put(items.get(1).getUrl(), items.get(1));
            }
            if (items.get(2) != null && !isBlank(items.get(2).getUrl())) {
                bannerUrls.add(items.get(2).getUrl());
                bannerTitles.add(items.get(2).getTitle());
                itemsByKey.put(items.get(2).getUrl(), items.get(2));
            }
            if (items.get(3) != null && !isBlank(items.get(3).getUrl())) {
                bannerUrls.add(items.get(3).getUrl());
                bannerTitles.add(items.get(3).getTitle());
                itemsByKey.put(items.get(3).getUrl(), items.get(3));
            }
        }
        // With no slides, the header is removed and the pager and dots are left as they are.
        if (bannerUrls == null || bannerUrls.isEmpty() || itemsByKey.isEmpty()) {
            listView.removeHeaderView(headerView);
        } else {
            bannerImages = new ArrayList();
            int size = bannerUrls.size();
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(getActivity());
                // Each slide gets its own ImageView, loaded through xUtils, in the same order as
                // bannerUrls and bannerTitles.
                x.image().bind(imageView, bannerUrls.get(i), ImageOptions.defaultOptions());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                bannerImages.add(imageView);
            }
            dotViews = new ArrayList();
            dotLayout = (LinearLayout) headerView.findViewById(R.id.dot_layout);
            dotLayout.removeAllViews();
            // Dots are 10 by 10 pixels with 3-pixel side margins, and the first dot starts
            // focused.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            params.leftMargin = 3;
            params.rightMargin = 3;
            View dot1 = new View(getActivity());
            View dot2 = new View(getActivity());
            View dot3 = new View(getActivity());
            View dot4 = new View(getActivity());
            // One dot per expected slide, taken from bannerCount.
            if (bannerCount <= 4) {
                switch (bannerCount) {
                    case 4:
                        dot1.setBackgroundResource(R.drawable.dot_focused);
                        dotLayout.addView(dot1, params);
                        dotLayout.addView(dot2, params);
                        dotLayout.addView(dot3, params);
                        dotLayout.addView(dot4, params);
                        dotViews.add(dot1);
                        dotViews.add(dot2);
                        dotViews.add(dot3);
                        dotViews.add(dot4);
                        break;
                    case 3:
                        dot1.setBackgroundResource(R.drawable.dot_focused);
                        dotLayout.addView(dot1, params);
                        dotLayout.addView(dot2, params);
                        dotLayout.addView(dot3, params);
                        dotViews.add(dot1);
                        dotViews.add(dot2);
                        dotViews.add(dot3);
                        break;
                    case 2:
                        dot1.setBackgroundResource(R.drawable.dot_focused);
                        dotLayout.addView(dot1, params);
                        dotLayout.addView(dot2, params);
                        dotViews.add(dot1);
                        dotViews.add(dot2);
                        break;
                    case 1:
                        dot1.setBackgroundResource(R.drawable.dot_focused);
                        dotLayout.addView(dot1, params);
                        dotViews.add(dot1);
                }
            } else if (bannerCount > 4) {
                // One dot per banner slot among the first four items that has no image of its own in the list
                switch (getLeadingItemsWithoutImage(items).size()) {
                    // The case number counts the imageless items among the first four, so the dot
                    // count is four minus it; for example, 1 gives three dots.
                    case 4:
                        listView.removeHeaderView(headerView);
                        break;
                    case 3:
                        dot1.setBackgroundResource(R.drawable.dot_focused);
                        dotLayout.addView(dot1, params);
                        dotViews.add(dot1);
                        break;
                    case 2:
                        dot1.setBackgroundResource(R.drawable.dot_focused);
                        dotLayout.addView(dot1, params);
                        dotLayout.addView(dot2, params);
                        dotViews.add(dot1);
                        dotViews.add(dot2);
                        break;
                    case 1:
                        dot1.setBackgroundResource(R.drawable.dot_focused);
                        dotLayout.addView(dot1, params);
                        dotLayout.addView(dot2, params);
                        dotLayout.addView(dot3, params);
                        dotViews.add(dot1);
                        dotViews.add(dot2);
                        dotViews.add(dot3);
                        break;
                    // Case 0 falls through to the empty default and gives four dots.
                    case 0:
                        dot1.setBackgroundResource(R.drawable.dot_focused);
                        dotLayout.addView(dot1, params);
                        dotLayout.addView(dot2, params);
                        dotLayout.addView(dot3, params);
                        dotLayout.addView(dot4, params);
                        dotViews.add(dot1);
                        dotViews.add(dot2);
                        dotViews.add(dot3);
                        dotViews.add(dot4);
                    default:
                }
            }

            // Titles are cut to their first 20 characters, as in selectDot and the page-change
            // listener.
            titleView = (TextView) headerView.findViewById(R.id.tv_title);
            String title = bannerTitles.get(0);
            if (title.length() > 20) {
                title = title.substring(0, 20);
            }
            titleView.setText(title);
            // bannerPager is assigned only here, so AutoScrollTask returns early until a banner
            // has been built.
            bannerPager = (ViewPager) headerView.findViewById(R.id.banner_vp);
            bannerPager.setBackground(getResources().getDrawable(R.drawable.base_article_bigimage));
            bannerPager.setAdapter(new BannerPagerAdapter());
            bannerPager.setOnPageChangeListener(new BannerPageChangeListener());
        }
    }

    /**
     * Treats getUrl as the image address and keeps only non-null, non-empty values, in list order.
     */
    private List<String> collectImageUrls(List<NewsItem> items) {
        List<String> imageUrls = new ArrayList();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            String imageUrl = items.get(i).getUrl();
            if (imageUrl != null && !imageUrl.equals("") && imageUrl.length() != 0) {
                imageUrls.add(imageUrl);
            }
        }
        return imageUrls;
    }

    /**
     * Reads only indexes 0 to 3, so the list must hold at least four items; returns those among
     * them whose getUrl is null or empty.
     */
    private List<NewsItem> getLeadingItemsWithoutImage(List<NewsItem> items) {
        List<NewsItem> result = new ArrayList();
        for (int i = 0; i <= 3; i++) {
            String imageUrl = items.get(i).getUrl();
            if (items.get(i) != null && (imageUrl == null || imageUrl.length() == 0 || imageUrl.equals(""))) {
                result.add(items.get(i));
            }
        }
        return result;
    }

    /**
     * Same test as above, applied across the whole list.
     */
    private List<NewsItem> getItemsWithoutImage(List<NewsItem> items) {
        List<NewsItem> result = new ArrayList();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            String imageUrl = items.get(i).getUrl();
            if (items.get(i) != null && (imageUrl == null || imageUrl.length() == 0 || imageUrl.equals(""))) {
                result.add(items.get(i));
            }
        }
        return result;
    }

    /**
     * Drops the first four items; for example, seven items yield items 4, 5 and 6, and fewer than
     * five yield an empty list.
     */
    private List<NewsItem> getItemsAfterFourth(List<NewsItem> items) {
        List<NewsItem> result = new ArrayList();
        int size = items.size();
        for (int i = 0; i + 4 < size; i++) {
            result.add(items.get(i + 4));
        }
        return result;
    }

    public void onStart() {
        // A new scheduler is made on each start, because onStop shuts the previous one down and a
        // shut-down executor accepts no tasks.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // First tick after one second, then one every five seconds.
        scheduler.scheduleAtFixedRate(new AutoScrollTask(), 1, 5, TimeUnit.SECONDS);
        super.onStart();
    }

    public void onStop() {
        scheduler.shutdown();
        super.onStop();
    }

    /**
     * Resets every dot, focuses the one at position and shows that slide's title; position must be
     * below dotViews.size().
     */
    private void selectDot(int position) {
        int size = dotViews.size();
        for (int i = 0; i < size; i++) {
            dotViews.get(i).setBackgroundResource(R.drawable.dot_normal);
        }
        dotViews.get(position).setBackgroundResource(R.drawable.dot_focused);
        String title = bannerTitles.get(position);
        if (title.length() > 20) {
            title = title.substring(0, 20);
        }
        titleView.setText(title);
    }

    class AutoScrollTask implements Runnable {
        public void run() {
            // The banner is built only after the list has loaded; skip ticks until then
            if (bannerPager == null || bannerImages == null || bannerImages.isEmpty()) {
                return;
            }
            // Both this task and onPageSelected lock the pager while changing bannerIndex.
            synchronized (bannerPager) {
                Message msg = Message.obtain();
                // In loop mode the index keeps growing, because getCount is huge and the adapter
                // maps positions by modulo; with one image, (bannerIndex + 1) % 1 is always 0.
                if (bannerImages.size() >= 2) {
                    bannerIndex += 1;
                    msg.what = 1;
                    uiHandler.sendMessage(msg);
                } else {
                    bannerIndex = (bannerIndex + 1) % bannerImages.size();
                    msg.what = 2;
                    uiHandler.sendMessage(msg);
                }
            }
        }
    }
    class BannerPagerAdapter extends PagerAdapter {
        /**
         * Gives the click listeners access to the fragment's map and openDetail.
         */
        final NewsListFragment8 fragment = NewsListFragment8.this;

        // With two or more images the pager pretends to be practically endless so it can loop
        public int getCount() {
            return bannerImages.size() >= 2 ? 1073741823 : bannerUrls.size();
        }

        public Object instantiateItem(View container, int position) {
            View view;
            String url;
            if (bannerImages.size() >= 2) {
                // Positions map to images by modulo; for example, position 7 with three images
                // shows image 1. The same ImageView serves many positions, so it is detached from
                // any old parent before being added.
                String urlString = bannerUrls.get(position % bannerImages.size());
                bannerImages.get(position % bannerImages.size()).setOnClickListener(new LoopBannerClickListener2(this, urlString));
                if (position % bannerImages.size() < 0) {
                    view = bannerImages.get(bannerImages.size() + position);
                } else {
                    view = bannerImages.get(position % bannerImages.size());
                }
                ViewParent vp = view.getParent();
                if (vp != null) {
                    ((ViewGroup) vp).removeView(view);
                }
                ((ViewGroup) container).addView(view);
            } else {
                url = bannerUrls.get(position);
                bannerImages.get(position).setOnClickListener(new SingleBannerClickListener(this, url));
                ((ViewGroup) container).addView(bannerImages.get(position));
                view = bannerImages.get(position);
            }
            return view;
        }

        /**
         * Only single-image mode removes views here; in loop mode a view stays until
         * instantiateItem moves it.
         */
        public void destroyItem(View container, int position, Object object) {
            if (bannerImages.size() == 1) {
                ((ViewPager) container).removeView((View) object);
            }
        }

        /**
         * instantiateItem returns the view itself as the page key.
         */
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        public Parcelable saveState() {
            return null;
        }

        public void startUpdate(View arg0) {
        }

        public void finishUpdate(View arg0) {
        }
    }

    class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int state) {
        }
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            // In loop mode the raw position becomes bannerIndex and its remainder picks the dot;
            // for example, position 10 with four images focuses dot 2.
            if (bannerImages.size() >= 2) {
                synchronized (bannerPager) {
                    bannerIndex = position;
                }
                selectDot(bannerIndex % bannerImages.size());
            } else {
                String title = bannerTitles.get(position);
                if (title.length() > 20) {
                    title = title.substring(0, 20);
                }
                titleView.setText(title);
                dotViews.get(dotPosition).setBackgroundResource(R.drawable.dot_normal);
                dotViews.get(position).setBackgroundResource(R.drawable.dot_focused);
                dotPosition = position;
                bannerIndex = position;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
}
