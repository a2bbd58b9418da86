/*
 * Shows a paged news list with an image banner header on top. initViews adds the header and
 * adapter and loads the first page through loadNews, which either fetches on a background thread
 * or, when offline, shows JSON cached in shared preferences. fetchNews takes page-one data from a
 * stored cache or over HTTP, saves page-one results, and passes the string to showNews on the UI
 * thread, which parses it and splits items with image URLs into the banner while adding the rest
 * to both the adapter and newsList. A scheduler started in onStart and shut down in onStop
 * advances bannerIndex every five seconds and signals uiHandler to move the pager. The flags
 * reloading, cacheSaved, needsBannerSetup, cachedShown and restorePage are shared with the refresh
 * and load-more listeners and decide which branches run.
 */
package com.jalvelio.home;

import android.annotation.SuppressLint;
import android.app.Activity;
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
public class NewsListFragment2 extends BaseFragment {
    @ViewById(R.id.pull_refresh)
    protected Pull pullRefresh;

    @ViewById(R.id.listview)
    protected SwipeListView listView;

    @ViewById(R.id.progressBar)
    protected ProgressBar progressBar;

    @Bean
    protected NewsListAdapter adapter;

    /**
     * Mirrors the adapter's rows in the same order, so a list position minus the header count
     * indexes into it.
     */
    protected List<NewsItem> newsList;
    protected List<NewsItem> newsListCopy;
    protected View bannerHeaderView;
    /**
     * Maps a banner image URL to its news item; filled by showBanner and read by the banner click
     * listener.
     */
    protected HashMap<String, NewsItem> itemsByUrl;
    LinearLayout dotLayout;
    LinearLayout allBannerLayout;
    private List<View> dotViews;
    private List<String> bannerUrls;
    private List<String> bannerTitles;
    private List<ImageView> bannerImages;
    private int lastDotIndex = 0;
    private TextView titleView;
    ViewPager bannerPager;

    /**
     * Page being shown; reset to 1 by onResume and pull-to-refresh, and raised by the load-more
     * listener.
     */
    int currentPage = 1;
    int savedPage;
    /**
     * Set by pull-to-refresh; makes page one bypass the cached JSON and makes showNews clear the
     * old rows first.
     */
    boolean reloading = false;
    /**
     * When false, a page-one result still rebuilds the banner but adds no rows, so a repeated
     * first page is not appended twice.
     */
    boolean needsBannerSetup = true;
    boolean cacheSaved = false;
    boolean cachedShown = false;
    boolean restorePage = false;
    /**
     * Current banner pager position; with two or more images it only grows, and the image is
     * chosen as bannerIndex modulo the image count.
     */
    int bannerIndex = 0;

    /**
     * Page-one JSON read once from the activity's storage and reused on later first-page loads
     * that are not refreshes.
     */
    String cachedJson;
    private ScheduledExecutorService scheduler;


    Handler uiHandler = new UiHandler(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
		// Each resume starts counting pages from one again.
		this.currentPage = 1;
        MobclickAgent.onPageStart("MainScreen");
    }

    @AfterInject
    protected void initData() {
        newsList = new ArrayList<NewsItem>();
        itemsByUrl = new HashMap<String, NewsItem>();
    }

    @AfterViews
    protected void initViews() {
        cachedShown = false;
        // A header count of 1 means the banner header is already in place; skipping then keeps a
        // second header from being added and the first page from being requested again.
        if (listView.getHeaderViewsCount() != 1) {
            SlidingMenuHelper.getInstance().applyListStyle(listView,getActivity());
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            bannerHeaderView = inflater.inflate(R.layout.banner_head_item,null);
            listView.addHeaderView(bannerHeaderView);
            listView.setAdapter(adapter);
            String url = buildUrl("5100", currentPage + "");
            loadNews(url);
            // When the view is rebuilt while a later page was showing, that page is remembered so
            // the next load-more carries on from it.
            if (this.currentPage != 1) {
                this.savedPage = this.currentPage;
                this.restorePage = true;
            }
            /**
             * 加载更多
             */
            listView.setOnLoadMoreClickListener(new LoadMoreListener3(this));
            /**
             * 刷新
             */
            pullRefresh.setOnRefreshListener(new RefreshListener3(this), 3);
        }
    }

    void loadNews(String url) {
        if (getBaseActivity().isNetworkAvailable()) {
            fetchNews(url);
        } else {
            // Offline: stops the load-more indicator and hides the progress bar, since no fetch
            // will finish them.
            listView.onLoadComplete();
            progressBar.setVisibility(View.GONE);
            // The no-network toast is left out during a pull-to-refresh reload.
            if (reloading != true) getBaseActivity().showToast(getString(R.string.not_network));
            SharedPreferences cacheShare = getActivity().getSharedPreferences("FoodBallFragment", Activity.MODE_PRIVATE);
            String readshare = cacheShare.getString("FoodBallFragment", "");
            // Once cached data has been shown, the banner block is made visible again on each
            // later offline attempt.
            if (cachedShown == true) {
                allBannerLayout = (LinearLayout) bannerHeaderView.findViewById(R.id.all_banner);
                allBannerLayout.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isEmpty(readshare) == false) {
                // Cached JSON is shown only once, and only for page one, so later offline attempts
                // do not append the same items again.
                if (cachedShown == false && currentPage == 1) {
                    showNews(readshare);
                    cachedShown = true;
                }
            }
        }
    }

    @Background
    void fetchNews(String url) {
        String result = "";
        try {
            // The stored page-one JSON is read only on the first fetch and kept in cachedJson
            // afterwards.
            if (cachedJson == null) {
                cachedJson = getBaseActivity().loadString("FoodBallFragment1");
            }
            if (currentPage == 1) {
                // Page one uses the cached JSON unless a refresh asked for fresh data; other pages
                // always go over HTTP.
                if (cachedJson != null && reloading != true) {
                    result = cachedJson;
                } else {
                    result = CustomHttpClient.getFromWebByHttpClient(getActivity(), url);
                }
            } else {
                result = CustomHttpClient.getFromWebByHttpClient(getActivity(), url);
            }
            // The page-one result is saved once per refresh cycle, since cacheSaved is only
            // cleared by the refresh listener.
            if (currentPage == 1 && cacheSaved == false) {
                getBaseActivity().saveString("FoodBallFragment" + page, result);
                cacheSaved = true;
                SharedPreferences cacheShare = getActivity().getSharedPreferences("FoodBallFragment", Activity.MODE_PRIVATE);
                String readshare = cacheShare.getString("FoodBallFragment", "");
                SharedPreferences.Editor editshare = getActivity().getSharedPreferences("FoodBallFragment", Activity.MODE_PRIVATE).edit();
                // An existing non-empty value makes the whole preference file be cleared and
                // committed first, then the new result is written and committed.
                if (readshare.equals("") == false) {
                    cacheShare.edit().clear().commit();
                }
                editshare.putString("FoodBallFragment", result);
                editshare.commit();
            }
            // Empty results are not passed on, so showNews never parses an empty string from here.
            if (StringUtils.isEmpty(result) == false)
                showNews(result);
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing reloading on failure keeps the next page-one load from skipping the cache.
            reloading = false;
            loadFailed(progressBar, listView);
        }
    }

    @UiThread
    public void showNews(String result) {
        // A refresh replaces the list: the old rows leave both the adapter and newsList before the
        // new ones are added.
        if (reloading) {
            reloading = false;
            adapter.clear();
            newsList.clear();
        }
        progressBar.setVisibility(View.GONE);
        allBannerLayout = (LinearLayout) bannerHeaderView.findViewById(R.id.all_banner);
        if (!(result.equals(""))) {
            allBannerLayout.setVisibility(View.VISIBLE);
        }
        NewListJson parser = NewListJson.getInstance(getActivity());
        List<NewsItem> items = parser.parseList(result, "5100");
        // An empty later page means the list has run out, so load-more is turned off.
        if (currentPage > 1 && (items == null || items.isEmpty())) {
            listView.setLoadMoreEnabled(false);
            listView.onLoadComplete();
            return;
        }
        if (items != null && !items.isEmpty()) {
            // Only a first page with more than four items gets a banner; quantity is the number of
            // items with a non-empty image URL.
            if (currentPage == 1 && (items.size() > 4) ) {
                int quantity = collectImageUrls(items).size();
                if (quantity != 0 && !items.isEmpty()) { //setup banner here
                    List<NewsItem> allItems = new ArrayList<NewsItem>();//汇总所有后面的条目
                    List<NewsItem> emptyBannerItems = new ArrayList<NewsItem>(); // 汇总所有空的banner item
                    List<NewsItem> restItems = new ArrayList<NewsItem>(); // 汇总banner之后的条目
                    showBanner(items,quantity);
                    if (needsBannerSetup) {
                        // Example: 10 items with image URLs at 0, 1, 3, 5 and 7 give quantity 5;
                        // items 0, 1 and 3 go to the banner, and the list gets item 2 followed by
                        // items 4 to 9, seven rows in all.
                        if (quantity > 4) {
                            restItems = itemsAfterBanner(items); // 第4个以后的条目
                            emptyBannerItems = collectEmptyBannerItems(items); // 前4个中没有图片的条目
                            if (emptyBannerItems.size() != 0) {
                                allItems.addAll(emptyBannerItems);
                            }
                            allItems.addAll(restItems);
                        } else {
                            // With four or fewer image items, each item with an image URL is shown
                            // only in the banner; e.g. 6 items with URLs at 0 and 2 leave items 1,
                            // 3, 4 and 5 as rows.
                            allItems.addAll(collectEmptyItems(items));
                        }
                        needsBannerSetup = false;
                        adapter.addItems(allItems);
                        newsList.addAll(allItems);
                        listView.onLoadComplete();
                    }
                } else {
                    // No item has an image URL, so the header is removed and every item becomes a
                    // row.
                    listView.removeHeaderView(bannerHeaderView); // 去掉banner header
                    adapter.addItems(items); // news items without banner
                    newsList.addAll(items); // news items without banner
                    listView.onLoadComplete();
                }
            } else {
                // Later pages, and a first page of four or fewer items, are added as rows without
                // any banner.
                adapter.addItems(items);
                newsList.addAll(items);
                listView.onLoadComplete();
            }
        }
    }

    /**
     * Collects each non-null, non-empty getUrl value in order; showNews uses only the count.
     */
    private List<String> collectImageUrls(List<NewsItem> items){
        NewsItem newsItem = new NewsItem();
        List<String> imageUrls = new ArrayList<String>();//汇总所有banner item
        int size = items.size();
        for (int i = 0; i < size; i++) {
            String imageUrl = items.get(i).getUrl();
            if (imageUrl != null && !imageUrl.equals("") && imageUrl.length() != 0) {
                imageUrls.add(imageUrl);
            }
        }
        return imageUrls;
    }

    public void openDetail(NewsItem id) {
        Bundle bundle = new Bundle();
        // The detail screen receives only the item's link, under the key newModle.
        bundle.putString("newModle", id.getLink());
        ((BaseActivity) getActivity()).openActivityWithBundle(DetailsActivity_.class, bundle, 0);
    }
    private List<NewsItem> collectEmptyBannerItems(List<NewsItem> constantItems){
        List<NewsItem> list = new ArrayList<NewsItem>();
        // Checks just indexes 0 to 3, so the list must hold at least four items; both callers only
        // reach here with more than four.
        for (int i = 0; i <= 3; i++) {
            String bannerTitle = (constantItems.get(i)).getUrl();
            if (constantItems.get(i) != null && (bannerTitle == null || bannerTitle.length() == 0 || bannerTitle.equals("")) ) {
                list.add(constantItems.get(i));
            }
        }
        return list;
    }

    private List<NewsItem> collectEmptyItems(List<NewsItem> constantItems){
        List<NewsItem> list = new ArrayList<NewsItem>();
        int size = constantItems.size();
        for (int i = 0; i < size; i++) {
            String bannerTitle = (constantItems.get(i)).getUrl();
            if (constantItems.get(i) != null && (bannerTitle == null || bannerTitle.length() == 0 || bannerTitle.equals("")) ) {
                list.add(constantItems.get(i));
            }
        }
        return list;
    }

    /**
     * Returns the items from index 4 on, e.g. indexes 4 to 9 of a ten-item list, or nothing when
     * there are four or fewer.
     */
    private List<NewsItem> itemsAfterBanner(List<NewsItem> constantItems){
        List<NewsItem> list = new ArrayList<NewsItem>();
        int size = constantItems.size();
        for (int i = 0; i + 4 < size; i++) {
            NewsItem itemAfterBanner = (constantItems.get(i + 4));
            list.add(itemAfterBanner);
        }
        return list;
    }

    @ItemClick(R.id.listview)
    protected void onListItemClick(int position) {
        // Taps on the header row itself are ignored.
        if (position < listView.getHeaderViewsCount()) return;
        // With the banner header present every row sits one position lower, so position 3 opens
        // newsList item 2.
        if (listView.getHeaderViewsCount() == 1) {
            openDetail(newsList.get(position - 1));
        } else {
            openDetail(newsList.get(position));
        }
        MobclickAgent.onEvent(getActivity(), "Item_event");
    }

    class BannerPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int index) {
        }

        @Override
        public void onPageScrolled(int index, float x, int y) {
        }

        @Override
        public void onPageSelected(int index) {
            if (bannerImages.size() >= 2) {
                // Locks on the pager because BannerAutoScroller updates bannerIndex under the same
                // lock from the scheduler thread.
                synchronized (bannerPager) {
                    bannerIndex = index;
                }
                // The pager position can be far beyond the image count, so the modulo gives the
                // dot to highlight; e.g. position 7 with 3 images selects dot 1.
                selectDot(bannerIndex % bannerImages.size());
            } else {
                // With a single image the position is used directly to set the title and move the
                // focused dot from lastDotIndex.
                String title = (bannerTitles.get(index));
                if (title.length() > 20) {
                    title = title.substring(0, 20);
                }
                titleView.setText(title);
                dotViews.get(lastDotIndex).setBackgroundResource(R.drawable.dot_normal);
                dotViews.get(index).setBackgroundResource(R.drawable.dot_focused);
                lastDotIndex = index;
                bannerIndex = index;
            }
        }
    }

    @SuppressLint("NewApi")
    private void showBanner(List<NewsItem> items,int quantity) {
        bannerUrls = new ArrayList<String>();
        bannerTitles = new ArrayList<String>();
        // With four or fewer image items every item having a URL joins the banner; with more, only
        // the first four positions are looked at.
        if (quantity <= 4) {
            int length = items.size();
            for (int i = 0; i < length; i++) {
                if (items.get(i) != null) {
                    if (isBlank(items.get(i).getUrl()) == false) {
                        bannerUrls.add(items.get(i).getUrl());
                        bannerTitles.add(items.get(i).getTitle());
                        // Registering each banner item by URL lets BannerClickListener3 find it on
                        // tap.
                        itemsByUrl.put(items.get(i).getUrl(), items.get(i));
                    }
                }
            }
        } else if (quantity > 4) {
            if (items.get(0) != null) {
                if (isBlank(items.get(0).getUrl()) == false) {
                    bannerUrls.add(items.get(0).getUrl());
                    bannerTitles.add(items.get(0).getTitle());
                    itemsByUrl.put(items.get(0).getUrl(), items.get(0));
                }
            }
            if (items.get(1) != null) {
                if (isBlank(items.get(1).getUrl()) == false) {
                    bannerUrls.add(items.get(1).getUrl());
                    bannerTitles.add(items.get(1).getTitle());
                    itemsByUrl.put(items.get(1).getUrl(), items.get(1));
                }
            }
            if (items.get(2) != null) {
                if (isBlank(items.get(2).getUrl()) == false) {
                    bannerUrls.add(items.get(2).getUrl());
                    bannerTitles.add(items.get(2).getTitle());
                    itemsByUrl.put(items.get(2).getUrl(), items.get(2));
                }
            }
            if (items.get(3) != null) {
                if (isBlank(items.get(3).getUrl()) == false) {
                    bannerUrls.add(items.get(3).getUrl());
                    bannerTitles.add(items.get(3).getTitle());
                    itemsByUrl.put(items.get(3).getUrl(), items.get(3));
                }
            }
        }

        // With no usable URL the banner cannot be shown, so the header is removed and no pager is
        // set up.
        if (bannerUrls == null || bannerUrls.isEmpty()) {
            listView.removeHeaderView(bannerHeaderView);
            return;
        }

        // Builds one ImageView per URL, with xUtils loading the image into it, so page N of the
        // pager shows image N modulo the count.
        bannerImages = new ArrayList<ImageView>();
        int urlLength = bannerUrls.size();
        for (int i = 0; i < urlLength; i++) {
            ImageView bannerImage = new ImageView(getActivity());
            x.image().bind(bannerImage, bannerUrls.get(i),
                    ImageOptions.defaultOptions());
            bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bannerImages.add(bannerImage);
        }

        dotViews = new ArrayList<View>();
        dotLayout = (LinearLayout) bannerHeaderView.findViewById(R.id.dot_layout);
        // Old dots are removed, so a rebuilt banner does not add a second row of dots.
        dotLayout.removeAllViews();
        // Each dot is 10 by 10 pixels with 3 pixels of margin on each side.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
        lp.leftMargin = 3;
        lp.rightMargin = 3;
        View imageDot1 = new View(getActivity());
        View imageDot2 = new View(getActivity());
        View imageDot3 = new View(getActivity());
        View imageDot4 = new View(getActivity());

        if (quantity > 4) {
            // The number of dots is four minus the number of the first four items lacking an
            // image, which matches the number of banner pages; e.g. one empty item gives three
            // dots.
            int emptySizeof = collectEmptyBannerItems(items).size();
            switch (emptySizeof) {
                case 1:
                    imageDot1.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(imageDot1, lp);
                    dotLayout.addView(imageDot2, lp);
                    dotLayout.addView(imageDot3, lp);
                    dotViews.add(imageDot1);
                    dotViews.add(imageDot2);
                    dotViews.add(imageDot3);
                    break;
                case 2:
                    imageDot1.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(imageDot1, lp);
                    dotLayout.addView(imageDot2, lp);
                    dotViews.add(imageDot1);
                    dotViews.add(imageDot2);
                    break;
                case 3:
                    imageDot1.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(imageDot1, lp);
                    dotViews.add(imageDot1);
                    break;
                case 0:
                    imageDot1.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(imageDot1, lp);
                    dotLayout.addView(imageDot2, lp);
                    dotLayout.addView(imageDot3, lp);
                    dotLayout.addView(imageDot4, lp);
                    dotViews.add(imageDot1);
                    dotViews.add(imageDot2);
                    dotViews.add(imageDot3);
                    dotViews.add(imageDot4);
                    break;
                case 4:
                    listView.removeHeaderView(bannerHeaderView);
                    break;
            }
        } else {
            // Here one dot is added per counted image item, from one up to four.
            switch (quantity) {
                case 1:
                    imageDot1.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(imageDot1, lp);
                    dotViews.add(imageDot1);
                    break;
                case 2:
                    imageDot1.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(imageDot1, lp);
                    dotLayout.addView(imageDot2, lp);
                    dotViews.add(imageDot1);
                    dotViews.add(imageDot2);
                    break;
                case 3:
                    imageDot1.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(imageDot1, lp);
                    dotLayout.addView(imageDot2, lp);
                    dotLayout.addView(imageDot3, lp);
                    dotViews.add(imageDot1);
                    dotViews.add(imageDot2);
                    dotViews.add(imageDot3);
                    break;
                case 4:
                    imageDot1.setBackgroundResource(R.drawable.dot_focused);
                    dotLayout.addView(imageDot1, lp);
                    dotLayout.addView(imageDot2, lp);
                    dotLayout.addView(imageDot3, lp);
                    dotLayout.addView(imageDot4, lp);
                    dotViews.add(imageDot1);
                    dotViews.add(imageDot2);
                    dotViews.add(imageDot3);
                    dotViews.add(imageDot4);
                    break;
            }
        }


        titleView = (TextView) bannerHeaderView.findViewById(R.id.tv_title);
        // The banner starts on the first title, cut to at most 20 characters.
        String title = (bannerTitles.get(0));
        if (title.length() > 20) {
            title = title.substring(0, 20);
        }
        titleView.setText(title);
        bannerPager = (ViewPager) bannerHeaderView.findViewById(R.id.banner_vp);
        bannerPager.setBackground(getResources().getDrawable(R.drawable.base_article_bigimage));
        bannerPager.setAdapter(new BannerPagerAdapter());
        // The page listener keeps the title and dots in step as the pager changes page.
        bannerPager.setOnPageChangeListener(new BannerPageListener());
    }

    class BannerPagerAdapter extends PagerAdapter {
        // 供点击监听器访问外部 fragment
        final NewsListFragment2 fragment = NewsListFragment2.this;

        @Override
        public int getCount() {
            if (bannerImages.size() >= 2) {
                // With two or more images the pager reports 1073741823 pages so swiping appears
                // endless; instantiateItem maps each position back with a modulo.
                return (1 << 30) - 1;
            } else {
                return bannerUrls.size();
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View view, int index, Object arg2) {
            // Views are only removed here when there is a single image; with more, the same views
            // are reused and detached in instantiateItem instead.
            if (bannerImages.size() == 1) {
                ViewPager pViewPager = ((ViewPager) view);
                pViewPager.removeView((View) arg2);

            }
        }

        @Override
        public Object instantiateItem(View view, int index) {
            View childView;
            String url;
            int count = bannerImages.size();
            if (bannerImages.size() >= 2) {
                url = bannerUrls.get(index % bannerImages.size());
                View imageView = bannerImages.get(index % bannerImages.size());
                // Each time a page is built, its image gets a fresh click listener tied to that
                // image's URL.
                imageView.setOnClickListener(new BannerClickListener3(this, url));
                if (index % bannerImages.size() < 0) {
                    childView = bannerImages.get(bannerImages.size() + index);
                } else {
                    childView = bannerImages.get(index % bannerImages.size());
                }
                // One ImageView serves many pager positions, so it is detached from any earlier
                // parent first, as a view can only have one parent.
                ViewParent vParent =childView.getParent();
                if (vParent != null) {
                    ViewGroup parentGroup = ((ViewGroup) vParent);
                    parentGroup.removeView(childView);
                }
                ViewGroup parent = ((ViewGroup) view);
                parent.addView(childView);

            } else {
                url = bannerUrls.get(index);
                View imageView = bannerImages.get(index);
                // With one image the position indexes bannerUrls and bannerImages directly.
                imageView.setOnClickListener(new ItemOpenListener(this, url));
                ViewGroup parent = ((ViewGroup) view);
                parent.addView(bannerImages.get(index));
                childView = bannerImages.get(index);
            }
            return childView;
        }
    }

    @Override
    public void onStart() {
        // A new executor is made on every start, because the one shut down in onStop cannot take
        // new tasks.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new BannerAutoScroller(), 1, 5, TimeUnit.SECONDS); //1秒后第一次启动线程，然后每间隔5秒钟启动一次
        super.onStart();
    }

    @Override
    public void onStop() {
        scheduler.shutdown();
        super.onStop();
    }

    class BannerAutoScroller implements Runnable {
        @Override
        public void run() {
            // banner 尚未加载时跳过，避免异常终止定时任务
            if (bannerPager == null || bannerImages == null || bannerImages.isEmpty()) {
                return;
            }
            synchronized (bannerPager) {
                Message msg = Message.obtain();
                if (bannerImages.size() >= 2) {
                    // With several images the index only grows and the pager's large page count
                    // absorbs it; message 1 asks uiHandler to move the pager.
                    bannerIndex++;
                    msg.what = 1;
                    uiHandler.sendMessage(msg);
                } else {
                    // With a single image the index wraps modulo the count, which keeps it at 0;
                    // message 2 moves the pager.
                    bannerIndex = (bannerIndex + 1) % bannerImages.size();
                    msg.what = 2;
                    uiHandler.sendMessage(msg);
                }
            }
        }
    }

    private void selectDot(int index) {
        // All dots are reset first, so exactly one ends up focused; index must be below the dot
        // count.
        int size = dotViews.size();
        for (int i = 0; i < size; i++) {
            dotViews.get(i).setBackgroundResource(R.drawable.dot_normal);
        }
        dotViews.get(index).setBackgroundResource(R.drawable.dot_focused);
        // The title is taken from the same index as the dot and cut to at most 20 characters.
        String title = (bannerTitles.get(index));
        if (title.length() > 20) {
            title = title.substring(0, 20);
        }
        titleView.setText(title);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
}
