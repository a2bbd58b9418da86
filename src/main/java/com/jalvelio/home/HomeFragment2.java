/*
 * Home news fragment. It loads a JSON news list from the network or a local cache, fills a swipe
 * list and, on the first page, an image banner header with dot indicators and a title cut to 20
 * characters. fetchNews runs in the background and passes its result to showNews on the UI thread,
 * and showNews splits the items between the banner (setupBanner) and the list. The refresh and
 * load-more listeners change the shared flags currentPage, refreshing, firstLoad and cacheWritten,
 * which decide whether cache or network is used and whether the list is cleared. Between onStart
 * and onStop a scheduler advances bannerIndex and asks BannerHandler3 to move the pager.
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
import com.jalvelio.quicknews.wedget.viewimage.Animations.SliderLayout;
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

@EFragment(R.layout.activity_main)
public class HomeFragment2 extends BaseFragment {

	@ViewById(R.id.pull_refresh)
	protected Pull pullRefresh;
	@ViewById(R.id.listview)
	protected SwipeListView listView;
	@ViewById(R.id.progressBar)
	protected ProgressBar progressBar;
	@Bean
	protected NewsListAdapter listAdapter;

	/**
	 * Rows shown in the list, in list order and without the header. onListItemClick indexes into
	 * it, so it must change together with listAdapter.
	 */
	protected List<NewsItem> items;
	protected List<NewsItem> cachedItems;
	protected SliderLayout bannerSlider;
	protected View bannerHead;
	LinearLayout dotLayout;
	LinearLayout allBannerLayout;
	/**
	 * Banner items keyed by image URL, filled by setupBanner. If two items share a URL, the later
	 * one wins.
	 */
	protected HashMap<String, NewsItem> itemMap;
	/**
	 * Drives banner auto-scroll. It is created in onStart and shut down in onStop.
	 */
	private ScheduledExecutorService scheduler;
	private List<ImageView> bannerImages;
	/**
	 * Page captured in setupViews when views are rebuilt while past page 1. LoadMoreClickListener2
	 * resumes from it once restorePage is set.
	 */
	int savedPage;
	/**
	 * First-page JSON read once from local storage. It is reused for page 1 unless a refresh is in
	 * progress.
	 */
	String cachedJson;
	ViewPager bannerPager;
	/**
	 * One-based page number, reset to 1 on every onResume.
	 */
	int currentPage = 1;
	/**
	 * Set by pull-to-refresh. It forces page 1 to come from the network and makes showNews empty
	 * the list before adding; showNews and the failure path clear it.
	 */
	boolean refreshing = false;

	/**
	 * showNews adds page-1 rows beside a banner only while this is true. A refresh sets it back to
	 * true.
	 */
	boolean firstLoad = true;
	private TextView titleView;
	private List<String> bannerTitles;
	private List<String> bannerUrls;
	private List<View> dotViews;
    /**
     * Makes sure page 1 is written to the caches only once per start or refresh.
     */
    boolean cacheWritten = false;
    /**
     * Makes the offline fallback in loadNews fill the list only once.
     */
    boolean bannerLoaded = false;
    boolean restorePage = false;
	/**
	 * Pager position for auto-scroll. Writers synchronize on bannerPager, and BannerHandler3 reads
	 * it on the UI thread.
	 */
	int bannerIndex = 0;
	private int dotIndex = 0;
	/**
	 * Receives messages from AutoScrollTask (which runs off the UI thread) and from
	 * RefreshListener4, so their view changes run on this handler's looper.
	 */
	Handler uiHandler = new BannerHandler3(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
        // Each return to the screen restarts paging from page 1, and MobclickAgent records the
        // page start, paired with onPageEnd in onPause.
        currentPage = 1;
        MobclickAgent.onPageStart("");
	}

	@AfterInject
	protected void init() {
		items = new ArrayList<NewsItem>();
		itemMap = new HashMap<>();
	}

	@AfterViews
	protected void setupViews() {
        bannerLoaded =false;
		// A header count of exactly 1 means the banner header is already attached, so the list
		// setup is skipped.
		if (listView.getHeaderViewsCount() != 1) {
			// Setup listview
			SlidingMenuHelper.getInstance().applyListStyle(listView, getActivity());
			bannerHead = LayoutInflater.from(getActivity()).inflate(
					R.layout.banner_head_item, null);
			// The header is added before setAdapter, which older ListView versions require.
			listView.addHeaderView(bannerHead);
			listView.setAdapter(listAdapter);

			// load data
			loadNews(buildUrl("", currentPage + ""));

			// If the view is rebuilt while on a later page, that page is kept so the next
			// load-more continues from it.
			if (currentPage != 1) {
				savedPage = currentPage;
				restorePage = true;
			}

			listView.setOnLoadMoreClickListener(new LoadMoreClickListener2(this));

			pullRefresh.setOnRefreshListener(
					new RefreshListener4(this), 4);
		}
	}

	/**
	 * With a network, fetchNews runs in the background. Offline, it stops the load-more state,
	 * hides the progress bar, warns unless refreshing, and falls back to the JSON that fetchNews
	 * saved in shared preferences.
	 */
	void loadNews(String url) {
		if (getBaseActivity().isNetworkAvailable()) {
			fetchNews(url);
		} else {
			listView.onLoadComplete();
			progressBar.setVisibility(View.GONE);
			if (!refreshing) {
				getBaseActivity().showToast(
						getString(R.string.not_network));
			}
			// 加载缓存数据
			String result = getActivity().getSharedPreferences("", 0).getString("", "");
            // If the fallback has already filled the list, only the banner area is made visible
            // again.
            if (bannerLoaded) {
                allBannerLayout = (LinearLayout) bannerHead
                        .findViewById(R.id.all_banner);

                allBannerLayout.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmpty(result)) {
                // The cached JSON is shown once and only for page 1, so repeated offline attempts
                // do not add the same rows twice.
                if (!bannerLoaded && currentPage == 1) {
                    showNews(result);
                    bannerLoaded = true;
                }
            }
		}
	}

    /**
     * 返回列表的点击事件
     */
	@ItemClick(R.id.listview)
	protected void onListItemClick(int position) {
		// Taps on header rows are ignored.
		if (position < listView.getHeaderViewsCount()) return;
		// With the banner header attached, list positions are one ahead of items; for example,
		// position 3 opens items.get(2).
		if (listView.getHeaderViewsCount() == 1) {
			openDetail(items.get(position - 1));
		} else {
			openDetail(items.get(position));
		}

		MobclickAgent.onEvent(getActivity(), "");
	}

	/**
	 * Passes the item's link in a Bundle to DetailsActivity_.
	 */
	public void openDetail(NewsItem item) {
		Bundle bundle = new Bundle();
		bundle.putString("", item.getLink());
		((BaseActivity) getActivity()).openActivityWithBundle(
				DetailsActivity_.class, bundle, 0);
	}

    /**
     * 异步请求
     */
	@Background
	void fetchNews(final String url) {
		try {
            // 加载缓存文件
            if (cachedJson == null) {
                cachedJson = getBaseActivity().loadString("");
            }

            String result;

            // 首页对数据进行缓存
            if (currentPage == 1) {
                    if (cachedJson != null && !refreshing) {
                        result = cachedJson;
                    } else {
                        result = CustomHttpClient.getFromWebByHttpClient(getActivity(), url);
                    }

            } else {
                result = CustomHttpClient.getFromWebByHttpClient(getActivity(), url);
            }

            // The first page-1 result after start or refresh is written through saveString and
            // into shared preferences, which loadNews reads offline. If the preferences already
            // hold a value, they are cleared first so only the newest copy remains.
            if (currentPage == 1 && !cacheWritten) {
                getBaseActivity().saveString("" + page, result);
                cacheWritten = true;
                SharedPreferences sharedPreferences =getActivity().getSharedPreferences("", 0);
                String times = sharedPreferences.getString("","");
                SharedPreferences.Editor editor =getActivity().getSharedPreferences("", 0).edit();
                // 直接完全清除
                if (!times.equals("")) {
                    sharedPreferences.edit().clear().commit();
                }
                editor.putString("", result);
                editor.commit();
            }

			// An empty response is not shown, so the list keeps its current rows.
			if (!StringUtils.isEmpty(result)) {
				showNews(result);
			}
		} catch (Exception e) {
			// On failure the refresh flag is dropped so a later pull can start again, and
			// loadFailed is given the progress bar and list.
			e.printStackTrace();
			refreshing = false;
			loadFailed(progressBar, listView);
		}
	}

    /**
     * 对数据进行显示
     */
	@UiThread
	public void showNews(String jsonResponse) {
		// A refresh replaces the content: the adapter and items are emptied before the new rows
		// are added, and the flag is reset here.
		if (refreshing) {
			refreshing = false;
			listAdapter.clear();
			items.clear();
		}

		progressBar.setVisibility(View.GONE);

        allBannerLayout = (LinearLayout) bannerHead
				.findViewById(R.id.all_banner);
        
        if (!jsonResponse.equals("")) {
            allBannerLayout.setVisibility(View.VISIBLE);
        }
        
		List<NewsItem> list = NewListJson.getInstance(getActivity()).parseList(
				jsonResponse, "");
		// An empty later page ends paging. Load-more is disabled and page is stepped back, because
		// the load-more listener advanced it before this request.
		if (currentPage > 1 && (list == null || list.isEmpty())) {
			listView.setLoadMoreEnabled(false);
			page--;
			listView.onLoadComplete();
		} else if (list != null && !list.isEmpty()) {
			// load json success
			if (currentPage == 1 && list.size() > 4) {
				// load image contain
				List<String> imageUrls = collectImageUrls(list);

				// The banner is used only for page 1 with more than four items. If no item has an
				// image URL, the header is removed and every item goes into the list.
				if (imageUrls == null || imageUrls.size() == 0
						|| list.isEmpty()) {
					// no images
					listView.removeHeaderView(bannerHead);
					listAdapter.addItems(list);
					items.addAll(list);
					listView.onLoadComplete();
				} else {
					List<NewsItem> first4objects = new ArrayList<>();
					// Banner pages come from image items: all of them when there are four or fewer
					// image URLs, otherwise only those at indexes 0 to 3.
					setupBanner(list, imageUrls.size());
					// Rows are added only while firstLoad is true. With more than four image URLs
					// the list gets the imageless items among the first four, then everything from
					// index 4 on. Example: 10 items with images at 0, 1, 3, 5 and 6 put 0, 1 and 3
					// in the banner and list item 2, then items 4 to 9. With four or fewer image
					// URLs only imageless items are listed, since every image item is in the
					// banner.
					if (firstLoad) {
						// load current image url size
						if (imageUrls.size() > 4) {
							// 第四条之后的数据
							List<NewsItem> newsItems = skipFirstFour(list);
							// 获得无图数据
							List<NewsItem> firstfourList = selectFirstFourWithoutImage(list);
							// 第一次加载显示的数据
							if (firstfourList.size() != 0) {
								first4objects.addAll(firstfourList);
							}
							first4objects.addAll(newsItems);
						} else {
							// select of without image
							first4objects.addAll(selectWithoutImage(list));
						}
						firstLoad = false;

						listAdapter.addItems(first4objects);
						items.addAll(first4objects);
						listView.onLoadComplete();
					}
				}

			} else {
				// Later pages, and page 1 with four items or fewer, are appended unchanged.
				listAdapter.addItems(list);
				items.addAll(list);
				listView.onLoadComplete();
			}
		}
	}

	/**
	 * Rebuilds bannerUrls, bannerTitles and itemMap from items whose URL is not blank, using the
	 * same selection rule as showNews. It then makes one centre-cropped ImageView per URL, a dot
	 * row, the first title and the pager adapter. If nothing qualifies, the header is removed
	 * instead.
	 */
	@SuppressLint("NewApi")
	private void setupBanner(List<NewsItem> cacheListItems, int imageUrlSize) {
        // 加载头部大图显示的参数
		bannerUrls = new ArrayList<>();
		bannerTitles = new ArrayList<>();
		if (imageUrlSize <= 4) {
			int size = cacheListItems.size();
			for (int i = 0; i < size; i++) {
				if (cacheListItems.get(i) != null
						&& !isBlank(cacheListItems.get(i).getUrl())) {
					bannerUrls.add(cacheListItems.get(i).getUrl());
					bannerTitles.add(cacheListItems.get(i).getTitle());
					itemMap.put(cacheListItems.get(i).getUrl(),
							cacheListItems.get(i));
				}
			}
		} else if (imageUrlSize > 4) {
			if (cacheListItems.get(0) != null
					&& !isBlank(cacheListItems.get(0).getUrl())) {
				bannerUrls.add(cacheListItems.get(0).getUrl());
				bannerTitles.add(cacheListItems.get(0).getTitle());
				itemMap.put(cacheListItems.get(0).getUrl(),
						cacheListItems.get(0));
			}

			if (cacheListItems.get(1) != null
					&& !isBlank(cacheListItems.get(1).getUrl())) {
				bannerUrls.add(cacheListItems.get(1).getUrl());
				bannerTitles.add(cacheListItems.get(1).getTitle());
				itemMap.put(cacheListItems.get(1).getUrl(),
						cacheListItems.get(1));
			}

			if (cacheListItems.get(2) != null
					&& !isBlank(cacheListItems.get(2).getUrl())) {
				bannerUrls.add(cacheListItems.get(2).getUrl());
				bannerTitles.add(cacheListItems.get(2).getTitle());
				itemMap.put(cacheListItems.get(2).getUrl(),
						cacheListItems.get(2));
			}

			if (cacheListItems.get(3) != null
					&& !isBlank(cacheListItems.get(3).getUrl())) {
				bannerUrls.add(cacheListItems.get(3).getUrl());
				bannerTitles.add(cacheListItems.get(3).getTitle());
				itemMap.put(cacheListItems.get(3).getUrl(),
						cacheListItems.get(3));
			}
		}

		// 设置图片
		if (bannerUrls == null || bannerUrls.isEmpty() || itemMap.isEmpty()) {
			listView.removeHeaderView(bannerHead);
		} else {
			bannerImages = new ArrayList<>();
			int imageSize = bannerUrls.size();
			for (int i = 0; i < imageSize; i++) {
				ImageView imageView = new ImageView(getActivity());
				// xUtils loads each URL into its ImageView.
				org.xutils.x.image().bind(imageView, bannerUrls.get(i), ImageOptions.defaultOptions());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				bannerImages.add(imageView);
			}
			dotViews = new ArrayList<>();
			dotLayout = (LinearLayout) bannerHead.findViewById(R.id.dot_layout);
			// Old dots are removed first so a refresh does not add a second set.
			dotLayout.removeAllViews();
			// Dots are 10 by 10 pixels with 3-pixel side margins.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
			params.leftMargin = 3;
			params.rightMargin = 3;

			View dotView1 = new View(getActivity());
			View dotView2 = new View(getActivity());
			View dotView3 = new View(getActivity());
			View dotView4 = new View(getActivity());

			

			// With four or fewer image URLs there is one dot per URL. Otherwise there are four
			// minus the imageless items among indexes 0 to 3; for example, one imageless item
			// gives three dots. The first dot always starts focused.
			if (imageUrlSize <= 4) {
				switch (imageUrlSize) {
				case 1:
					dotView1.setBackgroundResource(R.drawable.dot_focused);
					dotLayout.addView(dotView1, params);
					dotViews.add(dotView1);
					break;
				case 2:
					dotView1.setBackgroundResource(R.drawable.dot_focused);
					dotLayout.addView(dotView1, params);
					dotLayout.addView(dotView2, params);
					dotViews.add(dotView1);
					dotViews.add(dotView2);
					break;
				case 3:
					dotView1.setBackgroundResource(R.drawable.dot_focused);
					dotLayout.addView(dotView1, params);
					dotLayout.addView(dotView2, params);
					dotLayout.addView(dotView3, params);
					dotViews.add(dotView1);
					dotViews.add(dotView2);
					dotViews.add(dotView3);
					break;
				case 4:
					dotView1.setBackgroundResource(R.drawable.dot_focused);
					dotLayout.addView(dotView1, params);
					dotLayout.addView(dotView2, params);
					dotLayout.addView(dotView3, params);
					dotLayout.addView(dotView4, params);
					dotViews.add(dotView1);
					dotViews.add(dotView2);
					dotViews.add(dotView3);
					dotViews.add(dotView4);
					break;
				}
			} else {
				List<NewsItem> list = selectFirstFourWithoutImage(cacheListItems);
				switch (list.size()) {
				case 0:
					dotView1.setBackgroundResource(R.drawable.dot_focused);
					dotLayout.addView(dotView1, params);
					dotLayout.addView(dotView2, params);
					dotLayout.addView(dotView3, params);
					dotLayout.addView(dotView4, params);
					dotViews.add(dotView1);
					dotViews.add(dotView2);
					dotViews.add(dotView3);
					dotViews.add(dotView4);
					break;
				case 1:
					dotView1.setBackgroundResource(R.drawable.dot_focused);
					dotLayout.addView(dotView1, params);
					dotLayout.addView(dotView2, params);
					dotLayout.addView(dotView3, params);
					dotViews.add(dotView1);
					dotViews.add(dotView2);
					dotViews.add(dotView3);
					break;
				case 2:
					dotView1.setBackgroundResource(R.drawable.dot_focused);
					dotLayout.addView(dotView1, params);
					dotLayout.addView(dotView2, params);
					dotViews.add(dotView1);
					dotViews.add(dotView2);
					break;
				case 3:
					dotView1.setBackgroundResource(R.drawable.dot_focused);
					dotLayout.addView(dotView1, params);
					dotViews.add(dotView1);
					break;
				case 4:
					listView.removeHeaderView(bannerHead);
					break;
				}
			}

			// 设置第一个标题
			titleView = (TextView) bannerHead.findViewById(R.id.tv_title);
			String title = bannerTitles.get(0);
			// Titles longer than 20 characters are cut to their first 20 characters.
			if (title.length() > 20) {
				title = title.substring(0, 20);
			}

			titleView.setText(title);
			bannerPager = (ViewPager) bannerHead.findViewById(R.id.banner_vp);
			bannerPager.setBackground(getResources().getDrawable(
					R.drawable.base_article_bigimage));// 设置默认背景
			bannerPager.setAdapter(new BannerPagerAdapter());// 设置适配器
			bannerPager.setOnPageChangeListener(new BannerPageChangeListener());
		}
	}

	/**
	 * collect images list
	 */
	private List<String> collectImageUrls(List<NewsItem> items) {
		NewsItem item = new NewsItem();
		List<String> imageUrls = new ArrayList<>();
		int size = items.size();
		for (int i = 0; i < size; i++) {
			item = items.get(i);
			String imgUrl = item.getUrl();
			// Only non-null, non-empty URLs count. The size of the returned list picks the banner
			// layout in showNews and setupBanner.
			if (imgUrl != null && !imgUrl.equals("") && imgUrl.length() != 0) {
				imageUrls.add(imgUrl);
			}
		}
		return imageUrls;
	}

	/**
	 * select first 4 without image list
	 */
	private List<NewsItem> selectFirstFourWithoutImage(List<NewsItem> items) {
		List<NewsItem> firstFour = new ArrayList<>();
		// Reads indexes 0 to 3 without a size check, so the list must hold at least four items.
		// Both callers reach it only with more than four image URLs.
		for (int i = 0; i <= 3; i++) {
			String imageUrl = items.get(i).getUrl();
			if (items.get(i) != null
					&& (imageUrl == null || imageUrl.length() == 0 || imageUrl
							.equals(""))) {
				firstFour.add(items.get(i));
			}
		}
		return firstFour;
	}

	/**
	 * all select without image list
	 */
	private List<NewsItem> selectWithoutImage(List<NewsItem> items) {
		List<NewsItem> selectedItems = new ArrayList<>();
		int size = items.size();
		for (int i = 0; i < size; i++) {
			String imageUrl = items.get(i).getUrl();
			if (items.get(i) != null
					&& (imageUrl == null || imageUrl.length() == 0 || imageUrl
							.equals(""))) {
				selectedItems.add(items.get(i));
			}
		}
		return selectedItems;
	}

	/**
	 * before 4 with item remove
	 */
	private List<NewsItem> skipFirstFour(List<NewsItem> items) {
		List<NewsItem> skipedItems = new ArrayList<>();
		int size = items.size();
		// Returns items from index 4 on; for example, 10 items give indexes 4 to 9, and four or
		// fewer give an empty list.
		for (int i = 0; i + 4 < size; i++) {
			skipedItems.add(items.get(i + 4));
		}
		return skipedItems;
	}

	@Override
	public void onStart() {
		// banner slider scroll
		scheduler =
		Executors.newSingleThreadScheduledExecutor();
		// The first tick comes after 1 second, then every 5 seconds. A new scheduler is made on
		// each start because onStop shuts the old one down.
		scheduler.scheduleAtFixedRate(new AutoScrollTask(), 1, 5,
		TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// banner slider stop
		scheduler.shutdown();
		super.onStop();
	}

	class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// With two or more images, the position is stored under the same lock AutoScrollTask
			// uses and reduced modulo the image count; for example, position 7 with 3 images shows
			// dot and title 1. With one image, the position is used directly and only the old and
			// new dots are repainted.
			if (bannerImages.size() >= 2) {
				synchronized (bannerPager) {
					bannerIndex = index;
				}
				showBannerPage(bannerIndex % bannerImages.size());
			} else {
				String detailTitle = bannerTitles.get(index);
				if (detailTitle.length() > 20) {
					detailTitle = detailTitle.substring(0, 20);
				}
				titleView.setText(detailTitle);
				dotViews.get(dotIndex).setBackgroundResource(
						R.drawable.dot_normal);
				dotViews.get(index).setBackgroundResource(
						R.drawable.dot_focused);
				dotIndex = index;
				bannerIndex = index;
			}
		}
	}

	private void showBannerPage(int index) {
		// Resets every dot to normal, then focuses the one at index and shows its title cut to 20
		// characters.
		int size = dotViews.size();
		for (int i = 0; i < size; i++) {
			View dotView = dotViews.get(i);
			dotView.setBackgroundResource(R.drawable.dot_normal);
		}

		dotViews.get(index).setBackgroundResource(R.drawable.dot_focused);

		String detailTitle = bannerTitles.get(index);
		if (detailTitle.length() > 20) {
			detailTitle = detailTitle.substring(0, 20);
		}

		titleView.setText(detailTitle);
	}

	@Override
	public void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd("");
	}

	class AutoScrollTask implements Runnable {
		@Override
		public void run() {
			// Nothing scrolls until setupBanner has created the pager.
			if (bannerPager == null) {
				return;
			}
			// Runs on the scheduler thread, so it only changes bannerIndex under the pager lock
			// and leaves the pager move to uiHandler. With two or more images the index keeps
			// growing; otherwise it wraps, for example staying at 0 for one image.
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
	 * 自定义PagerAdapter
	 */
	class BannerPagerAdapter extends PagerAdapter {
		final HomeFragment2 fragment = HomeFragment2.this;

		@Override
		public int getCount() {
			// Three or more images report Integer.MAX_VALUE / 2 pages so the pager can keep moving
			// forward, with positions mapped modulo the image count. Otherwise there is one page
			// per URL.
			if (bannerImages.size() >= 3) {
				return Integer.MAX_VALUE / 2;
			} else {
				return bannerUrls.size();
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View view = null;
			// Pages reuse the same ImageView objects, so a view is detached from any current
			// parent before it is added. For example, position 5 with 3 images reuses image 2 and
			// gets a click listener for bannerUrls entry 2.
			if (bannerImages.size() >= 2) {
				String detailUrl = bannerUrls.get(position
						% bannerImages.size());
				bannerImages.get(position % bannerImages.size())
						.setOnClickListener(
								new ChannelClickListener(this, detailUrl));
				if (position % bannerImages.size() < 0) {
					view = bannerImages.get(bannerImages.size() + position);
				} else {
					view = bannerImages.get(position % bannerImages.size());
				}
				// 此处view未添加到viewpager进行托管,需要自己添加
				ViewParent parent = view.getParent();
				if (parent != null) {
					ViewGroup group = (ViewGroup) parent;
					group.removeView(view);
				}
				((ViewGroup) container).addView(view);

			} else {
				String url = bannerUrls.get(position);
				bannerImages.get(position).setOnClickListener(
						new ChannelTabClickListener(this, url));
				((ViewGroup) container).addView(bannerImages.get(position));
				view = bannerImages.get(position);
			}
			return view;
		}

		@Override
		public void destroyItem(View container, int position, Object view) {
			// Views are removed here only for a single image. With more images, the re-parenting
			// in instantiateItem moves them.
			if (bannerImages.size() == 1) {
				((ViewPager) container).removeView((View) view);
			}
		}
	}

}
