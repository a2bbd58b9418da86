/*
 * Sports news list fragment with a swiping image banner as its list header. setupViews adds the
 * header and loads page one. fetchData gets JSON from cache or HTTP, saves the first page, and
 * hands it to showData, which splits items between the banner and the list. The load-more and
 * pull-refresh listeners, the banner adapter, the page listener and a scheduled ticker all share
 * this fragment's fields. The ticker only posts messages, so SportsHandler moves the pager on the
 * UI thread, and it runs only between onStart and onStop.
 */
package com.jalvelio.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
public class SportsFragment extends BaseFragment {

    @ViewById(R.id.listview)
    protected SwipeListView listView;

    @ViewById(R.id.progressBar)
    protected ProgressBar progressBar;

    @ViewById(R.id.pull_refresh)
    protected Pull pullRefresh;

    @Bean
    protected
    NewsListAdapter dataAdapter;

    /**
     * Rows currently in the adapter, kept in the same order so onItemClicked can index into this
     * list after allowing for the header.
     */
    protected List<NewsItem> items;
    protected List<NewsItem> bannerItems;
    /**
     * Maps each banner image URL to its item. showBanner fills it and the banner click listeners
     * read it.
     */
    protected HashMap<String, NewsItem> itemMap;
    protected View headerView;

    LinearLayout dotLayout;
    LinearLayout bannerLayout;
    /**
     * savedPage and restorePage carry a page number recorded in setupViews, so the next load-more
     * continues from it once.
     */
    int savedPage;
    /**
     * First-page JSON, read once from saved string storage. When it is present, first-page loads
     * that are not refreshes use it instead of the network.
     */
    String cachedData;
    ViewPager bannerPager;
    int currentPage = 1;
    /**
     * refreshing tells showData to clear the list first and tells loadData not to show the offline
     * toast. firstLoad lets the banner split fill the list only once. cached stops fetchData from
     * saving page one more than once.
     */
    boolean refreshing = false;
    boolean firstLoad = true;
    boolean cached = false;
    /**
     * Limits the offline cache replay in loadData to one time; setupViews resets it.
     */
    boolean bannerShown = false;
    boolean restorePage = false;

    /**
     * Banner pager position. The ticker thread and the page listener write it under a lock on
     * bannerPager, and SportsHandler reads it.
     */
    int bannerIndex = 0;
    /**
     * The dot focused last in the single-page banner, so onPageSelected can unfocus it.
     */
    private int dotIndex = 0;
    private TextView titleView;
    private List<ImageView> bannerImages;
    private List<String> bannerTitles;
    private List<String> bannerUrls;
    private List<View> dotViews;
    /**
     * Recreated in every onStart, because a shut-down executor cannot take new tasks.
     */
    private ScheduledExecutorService scheduler;
    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * fragment.
     */
    Handler uiHandler = new SportsHandler(this);

    @Override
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
        // Created before the views are bound, because setupViews, showData and showBanner all
        // write into these collections.
        items = new ArrayList<NewsItem>();
        itemMap = new HashMap<String, NewsItem>();
    }

    @AfterViews
    protected void setupViews() {
        bannerShown = false;

        // A list that already holds the banner header has already been set up. Returning here
        // avoids a second header and a duplicate first-page load.
        if (listView.getHeaderViewsCount() == 1) {
            return;
        }

        SlidingMenuHelper.getInstance().applyListStyle(listView, getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        headerView = inflater.inflate(R.layout.banner_head_item, null);
        listView.addHeaderView(headerView);
        listView.setAdapter(dataAdapter);
        String url = buildUrl("3", currentPage + "");
        loadData(url);

        // A setup that happens past page one records that page. Example: currentPage 3 makes the
        // next load-more request page 4 instead of page 2.
        if (currentPage != 1) {
            savedPage = currentPage;
            restorePage = true;
        }

        listView.setOnLoadMoreClickListener(new MoreClickListener(this));
        pullRefresh.setOnRefreshListener(new RefreshListener(this), 13);
    }

    /**
     * When the network is available, the fetch goes to fetchData. Otherwise this stops the loading
     * indicators, warns unless a refresh is running, and on the first page replays the JSON last
     * saved in SharedPreferences.
     */
    void loadData(String url) {
        if (getBaseActivity().isNetworkAvailable()) {
            fetchData(url);
            return;
        }

        listView.onLoadComplete();
        progressBar.setVisibility(View.GONE);

        if (!refreshing) {
            getBaseActivity().showToast(getString(R.string.not_network));
        }

        SharedPreferences cacheStore = getActivity().getSharedPreferences("TiYuFragment", Context.MODE_PRIVATE);
        String cachedJson = cacheStore.getString("TiYuFragment", "");

        // If the banner was already shown, its layout is kept visible instead of replaying the
        // cache.
        if (bannerShown) {
            bannerLayout = (LinearLayout) headerView.findViewById(R.id.all_banner);
            bannerLayout.setVisibility(View.VISIBLE);
        }

        // The replay happens only once per setup, because bannerShown blocks it until setupViews
        // resets the flag.
        if (!StringUtils.isEmpty(cachedJson) && !bannerShown && currentPage == 1) {
            showData(cachedJson);
            bannerShown = true;
        }
    }

    /**
     * Builds the banner from the parsed page. With at most four image URLs, every item with a URL
     * becomes a page; otherwise only items 0 to 3 are considered. Each chosen URL is mapped to its
     * item in itemMap, one ImageView is made per URL, one dot is added per page, and the first dot
     * is focused. Example: imageCount 6 with item 2 lacking a URL gives three pages and three
     * dots.
     */
    @SuppressLint("NewApi")
    private void showBanner(List<NewsItem> newsList, int imageCount) {
        bannerUrls = new ArrayList<String>();
        bannerTitles = new ArrayList<String>();

        if (imageCount <= 4) {
            int listSize = newsList.size();
            for (int i = 0; i < listSize; i++) {
                if (newsList.get(i) != null && !isBlank(newsList.get(i).getUrl())) {
                    bannerUrls.add(newsList.get(i).getUrl());
                    bannerTitles.add(newsList.get(i).getTitle());
                    itemMap.put(newsList.get(i).getUrl(), newsList.get(i));
                }
            }
        } else if (imageCount > 4) {
            // This needs at least four items; showData only reaches it with more than four.
            if (newsList.get(0) != null && !isBlank(newsList.get(0).getUrl())) {
                bannerUrls.add(newsList.get(0).getUrl());
                bannerTitles.add(newsList.get(0).getTitle());
                itemMap.put(newsList.get(0).getUrl(), newsList.get(0));
            }
            if (newsList.get(1) != null && !isBlank(newsList.get(1).getUrl())) {
                bannerUrls.add(newsList.get(1).getUrl());
                bannerTitles.add(newsList.get(1).getTitle());
                itemMap.put(newsList.get(1).getUrl(), newsList.get(1));
            }
            if (newsList.get(2) != null && !isBlank(newsList.get(2).getUrl())) {
                bannerUrls.add(newsList.get(2).getUrl());
                bannerTitles.add(newsList.get(2).getTitle());
                itemMap.put(newsList.get(2).getUrl(), newsList.get(2));
            }
            if (newsList.get(3) != null && !isBlank(newsList.get(3).getUrl())) {
                bannerUrls.add(newsList.get(3).getUrl());
                bannerTitles.add(newsList.get(3).getTitle());
                itemMap.put(newsList.get(3).getUrl(), newsList.get(3));
            }
        }

        // With no usable URL there is no banner, so the header is taken out of the list.
        if (bannerUrls == null || bannerUrls.isEmpty()) {
            listView.removeHeaderView(headerView);
            return;
        }

        bannerImages = new ArrayList<ImageView>();
        int urlCount = bannerUrls.size();

        for (int idx = 0; idx < urlCount; idx++) {
            ImageView imgView = new ImageView(getActivity());
            x.image().bind(imgView, bannerUrls.get(idx), ImageOptions.defaultOptions());
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bannerImages.add(imgView);
        }

        dotViews = new ArrayList<View>();
        dotLayout = (LinearLayout) headerView.findViewById(R.id.dot_layout);
        dotLayout.removeAllViews();
        // The dot size and margins are raw pixel values, since LayoutParams takes pixels.
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(10, 10);
        dotParams.leftMargin = 3;
        dotParams.rightMargin = 3;
        View dot0 = new View(getActivity());
        View dot1 = new View(getActivity());
        View dot2 = new View(getActivity());
        View dot3 = new View(getActivity());
        View dot4 = new View(getActivity());

        if (imageCount > 4) {
            // The dot count matches the banner pages: four minus the number of items among the
            // first four that have no URL.
            int missingCount = selectMissingBanner(newsList).size();

            switch (missingCount) {
                case 0:
                    dot0.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(dot0, dotParams);
                    dotLayout.addView(dot1, dotParams);
                    dotLayout.addView(dot2, dotParams);
                    dotLayout.addView(dot3, dotParams);
                    dotViews.add(dot0);
                    dotViews.add(dot1);
                    dotViews.add(dot2);
                    dotViews.add(dot3);
                    break;
                case 1:
                    dot0.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(dot0, dotParams);
                    dotLayout.addView(dot1, dotParams);
                    dotLayout.addView(dot2, dotParams);
                    dotViews.add(dot0);
                    dotViews.add(dot1);
                    dotViews.add(dot2);
                    break;
                case 2:
                    dot0.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(dot0, dotParams);
                    dotLayout.addView(dot1, dotParams);
                    dotViews.add(dot0);
                    dotViews.add(dot1);
                    break;
                case 3:
                    dot0.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(dot0, dotParams);
                    dotViews.add(dot0);
                    break;
                case 4:
                    listView.removeHeaderView(headerView);
                    break;
            }
        } else {
            // With four or fewer image URLs, every one became a page, so imageCount equals the
            // page count here.
            switch (imageCount) {
                case 1:
                    dot0.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(dot0, dotParams);
                    dotViews.add(dot0);
                    break;
                case 2:
                    dot0.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(dot0, dotParams);
                    dotLayout.addView(dot1, dotParams);
                    dotViews.add(dot0);
                    dotViews.add(dot1);
                    break;
                case 3:
                    dot0.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(dot0, dotParams);
                    dotLayout.addView(dot1, dotParams);
                    dotLayout.addView(dot2, dotParams);
                    dotViews.add(dot0);
                    dotViews.add(dot1);
                    dotViews.add(dot2);
                    break;
                case 4:
                    dot0.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(dot0, dotParams);
                    dotLayout.addView(dot1, dotParams);
                    dotLayout.addView(dot2, dotParams);
                    dotLayout.addView(dot3, dotParams);
                    dotViews.add(dot0);
                    dotViews.add(dot1);
                    dotViews.add(dot2);
                    dotViews.add(dot3);
                    break;
            }
        }

        titleView = (TextView) headerView.findViewById(R.id.tv_title);
        // The caption shows the first page's title cut to 20 characters, the same rule selectDot
        // and onPageSelected use.
        String displayTitle = bannerTitles.get(0);
        if (displayTitle.length() > 20) {
            String truncatedTitle = displayTitle.substring(0, 20);
            titleView.setText(truncatedTitle);
        } else {
            titleView.setText(displayTitle);
        }

        // Assigning bannerPager lets BannerTicker start sending page changes; until now the ticker
        // returns early. The adapter and listener come last because both read the lists built
        // above.
        bannerPager = (ViewPager) headerView.findViewById(R.id.banner_vp);
        bannerPager.setBackground(getResources().getDrawable(R.drawable.base_article_bigimage));
        bannerPager.setAdapter(new BannerAdapter());
        bannerPager.setOnPageChangeListener(new BannerPageListener());
    }

    @ItemClick(R.id.listview)
    protected void onItemClicked(int index) {
        // Taps on the header are ignored. With the banner header present, list position 1 maps to
        // items[0].
        if (index < listView.getHeaderViewsCount()) return;
        if (listView.getHeaderViewsCount() == 1) {
            NewsItem clickedItem = items.get(index - 1);
            openDetails(clickedItem);
        } else {
            NewsItem clickedItem = items.get(index);
            openDetails(clickedItem);
        }
        MobclickAgent.onEvent(getActivity(), "Item_event");
    }

    /**
     * Passes the item's link to the details screen under the key "newModle".
     */
    public void openDetails(NewsItem newsItem) {
        Bundle extras = new Bundle();
        extras.putString("newModle", newsItem.getLink());
        ((BaseActivity) getActivity()).openActivityWithBundle(DetailsActivity_.class, extras, 0);
    }

    @Background
    void fetchData(String url) {
        try {
            String response = null;

            // Loaded lazily once per fragment instance; later calls reuse the field.
            if (cachedData == null) {
                cachedData = getBaseActivity().loadString("TiYuFragment1");
            }

            if (currentPage == 1) {
                if (cachedData != null && !refreshing) {
                    response = cachedData;
                } else {
                    response = CustomHttpClient.getFromWebByHttpClient(getActivity(), url);
                }
            } else {
                response = CustomHttpClient.getFromWebByHttpClient(getActivity(), url);
            }

            if (currentPage == 1 && !cached) {
                getBaseActivity().saveString("TiYuFragment" + page, response);
                cached = true;

                SharedPreferences sharedPrefs = getActivity().getSharedPreferences("TiYuFragment", Context.MODE_PRIVATE);
                String existingData = sharedPrefs.getString("TiYuFragment", "");
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("TiYuFragment", Context.MODE_PRIVATE).edit();

                if (!existingData.equals("")) {
                    // The old prefs file is committed empty before the editor fetched above writes
                    // the new response, so only this response stays stored.
                    sharedPrefs.edit().clear().commit();
                }
                editor.putString("TiYuFragment", response);
                editor.commit();
            }

            if (!StringUtils.isEmpty(response)) {
                showData(response);
            }

        } catch (Exception e) {
            e.printStackTrace();
            refreshing = false;
            loadFailed(progressBar, listView);
        }
    }

    @UiThread
    public void showData(String newsData) {
        // A refresh replaces the content, so the adapter and items are emptied before the new page
        // is added.
        if (refreshing) {
            refreshing = false;
            dataAdapter.clear();
            items.clear();
        }
        progressBar.setVisibility(View.GONE);
        bannerLayout = (LinearLayout) headerView.findViewById(R.id.all_banner);

        if (!newsData.equals("")) {
            bannerLayout.setVisibility(View.VISIBLE);
        }

        List<NewsItem> newsItems = NewListJson.getInstance(getActivity()).parseList(newsData, "3");

        // An empty later page undoes the page++ from MoreClickListener and turns off further
        // load-more.
        if (currentPage > 1 && (newsItems == null || newsItems.isEmpty())) {
            listView.setLoadMoreEnabled(false);
            page--;
            listView.onLoadComplete();
        } else if (newsItems != null && !newsItems.isEmpty()) {

            List<String> imageUrls = collectImageUrls(newsItems);
            int imageCount = imageUrls.size();

            if (currentPage == 1) {
                // With four or fewer items, all of them go to the list and no banner is built.
                if (newsItems.size() <= 4) {
                    dataAdapter.addItems(newsItems);
                    items.addAll(newsItems);
                    listView.onLoadComplete();
                } else if (imageCount != 0 && !newsItems.isEmpty()) {
                    List<NewsItem> allItems = new ArrayList<NewsItem>();
                    List<NewsItem> bannerSlice = new ArrayList<NewsItem>();
                    List<NewsItem> listSlice = new ArrayList<NewsItem>();

                    showBanner(newsItems, imageCount);

                    if (firstLoad) {
                        if (imageCount > 4) {
                            listSlice = tailItems(newsItems);
                            // Items among the first four that lack a URL are not in the banner, so
                            // they lead the list, ahead of items 4 onward.
                            bannerSlice = selectMissingBanner(newsItems);
                            if (bannerSlice.size() != 0) {
                                allItems.addAll(bannerSlice);
                            }
                            allItems.addAll(listSlice);
                        } else {
                            listSlice = selectMissingItems(newsItems);
                            allItems.addAll(listSlice);
                        }
                        // Cleared so that a later page-one result without a refresh does not
                        // append the same rows again; RefreshListener sets it back.
                        firstLoad = false;
                        dataAdapter.addItems(allItems);
                        items.addAll(allItems);
                        listView.onLoadComplete();
                    }
                } else {
                    // With no image URLs, the header is removed and every item is listed.
                    listView.removeHeaderView(headerView);
                    dataAdapter.addItems(newsItems);
                    items.addAll(newsItems);
                    listView.onLoadComplete();
                }
            } else {
                dataAdapter.addItems(newsItems);
                items.addAll(newsItems);
                listView.onLoadComplete();
            }
        }
    }

    /**
     * Returns the non-empty image URLs in list order. Its size is the imageCount used by showData
     * and showBanner.
     */
    private List<String> collectImageUrls(List<NewsItem> source) {
        new NewsItem();
        List<String> result = new ArrayList<String>();
        int size = source.size();
        for (int idx = 0; idx < size; idx++) {
            String imgUrl = source.get(idx).getUrl();
            if (imgUrl != null && !imgUrl.equals("") && imgUrl.length() != 0) {
                result.add(imgUrl);
            }
        }
        return result;
    }

    /**
     * Only indices 0 to 3 are checked, matching the banner's four candidate slots, so the source
     * needs at least four items.
     */
    private List<NewsItem> selectMissingBanner(List<NewsItem> source) {
        List<NewsItem> result = new ArrayList<NewsItem>();
        for (int idx = 0; idx <= 3; idx++) {
            String imgUrl = source.get(idx).getUrl();
            if (source.get(idx) != null && (imgUrl == null || imgUrl.length() == 0 || imgUrl.equals(""))) {
                result.add(source.get(idx));
            }
        }
        return result;
    }

    /**
     * Returns every item in the list that has no image URL, in order.
     */
    private List<NewsItem> selectMissingItems(List<NewsItem> source) {
        List<NewsItem> result = new ArrayList<NewsItem>();
        int size = source.size();
        for (int idx = 0; idx < size; idx++) {
            String imgUrl = source.get(idx).getUrl();
            if (source.get(idx) != null && (imgUrl == null || imgUrl.length() == 0 || imgUrl.equals(""))) {
                result.add(source.get(idx));
            }
        }
        return result;
    }

    /**
     * Returns the items from index 4 on, or an empty list when there are four or fewer. Example:
     * size 7 gives indices 4, 5 and 6.
     */
    private List<NewsItem> tailItems(List<NewsItem> source) {
        List<NewsItem> result = new ArrayList<NewsItem>();
        int size = source.size();
        for (int idx = 0; (idx + 4) < size; idx++) {
            result.add(source.get(idx + 4));
        }
        return result;
    }

    @Override
    public void onStart() {
        // The ticker starts after 1 second and then fires every 5 seconds.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new BannerTicker(), 1, 5, TimeUnit.SECONDS);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Stops the ticker so that no page changes are posted while the fragment is stopped.
        scheduler.shutdown();
        super.onStop();
    }

    /**
     * Unfocuses every dot, focuses the dot at index, and shows that page's title cut to 20
     * characters. index must be below the dot count.
     */
    private void selectDot(int index) {
        int total = dotViews.size();
        for (int idx = 0; idx < total; idx++) {
            dotViews.get(idx).setBackgroundResource(R.drawable.dot_normal);
        }
        dotViews.get(index).setBackgroundResource(R.drawable.dot_focused);

        String title = bannerTitles.get(index);
        if (title.length() > 20) {
            String truncated = title.substring(0, 20);
            titleView.setText(truncated);
        } else {
            titleView.setText(title);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    /**
     * Pager adapter for the banner. With two or more images it reports Integer.MAX_VALUE / 2 pages
     * and maps each position to an image by modulo, so the banner keeps moving forward. With one
     * image, the count is the URL count and positions are used directly.
     */
    class BannerAdapter extends PagerAdapter {

        // Gives the banner click listeners access to the owning fragment
        SportsFragment fragment() {
            return SportsFragment.this;
        }

        public Object instantiateItem(View container, final int position) {
            View result;
            if (bannerImages.size() >= 2) {
                // Example: with three images, position 7 maps to image 1 and its URL.
                final String url = bannerUrls.get(position % bannerImages.size());
                bannerImages.get(position % bannerImages.size()).setOnClickListener(new SportsBannerClickListener(this, url));
                if (position % bannerImages.size() < 0) {
                    result = bannerImages.get(position + bannerImages.size());
                } else {
                    result = bannerImages.get(position % bannerImages.size());
                }
                // The same ImageView serves many positions, so it is detached from its previous
                // parent before being added again.
                ViewParent vp = result.getParent();
                if (vp != null) {
                    ViewGroup parent = (ViewGroup) vp;
                    parent.removeView(result);
                }
                ((ViewGroup) container).addView(result);
            } else {
                final String url = bannerUrls.get(position);
                bannerImages.get(position).setOnClickListener(new BannerClickListenerAlt(this, url));

                ((ViewGroup) container).addView(bannerImages.get(position));
                result = bannerImages.get(position);
            }

            return result;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Looping views are not removed here; they are re-parented when instantiateItem reuses
            // them.
            if (bannerImages.size() == 1) {
                ((ViewPager) container).removeView((View) object);
            }
        }

        @Override
        public int getCount() {
            return bannerImages.size() >= 2 ? Integer.MAX_VALUE / 2 : bannerUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    class BannerPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float ratio, int pixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // In looping mode, the new position is stored under the same lock the ticker uses, and
            // the dot is chosen by modulo.
            if (bannerImages.size() >= 2) {
                synchronized (bannerPager) {
                    bannerIndex = position;
                }
                selectDot(bannerIndex % bannerImages.size());
            } else {
                // In single-page mode, the caption and the focused dot follow the position
                // directly, and dotIndex remembers the focused dot.
                String title = bannerTitles.get(position);
                if (title.length() > 20) {
                    String truncated = title.substring(0, 20);
                    titleView.setText(truncated);
                } else {
                    titleView.setText(title);
                }
                dotViews.get(dotIndex).setBackgroundResource(R.drawable.dot_normal);
                dotViews.get(position).setBackgroundResource(R.drawable.dot_focused);
                dotIndex = position;
                bannerIndex = position;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    /**
     * Runs on the scheduler thread. It only changes bannerIndex and sends a message, leaving pager
     * updates to SportsHandler on the UI thread.
     */
    class BannerTicker implements Runnable {

        @Override
        public void run() {
            // Does nothing until showBanner has created the pager.
            if (bannerPager == null) {
                return;
            }
            synchronized (bannerPager) {
                Message msg = Message.obtain();
                if (bannerImages.size() >= 2) {
                    // Looping mode counts up without wrapping, and the adapter maps the position
                    // to an image. Example: with 3 images, index 5 becomes 6, which shows image 0.
                    bannerIndex = bannerIndex + 1;
                    msg.what = 1;
                    uiHandler.sendMessage(msg);
                } else {
                    // Wraps within the image count, so with one image the index stays 0.
                    bannerIndex = (bannerIndex + 1) % bannerImages.size();
                    msg.what = 2;
                    uiHandler.sendMessage(msg);
                }
            }
        }

    }

}
