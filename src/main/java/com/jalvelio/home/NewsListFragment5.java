/*
 * Shows a news list whose header is a swipeable image banner, loading JSON pages from the network
 * or, offline, from a SharedPreferences copy of the first page. initViews sets up the header and
 * adapter and starts loading; loadDataOrCache picks fetchList or the cache, and showList parses
 * the JSON, builds the banner through setupBanner and adds the remaining rows. Paging, refresh and
 * banner state sit in package-private fields that LoadMoreListener4, PullRefreshListener and
 * BannerHandler4 read and change. While started, a scheduler advances bannerIndex every five
 * seconds and posts a message so the pager moves on the handler thread.
 */
package com.jalvelio.home;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import org.xutils.x;

@EFragment(R.layout.activity_main)
public class NewsListFragment5 extends BaseFragment {

    @ViewById(R.id.listview)
    protected SwipeListView listView;
    /**
     * Called from NewsListFragmentImpl.onCreate, before any view is bound, so items and itemsByUrl
     * exist before showList or setupBanner can run.
     */
    @AfterInject
    protected void initCollections() {
        items = new ArrayList<>();
        itemsByUrl = new HashMap<>();
    }
    @Bean
    protected NewsListAdapter newsAdapter;
    @ViewById(R.id.pull_refresh)
    protected Pull refreshView;
    @ViewById(R.id.progressBar)
    protected ProgressBar progressBar;
    /**
     * Inflated in initViews and added as the list's header; showList and setupBanner remove it
     * when there is no banner to show, and BannerHandler4 adds it back on refresh.
     */
    protected View bannerHeader;
    /**
     * Holds the same rows as newsAdapter; onListItemClick indexes it by list position minus the
     * header, and load-more reads its last entry's timestamp.
     */
    protected List<NewsItem> items;
    protected List<NewsItem> otherItems;
    /**
     * Maps a banner image URL to its news item so banner taps can find what to open; in this file
     * entries are only added, so later loads add to it rather than replace it.
     */
    protected HashMap<String, NewsItem> itemsByUrl;
    /**
     * A value of 1 marks the first page: fetchList may then serve and write the cached copy, and
     * showList rebuilds the banner. onResume and pull-to-refresh set it back to 1, and load-more
     * increments it.
     */
    int currentPage = 1;
    /**
     * Page number to resume from; initViews sets it together with pageResetPending, and
     * LoadMoreListener4 restores it on the next load-more.
     */
    int savedPage;
    /**
     * 用来判断下拉刷新
     */
    boolean refreshing = false;
    /**
     * 用来判断bannerpager是否要刷新
     */
    boolean bannerPending = true;
    /**
     * Limits the first-page cache write in fetchList to one per refresh cycle; PullRefreshListener
     * clears it.
     */
    boolean cacheWritten = false;
    /**
     * Read once from the activity's string store; first-page loads outside a pull refresh reuse it
     * instead of going to the network.
     */
    String cachedJson;
    /**
     * 用来判断是否已从缓存中加载列表
     */
    boolean bannerFromCache = false;
    /**
     * 用来判断无网络时，所做出的处理
     */
    boolean pageResetPending = false;
    /**
     * bannerpager
     */
    ViewPager bannerPager;
    /**
     * banner  自动滚动
     */
    private ScheduledExecutorService scheduler;
    /**
     * bannerpager的页面图片
     */
    private List<ImageView> bannerImages;
    /**
     * 所有图片对应的标题
     */
    private List<String> bannerTitles;
    /**
     * 所有图片对应的url地址
     */
    private List<String> bannerUrls;
    /**
     * 滑动页面点点的图片View
     */
    private List<View> dotViews;
    /**
     * 图片的滚动索引
     */
    int bannerIndex = 0;
    /**
     * 页面点点所在的index标示位置
     */
    private int dotIndex = 0;
    /**
     * banner的标题
     */
    private TextView titleView;
    /**
     * 页面底部点点的布局对象
     */
    LinearLayout dotLayout;
    /**
     * Looked up from bannerHeader each time it is needed and made visible once data arrives.
     */
    LinearLayout allBannerLayout;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment;
     * AutoScrollTask and PullRefreshListener send messages here so pager and header changes run on
     * that thread.
     */
    Handler uiHandler = new BannerHandler4(this);

    public NewsListFragment5() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paging restarts on every resume, so the next load-more asks for page 2 unless
        // pageResetPending restores savedPage.
        currentPage = 1;
        MobclickAgent.onPageStart("MainScreen"); //统计页面
    }

    /**
     * Runs once the views are bound. Setup happens only when the list does not already have
     * exactly one header, so rebinding with the banner in place does not add a second header or
     * re-register listeners.
     */
    @AfterViews
    protected void initViews() {
        bannerFromCache = false; //一开始都是非缓存，可以从列表中控制跳转
        if (listView.getHeaderViewsCount() != 1) {
            SlidingMenuHelper.getInstance().applyListStyle(listView, getActivity());

            bannerHeader = LayoutInflater.from(getActivity()).inflate(
                    R.layout.banner_head_item, null);
            listView.addHeaderView(bannerHeader);
            listView.setAdapter(newsAdapter);

                    // Uses the same channel id that showList parses with; currentPage is 1 on
                    // first creation but keeps its last value when views are rebuilt, which the
                    // next step records.
                    loadDataOrCache(buildUrl("1592", String.valueOf(currentPage)));

            if (currentPage != 1) { //若不为第一页则保存当前页
                savedPage = currentPage;
                pageResetPending = true;
            }

            listView.setOnLoadMoreClickListener(new LoadMoreListener4(this));
            refreshView.setOnRefreshListener(new PullRefreshListener(this), 10);
        }
    }

    /**
     * 加载bannerpager和list的方法。
     * 判断网络，若有则直接fetch，若无则需要显示布局，加载缓存列表的bannerPager
     *
     * @param url
     */
    void loadDataOrCache(String url) {
        // With a network the request goes to fetchList, which runs off the main thread. Offline,
        // it stops the loading footer and spinner, warns unless a pull refresh is running, and
        // falls back to the cached first-page JSON.
        if (getBaseActivity().isNetworkAvailable()) {
            fetchList(url);
        } else {
            listView.onLoadComplete(); //取消加载loading..
            progressBar.setVisibility(View.GONE);
            if (!refreshing) {
                getBaseActivity().showToast(getString(R.string.not_network));
            }

            SharedPreferences preferences = getActivity().getSharedPreferences("QiCheFragment", Activity.MODE_PRIVATE);
            String cacheText = preferences.getString("QiCheFragment", "");
            if (bannerFromCache == true) {//解决当全部 bannerpager消失之后，再次出现的问题
                allBannerLayout = (LinearLayout) bannerHeader.findViewById(R.id.all_banner);
                allBannerLayout.setVisibility(View.VISIBLE);
            }
            // Setting bannerFromCache after showing the cache stops the same cached page being
            // appended again on each offline retry; initViews resets it.
            if (!StringUtils.isEmpty(cacheText) && bannerFromCache == false && currentPage == 1) {
                showList(cacheText);
                bannerFromCache = true;
            }
        }
    }

    /**
     * 装填bannerpager内容的方法。配置好 bannerImages  bannerUrls bannerTitles dotViews四个对象集合
     */
    @SuppressLint("NewApi")
    private void setupBanner(List<NewsItem> items, int imgCount) {
        // Both lists are rebuilt on every call and share their indexes with the pager pages and
        // dots, so page i shows bannerUrls[i] with title bannerTitles[i].
        bannerUrls = new ArrayList<>();
        bannerTitles = new ArrayList<>();
        int size; //集合长度
        // Example: 3 of 10 items carry an image URL, so all 10 are scanned and the 3 with URLs
        // become banner pages.
        if (imgCount <= 4) { //实际图片个数一定要小于或等于4张
            size = items.size();
            for (int i = 0; i < size; i++) { //集合填充
                if (items.get(i) != null && !isBlank(items.get(i).getUrl())) {
                    bannerUrls.add(items.get(i).getUrl());
                    bannerTitles.add(items.get(i).getTitle());
                    itemsByUrl.put(items.get(i).getUrl(), items.get(i));
                }
            }
        } else if (imgCount > 4) { //实际图片个数大于或等于5张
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
        //当bannerUrls  为空 或者 itemsByUrl为空，很显然bannerImages是无法加载进数据的
        if (bannerUrls == null || bannerUrls.isEmpty() || itemsByUrl.isEmpty()) {
            listView.removeHeaderView(bannerHeader);
            return;
        }
        bannerImages = new ArrayList<ImageView>();
        size = bannerUrls.size(); //集合长度
        // Each page is a new ImageView whose picture xUtils loads asynchronously from the URL,
        // cropped to fill the pager.
        for (int i = 0; i < size; i++) { //集合填充（xUtils异步加载图片）
            ImageView img = new ImageView(getActivity());
            x.image().bind(img, bannerUrls.get(i), ImageOptions.defaultOptions());
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bannerImages.add(img);
        }
        dotViews = new ArrayList<View>();
        dotLayout = (LinearLayout) bannerHeader.findViewById(R.id.dot_layout);
        // Old dots are cleared first so a refresh does not append a second row of them.
        dotLayout.removeAllViews();
        // LinearLayout.LayoutParams sizes and margins are raw pixels, not dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
        layoutParams.leftMargin = 3;
        layoutParams.rightMargin = 3;
        View point1 = new View(getActivity());
        View point2 = new View(getActivity());
        View point3 = new View(getActivity());
        View point4 = new View(getActivity());
        // Only the first dot starts focused, matching page 0; the page listener moves the focus
        // later.
        if (imgCount <= 4) { //若图片个数小于5,则不用考虑去除上端同页的图片
            switch (imgCount) {
                case 1:
                    point1.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(point1, layoutParams);
                    dotViews.add(point1);
                    break;
                case 2:
                    point1.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(point1, layoutParams);
                    dotLayout.addView(point2, layoutParams);
                    dotViews.add(point1);
                    dotViews.add(point2);
                    break;
                case 3:
                    point1.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(point1, layoutParams);
                    dotLayout.addView(point2, layoutParams);
                    dotLayout.addView(point3, layoutParams);
                    dotViews.add(point1);
                    dotViews.add(point2);
                    dotViews.add(point3);
                    break;
                case 4:
                    point1.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(point1, layoutParams);
                    dotLayout.addView(point2, layoutParams);
                    dotLayout.addView(point3, layoutParams);
                    dotLayout.addView(point4, layoutParams);
                    dotViews.add(point1);
                    dotViews.add(point2);
                    dotViews.add(point3);
                    dotViews.add(point4);
                    break;
            }
        } else {
            //selectFirstFourWithoutImage(items).size()为0，1，2，3，4五种情况
            switch (selectFirstFourWithoutImage(items).size()) {
                case 0:
                    //前四个没有图片一个都没有,bannerUrls长度为4，bannerTitles长度为4,dotViews长度为4
                    point1.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(point1, layoutParams);
                    dotLayout.addView(point2, layoutParams);
                    dotLayout.addView(point3, layoutParams);
                    dotLayout.addView(point4, layoutParams);
                    dotViews.add(point1);
                    dotViews.add(point2);
                    dotViews.add(point3);
                    dotViews.add(point4);
                    break;
                case 1:
                    //前四个没有图片只有1个,bannerUrls长度为3，bannerTitles长度为3,dotViews长度为3
                    point1.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(point1, layoutParams);
                    dotLayout.addView(point2, layoutParams);
                    dotLayout.addView(point3, layoutParams);
                    dotViews.add(point1);
                    dotViews.add(point2);
                    dotViews.add(point3);
                    break;
                case 2:
                    //前四个没有图片只有两个,bannerUrls长度为2，bannerTitles长度为2,dotViews长度为2
                    point1.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(point1, layoutParams);
                    dotLayout.addView(point2, layoutParams);
                    dotViews.add(point1);
                    dotViews.add(point2);
                    break;
                case 3:
                    //前四个没有图片只有3个,bannerUrls长度为1，bannerTitles长度为1,dotViews长度为1
                    point1.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(point1, layoutParams);
                    dotViews.add(point1);
                    break;
                case 4:
                    //将整个head_item都在listView中移出去
                    listView.removeHeaderView(bannerHeader);
                    break;
            }
        }
        //设置banner标题
        titleView = (TextView) bannerHeader.findViewById(R.id.tv_title);
        // The title starts as page 0's, cut to its first 20 characters; updateDots and the page
        // listener apply the same limit.
        String title = bannerTitles.get(0);
        if (title.length() > 20) {
            title = title.substring(0, 20);
        }
        titleView.setText(title);
        //bannerpager的一系列初始化
        bannerPager = (ViewPager) bannerHeader.findViewById(R.id.banner_vp);
        // @SuppressLint("NewApi") on this method covers View.setBackground, which needs API 16.
        bannerPager.setBackground(getResources().getDrawable(R.drawable.base_article_bigimage)); //bannerPages对应缓存list为空时的显示
        // A new adapter and page listener are attached on each call; both read the fragment's
        // current lists when they run, not copies taken here.
        bannerPager.setAdapter(new BannerPagerAdapter());
        bannerPager.setOnPageChangeListener(new BannerPageChangeListener());
    }

    /**
     * With two or more images the adapter reports a huge count and maps each position onto the
     * images by modulo, so swiping and auto-scroll never reach an end; with one image it is a
     * single plain page.
     */
    class BannerPagerAdapter extends PagerAdapter {
        final NewsListFragment5 fragment = NewsListFragment5.this;

        private BannerPagerAdapter() {
        }

        /**
         * Example: 3 images give a count of Integer.MAX_VALUE / 2, which is 1073741823, and
         * position 7 shows image 7 % 3 = 1.
         */
        @Override
        public int getCount() {
            //保证bannerImages集合最少有2项，实现无限滚动的关键之所在
            return bannerImages.size() >= 2 ? Integer.MAX_VALUE / 2 : bannerUrls.size();
        }

        /**
         * One ImageView serves every position that maps onto it, so in wrapping mode it is
         * detached from any current parent before being added. The view itself is returned as the
         * page key that isViewFromObject compares.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            View view;
            if (bannerImages.size() >= 2) {
                final String url = bannerUrls.get(position % bannerImages.size());
                bannerImages.get(position % bannerImages.size()).setOnClickListener(
                        new BannerPageClickListener2(this, url));
                if (position % bannerImages.size() < 0) {
                    view = bannerImages.get(bannerImages.size() + position);
                } else {
                    view = bannerImages.get(position % bannerImages.size());
                }
                ViewParent parent = view.getParent();
                if (parent != null) {
                    ViewGroup vp = (ViewGroup) parent;
                    vp.removeView(view);
                }
                ((ViewGroup) container).addView(view);
            } else {
                // With fewer than two images, position indexes bannerImages directly and the view
                // is added without detaching.
                final String url = bannerUrls.get(position);
                bannerImages.get(position).setOnClickListener(
                        new BannerPageTapListener(this, url));
                ((ViewGroup) container).addView(bannerImages.get(position));
                view = bannerImages.get(position);
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are keyed by their own view, matching what instantiateItem returns.
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Nothing is saved for the pager; it is rebuilt from the fragment's lists instead.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Wrapping pages stay attached when the pager drops them; instantiateItem detaches a
            // view when the same one is needed for another position.
            if (bannerImages.size() == 1) {//只有一张图片时才移除页面
                ((ViewPager) container).removeView((View) object);
            }
        }
    }

    /**
     * ViewPager页面改变的监听器
     */
    class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
        private BannerPageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * In wrapping mode the selected position becomes bannerIndex, so auto-scroll continues
         * from where the user swiped, and the dot and title follow position modulo the image
         * count: with 3 images, position 7 selects dot and title 1.
         */
        @Override
        public void onPageSelected(int arg0) {
            if (bannerImages.size() >= 2) {
                // This takes the same lock as AutoScrollTask, so a swipe and a timer tick do not
                // write bannerIndex at the same time.
                synchronized (bannerPager) {
                    bannerIndex = arg0;
                }
                updateDots(bannerIndex % bannerImages.size());
            } else {
                //titleView
                String title = bannerTitles.get(arg0);
                if (title.length() > 20) {
                    title = title.substring(0, 20);
                }
                titleView.setText(title);
                //dotViews
                dotViews.get(dotIndex).setBackgroundResource(R.drawable.dot_normal);
                dotViews.get(arg0).setBackgroundResource(R.drawable.dot_focused);
                dotIndex = arg0;
                bannerIndex = arg0;
            }
        }
    }

    /**
     * Header rows come before the items, so with the banner present list position 1 is items[0];
     * taps on a header position are ignored.
     */
    @ItemClick(R.id.listview)
    protected void onListItemClick(int position) { //item点击响应事件（加上了bannerpager高度的校正）
        if (position < listView.getHeaderViewsCount()) return;
        if (listView.getHeaderViewsCount() == 1) {
            openDetail(items.get(position - 1));
        } else {
            openDetail(items.get(position));
        }
        //友盟items点击事件监听
        MobclickAgent.onEvent(getActivity(), "Item_event");
    }

    /**
     * Only the item's link is passed, under the key "newModle"; item must not be null because its
     * link is read directly.
     */
    public void openDetail(NewsItem item) {
        Bundle args = new Bundle();
        args.putString("newModle", item.getLink());

        ((BaseActivity) getActivity()).openActivityWithBundle(DetailsActivity_.class, args, 0);
    }

    /**
     * 设置条目数据
     *
     * @param url
     */
    @Background
    void fetchList(String url) { //从网络获取返回的json数据，并写入内存中
        // NewsListFragmentImpl overrides fetchList and hands the call to BackgroundExecutor;
        // results reach the list only through showList, which it posts to the main thread.
        try {
            if (cachedJson == null) {
                cachedJson = getBaseActivity().loadString("QiCheFragment1"); //从内存中读取测试信息
            }
            String json;
            // Only page 1 outside a pull refresh may use the stored copy; refreshes and later
            // pages always go to the network.
            if (currentPage == 1) {
                if (cachedJson != null && !refreshing) { //第一次进入且在未下拉刷新的情况下从缓存中读取数据
                    json = cachedJson;
                } else { //以及下拉刷新获取最新的json数据
                    json = CustomHttpClient.getFromWebByHttpClient(getActivity(), url);
                }
            } else {
                json = CustomHttpClient.getFromWebByHttpClient(getActivity(), url);
            }
            // Once per refresh cycle the first page's JSON is saved twice: in the activity's
            // string store under "QiCheFragment" plus page, and in the "QiCheFragment" preferences
            // file that loadDataOrCache reads when offline.
            if (currentPage == 1 && !cacheWritten) { //若是第一页使用缓存用以存储banner数据
                getBaseActivity().saveString("QiCheFragment" + page, json);

                cacheWritten = true;
                //若是第一页，则会创建一个新的SharedPreferences来存储当前第一页的json数据,并且保证每次下拉刷新都会进行清除——通过editor.commit();是否提交成功提供了便利
                SharedPreferences preferences = getActivity().getSharedPreferences("QiCheFragment", Activity.MODE_PRIVATE);
                String cacheText = preferences.getString("QiCheFragment", "");
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("QiCheFragment", Activity.MODE_PRIVATE).edit();
                // Any earlier entry is cleared before the new one is committed, so the file holds
                // only the latest first page.
                if (!cacheText.equals("")) {
                    preferences.edit().clear().commit();
                }

                editor.putString("QiCheFragment", json);
                editor.commit();
            }
            // An empty response leaves the list untouched.
            if (!StringUtils.isEmpty(json)) {
                showList(json);
            }
        } catch (Exception e) {
            // Any failure while reading, fetching or caching clears the refresh flag and shows the
            // base class's failed-load state.
            e.printStackTrace();
            refreshing = false;
            loadFailed(progressBar, listView);
        }
    }

    @UiThread
    public void showList(String json) {
        // A pull refresh clears the adapter and items first, so the new first page replaces the
        // old rows instead of being appended to them.
        if (refreshing) {
            refreshing = false;
            newsAdapter.clear();
            items.clear();
        }
        progressBar.setVisibility(View.GONE);
        allBannerLayout = (LinearLayout) bannerHeader.findViewById(R.id.all_banner);
        if (!json.equals("")) {
            allBannerLayout.setVisibility(View.VISIBLE);
        }

        List<NewsItem> newItems = NewListJson.getInstance(getActivity()).parseList(
                json, "1592");

        // An empty page after page 1 marks the end of the feed, so load-more is switched off.
        if (currentPage > 1 && (newItems == null || newItems.isEmpty())) {
            listView.setLoadMoreEnabled(false);
            listView.onLoadComplete();
        } else if (newItems != null && !newItems.isEmpty()) {
            // Only a first page with more than four items gets a banner; smaller first pages and
            // later pages are appended unchanged.
            if (currentPage == 1 && newItems.size() > 4) {
                int imgCount = collectImageUrls(newItems).size();
                if (imgCount == 0 || newItems.isEmpty()) { //若为0的情况下，不应该加载headview,去除新闻页头部banner
                    listView.removeHeaderView(bannerHeader);
                    newsAdapter.addItems(newItems);
                    items.addAll(newItems);
                    listView.onLoadComplete();
                    return; //序列结束
                }
                //每次下拉刷新时都应该刷新一次headview
                List<NewsItem> firstFourWithoutImage = new ArrayList<>();
                List<NewsItem> afterFirstFour = new ArrayList<>();
                List<NewsItem> all = new ArrayList<>();
                setupBanner(newItems, imgCount); //此方法一旦调用则一次性控制head的显示或消失
                // bannerPending lets the first page add rows only once per refresh; while it is
                // false, a repeated first page rebuilds the banner but adds no rows.
                if (bannerPending) { //第一次进入或者 下拉刷新都会进入这里
                    // Example: with 6 image items among 10, positions 0 to 3 form the banner, so
                    // the list gets the items among 0 to 3 without an image, then items 4 to 9.
                    // With four or fewer image items all of them go into the banner, and the list
                    // gets only the items without one.
                    if (imgCount > 4) { //当图片大于四张时才做处理，否则直接刷新
                        afterFirstFour = skipFirstFour(newItems); //skipFirstFour()方法不会返回null或size为0的List
                        firstFourWithoutImage = selectFirstFourWithoutImage(newItems); //selectFirstFourWithoutImage()方法可能会返回size为0的List
                        if (firstFourWithoutImage.size() != 0) { //当前四无图片的项大小大于0才做处理
                            all.addAll(firstFourWithoutImage);
                        }
                        all.addAll(afterFirstFour);
                    } else {
                        all.addAll(selectAllWithoutImage(newItems));//筛选所有不带图的项
                    }
                    bannerPending = false; //保证下次上拉取列表数据时，不会再刷新一次headview
                    newsAdapter.addItems(all);
                    items.addAll(all);
                    listView.onLoadComplete();
                }
            } else {
                newsAdapter.addItems(newItems);
                items.addAll(newItems);
                listView.onLoadComplete();
            }
        }
    }

    /**
     * Collects each item's non-empty URL; the size of the result is the image count that showList
     * and setupBanner branch on.
     */
    private List<String> collectImageUrls(List<NewsItem> newsItems) {
        NewsItem newsItem = new NewsItem();
        List<String> imgUrls = new ArrayList<>();
        int size = newsItems.size();
        for (int i = 0; i < size; i++) {
            String imgUrl = newsItems.get(i).getUrl();
            if (!(imgUrl == null || imgUrl.equals("") || imgUrl.length() == 0)) {
                imgUrls.add(imgUrl);
            }
        }
        return imgUrls;
    }

    /**
     * 筛选第1～第4项中未包含图片的项，并new List返回。
     *
     * @param items 源数据。
     * @return 未包含图片的项。
     */
    private List<NewsItem> selectFirstFourWithoutImage(List<NewsItem> items) {
        // items must hold at least four entries; the size of the result, 0 to 4, is how many of
        // the first four banner slots have no image.
        List<NewsItem> mItems = new ArrayList<>();
        for (int i = 0; i <= 3; i++) {
            String imgUrl = items.get(i).getUrl();
            if (items.get(i) != null && (imgUrl == null || imgUrl.length() == 0 || imgUrl.equals(""))) {
                mItems.add(items.get(i));
            }
        }
        return mItems;
    }

    /**
     * 筛选所有未包含图片的项，并new List返回。
     *
     * @param items
     * @return 所有未包含图片的项
     */
    private List<NewsItem> selectAllWithoutImage(List<NewsItem> items) {
        List<NewsItem> mItems = new ArrayList<>();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            String imgUrl = items.get(i).getUrl();
            if (items.get(i) != null && (imgUrl == null || imgUrl.length() == 0 || imgUrl.equals(""))) {
                mItems.add(items.get(i));
            }
        }
        return mItems;
    }

    /**
     * 跳过第1～第4项，并new List返回。
     *
     * @param items 源数据。
     * @return 除去第1～第4项的数据。
     */
    private List<NewsItem> skipFirstFour(List<NewsItem> items) {
        List<NewsItem> mItems = new ArrayList<>();
        int size = items.size();
        // Copies items from index 4 onward; with four or fewer items the result is empty.
        for (int i = 0; i + 4 < size; i++) {
            mItems.add(items.get(i + 4));
        }
        return mItems;
    }

    /**
     * A new single-thread scheduler is created on each start and shut down in onStop, so
     * auto-scroll runs only between the two; the first tick comes after 1 second.
     */
    @Override
    public void onStart() {
        //banner自动滚动task放到onStart()中
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // 每隔5秒钟切换一张图片
        scheduler.scheduleAtFixedRate(new AutoScrollTask(), 1, 5, TimeUnit.SECONDS);
        super.onStart();
    }

    @Override
    public void onStop() {
        // shutdown lets a tick that is already running finish but starts no further ones.
        scheduler.shutdown();
        super.onStop();
    }

    class AutoScrollTask implements Runnable {
        private AutoScrollTask() {
        }

        /**
         * Runs on the scheduler thread, so it only changes bannerIndex and leaves moving the pager
         * to uiHandler. In wrapping mode the index just grows and the adapter maps it by modulo;
         * with one image it stays at (0 + 1) % 1 = 0. bannerPager is null until setupBanner has
         * attached it.
         */
        public void run() {
            if (bannerPager == null) return;
            synchronized (bannerPager) {
                Message msg = Message.obtain();
                if (bannerImages.size() >= 2) {
                    bannerIndex++;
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

    /**
     * index must be below the sizes of dotViews and bannerTitles; the page listener passes the
     * position modulo the image count.
     */
    private void updateDots(int index) {
        for (int i = 0, size = dotViews.size(); i < size; i++) {
            dotViews.get(i).setBackgroundResource(R.drawable.dot_normal);
        }
        dotViews.get(index).setBackgroundResource(R.drawable.dot_focused);
        String title = bannerTitles.get(index);
        if (title.length() > 20) {
            title = title.substring(0, 20);
        }
        titleView.setText(title);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen"); //统计页面，"MainScreen"为页面名称，可自定义
    }
}
