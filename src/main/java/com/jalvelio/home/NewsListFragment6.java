/*
 * Shows a paged news list whose first page also feeds a swipeable banner of image items. After
 * views are bound, initViews adds the banner header and asks loadNewsPage for page 1; with a
 * network, loadInBackground runs on a worker thread, takes cached or fetched JSON and hands it to
 * renderNews on the UI thread, while offline the page-1 JSON stored in SharedPreferences is shown.
 * renderNews splits page-1 items between fillBanner and the list and appends later pages. Between
 * onStart and onStop a scheduled task advances bannerIndex every 5 seconds and uiHandler moves the
 * pager.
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
public class NewsListFragment6 extends BaseFragment {

    /**
     * Index of the first item that can follow the banner; itemsAfterBanner starts here because
     * only items 0 to 3 are banner candidates.
     */
    private static final int BANNER_START_HEADER = 4;
    /**
     * Message codes sent by BannerAutoScroller and handled by BannerHandler5: CROSS for the
     * cycling pager of two or more images, SINGLE otherwise.
     */
    private static final int BANNER_CROSS = 1;
    private static final int BANNER_SINGLE = 2;

    /**
     * Banner titles are cut to this many characters, e.g. a 25-character title shows its first 20.
     */
    private static final int TITLE_MAX_LENGTH = 20;
    @ViewById(R.id.pull_refresh)
    protected Pull pullRefresh;
    @ViewById(R.id.listview)
    protected SwipeListView listView;
    @ViewById(R.id.progressBar)
    protected ProgressBar progressBar;


    /**
     * banner数据
     */
    private List<ImageView> bannerImages;
    /**
     * Parallel to bannerImages: entry i holds the image URL and the title of banner page i.
     */
    private List<String> bannerUrls;
    private List<String> bannerTitles;
    /**
     * One indicator view per banner page; selectDot and onPageSelected switch which one has the
     * focused background.
     */
    private List<View> dots;

    /**
     * 新闻列表数据
     */
    protected List<NewsItem> items;
    protected List<NewsItem> bannerItems;

    /**
     * banner界面显示
     */
    protected View bannerHead;
    /**
     * Looked up from bannerHead in fillBanner; BannerHandler5 clears it only when it is non-null.
     */
    LinearLayout dotLayout;
    LinearLayout allBanner;
    private TextView titleView;
    /**
     * 当前页
     */

    int currentPage = 1;
    /**
     * 是否强制刷新
     */
    boolean forceRefresh = false;
    /**
     * 是否第一次导航
     */
    boolean firstLoad = true;
    /**
     * 是否执行缓存
     */
    boolean cacheSaved = false;
    /**
     * 是否缓存数据展示
     */
    boolean cacheShown = false;
    /**
     * 是否恢复页数
     */
    boolean restorePage = false;
    /**
     * Maps a banner item's image URL to that item; fillBanner adds entries and builds the banner
     * only when the map is non-empty.
     */
    protected HashMap<String, NewsItem> itemsByUrl;
    /**
     * loadmore按钮点击后保存page用
     */
    int savedPage;
    /**
     * 缓存json
     */
    String cachedJson;
    /**
     * 滚动图片切换
     */
    private int lastDot = 0;
    /**
     * Pager position the banner should show; the auto-scroll thread and the page listener write it
     * under the bannerPager lock and BannerHandler5 reads it.
     */
    int bannerIndex = 0;
    /**
     * Recreated in each onStart and shut down in onStop.
     */
    private ScheduledExecutorService autoScrollExecutor;
    ViewPager bannerPager;
    @Bean
    protected NewsListAdapter newsAdapter;
    /**
     * Handler() binds to the looper of the thread constructing this fragment, so pager changes
     * requested from the scheduler thread are applied there.
     */
    Handler uiHandler = new BannerHandler5(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts paging at page 1; the analytics page started here ends in onPause.
        currentPage = 1;
        MobclickAgent.onPageStart("MainScreen");
    }

    @AfterInject
    protected void initLists() {
        items = new ArrayList<>();
        // Created once after injection, before initViews or any load can add to them.
        itemsByUrl = new HashMap<>();
    }

    @AfterViews
    protected void initViews() {
        cacheShown = false;
        // A list that already has exactly one header was set up before, so the header, adapter and
        // listeners are not added twice.
        if (listView.getHeaderViewsCount() != 1) {
            SlidingMenuHelper.getInstance().applyListStyle(listView, getActivity());
            bannerHead = LayoutInflater.from(getActivity()).inflate(R.layout.banner_head_item, null);
            listView.addHeaderView(bannerHead);
            listView.setAdapter(newsAdapter);
            // Requests page currentPage as text; the "326" argument also goes to parseList in
            // renderNews.
            loadNewsPage(buildUrl("326", currentPage + ""));
            // Because onResume resets currentPage to 1 after this runs, a different page is saved
            // here so the next load-more click continues after it.
            if (currentPage != 1) {
                savedPage = currentPage;
                restorePage = true;
            }
            listView.setOnLoadMoreClickListener(new LoadMoreClickListener4(this));
            pullRefresh.setOnRefreshListener(new PullRefreshListener2(this), 11);
        }
    }

    /**
     * 加载新闻
     *
     * @param url
     */
    void loadNewsPage(String url) {
        // Without a network the spinners stop and cached data is used instead of fetching.
        if (getBaseActivity().isNetworkAvailable()) {
            loadInBackground(url);
        } else {
            listView.onLoadComplete();
            progressBar.setVisibility(View.GONE);
            // A forced refresh fails silently offline; other loads show the no-network toast.
            if (!forceRefresh) {
                getBaseActivity().showToast(getString(R.string.not_network));
            }
            // The offline copy is the single ShiShangFragment preference value that
            // loadInBackground writes for page 1.
            SharedPreferences preferences = getActivity().getSharedPreferences("ShiShangFragment", Context.MODE_PRIVATE);
            String cachedPage = preferences.getString("ShiShangFragment", "");
            // Once the cache has been rendered, later offline attempts only make the banner
            // container visible again.
            if (cacheShown) {
                allBanner = (LinearLayout) bannerHead.findViewById(R.id.all_banner);
                allBanner.setVisibility(View.VISIBLE);
            }
            // Cached JSON is rendered only for page 1 and only once, tracked by cacheShown.
            if (!StringUtils.isEmpty(cachedPage) && !cacheShown && currentPage == 1) {
                renderNews(cachedPage);
                cacheShown = true;
            }
        }
    }

    /**
     * 加载滚动图片
     *
     * @param items
     * @param imageCount
     */
    @SuppressLint("NewApi")
    private void fillBanner(List<NewsItem> items, int imageCount) {
        // Selects banner entries: with at most four image items every item with a non-blank URL is
        // used; with more, only positions 0 to 3 are checked, so the list needs at least four
        // items, which renderNews ensures by calling only with more than four.
        bannerUrls = new ArrayList<>();
        bannerTitles = new ArrayList<>();
        if (imageCount <= 4) {
            for (int i = 0, end = items.size(); i < end; i++) {
                if (items.get(i) != null && !isBlank(items.get(i).getUrl())) {
                    bannerUrls.add(items.get(i).getUrl());
                    bannerTitles.add(items.get(i).getTitle());
                    itemsByUrl.put(items.get(i).getUrl(), items.get(i));
                }
            }
        } else if (imageCount > 4) {
            if (items.get(0) != null && !isBlank(items.get(0).getUrl())) {
                bannerUrls.add(items.get(0).getUrl());
                bannerTitles.add(items.get(0).getTitle());
                itemsByUrl.put(items.get(0).getUrl(), items.get(0));
            }
            if (items.get(1) != null && !isBlank(items.get(1).getUrl())) {
                bannerUrls.add(items.get(1).getUrl());
                bannerTitles.add(items.get(1).getTitle());
                itemsByUrl.put(items.get(1).getUrl(), items.get(1));
            }
            if (items.get(2) != null && !isBlank(items.get(2).getUrl())) {
                bannerUrls.add(items.get(2).getUrl());
                bannerTitles.add(items.get(2).getTitle());
                itemsByUrl.put(items.get(2).getUrl(), items.get(2));
            }
            if (items.get(3) != null && !isBlank(items.get(3).getUrl())) {
                bannerUrls.add(items.get(3).getUrl());
                bannerTitles.add(items.get(3).getTitle());
                itemsByUrl.put(items.get(3).getUrl(), items.get(3));
            }
        }

        // Builds one center-cropped ImageView per banner URL, its image bound by xUtils from that
        // URL.
        if (bannerUrls != null && !bannerUrls.isEmpty() && !itemsByUrl.isEmpty()) {
            bannerImages = new ArrayList<>();
            for (int i = 0, end = bannerUrls.size(); i < end; i++) {
                ImageView imageView = new ImageView(getActivity());
                x.image().bind(imageView, bannerUrls.get(i), ImageOptions.defaultOptions());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                bannerImages.add(imageView);
            }

            dots = new ArrayList<>();
            dotLayout = (LinearLayout) bannerHead.findViewById(R.id.dot_layout);
            dotLayout.removeAllViews();
            // Dots are 10 by 10 pixels with 3 pixels on each side; the first dot always starts
            // focused.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
            layoutParams.leftMargin = 3;
            layoutParams.rightMargin = 3;
            View dotUno = new View(getActivity());
            View dotDue = new View(getActivity());
            View dotTre = new View(getActivity());
            View dotQuattro = new View(getActivity());

            // With at most four images the dot count equals imageCount; values outside 1 to 4 add
            // no dots.
            if (imageCount <= 4) {
                switch (imageCount) {
                    case 1:
                        dotUno.setBackgroundResource(R.drawable.dot_focused);
                        dotLayout.addView(dotUno, layoutParams);
                        dots.add(dotUno);
                        break;
                    case 2:
                        dotUno.setBackgroundResource(R.drawable.dot_focused);
                        dotLayout.addView(dotUno, layoutParams);
                        dotLayout.addView(dotDue, layoutParams);
                        dots.add(dotUno);
                        dots.add(dotDue);
                        break;
                    case 3:
                        dotUno.setBackgroundResource(R.drawable.dot_focused);
                        dotLayout.addView(dotUno, layoutParams);
                        dotLayout.addView(dotDue, layoutParams);
                        dotLayout.addView(dotTre, layoutParams);
                        dots.add(dotUno);
                        dots.add(dotDue);
                        dots.add(dotTre);
                        break;
                    case 4:
                        dotUno.setBackgroundResource(R.drawable.dot_focused);
                        dotLayout.addView(dotUno, layoutParams);
                        dotLayout.addView(dotDue, layoutParams);
                        dotLayout.addView(dotTre, layoutParams);
                        dotLayout.addView(dotQuattro, layoutParams);
                        dots.add(dotUno);
                        dots.add(dotDue);
                        dots.add(dotTre);
                        dots.add(dotQuattro);
                        break;
                }
            } else {
                // With more than four images the dots count the image items among positions 0 to
                // 3, e.g. one item there without an image gives three dots; four without images
                // remove the header.
                switch (headItemsWithoutImage(items).size()) {
                    case 0:
                        dotUno.setBackgroundResource(R.drawable.dot_focused);
                        dotLayout.addView(dotUno, layoutParams);
                        dotLayout.addView(dotDue, layoutParams);
                        dotLayout.addView(dotTre, layoutParams);
                        dotLayout.addView(dotQuattro, layoutParams);
                        dots.add(dotUno);
                        dots.add(dotDue);
                        dots.add(dotTre);
                        dots.add(dotQuattro);
                        break;
                    case 1:
                        dotUno.setBackgroundResource(R.drawable.dot_focused);
                        dotLayout.addView(dotUno, layoutParams);
                        dotLayout.addView(dotDue, layoutParams);
                        dotLayout.addView(dotTre, layoutParams);
                        dots.add(dotUno);
                        dots.add(dotDue);
                        dots.add(dotTre);
                        break;
                    case 2:
                        dotUno.setBackgroundResource(R.drawable.dot_focused);
                        dotLayout.addView(dotUno, layoutParams);
                        dotLayout.addView(dotDue, layoutParams);
                        dots.add(dotUno);
                        dots.add(dotDue);
                        break;
                    case 3:
                        dotUno.setBackgroundResource(R.drawable.dot_focused);
                        dotLayout.addView(dotUno, layoutParams);
                        dots.add(dotUno);
                        break;
                    case 4:
                        listView.removeHeaderView(bannerHead);
                        break;
                }
            }

            titleView = (TextView) bannerHead.findViewById(R.id.tv_title);
            // The caption starts as the first banner title; page changes replace it later.
            String title = bannerTitles.get(0);
            if (title.length() > TITLE_MAX_LENGTH) {
                title = title.substring(0, TITLE_MAX_LENGTH);
            }
            titleView.setText(title);

            bannerPager = (ViewPager) bannerHead.findViewById(R.id.banner_vp);
            bannerPager.setBackground(getResources().getDrawable(R.drawable.base_article_bigimage));
            bannerPager.setAdapter(new BannerPagerAdapter());
            bannerPager.setOnPageChangeListener(new BannerPageChangeListener());
        } else {
            // No banner entries: the header is removed so the list starts directly with news rows.
            listView.removeHeaderView(bannerHead);
        }
    }

    @ItemClick(R.id.listview)
    protected void onItemClicked(int position) {
        // Clicks on header rows are ignored. With one header, list position 1 maps to items index
        // 0; without a header, positions map directly.
        if (position < listView.getHeaderViewsCount()) return;
        if (listView.getHeaderViewsCount() == 1) {
            openDetail(items.get(position - 1));
        } else {
            openDetail(items.get(position));
        }
        MobclickAgent.onEvent(getActivity(), "Item_event");
    }

    public void openDetail(NewsItem item) {
        Bundle bundle = new Bundle();
        // The detail screen receives the item's link under the key "newModle" and is started with
        // request code 0.
        bundle.putString("newModle", item.getLink());
        ((BaseActivity) getActivity()).openActivityWithBundle(DetailsActivity_.class, bundle, 0);
    }

    /**
     * Runs on a worker thread. Page 1 reuses the JSON cached under ShiShangFragment1 unless
     * forceRefresh is set; other pages are always fetched over HTTP.
     */
    @Background
    void loadInBackground(String url) {
        try {
            // The cache is read only while the field is null; later calls reuse the loaded value.
            if (cachedJson == null) {
                cachedJson = getBaseActivity().loadString("ShiShangFragment1");
            }
            String jsonData = null;
            if (currentPage == 1) {
                if (cachedJson != null && !forceRefresh) {
                    jsonData = cachedJson;
                } else {
                    jsonData = CustomHttpClient.getFromWebByHttpClient(getActivity(), url);
                }
            } else {
                jsonData = CustomHttpClient.getFromWebByHttpClient(getActivity(), url);
            }
            // The first page-1 response of this instance is also stored through saveString and as
            // the only entry of the ShiShangFragment preferences that loadNewsPage reads offline;
            // an existing entry is cleared first.
            if (currentPage == 1 && !cacheSaved) {
                getBaseActivity().saveString("ShiShangFragment" + page, jsonData);
                cacheSaved = true;
                SharedPreferences preferences = getActivity().getSharedPreferences("ShiShangFragment", Context.MODE_PRIVATE);
                String cachedPage = preferences.getString("ShiShangFragment", "");
                SharedPreferences pre = getActivity().getSharedPreferences("ShiShangFragment", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = pre.edit();
                if (!cachedPage.equals("")) {
                    preferences.edit().clear().commit();
                }
                edit.putString("ShiShangFragment", jsonData);
                edit.commit();
            }
            // Empty or missing data is not rendered, so the list stays unchanged.
            if (!StringUtils.isEmpty(jsonData)) {
                renderNews(jsonData);
            }
        } catch (Exception e) {
            // On any failure forceRefresh is reset, so the next render appends instead of
            // clearing, and the failure goes to loadFailed.
            e.printStackTrace();
            forceRefresh = false;
            loadFailed(progressBar, listView);
        }
    }

    @UiThread
    public void renderNews(String jsonData) {
        // A forced refresh replaces the list: the adapter and items are cleared before new rows
        // are added, and the flag is consumed.
        if (forceRefresh) {
            forceRefresh = false;
            newsAdapter.clear();
            items.clear();
        }
        progressBar.setVisibility(View.GONE);
        allBanner = (LinearLayout) bannerHead.findViewById(R.id.all_banner);
        if (!jsonData.equals("")) {
            allBanner.setVisibility(View.VISIBLE);
        }
        List<NewsItem> list = NewListJson.getInstance(getActivity()).parseList(jsonData, "326");
        // An empty later page means there is no more data, so load-more is disabled.
        if (currentPage > 1 && (list == null || list.isEmpty())) {
            listView.setLoadMoreEnabled(false);
            listView.onLoadComplete();
        } else if (list != null && !list.isEmpty()) {
            // Only page 1 with more than four items feeds the banner; smaller first pages and
            // later pages are appended unchanged.
            if (currentPage == 1 && list.size() > 4) {
                List<String> imageUrls = collectImageUrls(list);
                int imageCount = imageUrls.size();
                if (imageCount != 0 && !list.isEmpty()) {
                    List<NewsItem> allItems = new ArrayList<NewsItem>();
                    List<NewsItem> withoutImage = new ArrayList<NewsItem>();
                    List<NewsItem> headWithoutImage = new ArrayList<NewsItem>();
                    fillBanner(list, imageCount);
                    // Only the first such render adds rows; later page-1 renders with images only
                    // rebuild the banner.
                    if (firstLoad) {
                        // Example: ten items where 0, 2, 5, 6 and 7 have images give imageCount 5;
                        // the banner shows 0 and 2, and the list gets 1 and 3, then 4 to 9.
                        if (imageCount > 4) {
                            List<NewsItem> afterBanner = itemsAfterBanner(list);
                            headWithoutImage = headItemsWithoutImage(list);
                            if (headWithoutImage.size() != 0) {
                                allItems.addAll(headWithoutImage);
                            }
                            allItems.addAll(afterBanner);
                        } else {
                            // With at most four images every image item goes to the banner, so the
                            // list keeps only the items without one.
                            allItems.addAll(itemsWithoutImage(list));
                        }
                        firstLoad = false;
                        newsAdapter.addItems(allItems);
                        items.addAll(allItems);
                        listView.onLoadComplete();
                    }
                } else {
                    // No item has an image: the banner header is removed and all items are listed.
                    listView.removeHeaderView(bannerHead);
                    newsAdapter.addItems(list);
                    items.addAll(list);
                    listView.onLoadComplete();
                }

            } else {
                newsAdapter.addItems(list);
                items.addAll(list);
                listView.onLoadComplete();
            }
        }
    }

    /**
     * Collects the non-empty getUrl values in list order; their count chooses the branch in
     * fillBanner.
     */
    private List<String> collectImageUrls(List<NewsItem> items) {
        NewsItem item = new NewsItem();
        List<String> imageUrls = new ArrayList<String>();
        for (int i = 0, end = items.size(); i < end; i++) {
            item = items.get(i);
            String imageUrl = item.getUrl();
            if (imageUrl != null && !imageUrl.equals("") && imageUrl.length() != 0) {
                imageUrls.add(imageUrl);
            }
        }
        return imageUrls;
    }

    /**
     * 获取本页非滚动图片新闻条目
     *
     * @param items
     * @return 无图片新闻列表
     */
    private List<NewsItem> itemsWithoutImage(List<NewsItem> items) {
        List<NewsItem> withoutImage = new ArrayList<NewsItem>();
        for (int i = 0, end = items.size(); i < end; i++) {
            String imgUrl = items.get(i).getUrl();
            if (items.get(i) != null && (imgUrl == null || imgUrl.length() == 0 || imgUrl.equals(""))) {
                withoutImage.add(items.get(i));
            }
        }
        return withoutImage;
    }

    private List<NewsItem> headItemsWithoutImage(List<NewsItem> items) {
        List<NewsItem> withoutImage = new ArrayList<NewsItem>();
        // Checks only positions 0 to 3, so the list needs at least four items; these are the same
        // banner candidates fillBanner checks when there are more than four images.
        for (int i = 0; i <= 3; i++) {
            String imgUrl = items.get(i).getUrl();
            if (items.get(i) != null && (imgUrl == null || imgUrl.length() == 0 || imgUrl.equals(""))) {
                withoutImage.add(items.get(i));
            }
        }
        return withoutImage;
    }

    /**
     * 获取banner后的文本新闻
     *
     * @param items
     * @return 非滚动图片新闻列表
     */
    private List<NewsItem> itemsAfterBanner(List<NewsItem> items) {
        List<NewsItem> bannerOpenItems = new ArrayList<NewsItem>();
        // Returns the items from index 4 onward, e.g. ten items give indices 4 to 9; four or fewer
        // give an empty list.
        for (int i = 0, end = items.size(); i + BANNER_START_HEADER < end; i++) {
            bannerOpenItems.add(items.get(i + BANNER_START_HEADER));
        }
        return bannerOpenItems;
    }


    /**
     * With two or more images the pager cycles: positions wrap by the image count and the same few
     * views are reused instead of new ones being created.
     */
    class BannerPagerAdapter extends PagerAdapter {
        final NewsListFragment6 fragment = NewsListFragment6.this;

        private BannerPagerAdapter() {
        }

        @Override
        public int getCount() {
            // Reports Integer.MAX_VALUE / 2 pages so swiping and auto-scrolling can keep moving
            // forward; e.g. with three images, position 7 shows image 1.
            return bannerImages.size() >= 2 ? Integer.MAX_VALUE / 2 : bannerUrls.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Only single-image mode removes pages; in cycling mode the shared views stay and are
            // re-parented in instantiateItem.
            if (bannerImages.size() == 1) {
                ((ViewPager) container).removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            if (bannerImages.size() >= 2) {
                final String url = bannerUrls.get(position % bannerImages.size());
                bannerImages.get(position % bannerImages.size()).setOnClickListener(new BannerImageClickListener(this, url));
                View v;
                // A negative remainder is wrapped by adding the image count.
                if (position % bannerImages.size() < 0) {
                    v = bannerImages.get(bannerImages.size() + position);
                } else {
                    v = bannerImages.get(position % bannerImages.size());
                }
                // A view can have only one parent, so a reused image is detached from its previous
                // one before being added again.
                ViewGroup parent = (ViewGroup) v.getParent();
                if (parent != null) {
                    parent.removeView(v);
                }
                ((ViewGroup) container).addView(v);
                return v;
            } else {
                // Single-image mode uses the position directly, which getCount keeps within
                // bannerUrls.
                final String url = bannerUrls.get(position);
                bannerImages.get(position).setOnClickListener(new BannerSingleClickListener(this, url));
                ((ViewGroup) container).addView(bannerImages.get(position));
                return bannerImages.get(position);
            }
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved or restored.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

    }

    class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

        private BannerPageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // In cycling mode the index is stored under the same lock the auto-scroller uses, so
            // automatic scrolling continues from a page the user swiped to.
            if (bannerImages.size() >= 2) {
                synchronized (bannerPager) {
                    bannerIndex = arg0;
                }
                // selectDot gets the wrapped index, e.g. page 8 with three images focuses dot 2.
                selectDot(bannerIndex % bannerImages.size());
            } else {
                String title = bannerTitles.get(arg0);
                if (title.length() > TITLE_MAX_LENGTH) {
                    title = title.substring(0, TITLE_MAX_LENGTH);
                }
                titleView.setText(title);

                // Otherwise focus moves from the last focused dot to the selected one, and the
                // title follows the page.
                dots.get(lastDot).setBackgroundResource(R.drawable.dot_normal);
                dots.get(arg0).setBackgroundResource(R.drawable.dot_focused);
                lastDot = arg0;
                bannerIndex = arg0;
            }
        }

    }

    class BannerAutoScroller implements Runnable {

        private BannerAutoScroller() {
        }

        @Override
        public void run() {
            // banner尚未加载时跳过本次轮播
            if (bannerPager == null || bannerImages == null || bannerImages.isEmpty()) {
                return;
            }
            // Runs on the scheduler thread, so it only changes bannerIndex and posts a message for
            // uiHandler to move the pager. Cycling mode increments without wrapping; single mode
            // wraps, so with one image the index stays 0.
            synchronized (bannerPager) {
                Message msg = Message.obtain();
                if (bannerImages.size() >= 2) {
                    bannerIndex++;
                    msg.what = BANNER_CROSS;
                    uiHandler.sendMessage(msg);
                } else {
                    bannerIndex = (bannerIndex + 1) % bannerImages.size();
                    msg.what = BANNER_SINGLE;
                    uiHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * 当Fragment显示出来时，开启轮播效果
     **/
    @Override
    public void onStart() {
        // A fresh executor is made on each start because onStop shuts the previous one down; the
        // first tick comes after 1 second, then one every 5 seconds.
        autoScrollExecutor = Executors.newSingleThreadScheduledExecutor();
        autoScrollExecutor.scheduleAtFixedRate(new BannerAutoScroller(), 1, 5, TimeUnit.SECONDS);
        super.onStart();
    }

    /**
     * 当Fragment不可见时，关闭轮播效果
     **/
    @Override
    public void onStop() {
        // After shutdown the scheduled scroller does not run again.
        autoScrollExecutor.shutdown();
        super.onStop();
    }

    private void selectDot(int position) {
        // Clears focus from every dot, then focuses the one at position and shows the matching
        // banner title cut to TITLE_MAX_LENGTH; position must be below the dot count.
        int dotCount = dots.size();
        for (int j = 0; j < dotCount; j++) {
            dots.get(j).setBackgroundResource(R.drawable.dot_normal);
        }
        dots.get(position).setBackgroundResource(R.drawable.dot_focused);

        String title = bannerTitles.get(position);
        if (title.length() > TITLE_MAX_LENGTH) {
            title = title.substring(0, TITLE_MAX_LENGTH);
        }
        titleView.setText(title);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume.
        MobclickAgent.onPageEnd("MainScreen");
    }

}
