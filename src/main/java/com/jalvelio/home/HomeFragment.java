/*
 * Shows a paged news list whose first page is split between a header image banner and the list
 * rows. loadNews checks connectivity. Online, it runs fetchNews off the UI thread, which picks
 * cached or network JSON and passes it to showNews; offline, it shows JSON saved in
 * SharedPreferences. showNews parses the JSON, builds the banner from items that have an image URL
 * through setupBanner, and appends the rest to both adapter and newsList, which must stay in step.
 * The refresh and load-more listeners set currentPage, refreshing, bannerPending and cacheWritten
 * before calling loadNews, and a scheduler started in onStart advances the banner through
 * uiHandler.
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
public class HomeFragment extends BaseFragment {

	/**
	 * Rows shown below the header, in adapter order; onItemClick indexes it by list position, so
	 * every adapter.addItems call is paired with an addAll here.
	 */
	protected List<NewsItem> newsList;
	protected List<NewsItem> pendingList;
	/**
	 * Only setupBanner fills it, with the banner items, so the banner click listeners can resolve
	 * a tapped page back to its NewsItem.
	 */
	protected HashMap<String, NewsItem> newsById; // Maps URL to NewsItem for quick lookup

	/**
	 * Page being loaded: 1 selects the cache and banner path in fetchNews and showNews; load-more
	 * increments it, and onResume and refresh reset it to 1.
	 */
	int currentPage = 1;
	/**
	 * Set by pull-to-refresh; while true, page 1 comes from the network instead of cachedJson and
	 * the offline toast is skipped; the next showNews clears the old rows and resets it.
	 */
	boolean refreshing = false;
	/**
	 * True until a page-1 result has been split into banner and rows; refresh sets it again so the
	 * split happens once per refresh.
	 */
	boolean bannerPending = true;
	/**
	 * Keeps page-1 JSON from being written to storage more than once until the next refresh.
	 */
	boolean cacheWritten = false;
	/**
	 * Whether loadNews has already displayed the offline JSON; setupViews clears it.
	 */
	boolean bannerShown = false;
	/**
	 * When the views are set up with currentPage past 1, load-more continues from savedPage
	 * instead of the current value.
	 */
	boolean restorePage = false;
	int savedPage;

	/**
	 * Read lazily in fetchNews from key KeJiFragment1; once set it is reused for page 1 for the
	 * life of this instance, except during a refresh.
	 */
	String cachedJson; // Cached JSON of the first page

	@ViewById(R.id.listview)
	protected SwipeListView listView;

	@ViewById(R.id.pull_refresh)
	protected Pull pullRefresh;

	@ViewById(R.id.progressBar)
	protected ProgressBar progressBar;

	@Bean
	protected NewsListAdapter adapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/** Banner image views list */
	private List<ImageView> bannerImages;
	/** Banner title texts */
	private List<String> bannerTitles;
	/** Banner image URLs */
	private List<String> bannerUrls;
	/** Dot indicator views */
	private List<View> dotViews;

	/**
	 * Banner pager position, written by the scheduler thread and by onPageSelected under the
	 * bannerPager monitor, and read by HomeHandler to move the pager.
	 */
	int bannerIndex = 0;
	/**
	 * Dot currently focused when the banner has fewer than two images.
	 */
	private int dotIndex = 0;
	/**
	 * Receives the scroll, dot-clearing and header messages from BannerScrollTask and
	 * RefreshListener2; HomeHandler's no-argument Handler constructor binds it to the looper of
	 * the thread that constructs this fragment.
	 */
	Handler uiHandler = new HomeHandler(this);

	private TextView bannerTitle;

	// Dot indicator layout and banner container
	LinearLayout dotLayout;
	LinearLayout bannerLayout;

	ViewPager bannerPager; // Banner pager
	protected View headerView;

	/**
	 * Created anew in each onStart and shut down in onStop, since a shut-down executor cannot be
	 * restarted.
	 */
	private ScheduledExecutorService scheduler;

	@Override
	public void onResume() {
		super.onResume();
		// Each resume puts paging back on page 1, so the next fetch takes the page-1 path.
		currentPage = 1;

		MobclickAgent.onPageStart("MainScreen");
	}

	@AfterInject
	protected void initData() {
		newsList = new ArrayList<NewsItem>();
		newsById = new HashMap<String, NewsItem>();
	}

	@AfterViews
	protected void setupViews() {
		// Allows the offline JSON to be shown once more on the new views.
		bannerShown = false;
		// Only setup header once
		if (listView.getHeaderViewsCount() != 1) {
			// A header count of 0, left after setupBanner removed the header, also passes this
			// check, so the header is added and the first page loaded again.
			SlidingMenuHelper.getInstance().applyListStyle(listView, getActivity());

			// Inflated without a parent, so it takes its layout params from the list when added as
			// a header.
			headerView = LayoutInflater.from(getActivity()).inflate(R.layout.banner_head_item, null);
			listView.addHeaderView(headerView);
			listView.setAdapter(adapter);

			// The first load always asks for category 7 and passes the current page number as
			// text.
			loadNews(buildUrl("7", currentPage + ""));
			// Restore saved page position
			if (currentPage != 1) {
				// LoadMoreListener2 resumes from savedPage + 1 on its next click and then clears
				// restorePage.
				savedPage = currentPage;
				restorePage = true;
			}
			listView.setOnLoadMoreClickListener(new LoadMoreListener2(this));
			pullRefresh.setOnRefreshListener(new RefreshListener2(this), 6);
		}
	}

	static void callLoadNews(HomeFragment fragment, String url) {
		fragment.loadNews(url);
	}

	/**
	 * Online, hands the URL to fetchNews, which runs off the UI thread; offline, stops the loading
	 * indicators and shows the JSON that fetchNews last saved to preferences, but only on page 1
	 * and only once per setupViews.
	 */
	private void loadNews(String url) {
		// Check network availability
		if (getBaseActivity().isNetworkAvailable()) {
			fetchNews(url);
		} else {
			listView.onLoadComplete();
			progressBar.setVisibility(View.GONE);
			// A refresh in progress does not repeat the no-network toast.
			if (!refreshing) {
				getBaseActivity().showToast(getString(R.string.not_network));
			}

			// File and key are both KeJiFragment, matching the copy fetchNews writes after a
			// page-1 fetch; the default is an empty string.
			SharedPreferences sharedPreferences2 = getActivity()
					.getSharedPreferences("KeJiFragment", 0);
			String string = sharedPreferences2.getString("KeJiFragment", "");

			// Once the saved JSON has been shown, a later offline load only makes the banner
			// container visible again.
			if (bannerShown) {
				bannerLayout = (LinearLayout) headerView
						.findViewById(R.id.all_banner);
				bannerLayout.setVisibility(View.VISIBLE);
			}
			if (!StringUtils.isEmpty(string)) {
				if (bannerShown == false && currentPage == 1) {
					showNews(string);
					bannerShown = true;
				}
			}
		}
	}

	/**
	 * Set up banner based on image count
	 */
	@SuppressLint("NewApi")
	private void setupBanner(List<NewsItem> newsList, int imgCount) {
		// imgCount is the number of items with a non-empty URL. Up to four, every such item
		// becomes a banner page; above four, only indices 0 to 3 are examined, so the list must
		// hold at least four elements. Example: URLs at 0, 2, 5, 7 and 9 give imgCount 5, and the
		// banner holds items 0 and 2.
		bannerUrls = new ArrayList<String>();
		bannerTitles = new ArrayList<String>();
		if (imgCount <= 4) {
			for (int i = 0, length = newsList.size(); i < length; i++) {
				if (newsList.get(i) != null) {

					if (!isBlank(newsList.get(i).getUrl())) {
						bannerUrls.add(newsList.get(i).getUrl());
						bannerTitles.add(newsList.get(i).getTitle());
						// Registered so the banner click listeners can find the item from the URL
						// of the tapped page.
						newsById.put(newsList.get(i).getUrl(), newsList.get(i));
					}
				}
			}
		} else if (imgCount > 4) {
			// 不需遍历，可直接取
			if (newsList.get(0) != null) {

				if (!isBlank(newsList.get(0).getUrl())) {
					bannerUrls.add(newsList.get(0).getUrl());
					bannerTitles.add(newsList.get(0).getTitle());
					newsById.put(newsList.get(0).getUrl(), newsList.get(0));
				}
			}
			if (newsList.get(1) != null) {

				if (!isBlank(newsList.get(1).getUrl())) {
					bannerUrls.add(newsList.get(1).getUrl());
					bannerTitles.add(newsList.get(1).getTitle());
					newsById.put(newsList.get(1).getUrl(), newsList.get(1));
				}
			}
			if (newsList.get(2) != null) {

				if (!isBlank(newsList.get(2).getUrl())) {
					bannerUrls.add(newsList.get(2).getUrl());
					bannerTitles.add(newsList.get(2).getTitle());
					newsById.put(newsList.get(2).getUrl(), newsList.get(2));
				}
			}
			if (newsList.get(3) != null) {

				if (!isBlank(newsList.get(3).getUrl())) {
					bannerUrls.add(newsList.get(3).getUrl());
					bannerTitles.add(newsList.get(3).getTitle());
					newsById.put(newsList.get(3).getUrl(), newsList.get(3));
				}
			}
		}
		if (bannerUrls == null || bannerUrls.isEmpty() || newsById.isEmpty()) {
			// With no banner pages the header is dropped; RefreshListener2 adds it back through
			// message 4 when a refresh finds no header.
			listView.removeHeaderView(headerView);
		} else {

			// One ImageView per banner URL, in the same order as bannerUrls and bannerTitles,
			// which the adapter and dots rely on; xUtils loads each image asynchronously.
			bannerImages = new ArrayList<ImageView>();
			for (int i = 0, length = bannerUrls.size(); i < length; i++) {
				ImageView imageView = new ImageView(getActivity());
				x.image().bind(imageView,
						bannerUrls.get(i), ImageOptions.defaultOptions());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				bannerImages.add(imageView);
			}

			// Add dots
			dotViews = new ArrayList<View>();
			dotLayout = (LinearLayout) headerView.findViewById(R.id.dot_layout);
			// Cleared first so that rebuilding the banner after a refresh does not stack old dots.
			dotLayout.removeAllViews();
			// Dots are 10 by 10 with 3 on each side; LinearLayout.LayoutParams takes these as raw
			// pixels, not dp.
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
					10, 10);
			dotParams.leftMargin = 3;
			dotParams.rightMargin = 3;// Horizontal margins
			// Four dots are created up front; only as many as the banner needs are attached and
			// listed, and the first is focused.
			final View dot0 = new View(getActivity());
			final View dot1 = new View(getActivity());
			final View dot2 = new View(getActivity());
			final View dot3 = new View(getActivity());

			// Up to four images gives one dot per image, so imgCount 3 attaches dot0 to dot2.
			if (imgCount <= 4) {
				switch (imgCount) {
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
				default:
					break;
				}
			} else {
				// One dot per leading item that has an image
				switch (takeLeadingEmpty(newsList).size()) {
				// The dot count is four minus the number of leading items without a URL: one such
				// item among indices 0 to 3 gives three dots, and four such items leave no banner,
				// so the header is removed.
				case 4:
					listView.removeHeaderView(this.headerView);
					break;
				case 3:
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
				case 1:
					dot0.setBackgroundResource(R.drawable.dot_focused);
					dotLayout.addView(dot0, dotParams);
					dotLayout.addView(dot1, dotParams);
					dotLayout.addView(dot2, dotParams);
					dotViews.add(dot0);
					dotViews.add(dot1);
					dotViews.add(dot2);
					break;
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

				default:
					break;
				}
			}
			// Banner title
			bannerTitle = (TextView) headerView.findViewById(R.id.tv_title);
			// Titles are cut to their first 20 characters here, in updateDots and in
			// onPageSelected.
			String firstTitle = bannerTitles.get(0);
			if (firstTitle.length() > 20) {
				firstTitle = firstTitle.substring(0, 20);
			}
			bannerTitle.setText(firstTitle);
			// Set up ViewPager
			bannerPager = (ViewPager) headerView.findViewById(R.id.banner_vp);
			// Placeholder background behind the pages; setBackground needs API 16, which is why
			// NewApi lint is suppressed on this method.
			bannerPager.setBackground(getResources().getDrawable(
					R.drawable.base_article_bigimage));
			// Attached last, after bannerImages, bannerUrls, bannerTitles and dotViews are filled,
			// because both the adapter and the listener read those lists.
			bannerPager.setAdapter(new HomeFragment.BannerAdapter());
			bannerPager.setOnPageChangeListener(new HomeFragment.BannerPageListener());
		}
	}

	/**
	 * Handle item click to open detail view
	 */
	@ItemClick(R.id.listview)
	protected void onItemClick(int position) {
		// Taps on the banner header are ignored here, because banner pages handle their own
		// clicks.
		if (position < listView.getHeaderViewsCount()) return;
		// With the header present, list positions are shifted by one, so position 3 maps to
		// newsList index 2; if setupBanner removed the header, positions map directly.
		if (listView.getHeaderViewsCount() == 1) {
			openDetail(newsList.get(position - 1));
		} else {
			openDetail(newsList.get(position));
		}
		// Counted only for news rows, not header taps.
		MobclickAgent.onEvent(this.getActivity(), "Item_event");
	}

	public void openDetail(NewsItem item) {
		// The detail screen receives item.getLink() under key newModle, because the putString
		// replaces the serializable item put under the same key; item must not be null.
		Bundle bundle = new Bundle();
		bundle.putSerializable("newModle", item);
		bundle.putString("newModle", item.getLink());
		((BaseActivity) getActivity()).openActivityWithBundle(
				DetailsActivity_.class, bundle, 0);
	}

	/**
	 * Runs on a background thread through the wrapper subclass. Page 1 is taken from cachedJson
	 * unless none is stored or a refresh is running, and every other page comes from the network.
	 * Page-1 JSON is then persisted at most once until the next refresh, and the result goes to
	 * showNews on the UI thread.
	 */
	@Background
	void fetchNews(String url) {
		try {
			String json = null;
			if (cachedJson == null) {
				cachedJson = getBaseActivity().loadString("KeJiFragment1");
			}
			if (currentPage == 1) {
				if (cachedJson == null || refreshing) {
					json = CustomHttpClient.getFromWebByHttpClient(getActivity(), url);
				} else {
					json = cachedJson;
				}
			} else {
				json = CustomHttpClient.getFromWebByHttpClient(getActivity(), url);
			}
			if (currentPage == 1 && !cacheWritten) {
				// When page is 1 this is the key cachedJson is read from, so a new instance loads
				// this JSON for page 1.
				getBaseActivity().saveString("KeJiFragment" + page, json);
				cacheWritten = true;
				// The KeJiFragment preference file, read by loadNews when offline, is cleared if
				// it already holds a value and then given this JSON.
				SharedPreferences sharedPreferences = getActivity()
						.getSharedPreferences("KeJiFragment", 0);
				String infos = sharedPreferences.getString("KeJiFragment", "");
				SharedPreferences sharedPreferences2 = getActivity()
						.getSharedPreferences("KeJiFragment", 0);
				SharedPreferences.Editor editor = sharedPreferences2.edit();
				if (!(infos.equals(""))) {
					sharedPreferences.edit().clear().commit();
				}
				editor.putString("KeJiFragment", json);
				editor.commit();
			}
			// Only a non-empty response is displayed.
			if (!StringUtils.isEmpty(json)) {
				showNews(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing refreshing lets a later page-1 load use the cache again; the progress bar
			// and list are passed to loadFailed.
			refreshing = false;
			loadFailed(progressBar, listView);
		}
	}

	@UiThread
	public void showNews(String json) { // Display news list on UI thread
		// Only the first result after a pull-to-refresh clears the rows, because the flag is reset
		// here.
		if (refreshing) {
			refreshing = false;
			adapter.clear();
			newsList.clear();// Clear old data on pull-to-refresh
		}
		progressBar.setVisibility(View.GONE);
		bannerLayout = (LinearLayout) headerView.findViewById(R.id.all_banner);
		// json must not be null, since equals is called on it; any non-empty result reveals the
		// banner container.
		if (!(json.equals(""))) {
			bannerLayout.setVisibility(View.VISIBLE);
		}
		// Category 7 again; a null or empty list is handled next.
		List<NewsItem> listData = NewListJson.getInstance(getActivity())
				.parseList(json, "7");
		// Past the first page an empty result means no more data: roll the page back
		if (currentPage > 1 && (listData == null || listData.isEmpty())) {
			page--;
			// Disabling load-more stops further page requests after the last page.
			listView.setLoadMoreEnabled(false);
			listView.onLoadComplete();
			return;
		} else if (listData == null || listData.isEmpty()) {
			// An empty first page leaves the existing rows untouched.
			return;
		}
		if (currentPage == 1) {
			// A page 1 with more than four items and at least one image URL is split: setupBanner
			// builds the banner, and while bannerPending the rows are the leading items without a
			// URL plus every item from index 4 when there are more than four images, or every item
			// without a URL when there are up to four. Example: ten items with URLs at 0, 1, 2, 5
			// and 7 give banner items 0, 1, 2 and rows 3 to 9.
			if (listData.size() > 4) {
				List<String> imgUrlList = extractImageUrls(listData);
				int imgCount = imgUrlList.size();
				if (imgCount != 0 && !listData.isEmpty()) {
					List<NewsItem> itemList = new ArrayList<NewsItem>();

					List<String> titleList = new ArrayList<String>();
					List<String> imageList = new ArrayList<String>();
					// The banner is rebuilt on every page-1 result, even when bannerPending is
					// false and the rows stay as they are.
					setupBanner(listData, imgCount);
					if (bannerPending) {
						// Split data into displayed items and banner items
						if (imgCount > 4) {
							List<NewsItem> laterList = subListFromFour(listData);
							List<NewsItem> emptyList = takeLeadingEmpty(listData);
							if (emptyList.size() != 0) {
								itemList.addAll(emptyList);
							}
							itemList.addAll(laterList);
						} else {
							itemList.addAll(collectEmptyItems(listData));

						}
						// Cleared so that a second page-1 result before the next refresh does not
						// append the same rows again.
						bannerPending = false;
						adapter.addItems(itemList);
						newsList.addAll(itemList);
						listView.onLoadComplete();

					}
				} else {

					// No item has an image URL, so the header goes and all items become rows.
					listView.removeHeaderView(headerView);
					adapter.addItems(listData);
					newsList.addAll(listData);
					listView.onLoadComplete();
				}
			} else {// 第一次加载 数量小于等于4则全部显示
				adapter.addItems(listData);
				newsList.addAll(listData);
				listView.onLoadComplete();
			}
		} else {// 非第一页
			adapter.addItems(listData);
			newsList.addAll(listData);
			listView.onLoadComplete();
		}
	}

	/**
	 * Extract image URLs from news list
	 */
	private List<String> extractImageUrls(List<NewsItem> newsList) {
		NewsItem newsItem = new NewsItem();
		List<String> imgUrlList = new ArrayList<String>();
		// Collects the URLs that are non-null and non-empty, in list order; its size is the
		// imgCount that picks the banner layout, and every element must be non-null.
		for (int i = 0, size = newsList.size(); i < size; i++) {
			String img = newsList.get(i).getUrl();
			if (img != null && !img.equals("") && img.length() != 0) {
				imgUrlList.add(img);
			}

		}
		return imgUrlList;
	}

	/**
	 * Of the first 4 items, take those with no image
	 */
	private List<NewsItem> takeLeadingEmpty(List<NewsItem> newsList) {
		List<NewsItem> newsList2 = new ArrayList<NewsItem>();
		// Looks only at indices 0 to 3, so the list needs at least four elements; callers use it
		// only when a page has more than four items. Example: URLs missing at 1 and 3 return those
		// two items, which gives two dots.
		for (int i = 0; i <= 3; i++) {
			String string = newsList.get(i).getUrl();
			if (newsList.get(i) != null
					&& (string == null || string.length() == 0 || string
							.equals(""))) {
				newsList2.add(newsList.get(i));
			}
		}
		return newsList2;
	}

	/**
	 * Collect all items with no image
	 */
	private List<NewsItem> collectEmptyItems(List<NewsItem> allList) {
		int allCount = allList.size();
		List<NewsItem> emptyList = new ArrayList<NewsItem>();
		// Keeps list order; with up to four images, every item without a URL becomes a row,
		// wherever it sits.
		for (int i = 0; i < allCount; i++) {
			String img = allList.get(i).getUrl();
			if (allList.get(i) != null
					&& (img == null || img.length() == 0 || img.equals(""))) {
				emptyList.add(allList.get(i));
			}
		}
		return emptyList;
	}

	/**
	 * Take items starting at index 4
	 */
	private List<NewsItem> subListFromFour(List<NewsItem> newList) {
		List<NewsItem> pendingList = new ArrayList<NewsItem>();
		// Copies indices 4 onward: ten items give indices 4 to 9, and four or fewer give an empty
		// list. The local list shadows the pendingList field.
		for (int i = 0, size = newList.size(); i + 4 < size; i++) {
			pendingList.add(newList.get(i + 4));
		}
		return pendingList;
	}

	@Override
	public void onStart() {// 粗暴的启动一个定时器
		// The first tick comes after 1 second; each onStart gets a new executor because onStop
		// shuts the previous one down.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// needs to run every 5 seconds
		scheduler.scheduleAtFixedRate(new BannerScrollTask(), 1, 5,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// Stops further banner ticks while the fragment is stopped.
		scheduler.shutdown();
		super.onStop();
	}

	/**
	 * Runs on the scheduler thread, so it never touches views: it advances bannerIndex under the
	 * bannerPager monitor and sends what 1 or 2 to uiHandler, which moves the pager on its own
	 * thread.
	 */
	class BannerScrollTask implements Runnable {
		private BannerScrollTask() {
		}

		@Override
		public void run() {
			// No banner has been built yet.
			if (bannerPager == null) {
				return;
			}
			synchronized (bannerPager) {
				Message msg = Message.obtain();
				// With two or more images the adapter is practically endless, so the index just
				// grows; with one image (i + 1) % 1 keeps it at 0. Example: three images at index
				// 7 move to 8, and onPageSelected focuses dot 8 % 3 = 2.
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
	 * Keeps bannerIndex, the dots and the title in step with the page that the user or the timer
	 * lands on.
	 */
	class BannerPageListener implements ViewPager.OnPageChangeListener {

		private BannerPageListener() {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// Do nothing

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// Do nothing

		}

		@Override
		public void onPageSelected(int arg0) {
			// In looping mode, storing the position under the lock makes the next timer tick
			// continue from the page the user swiped to; the dots use the position modulo the
			// image count.
			if (bannerImages.size() >= 2) {
				synchronized (bannerPager) {
					bannerIndex = arg0;
				}
				updateDots(bannerIndex % bannerImages.size());
			} else {
				// Without looping, the position indexes the lists directly, and only the
				// previously focused dot is reset.
				String title = bannerTitles.get(arg0);
				if (title.length() > 20) {
					title = title.substring(0, 20);
				}
				bannerTitle.setText(title);
				dotViews.get(dotIndex).setBackgroundResource(
						R.drawable.dot_normal);
				dotViews.get(arg0).setBackgroundResource(R.drawable.dot_focused);
				dotIndex = arg0;
				bannerIndex = arg0;
			}

		}
	}

	/** * 刷新图标 */
	private void updateDots(int index) {
		// index must be below the sizes of dotViews and bannerTitles; every dot is reset before
		// one is focused.
		int dotCount = dotViews.size();
		for (int i = 0; i < dotCount; i++) {
			dotViews.get(i).setBackgroundResource(R.drawable.dot_normal);
		}
		// 设置当前页面的dot为选中状态
		dotViews.get(index).setBackgroundResource(R.drawable.dot_focused);
		String title = bannerTitles.get(index);
		if (title.length() > 20) {
			title = title.substring(0, 20);
		}
		bannerTitle.setText(title);

	}

	/**
	 * Pages the banner ImageViews; with two or more images it reports a huge count and maps
	 * positions by modulo, so swiping practically never reaches an end.
	 */
	class BannerAdapter extends PagerAdapter {
		/**
		 * Exposes the fragment to the banner click listeners in this package.
		 */
		final HomeFragment outer = HomeFragment.this;

		private BannerAdapter() {
		}

		@Override
		public int getCount() {
			// Integer.MAX_VALUE / 2 pages make the loop practically endless, and position 7 with
			// three images shows image 1; with fewer than two images there is one page per URL.
			return bannerImages.size() >= 2 ? Integer.MAX_VALUE / 2 : bannerUrls
					.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * In looping mode nothing is removed here, because instantiateItem detaches a reused
		 * ImageView from its old parent before adding it again.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			// Looping banner views are reused, so only a single page is removed here
			if (bannerImages.size() != 1) {

			}
			else{
				((ViewPager) container).removeView((View) object);
			}
	
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Only bannerImages.size() distinct views exist, so the same ImageView can be asked
			// for at another position while still attached; it is detached first because addView
			// rejects a child that already has a parent.
			int totalCount = bannerImages.size();
			View imageView = null;
			if (bannerImages.size() >= 2) {
				final String url = bannerUrls.get(position % bannerImages.size());
				// The click listener is rebound with the URL at the same index, so image i always
				// opens banner item i.
				bannerImages.get(position % totalCount).setOnClickListener(
						new BannerClickListener(this, url));
				if ((position % totalCount) < 0) {
					imageView = bannerImages.get(totalCount + position);
				} else {
					imageView = bannerImages.get(position % totalCount);
				}
				ViewParent vp = imageView.getParent();
				if (vp != null) {
					ViewGroup parent = (ViewGroup) vp;
					parent.removeView(imageView);
				}
				((ViewGroup) container).addView(imageView);
			} else {
				// Without looping, position is a direct index into both lists.
				final String url = bannerUrls.get(position);
				bannerImages.get(position).setOnClickListener(
						new BannerTapListener(this, url));
				((ViewGroup) container).addView(bannerImages.get(position));
				imageView = bannerImages.get(position);
			}
			// Bind click: click banner image then jump to news detail page

			return imageView;
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the analytics page opened in onResume.
		MobclickAgent.onPageEnd("MainScreen");
	}

}
