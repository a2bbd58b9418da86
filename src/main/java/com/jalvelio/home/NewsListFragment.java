/*
 * Shows a paged news list beneath an image banner. Each page is fetched as JSON in the background,
 * over HTTP or from a saved copy, and rendered on the UI thread. initViews installs the header,
 * the adapter and the listeners, then requests page 1; fetchInBackground passes the JSON to
 * showList, which appends rows and builds the banner for a first page through fillBanner. The
 * listener classes reset the package-private paging flags before they call loadContent. While the
 * fragment is started, a scheduler advances bannerIndex every five seconds and uiHandler moves the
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

/**
 * The ViewById fields are set before the AfterViews method runs, and the Bean adapter before the
 * AfterInject method.
 */
@EFragment(R.layout.activity_main)
public class NewsListFragment extends BaseFragment {

    /**
     * Its refresh listener is installed in initViews, and each refresh listener calls
     * onRefreshComplete on it whether or not a network is available.
     */
    @ViewById(R.id.pull_refresh)
    protected Pull pullRefresh;

    /**
     * Has the banner as its only header while one is shown; onItemClicked, initViews and the
     * refresh listeners branch on its header count.
     */
    @ViewById(R.id.listview)
    protected SwipeListView listView;

    @ViewById(R.id.progressBar)
    protected ProgressBar progressBar;
    /**
     * One-based page number. Page 1 may come from the cache and builds the banner, while any
     * higher page is appended. It is reset to 1 by initData, onResume and each network refresh.
     */
    int currentPage = 1;

    //是否是下拉刷新
    boolean refreshing = false;

    @Bean
    protected NewsListAdapter adapter;

    /**
     * Mirrors the adapter's rows in the same order, so onItemClicked can map a position to an item
     * and load-more can read the last item's timestamp.
     */
    protected List<NewsItem> items;

    protected List<NewsItem> pendingItems;

    /**
     * Maps a banner image URL to its item. fillBanner fills it and the banner click listeners read
     * it; an item whose URL repeats an earlier one replaces it.
     */
    protected HashMap<String, NewsItem> itemsByKey;

    //是否是第一次加载
    boolean firstLoad = true;

    // 是否已经写入了缓存
    boolean cacheSaved = false;

    /**
     * Set once the offline copy has been shown, so later offline loads only reveal the banner
     * layout and do not add the same rows again.
     */
    boolean bannerLoaded = false;


    /**
     * 初始化时页码不为1时保存的页码，resumePending表示加载更多时是否从该页继续。
     */
    int pendingPage;

    /**
     * One-shot flag: the next load-more starts from pendingPage + 1 and then clears it.
     */
    boolean resumePending = false;

    /**
     * Inflated in initViews. It is removed from the list when no banner can be built and re-added
     * through uiHandler message 4 on refresh.
     */
    protected View bannerHeader;

    // 当前的banner图片的索引
    int bannerIndex = 0;
    //轮播栏的容器
    ViewPager bannerPager;
    /**
     * Looked up again from bannerHeader each time before its visibility is set.
     */
    LinearLayout allBannerLayout;
    // 装点点的容器
    LinearLayout dotLayout;

    // banner项的图片视图
    private List<ImageView> bannerImages;

    // banner项图片的url
    private List<String> bannerUrls;

    // banner项标题的数组
    private List<String> bannerTitles;

    // 点点的视图对象列表
    private List<View> dotViews;
    // 当前选中的点点上次的位置，是dotViews中的索引值
    private int dotIndex = 0;

    // banner项的标题视图
    private TextView bannerTitle;

    // 定时任务服务
    private ScheduledExecutorService scheduler;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    // 处理轮播栏的图片滚动与点点的切换
    Handler uiHandler = new BannerHandler2(this);

    /**
     * Each resume restarts paging at page 1 and begins analytics timing for the screen, which
     * onPause ends.
     */
    @Override
    public void onResume() {
        super.onResume();
        currentPage = 1;
        MobclickAgent.onPageStart("MainScreen");
    }


    /**
     * Runs after injection and before initViews, which already calls loadContent, so the
     * collections must exist by then.
     */
    @AfterInject
    protected void initData() {

        items = new ArrayList<>();

        itemsByKey = new HashMap<>();

        currentPage = 1;
    }

    @AfterViews
    protected void initViews() {
        bannerLoaded = false;
        // The list is only set up while the banner header is not yet attached, so a repeated view
        // setup adds no second header and makes no second request.
        if (listView.getHeaderViewsCount() != 1) {
            // 应用公共的列表样式
            SlidingMenuHelper.getInstance().applyListStyle(listView, getActivity());
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            bannerHeader = inflater.inflate(R.layout.banner_head_item, null);
            listView.addHeaderView(bannerHeader);
            // The header is added before the adapter is set, which older ListView versions
            // require.
            listView.setAdapter(adapter);

            // The first request uses the same identifier string that showList passes to the JSON
            // parser.
            loadContent(buildUrl("16247", currentPage + ""));

            // If paging did not start at 1, the page is remembered so the first load-more
            // continues from pendingPage + 1.
            if (currentPage != 1) {
                pendingPage = currentPage;
                resumePending = true;

            }
            listView.setOnLoadMoreClickListener(new LoadMoreClickListener(this));

            pullRefresh.setOnRefreshListener(new NewsRefreshListener(this), 7);
        }
    }

    /**
     * With a network, the URL is fetched in the background. Without one, the load indicators stop
     * and, on page 1 only, the last JSON saved in SharedPreferences is shown once, guarded by
     * bannerLoaded.
     */
    void loadContent(String UrlBuilder) {
        if (getBaseActivity().isNetworkAvailable()) {

            fetchInBackground(UrlBuilder);
        } else {
            listView.onLoadComplete();
            progressBar.setVisibility(View.GONE);

            // A pull refresh skips the no-network toast.
            if (!refreshing)
                getBaseActivity().showToast(getString(R.string.not_network));

            //如果没网络就显示最后一次 缓存
            SharedPreferences cache = getActivity().getSharedPreferences("LunTanFragment", Context.MODE_PRIVATE);
            // The empty-string default covers the case where nothing has been saved yet, and then
            // nothing is shown.
            String json = cache.getString("LunTanFragment", "");
            if (bannerLoaded) {
                allBannerLayout = (LinearLayout) bannerHeader.findViewById(R.id.all_banner);
                allBannerLayout.setVisibility(View.VISIBLE);
            }
            // Example: offline at start with a saved copy, this shows it and sets bannerLoaded, so
            // a second offline attempt only reaches the visibility branch above.
            if (!StringUtils.isEmpty(json) && !bannerLoaded && currentPage == 1) {
                showList(json);
                bannerLoaded = true;
            }


        }
    }


    /**
     * Builds the banner pages, dots and title for a first page. size is the number of non-empty
     * image URLs in the whole list: up to four, every item with an image is taken; above four,
     * only the first four items are examined. Each banner item is also registered in itemsByKey
     * under its image URL. The lint suppression covers setBackground on the pager.
     */
    @SuppressLint("NewApi")
    private void fillBanner(List<NewsItem> list, int size) {
        // 初始化变量
        bannerUrls = new ArrayList<String>();
        bannerTitles = new ArrayList<String>();


        if (size <= 4) {
            int s = list.size();
            for (int i = 0; i < s; i++) {
                if (list.get(i) != null && !isBlank(list.get(i).getUrl())) {

                    bannerUrls.add(((NewsItem) list.get(i)).getUrl());
                    bannerTitles.add(((NewsItem) list.get(i)).getTitle());
                    itemsByKey.put(list.get(i).getUrl(), list.get(i));
                }
            }
        } else if (size > 4) {

            if (list.get(0) != null && !isBlank(list.get(0).getUrl())) {
                bannerUrls.add(list.get(0).getUrl());
                bannerTitles.add(list.get(0).getTitle());
                itemsByKey.put(list.get(0).getUrl(), list.get(0));
            }

            if (list.get(1) != null && !isBlank(list.get(1).getUrl())) {
                bannerUrls.add(list.get(1).getUrl());
                bannerTitles.add(list.get(1).getTitle());
                itemsByKey.put(list.get(1).getUrl(), list.get(1));
            }

            if (list.get(2) != null && !isBlank(list.get(2).getUrl())) {
                bannerUrls.add(list.get(2).getUrl());
                bannerTitles.add(list.get(2).getTitle());
                itemsByKey.put(list.get(2).getUrl(), list.get(2));
            }

            if (list.get(3) != null && !isBlank(list.get(3).getUrl())) {
                bannerUrls.add(list.get(3).getUrl());
                bannerTitles.add(list.get(3).getTitle());
                itemsByKey.put(list.get(3).getUrl(), list.get(3));
            }
        }

        // With no usable banner image the header is dropped, so the list starts directly with rows
        // and the pager is left untouched.
        if (bannerUrls == null || bannerUrls.isEmpty() || itemsByKey.isEmpty()) {

            listView.removeHeaderView(bannerHeader);
            return;
        }

        bannerImages = new ArrayList<ImageView>();
        int bannerSize = bannerUrls.size();

        // 初始化图片资源
        for (int i = 0; i < bannerSize; i++) {
            // Each banner gets its own ImageView, loaded asynchronously from its URL and
            // center-cropped; the pager adapter reuses these same views for every page.
            ImageView view = new ImageView(getActivity());
            org.xutils.x.image().bind(view, bannerUrls.get(i), ImageOptions.defaultOptions());

            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bannerImages.add(view);
        }

        dotViews = new ArrayList<View>();

        dotLayout = (LinearLayout) bannerHeader
                .findViewById(R.id.dot_layout);
        // Clears the dots from an earlier load so a refresh does not stack a second set.
        dotLayout.removeAllViews();
        // Dots are 10 by 10 pixels, with 3 pixels of margin on each side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                10, 10);

        params.leftMargin = 3;
        params.rightMargin = 3;

        // 初始化点点
        View one4 = new View(getActivity());
        View two4 = new View(getActivity());
        View three4 = new View(getActivity());
        View four4 = new View(getActivity());

        // Up to four images: one dot per banner image, with the first one focused.
        if (size <= 4) {
            switch (size) {
                case 1:
                    one4.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(one4, params);
                    dotViews.add(one4);
                    break;
                case 2:
                    one4.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(one4, params);
                    dotLayout.addView(two4, params);
                    dotViews.add(one4);
                    dotViews.add(two4);
                    break;
                case 3:
                    one4.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(one4, params);
                    dotLayout.addView(two4, params);
                    dotLayout.addView(three4, params);
                    dotViews.add(one4);
                    dotViews.add(two4);
                    dotViews.add(three4);
                    break;
                case 4:

                    one4.setBackgroundResource(R.drawable.dot_focused);

                    dotLayout.addView(one4, params);
                    dotLayout.addView(two4, params);
                    dotLayout.addView(three4, params);
                    dotLayout.addView(four4, params);


                    dotViews.add(one4);
                    dotViews.add(two4);
                    dotViews.add(three4);
                    dotViews.add(four4);
                    break;
            }
        } else {
            // More than four images: the banner used only the first four items, so the dot count
            // is four minus how many of them lack an image. Example: one of the first four has no
            // image, which gives case 1 and three dots for three banner pages.
            switch (filterFirstFourWithoutImage(list).size()) {
                /*有四张图片*/
                case 0:
                    one4.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(one4, params);
                    dotLayout.addView(two4, params);
                    dotLayout.addView(three4, params);
                    dotLayout.addView(four4, params);

                    dotViews.add(one4);
                    dotViews.add(two4);
                    dotViews.add(three4);
                    dotViews.add(four4);
                    break;
                /*有三张图片*/
                case 1:
                    one4.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(one4, params);
                    dotLayout.addView(two4, params);
                    dotLayout.addView(three4, params);

                    dotViews.add(one4);
                    dotViews.add(two4);
                    dotViews.add(three4);
                    break;
                /*有两张图片*/
                case 2:
                    one4.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(one4, params);
                    dotLayout.addView(two4, params);

                    dotViews.add(one4);
                    dotViews.add(two4);
                    break;
                case 3:
                    one4.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(one4, params);

                    dotViews.add(one4);
                    break;
                case 4:
                    listView.removeHeaderView(bannerHeader);
                    break;
            }
        }

        bannerTitle = (TextView) bannerHeader.findViewById(R.id.tv_title);
        // Titles are cut to 20 characters; a 25-character title shows its first 20. The same rule
        // applies on every page change.
        String titleShort = bannerTitles.get(0);
        if (titleShort.length() > 20) {
            titleShort = titleShort.substring(0, 20);
        }
        bannerTitle.setText(titleShort);

        bannerPager = (ViewPager) bannerHeader.findViewById(R.id.banner_vp);
        bannerPager.setBackground(getResources().getDrawable(R.drawable.base_article_bigimage));
        // A new adapter and page listener are attached on each build so the pager reflects the
        // current bannerImages and bannerUrls.
        bannerPager.setAdapter(new BannerPagerAdapter());
        bannerPager.setOnPageChangeListener(new BannerPageListener());
    }

    @ItemClick(R.id.listview)
    protected void onItemClicked(int position) {

        // Taps on the banner header row are ignored.
        if (position < listView.getHeaderViewsCount()) return;

        // Positions include header rows, so with the banner shown position 3 maps to items[2];
        // without it, positions match items directly.
        if (listView.getHeaderViewsCount() == 1)
            openDetail(items.get(position - 1));
        else
            openDetail(items.get(position));

        MobclickAgent.onEvent(getActivity(), "Item_event");
    }

    /**
     * Opens the detail screen through the hosting BaseActivity, passing the item's link under the
     * bundle key newModle and request code 0.
     */
    public void openDetail(NewsItem item) {

        Bundle bundle = new Bundle();
        bundle.putString("newModle", item.getLink());

        ((BaseActivity) getActivity()).openActivityWithBundle(DetailsActivity_.class, bundle, 0);
    }

    /**
     * Saved JSON, read lazily on the first fetch and kept for the fragment's lifetime; page 1
     * loads that are not refreshes use it instead of the network.
     */
    String cachedJson;

    /**
     * Runs off the UI thread; showList is marked UiThread, so its work is posted back. Any
     * exception resets refreshing and is reported through loadFailed.
     */
    @Background
    void fetchInBackground(String url) {
        try {
            if (cachedJson == null)
                cachedJson = getBaseActivity().loadString("LunTanFragment1");
            String json = null;
            // Page 1 comes from the cached copy unless a refresh asked for fresh data or nothing
            // is cached; later pages always go to the network.
            if (currentPage == 1) {
                if (cachedJson != null && !refreshing)
                    json = cachedJson;
                else
                    json = CustomHttpClient.getFromWebByHttpClient(getActivity(), url);
            } else {
                json = CustomHttpClient.getFromWebByHttpClient(getActivity(), url);
            }
            // The first page is stored once per refresh cycle, both through saveString and in the
            // SharedPreferences file that loadContent reads when offline.
            if (currentPage == 1 && !cacheSaved) {
                getBaseActivity().saveString("LunTanFragment" + page, json);
                cacheSaved = true;

                SharedPreferences cachetest = getActivity().getSharedPreferences("LunTanFragment", Context.MODE_PRIVATE);
                String json3 = cachetest.getString("LunTanFragment", "");
                SharedPreferences.Editor editor3 = getActivity().getSharedPreferences("LunTanFragment", Context.MODE_PRIVATE).edit();

                // The whole preferences file is cleared and committed first, then the new JSON is
                // committed through the editor obtained above.
                if (!json3.equals("")) {
                    cachetest.edit().clear().commit(); //先清除缓存
                }

                editor3.putString("LunTanFragment", json);
                editor3.commit();
            }
            if (!StringUtils.isEmpty(json)) {
                showList(json);
            }

        } catch (Exception e) {
            // Clearing refreshing keeps the next successful load from wiping the list as if it
            // were a refresh.
            e.printStackTrace();
            refreshing = false;
            loadFailed(progressBar, listView);
        }
    }


    /**
     * Applies one parsed page on the UI thread. A refresh first clears the adapter and items.
     * Later pages are appended, or turn off load-more when empty. A first page with more than four
     * items and at least one image also builds the banner and keeps the banner items out of the
     * rows.
     */
    @UiThread
    public void showList(String json) {
        if (refreshing) {
            refreshing = false;
            adapter.clear();
            items.clear();
        }
        progressBar.setVisibility(View.GONE);

        // The banner layout becomes visible for any non-empty JSON, even if fillBanner removes the
        // header later.
        allBannerLayout = (LinearLayout) bannerHeader.findViewById(R.id.all_banner);

        if (!json.equals("")) {
            allBannerLayout.setVisibility(View.VISIBLE);
        }

        List<NewsItem> list = NewListJson.getInstance(getActivity()).parseList(json, "16247");
        // Pages after the first only append; a null or empty result disables load-more.
        if (currentPage > 1) {
            if (list == null || list.isEmpty()) {
                listView.setLoadMoreEnabled(false);
                listView.onLoadComplete();

            } else {
                adapter.addItems(list);
                items.addAll(list);
                listView.onLoadComplete();
            }
        } else {
            if (list != null && !list.isEmpty()) {
                if (currentPage == 1 && list.size() > 4) {
                    int size = collectImageUrls(list).size();
                    // list is known to be non-empty here, so only the image count decides: with no
                    // image there is no banner and every item becomes a row.
                    if (size == 0 || list.isEmpty()) { /*如果没有banner，轮播栏不显示*/
                        listView.removeHeaderView(bannerHeader);
                        adapter.addItems(list);
                        items.addAll(list);
                        listView.onLoadComplete();
                    } else {
                        // 初始化列表项数据
                        List<NewsItem> listItems = new ArrayList<NewsItem>();
                        List<NewsItem> afterFirstFour = new ArrayList<NewsItem>();
                        List<NewsItem> firstFourWithoutImage = new ArrayList<NewsItem>();
                        fillBanner(list, size);

                        // Rows are added only on the first load since the last refresh, after
                        // which firstLoad is cleared.
                        if (firstLoad) {

                            // Example with 10 items, 6 of them with images and one image-less item
                            // among the first four: the banner gets 3 images and the rows are that
                            // item plus items 4 to 9.
                            if (size > 4) {
                                afterFirstFour = skipFirstFour(list);
                                firstFourWithoutImage = filterFirstFourWithoutImage(list);
                                if (firstFourWithoutImage.size() != 0) {
                                    listItems.addAll(firstFourWithoutImage);
                                }
                                listItems.addAll(afterFirstFour);
                            } else {
                                // With at most four images in the whole list, every item with an
                                // image went to the banner, so the rows keep only image-less
                                // items.
                                listItems.addAll(filterWithoutImage(list));
                            }
                            firstLoad = false;

                            adapter.addItems(listItems);
                            items.addAll(listItems);
                            listView.onLoadComplete();
                        }
                    }
                } else {
                    adapter.addItems(list);
                    items.addAll(list);
                    listView.onLoadComplete();
                }
            }
        }
    }


    /**
     * 收集列表中所有非空的图片url
     */
    private List<String> collectImageUrls(List<NewsItem> list) {
        // Collects each item's non-empty image URL in list order. showList uses the count to
        // decide whether to show a banner, and fillBanner uses it to choose how to fill it.
        NewsItem item = new NewsItem();
        List<String> imageUrls = new ArrayList<String>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            String imageUrl = list.get(i).getUrl();
            if (imageUrl == null || imageUrl.equals("") || imageUrl.length() == 0) {

            } else {
                imageUrls.add(imageUrl);
            }
        }
        return imageUrls;
    }

    /*只保留没有图片的项*/
    private List<NewsItem> filterWithoutImage(List<NewsItem> list) {
        // Keeps, in order, every item whose image URL is null or empty.
        List<NewsItem> items = new ArrayList<NewsItem>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            String url = list.get(i).getUrl();
            if (list.get(i) != null && (url == null || url.length() == 0 || url.equals(""))) {
                items.add(list.get(i));
            }
        }
        return items;
    }

    /*取出前四条list中没图片的项*/
    private List<NewsItem> filterFirstFourWithoutImage(List<NewsItem> list) {
        // Applies the same test as filterWithoutImage, but only to indices 0 to 3, so the list
        // must hold at least four items; its callers only use it when there are more than four.
        List<NewsItem> items = new ArrayList<NewsItem>();
        for (int i = 0; i <= 3; i++) {
            String url = list.get(i).getUrl();
            if (list.get(i) != null && (url == null || url.length() == 0 || url.equals(""))) {
                items.add(list.get(i));
            }
        }
        return items;
    }

    /*从第五条开始过滤掉前四条*/
    private List<NewsItem> skipFirstFour(List<NewsItem> list) {
        // Returns the items from index 4 on: for 10 items that is indices 4 to 9, and for four or
        // fewer it is empty.
        List<NewsItem> items = new ArrayList<NewsItem>();
        int size = list.size();
        for (int i = 0; i + 4 < size; i++) {
            items.add(list.get(i + 4));
        }
        return items;
    }


    /**
     * Keeps bannerIndex, the focused dot and the title in step with the page that the user or the
     * auto-scroll lands on.
     */
    class BannerPageListener implements ViewPager.OnPageChangeListener {

        private BannerPageListener() {
        }

        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            /****banner翻页****/
            if (bannerImages.size() >= 2) {
                // The scheduler thread also changes bannerIndex, and it locks the same pager
                // object.
                synchronized (bannerPager) {
                    bannerIndex = position;
                }
                // Page numbers run far past the image count, so the dot is the position modulo the
                // image count; with 3 images, page 7 selects dot 1.
                selectDot(bannerIndex % bannerImages.size());
            } else {
                // 翻一次标题换一次，点点切换一次
                String title = bannerTitles.get(position);
                // 截取显示在列表上面的标题
                if (title.length() > 20) {
                    title = title.substring(0, 20);
                }
                bannerTitle.setText(title);
                // With a single image the position is used directly as an index, and only the
                // previous and the new dot are toggled.
                dotViews.get(dotIndex).setBackgroundResource(
                        R.drawable.dot_normal);
                dotViews.get(position).setBackgroundResource(
                        R.drawable.dot_focused);
                dotIndex = position;
                bannerIndex = position;
            }

        }

    }

    /**
     * Each start creates a new single-thread scheduler that first runs one second later and then
     * every five seconds.
     */
    @Override
    public void onStart() {
        // 创建一个计划任务，每五秒切换一次轮播栏
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new BannerAutoScroll(), 1, 5,
                TimeUnit.SECONDS);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Shutting down prevents further runs, though a run already in progress can still post a
        // message.
        scheduler.shutdown();
        super.onStop();
    }

    /**
     * 处理轮播栏的自动滚动
     */
    class BannerAutoScroll implements Runnable {
        /**
         * Runs on the scheduler thread, so it only changes bannerIndex under the pager lock and
         * posts a message; uiHandler makes the page change on its own thread.
         */
        private BannerAutoScroll() {
        }

        @Override
        public void run() {
            // There is nothing to scroll until fillBanner has created the pager.
            if (bannerPager == null) return;
            synchronized (bannerPager) {
                Message message = Message.obtain();
                /*轮播栏自动滚动，如果banner图片大于等于2，就继续切换，如果等于1就不继续*/
                if (bannerImages.size() >= 2) {
                    // With two or more images the index just grows, since getCount reports a very
                    // large page count and the adapter wraps positions itself.
                    bannerIndex++;
                    message.what = 1;
                    uiHandler.sendMessage(message);
                } else {

                    // With one image the index wraps back to 0.
                    bannerIndex = (bannerIndex + 1) % bannerImages.size();
                    message.what = 2;
                    uiHandler.sendMessage(message);
                }
            }
        }
    }

    /**
     * Resets every dot to normal, focuses the one at position and shows that banner's title.
     * position must be below the sizes of both dotViews and bannerTitles.
     */
    private void selectDot(int position) {

        int size = dotViews.size();
        for (int i = 0; i < size; i++) {
            dotViews.get(i).setBackgroundResource(R.drawable.dot_normal);
        }
        dotViews.get(position).setBackgroundResource(R.drawable.dot_focused);

        String title = bannerTitles.get(position);
        // 截取显示在列表上面的标题
        if (title.length() > 20) {
            title = title.substring(0, 20);
        }
        bannerTitle.setText(title);
    }

    // 显示轮播图片的ViewPager适配器
    class BannerPagerAdapter extends PagerAdapter {

        // 所属的fragment，供banner点击监听使用
        final NewsListFragment fragment = NewsListFragment.this;

        /**
         * Serves banner pages from bannerImages. With two or more images the page count is very
         * large and positions wrap modulo the image count, which gives endless scrolling; with one
         * image, pages map directly to images.
         */
        private BannerPagerAdapter() {
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Views are only removed when there is a single image; with more, instantiateItem
            // detaches a reused view from its old parent instead.
            if (bannerImages.size() == 1) {
                ((ViewPager) container).removeView((View) object);
            }
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public int getCount() {
            /*实现轮播循环：如果banner个数大于等于2，返回一个很大的页数*/
            if (bannerImages.size() >= 2) {
                return 1073741823;
            }
            return bannerUrls.size();

        }

        @Override
        public Object instantiateItem(View container, int position) {
            if (bannerImages.size() >= 2) {
                // Example: with 3 images, position 7 shows image 1 and gets a click listener keyed
                // by bannerUrls[1].
                final String key = bannerUrls.get(position % bannerImages.size());

                bannerImages.get(position % bannerImages.size()).setOnClickListener(new BannerClickListener2(this, key));

                View v = null;
                if (position % bannerImages.size() < 0) {
                    v = bannerImages.get(bannerImages.size() + position);
                } else {
                    v = bannerImages.get(position % bannerImages.size());
                }
                // The same ImageView backs many page positions, and a view can have only one
                // parent, so it is removed from any previous parent before being added.
                ViewParent vp = v.getParent();
                if (vp != null) {
                    ViewGroup parent = (ViewGroup) vp;
                    parent.removeView(v);
                }
                ((ViewGroup) container).addView(v);
                return v;

            } else {
                final String key = bannerUrls.get(position);

                bannerImages.get(position).setOnClickListener(new BannerItemClickListener(this, key));

                ((ViewGroup) container).addView(bannerImages.get(position));
                return bannerImages.get(position);
            }

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key object.
            return view == object;
        }

        @Override
        public void restoreState(Parcelable parcelable, ClassLoader loader) {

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


    /**
     * Ends the analytics timing begun in onResume.
     */
    @Override
    public void onPause() {

        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

}
