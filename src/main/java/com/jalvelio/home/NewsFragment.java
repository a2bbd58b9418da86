/*
 * Shows a paged news list whose header is a swiping image banner built from the first page's
 * items. initViews adds the header, sets listeners and calls loadNews. loadNews runs
 * loadInBackground when online, or shows the stored page-1 JSON when offline. loadInBackground
 * reads or fetches the content, stores page 1 and hands the text to showNews. showNews parses it,
 * builds the banner through setupBanner and appends rows to both adapter and newsList. The flags
 * currentPage, refreshing, firstLoad, cacheSaved and usingCache are shared across these steps, and
 * a scheduler running from onStart to onStop advances the banner through uiHandler.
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

/**
 * 操作交互类<br>
 * 1.数据的请求部分<br>
 * 2.ListView部分<br>
 * 3.事件部分<br>
 * 4.侧滑Menu部分<br>
 * 5.进度条部分<br>
 * 6.缓存部分
 */
@SuppressLint("NewApi") @EFragment(R.layout.activity_main)
public class NewsFragment extends BaseFragment {

	/**
	 * Rows shown under the banner header; newsList is kept in the same order so list positions can
	 * be mapped back to items.
	 */
	@Bean
	protected NewsListAdapter adapter;
	@ViewById(R.id.pull_refresh)
	protected Pull pullRefresh;
	@ViewById(R.id.listview)
	protected SwipeListView listView;
	@ViewById(R.id.progressBar)
	protected ProgressBar progressBar;

	/**
	 * Page 1 reads the cached content and builds the banner; later pages only append rows.
	 */
	int currentPage = 1;
	/**
	 * Together with restorePage, remembers a page other than 1 seen in initViews, so the next
	 * load-more continues from savedPage + 1.
	 */
	int savedPage;
	/**
	 * Set by pull-to-refresh: loadInBackground then bypasses cachedContent, and showNews clears
	 * adapter and newsList before adding; cleared by showNews or on a load failure.
	 */
	boolean refreshing = false;
	/**
	 * showNews adds page-1 items only while this is true and then clears it; a refresh sets it
	 * again.
	 */
	boolean firstLoad = true;
	/**
	 * Ensures page-1 content is written to storage once per load cycle; a refresh resets it.
	 */
	boolean cacheSaved = false;
	/**
	 * Set once the offline path has shown stored JSON, so that JSON is not shown a second time.
	 */
	boolean usingCache = false;
	boolean restorePage = false;

	/**
	 * Read by openItem to map clicked positions and by load-more to take the last item's
	 * timestamp.
	 */
	protected List<NewsItem> newsList;
	protected List<NewsItem> itemList;
	/**
	 * Keyed by banner image URL so a banner click can find its item.
	 */
	protected HashMap<String, NewsItem> itemsById;
	protected View bannerHeader;
	ViewPager bannerPager;
	LinearLayout dotLayout;
	LinearLayout allBannerLayout;
	/**
	 * Filled once from getBaseActivity().loadString and reused for page 1 unless refreshing.
	 */
	String cachedContent;
	private List<ImageView> bannerImages;
	private List<String> bannerTitles;
	private List<String> bannerImageUrls;
	private List<View> dotViews;
	private TextView titleView;
	private ScheduledExecutorService scheduler;
	/**
	 * Pager position of the banner; incremented by AutoScrollTask and set by onPageSelected, both
	 * inside synchronized(bannerPager).
	 */
	int bannerIndex = 0;
	/**
	 * Index of the focused dot, used only when the banner has a single image.
	 */
	private int dotIndex = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets paging on every resume, so the page-1 rules in loadInBackground and showNews
		// apply to the next load.
		currentPage=1;
		// Paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("MainScreen");
	}

	/**
	 * The lists must exist before any load, since showNews and openItem write and read them.
	 */
	@AfterInject
	protected void initLists() {
		newsList = new ArrayList<NewsItem>();
		itemsById = new HashMap<String, NewsItem>();
	}

	@AfterViews
	protected void initViews() {
		usingCache = false;
		// A header already on the list means setup has been done; returning avoids a second header
		// and re-registered listeners.
		if (listView.getHeaderViewsCount() == 1) {
			return;
		}

		SlidingMenuHelper.getInstance().applyListStyle(listView,getActivity());

		// 先加入BannerHeader
		bannerHeader = LayoutInflater.from(getActivity()).inflate(
				R.layout.banner_head_item, null);
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(bannerHeader);
		listView.setAdapter(adapter);

		loadNews(buildUrl("5", currentPage + ""));
        
        // A page other than 1 is remembered here so the load-more handler can resume from it.
        if(currentPage!=1){
			savedPage = currentPage;
			restorePage = true;
		} 
		listView.setOnLoadMoreClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Example: savedPage 3 makes the next request use currentPage 4.
				if (restorePage) {
					currentPage = savedPage;
					currentPage++;
					restorePage = false;
				} else {
					currentPage++;
					
				}
				page++;
				int itemSize = newsList.size();
				// Later pages are requested by the timestamp of the last shown item, so newsList
				// must not be empty here.
				long timestamp = newsList.get(itemSize - 1).getTimestamp();
				loadNews(buildUrlWithTimestamp("", timestamp, 1));
				MobclickAgent.onEvent(getActivity(),
						"load_event");
			}
		});

		pullRefresh.setOnRefreshListener(new Pull.OnRefreshListener() {
			@Override
			public void onRefresh() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				// Offline, the refresh only closes the indicator and leaves data untouched.
				if (getBaseActivity().isNetworkAvailable()) {
					// These resets make the next load fetch from the network, replace the rows,
					// rebuild the banner and rewrite the cache.
					currentPage = 1;
					firstLoad = true;
					refreshing = true;
					cacheSaved = false;
					// The header may have been removed by setupBanner or showNews; message 4 adds
					// it back on the handler's thread.
					if (listView.getHeaderViewsCount() == 0) {
						Message msg = new Message();
						msg.what = 4;
						uiHandler.sendMessage(msg);
					}

					loadNews(buildUrl("", ""));
					// Message 3 clears the old dots; setupBanner adds new ones when the fresh data
					// arrives.
					Message msg = new Message();
					msg.what = 3;
					uiHandler.sendMessage(msg);
					pullRefresh.onRefreshComplete();
					
				} else {
					pullRefresh.onRefreshComplete();
				}
			}
		}, 1);
	}

	/**
	 * Online, loading moves to the background. Offline, it stops the load indicator, shows a toast
	 * unless a refresh is running, and on page 1 shows the stored JSON once.
	 */
	private void loadNews(String url) {
		if (getBaseActivity().isNetworkAvailable()) {
			loadInBackground(url);
		} else {
			listView.onLoadComplete();
			progressBar.setVisibility(View.GONE);
			if (!refreshing) {
				getBaseActivity().showToast(
						this.getString(R.string.not_network));

			}
			
			SharedPreferences share = getActivity().getSharedPreferences(
					"CaiJingFragment", Activity.MODE_PRIVATE);
			// Written by loadInBackground after page 1; the empty default means nothing has been
			// stored.
			String newListStr = share.getString("CaiJingFragment", "");

			if (usingCache) {
				allBannerLayout = (LinearLayout) bannerHeader
						.findViewById(R.id.all_banner);
				allBannerLayout.setVisibility(View.VISIBLE);
			}
			// Stored JSON is shown only for page 1 and only once, guarded by usingCache.
			if (!StringUtils.isEmpty(newListStr) && !usingCache && currentPage == 1) {
				showNews(newListStr);
				usingCache = true;
			}
		}
	}

	/**
	 * Builds the banner from items. When imageCount is 4 or less, every item with a URL is
	 * collected; otherwise only the first four are checked. This is safe because showNews calls it
	 * only when there are more than four items. Each collected item is stored in itemsById under
	 * its URL, one ImageView is created per URL, and dots, the first title and the pager follow.
	 */
	@SuppressWarnings("deprecation")
	private void setupBanner(List<NewsItem> bannersItems, int imageCount) {
        
		bannerImageUrls = new ArrayList<String>();
		bannerTitles = new ArrayList<String>();
		if (imageCount <= 4) {
			int n = bannersItems.size();
			for (int i = 0; i < n; i++) {
				if (bannersItems.get(i) != null
						&& !isBlank(bannersItems.get(i).getUrl())) {
					bannerImageUrls.add(bannersItems.get(i).getUrl());
					bannerTitles.add(bannersItems.get(i).getTitle());
					itemsById.put(bannersItems.get(i).getUrl(),
							bannersItems.get(i));

				}
			}
		}
		else if(imageCount > 4){
			if (bannersItems.get(0) != null && !isBlank(bannersItems.get(0).getUrl())) {
				bannerImageUrls.add(bannersItems.get(0).getUrl());
				bannerTitles.add(bannersItems.get(0).getTitle());
				itemsById.put(bannersItems.get(0).getUrl(),
						bannersItems.get(0));

			}
			
			if (bannersItems.get(1) != null && !isBlank(bannersItems.get(1).getUrl())) {
				bannerImageUrls.add(bannersItems.get(1).getUrl());
				bannerTitles.add(bannersItems.get(1).getTitle());
				itemsById.put(bannersItems.get(1).getUrl(),
						bannersItems.get(1));

			}
			
			if (bannersItems.get(2) != null && !isBlank(bannersItems.get(2).getUrl())) {
				bannerImageUrls.add(bannersItems.get(2).getUrl());
				bannerTitles.add(bannersItems.get(2).getTitle());
				itemsById.put(bannersItems.get(2).getUrl(),
						bannersItems.get(2));

			}
			
			if (bannersItems.get(3) != null && !isBlank(bannersItems.get(3).getUrl())) {
				bannerImageUrls.add(bannersItems.get(3).getUrl());
				bannerTitles.add(bannersItems.get(3).getTitle());
				itemsById.put(bannersItems.get(3).getUrl(),
						bannersItems.get(3));
            }
		}

		// With no image URLs the banner has nothing to show, so the header is dropped.
		if (bannerImageUrls == null || bannerImageUrls.isEmpty()) {
			listView.removeHeaderView(bannerHeader);

		} else {
			// 动态创建ImageView实例
			bannerImages = new ArrayList<ImageView>();

			int n = bannerImageUrls.size();
			for (int i = 0; i < n; i++) {
				ImageView img = new ImageView(getActivity());
				// The URL is bound to the view through xUtils' image loader, which fills the image
				// asynchronously.
				x.image().bind(
						img,
						bannerImageUrls.get(i),
						ImageOptions.defaultOptions());
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				bannerImages.add(img);
			}

			// 动态创建dot view
			dotViews = new ArrayList<View>();
			dotLayout = (LinearLayout) bannerHeader
					.findViewById(R.id.dot_layout);
			dotLayout.removeAllViews();

			// Dots are 10 by 10 pixels with 3-pixel side margins.
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(10, 10);
			p.leftMargin = 3;
			p.rightMargin = 3;
			View view = new View(getActivity());
			View view1 = new View(getActivity());
			View view2 = new View(getActivity());
			View view3 = new View(getActivity());
			View view4 = new View(getActivity());

			// One dot per image, with the first one focused; example: imageCount 3 gives three
			// dots.
			if (imageCount <= 4) {
				switch (imageCount) {
				case 1:
					view.setBackgroundResource(R.drawable.dot_focused);
					dotLayout.addView(view, p);
					dotViews.add(view);
					break;
				case 2:
					view.setBackgroundResource(R.drawable.dot_focused);
					dotLayout.addView(view, p);
					dotLayout.addView(view1, p);
					dotViews.add(view);
					dotViews.add(view1);
					break;
				case 3:
					view.setBackgroundResource(R.drawable.dot_focused);
					dotLayout.addView(view, p);
					dotLayout.addView(view1, p);
					dotLayout.addView(view2, p);
					dotViews.add(view);
					dotViews.add(view1);
					dotViews.add(view2);
					break;
				case 4:
					view.setBackgroundResource(R.drawable.dot_focused);
					dotLayout.addView(view, p);
					dotLayout.addView(view1, p);
					dotLayout.addView(view2, p);
					dotLayout.addView(view3, p);
					dotViews.add(view);
					dotViews.add(view1);
					dotViews.add(view2);
					dotViews.add(view3);

				default:
					break;
				}

			} else {
				// Dot count equals the number of images among the first four items: one missing
				// gives 3 dots, and four missing removes the header.
				int noImageBannersNum = getNoImageBanners(bannersItems).size();
				switch (noImageBannersNum) {
				case 0:
					view.setBackgroundResource(R.drawable.dot_focused);
					dotLayout.addView(view, p);
					dotLayout.addView(view1, p);
					dotLayout.addView(view2, p);
					dotLayout.addView(view3, p);
					dotViews.add(view);
					dotViews.add(view1);
					dotViews.add(view2);
					dotViews.add(view3);
					break;
				case 1:
					view.setBackgroundResource(R.drawable.dot_focused);
					dotLayout.addView(view, p);
					dotLayout.addView(view1, p);
					dotLayout.addView(view2, p);
					dotViews.add(view);
					dotViews.add(view1);
					dotViews.add(view2);
					break;
				case 2:
					view.setBackgroundResource(R.drawable.dot_focused);
					dotLayout.addView(view, p);
					dotLayout.addView(view1, p);
					dotViews.add(view);
					dotViews.add(view1);
					break;
				case 3:
					view.setBackgroundResource(R.drawable.dot_focused);
					dotLayout.addView(view, p);
					dotViews.add(view);
					break;
				case 4:
					listView.removeHeaderView(bannerHeader);
					break;
				default:
					break;

				}

			}

			// 将标题文字添加到banner
			titleView = (TextView) bannerHeader.findViewById(R.id.tv_title);
			// Titles are cut to 20 characters; a 25-character title shows only its first 20.
			String bannerTitle = bannerTitles.get(0);
			if (bannerTitle.length() > 20) {
				bannerTitle = bannerTitle.substring(0, 20);
			}
			titleView.setText(bannerTitle);

			// 创建pager和adapter并添加到banner
			bannerPager = (ViewPager) bannerHeader
					.findViewById(R.id.banner_vp);
			
			// A placeholder drawable sits behind the images while they load.
			bannerPager.setBackground(getResources().getDrawable(R.drawable.base_article_bigimage));
			bannerPager.setAdapter(new BannerPagerAdapter());
			bannerPager.setOnPageChangeListener(new BannerPageListener());
		}

	}

	/**
	 * Positions include header rows, and clicks on the header are ignored. With one header,
	 * position 1 maps to newsList index 0.
	 */
	@SuppressLint("NewApi") @ItemClick(R.id.listview)
	protected void openItem(int position) {
		if (position < listView.getHeaderViewsCount()) return;
		if (listView.getHeaderViewsCount() == 1) {
			openDetail(newsList.get(position - 1));

		} else {
			openDetail(newsList.get(position));
		}
		MobclickAgent.onEvent(getActivity(), "Item_event");
	}

	/**
	 * Passes the item's link under the key "newModle" to the details screen; item must be
	 * non-null.
	 */
	@SuppressWarnings("unchecked")
	public void openDetail(NewsItem item) {
		Bundle bundle = new Bundle();
		bundle.putString("newModle", item.getLink());
		((BaseActivity) getActivity()).openActivityWithBundle(
				DetailsActivity_.class, bundle, 0);
	}

	/**
	 * Runs on a background thread. Page 1 uses cachedContent unless it is null or a refresh is
	 * running, while later pages always fetch from url. Non-empty content goes to showNews, and
	 * any exception clears refreshing and reports through loadFailed.
	 */
	@Background
	void loadInBackground(String url) {
		try {
			if (cachedContent == null) {
				cachedContent = getBaseActivity().loadString(
						"CaiJingFragment1");
			}

			String newsContent = "";

            if (this.currentPage == 1) {
				if (cachedContent != null && !refreshing)
					newsContent = cachedContent;
				else
					newsContent = CustomHttpClient.getFromWebByHttpClient(getActivity(), url);
			} else {
               
				newsContent = CustomHttpClient.getFromWebByHttpClient(getActivity(), url);
			}

			// Page 1 is stored twice: through saveString and in the SharedPreferences entry the
			// offline path reads.
			if (this.currentPage == 1 && !cacheSaved) {
                
				getBaseActivity().saveString(
						"CaiJingFragment" + page,newsContent);
				cacheSaved = true;

				SharedPreferences share = getActivity()
						.getSharedPreferences(
								"CaiJingFragment", Activity.MODE_PRIVATE);
				String newListStr = share.getString("CaiJingFragment", "");
				SharedPreferences.Editor editor = getActivity()
						.getSharedPreferences("CaiJingFragment",
								Activity.MODE_PRIVATE).edit();
				// The clear is committed before editor's commit, so the file ends up holding only
				// the new content.
				if (!newListStr.equals("")) {
					share.edit().clear().commit();
				}
				editor.putString("CaiJingFragment", newsContent);
				editor.commit();

			}
			// Empty content leaves the list unchanged.
			if (!StringUtils.isEmpty(newsContent)) {
				showNews(newsContent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			refreshing = false;
			loadFailed(progressBar, listView);
		}
	}

	/**
	 * Runs on the UI thread. A later page with no items disables load-more. On page 1 with more
	 * than four items and at least one image, the banner is built and, on first load, only rows
	 * not in the banner are added. Example: 10 items, item 2 lacking an image, gives rows item 2
	 * then items 4 to 9. All other cases append every parsed item.
	 */
	@UiThread
	public void showNews(String newList) {
		// A refresh replaces rows instead of appending them.
		if (refreshing) {
			refreshing = false;
			adapter.clear();
			newsList.clear();
		}

		progressBar.setVisibility(View.GONE);
		allBannerLayout = (LinearLayout) bannerHeader
				.findViewById(R.id.all_banner);
		
		if (!newList.equals("")) {
			
			allBannerLayout.setVisibility(View.VISIBLE);
		}
		

		List<NewsItem> items = NewListJson.getInstance(getActivity()).parseList(
				newList, "5");
      
		// An empty later page means the end of the list, so load-more stops.
		if (currentPage > 1 && (items == null || items.isEmpty())) {
			listView.setLoadMoreEnabled(false);
			listView.onLoadComplete();
		} else if (items != null && !items.isEmpty()) {
			if (currentPage == 1 && items.size() > 4) {
				List<String> imageUrls = collectImageUrls(items);
				int imageCount = imageUrls.size();
				if (imageCount != 0 && !items.isEmpty()) {
					List<NewsItem> itemList = new ArrayList<NewsItem>();// 重新建造一个List
					List<NewsItem> newItems = new ArrayList<NewsItem>();

					List<NewsItem> noImageBannersItems = new ArrayList<NewsItem>();
                    setupBanner(items, imageCount);
					// Page-1 rows are added only once until a refresh sets firstLoad again.
					if (firstLoad) {
						// Over four images: the banner takes the imaged items among the first
						// four, so imageless ones among them plus everything from index 4 become
						// rows.
						if (imageCount > 4) {
							newItems = getListTail(items);
							noImageBannersItems = getNoImageBanners(items);
							if (noImageBannersItems.size() != 0) {
								itemList.addAll(noImageBannersItems);
								
							}
							itemList.addAll(newItems);
						} else {
							// Four or fewer images: every imaged item is in the banner, so only
							// imageless items become rows.
							itemList.addAll(getNoImageItems(items));
						}

						firstLoad = false;
						adapter.addItems(itemList);// 重新加入Item
						newsList.addAll(itemList);
						listView.onLoadComplete();
					}

					
				} else {// 没有一张图片
					// No images: the header is removed, so openItem then maps positions directly.
					listView.removeHeaderView(bannerHeader);
					adapter.addItems(items);// 重新加入Item
					newsList.addAll(items);
					listView.onLoadComplete();
				}

			} else {
				// Later pages, or page 1 with four or fewer items, append everything.
				adapter.addItems(items);
				newsList.addAll(items);
				listView.onLoadComplete();
			}
		}

	}

	/**
	 * Returns the non-empty URLs in list order; its size is the imageCount used for the banner.
	 */
	private List<String> collectImageUrls(List<NewsItem> items) {
		List<String> imageUrls;
		NewsItem newsItem = new NewsItem();
		imageUrls = new ArrayList<String>();
		int n = items.size();
		for (int i = 0; i < n; i++) {
			String imageUrl = items.get(i).getUrl();
			if (imageUrl == null || imageUrl.equals("")
					|| imageUrl.length() == 0) {
			} else {
				imageUrls.add(imageUrl);
			}

		}
		return imageUrls;

	}

	/**
	 * Checks only indices 0 to 3, so items must hold at least four entries.
	 */
	private List<NewsItem> getNoImageBanners(List<NewsItem> items) {
		List<NewsItem> items1 = new ArrayList<NewsItem>();
		for (int i = 0; i <= 3; i++) {
			String imageUrl = items.get(i).getUrl();
			if (items.get(i) != null && (imageUrl == null
					|| imageUrl.length() == 0 || imageUrl.equals(""))) {
				items1.add(items.get(i));
			}
		}

		return items1;

	}

	/**
	 * Returns every item whose URL is null or empty, in order.
	 */
	private List<NewsItem> getNoImageItems(List<NewsItem> items) {
		List<NewsItem> items1 = new ArrayList<NewsItem>();
		int n = items.size();
		for (int i = 0; i < n; i++) {
			String imageUrl = items.get(i).getUrl();
			if (items.get(i) != null && (imageUrl == null
					|| imageUrl.length() == 0 || imageUrl.equals(""))) {
				items1.add(items.get(i));
			}
		}

		return items1;

	}

	/**
	 * Returns items from index 4 onward; 7 items give indices 4, 5 and 6, and four or fewer give
	 * an empty list.
	 */
	private List<NewsItem> getListTail(List<NewsItem> items) {
		List<NewsItem> items1 = new ArrayList<NewsItem>();
		int n = items.size();
		for (int i = 0; i + 4 < n; i++) {
			items1.add(items.get(i + 4));
		}
		return items1;
	}

	/**
	 * Each start creates a new scheduler that runs AutoScrollTask after 1 second and then every 5
	 * seconds; onStop shuts it down.
	 */
	@Override
	public void onStart() {
		this.scheduler = Executors.newSingleThreadScheduledExecutor();
		this.scheduler.scheduleAtFixedRate(new AutoScrollTask(), 1, 5,
				TimeUnit.SECONDS);
		super.onStart();

	}

	@Override
	public void onStop() {
		this.scheduler.shutdown();
		super.onStop();
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment. Codes 1 and 2 move the pager
	 * to bannerIndex, 3 clears the dots and 4 re-adds the header.
	 */
	@SuppressLint("HandlerLeak") Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				bannerPager.setCurrentItem(bannerIndex);
				break;
			case 2:
				bannerPager.setCurrentItem(bannerIndex);
				break;
			case 3:
				if (dotLayout != null) {
					dotLayout.removeAllViews();
				}
				break;
			case 4:
				listView.addHeaderView(bannerHeader);
			}

		}
	};

	/**
	 * With two or more images, bannerIndex only grows and the adapter maps it by modulo. With one
	 * image, (bannerIndex + 1) % 1 keeps it at 0.
	 */
	private class AutoScrollTask implements Runnable {
		@SuppressWarnings("deprecation")
		@Override
		public void run() {
			// 横幅尚未加载时跳过，避免异常终止定时任务
			if (bannerPager == null || bannerImages == null) {
				return;
			}
			synchronized (bannerPager) {
				Message msg = Message.obtain(); // 获取一个Message
				if (bannerImages.size() >= 2) {
					bannerIndex++;
					msg.what = 1;
					uiHandler.sendMessage(msg); // 发送消息
				} else {
					bannerIndex = ++bannerIndex % bannerImages.size();
					msg.what = 2;
					uiHandler.sendMessage(msg); // 发送消息
				}

			}
		}

	}

	/**
	 * With at least two images the count is Integer.MAX_VALUE / 2 so paging appears endless;
	 * otherwise each URL is one page.
	 */
	private class BannerPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
            if (bannerImages.size() >= 2) {// 如果至少2个图片，则无限循环，
				return Integer.MAX_VALUE / 2;
			} else {// banner只有一张图片
				return bannerImageUrls.size();
			}
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// In looped mode, views are detached in instantiateItem instead.
			if (bannerImages.size() == 1) {
				((ViewPager) container).removeView((View) object);
					
			}
			
			

		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Captured URL of the shown image; a click looks it up in itemsById.
			final String keyBanner;
			View v = null;
			if (bannerImages.size() >= 2) {
				keyBanner = bannerImageUrls.get(position
						% bannerImages.size());

				bannerImages.get(position % bannerImages.size())
                .setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NewsItem item = itemsById.get(keyBanner);
						openDetail(item);
						NavigationHelper.applyTransition(getActivity());
					}
				});
				if (position % bannerImages.size() < 0) {
					v = bannerImages
							.get(bannerImages.size() + position);
				} else {
					v = bannerImages.get(position % bannerImages.size());
				}
				// One ImageView serves many positions, so it is detached from its old parent
				// before being added again.
				ViewParent vp = v.getParent();
				if (vp != null) {
					ViewGroup parent = (ViewGroup) vp;
					parent.removeView(v);
				}
				((ViewGroup) container).addView(v);
			} else {
				 keyBanner = bannerImageUrls.get(position);
					
				bannerImages.get(position).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NewsItem item = itemsById.get(keyBanner);
						openDetail(item);
						NavigationHelper.applyTransition(getActivity());
					}
				});
				
				((ViewGroup) container).addView(bannerImages.get(position));
				v=bannerImages.get(position);
			}

			return v;
		}

	}

	private class BannerPageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
            // In looped mode, the dot shown is position modulo the image count; position 7 with 3
            // images focuses dot 1.
            if (bannerImages.size() >= 2) {
				synchronized (bannerPager) {
					bannerIndex = position;
				}
				selectDot(bannerIndex % bannerImages.size());

			} else {
				// In single-image mode, the position indexes the title and dot lists directly.
				String title = bannerTitles.get(position);
				if (title.length() > 20) {
					title = title.substring(0, 20);

				}
				titleView.setText(title);
				dotViews.get(dotIndex).setBackgroundResource(
						R.drawable.dot_normal);
				dotViews.get(position)
						.setBackgroundResource(R.drawable.dot_focused);
				dotIndex = position;
				bannerIndex = position;

			}

		}

	}

	/**
	 * Resets every dot, focuses the given one and shows its title cut to 20 characters; position
	 * must be below dotViews.size().
	 */
	private void selectDot(int position) {
		int n = dotViews.size();
		for (int i = 0; i < n; i++) {
			dotViews.get(i).setBackgroundResource(R.drawable.dot_normal);
		}
		dotViews.get(position)
				.setBackgroundResource(R.drawable.dot_focused);

		String title = bannerTitles.get(position);
		if (title.length() > 20) {
			title = title.substring(0, 20);

		}
		titleView.setText(title);
	}
	

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume.
		MobclickAgent.onPageEnd("MainScreen");
	}

}
