/*
 * Shows a news list whose header is a swipeable banner of image items, with dots and a title under
 * it. setupViews adds the header and calls loadContent. Online, loadInBackground fetches the
 * content; offline, loadContent shows the copy in SharedPreferences. showList parses the content,
 * gives items with an image url to showBanner and the rest to the list adapter. While the fragment
 * is started, an executor advances bannerIndex every five seconds and messages uiHandler to move
 * the pager. Listener classes in the package drive paging and refresh by writing fields such as
 * currentPage, refreshing, firstLoad and cacheSaved directly.
 */
package com.jalvelio.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
public class BannerFragment extends BaseFragment {

	@ViewById(R.id.pull_refresh)
	protected Pull pullRefresh;

	@ViewById(R.id.listview)
	protected SwipeListView listView;

	@ViewById(R.id.progressBar)
	protected ProgressBar progressBar;

	@Bean
	protected NewsListAdapter adapter;

	protected List<NewsItem> items;
	protected List<NewsItem> bannerItems;
	protected View bannerHeader;
	/**
	 * Page being loaded; 1 is the first page, the only one that may come from cache and build the
	 * banner. onResume and refresh reset it to 1, and load-more increments it.
	 */
	int currentPage = 1;
	/**
	 * Set by pull-to-refresh. It makes loadInBackground skip the cache, makes showList empty the
	 * adapter and items before adding, and silences the offline toast. showList or a failed load
	 * sets it back to false.
	 */
	boolean refreshing = false;
	/**
	 * True until the first page's split into banner and list items has been added; showList adds
	 * first-page list items only while it is true, and refresh sets it again.
	 */
	boolean firstLoad = true;
	/**
	 * Whether first-page content has been written to storage; refresh clears it so the next page-1
	 * load overwrites the saved copy.
	 */
	boolean cacheSaved = false;
	/**
	 * Offline path only: true once the cached list has been shown since setupViews, so later
	 * offline loads just re-show the banner area instead of appending the cache again.
	 */
	boolean bannerShown = false;
	private ScheduledExecutorService refreshExecutor;
	/**
	 * Maps a banner image url to its item; showBanner fills it and the banner click listeners read
	 * it. This class only ever adds entries.
	 */
	protected HashMap<String, NewsItem> itemsByUrl;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	};

	@Override
	public void onResume() {
		super.onResume();
		// Coming back to the fragment restarts paging at the first page; onPageStart pairs with
		// onPageEnd in onPause under the same page name.
		currentPage = 1;
		MobclickAgent.onPageStart("MainScreen"); // 统计页面

	}

	@AfterInject
	protected void initCollections() {
		// Runs after injection and before any view exists, so both collections are ready before
		// the first load adds to them.
		items = new ArrayList<NewsItem>();
		itemsByUrl = new HashMap<String, NewsItem>();
	}

	@AfterViews
	protected void setupViews() {
		bannerShown = false;
		// Setup runs only when the list does not already have exactly one header, so the banner
		// header, adapter and listeners are not attached twice.
		if (listView.getHeaderViewsCount() != 1) {

			SlidingMenuHelper.getInstance().applyListStyle(listView,
					getActivity());
			bannerHeader = LayoutInflater.from(getActivity()).inflate(
					R.layout.banner_head_item, null);

			listView.addHeaderView(bannerHeader);
			listView.setAdapter(adapter);

			loadContent(buildUrl("24", currentPage + ""));

			// 没有传入page为1时，抽取出page
			if (currentPage != 1) {
				// Remembered so that the first load-more click continues from savedPage + 1
				// instead of from the counter onResume reset.
				savedPage = currentPage;
				pendingPage = true;
			}
			// 设置ListView加载更多的点击事件
			listView.setOnLoadMoreClickListener(new LoadMoreListener5(this));

			pullRefresh.setOnRefreshListener(new RefreshListener7(this), 9);

		}
	}

	// 向服务器请求内容，内容不为空则加载banner item和list item

	void loadContent(String baseUrl) {

		// Offline, it ends the load-more spinner and hides the progress bar, then falls back to
		// the content last saved under "NBAFragment" in SharedPreferences.
		if (this.getBaseActivity().isNetworkAvailable()) {
			loadInBackground(baseUrl);
		} else {
			listView.onLoadComplete();
			progressBar.setVisibility(View.GONE);
			// No toast is shown while a refresh is in progress.
			if (!refreshing) {
				this.getBaseActivity().showToast(
						getString(R.string.not_network));
			}

			String fragmentContent = getActivity()
					.getSharedPreferences("NBAFragment", Context.MODE_PRIVATE)
					.getString("NBAFragment", "");

			// The banner was already built from cache, so its area only needs to be made visible
			// again.
			if (bannerShown) {
				allBannerLayout = (LinearLayout) bannerHeader
						.findViewById(R.id.all_banner);
				allBannerLayout.setVisibility(View.VISIBLE);
			}
			// The cached list is shown at most once and only for the first page, and only when
			// something was saved.
			if (!StringUtils.isEmpty(fragmentContent) && !bannerShown && currentPage == 1) {
				showList(fragmentContent);
				bannerShown = true;
			}

		}
	}

	/**
	 * Page-1 content read once from storage by loadInBackground; later first-page loads reuse it
	 * until a refresh forces the network.
	 */
	String cachedContent;
	ViewPager bannerPager;
	/**
	 * BannerAutoScroller and RefreshListener7 send message codes here from other threads, so pager
	 * and header changes run on this handler's thread.
	 */
	Handler uiHandler = new BannerHandler7(this);
	int savedPage;
	private TextView titleView;
	private List<ImageView> bannerImages;
	/** 存放banner的数据 */
	private List<String> bannerUrls;
	private List<String> bannerTitles;
	LinearLayout dotLayout;
	private List<View> dotViews;
	/**
	 * Dot that is focused in the non-looping banner; onPageSelected unfocuses it before it focuses
	 * the new one.
	 */
	private int dotIndex = 0;
	LinearLayout allBannerLayout;

	@SuppressLint("NewApi")
	private void showBanner(List<NewsItem> items, int count) {

		bannerUrls = new ArrayList<String>();
		bannerTitles = new ArrayList<String>();
		int size = 0;

		if (count <= 4) {
			size = items.size();
			for (int i = 0; i < size; i++) {
				if (items.get(i) != null
						&& !isBlank(items.get(i).getUrl())) {
					bannerUrls.add(items.get(i).getUrl());
					bannerTitles.add(items.get(i).getTitle());
					itemsByUrl.put(items.get(i).getUrl(), items.get(i));
				}

			}

		}

		else if (count > 4) {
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

		// If no url was collected, the else branch removes the banner header instead.
		if (bannerUrls != null && !bannerUrls.isEmpty()
				&& !itemsByUrl.isEmpty()) {
			bannerImages = new ArrayList<ImageView>();

			ImageView mImageView;
			size = bannerUrls.size();

			for (int i = 0; i < size; i++) { // 载入图片
				mImageView = new ImageView(getActivity());
				// Views are added in bannerUrls order, so index i in bannerImages, bannerUrls and
				// bannerTitles always refers to the same item.
				x.image().bind(mImageView, bannerUrls.get(i), ImageOptions.defaultOptions());
				// 设置banner图片加载时填充方式
				mImageView.setScaleType(ScaleType.CENTER_CROP);

				bannerImages.add(mImageView);
			}
			dotViews = new ArrayList<View>();
			dotLayout = (LinearLayout) this.bannerHeader
					.findViewById(R.id.dot_layout);
			dotLayout.removeAllViews();

			// Each dot is 10 by 10 with a margin of 3 on each side, in the raw pixel units that
			// LayoutParams takes.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
			params.leftMargin = 3;
			params.rightMargin = 3;
			View dotA = new View(getActivity());
			View dotB = new View(getActivity());
			View dotC = new View(getActivity());
			View dotD = new View(getActivity());

			// banner图片新加载位置下面的点
			if (count <= 4) {
				switch (count) {
				case 1:

					dotA.setBackgroundResource(R.drawable.dot_focused);
					dotLayout.addView(dotA, params);
					dotViews.add(dotA);
					break;

				case 2:
					dotA.setBackgroundResource(R.drawable.dot_focused);
					dotLayout.addView(dotA, params);
					dotLayout.addView(dotB, params);
					dotViews.add(dotA);
					dotViews.add(dotB);
					break;
				case 3:
					dotA.setBackgroundResource(R.drawable.dot_focused);
					dotLayout.addView(dotA, params);
					dotLayout.addView(dotB, params);
					dotLayout.addView(dotC, params);
					dotViews.add(dotA);
					dotViews.add(dotB);
					dotViews.add(dotC);
					break;
				case 4:
					dotA.setBackgroundResource(R.drawable.dot_focused);
					dotLayout.addView(dotA, params);
					dotLayout.addView(dotB, params);
					dotLayout.addView(dotC, params);
					dotLayout.addView(dotD, params);
					dotViews.add(dotA);
					dotViews.add(dotB);
					dotViews.add(dotC);
					dotViews.add(dotD);
					break;

				default:
					break;
				}
			} else {

				// Above four, images come only from the first four positions, so the dot count is
				// 4 minus the url-less items there. Example: one url-less item among them gives
				// three dots.
				switch (selectEmptyTopFour(items).size()) {
				case 0:
					dotA.setBackgroundResource(R.drawable.dot_focused);
					dotLayout.addView(dotA, params);
					dotLayout.addView(dotB, params);
					dotLayout.addView(dotC, params);
					dotLayout.addView(dotD, params);
					dotViews.add(dotA);
					dotViews.add(dotB);
					dotViews.add(dotC);
					dotViews.add(dotD);

					break;
				case 1:
					dotA.setBackgroundResource(R.drawable.dot_focused);
					dotLayout.addView(dotA, params);
					dotLayout.addView(dotB, params);
					dotLayout.addView(dotC, params);
					dotViews.add(dotA);
					dotViews.add(dotB);
					dotViews.add(dotC);

					break;
				case 2:
					dotA.setBackgroundResource(R.drawable.dot_focused);
					dotLayout.addView(dotA, params);
					dotLayout.addView(dotB, params);
					dotViews.add(dotA);
					dotViews.add(dotB);

					break;
				case 3:
					dotA.setBackgroundResource(R.drawable.dot_focused);
					dotLayout.addView(dotA, params);
					dotViews.add(dotA);

					break;
				case 4:

					listView.removeHeaderView(bannerHeader);

					break;

				default:
					break;
				}
			}
			// 图片title
			titleView = (TextView) this.bannerHeader
					.findViewById(R.id.tv_title);
			// The title starts at the first banner item and is cut to 20 characters, as it is
			// everywhere a title is set.
			String title = bannerTitles.get(0);
			title = title.length() > 20 ? title.substring(0, 20) : title;
			titleView.setText(title);

			// 显示图片区域
			bannerPager = (ViewPager) this.bannerHeader
					.findViewById(R.id.banner_vp);
			bannerPager.setBackground(getResources().getDrawable(
					R.drawable.base_article_bigimage));
			bannerPager.setAdapter(new BannerPagerAdapter());
			bannerPager.setOnPageChangeListener(new BannerPageChangeListener());
		} else {
			listView.removeHeaderView(bannerHeader);
		}

	}

	/**
	 * Serves the banner images. With two or more, it reports a very large page count and maps each
	 * position onto an image by modulo, so swiping and auto-scroll never reach an end. With one
	 * image, it behaves as a plain one-page adapter.
	 */
	class BannerPagerAdapter extends PagerAdapter {

		// 供banner点击监听访问所在的fragment
		final BannerFragment fragment = BannerFragment.this;

		private BannerPagerAdapter() {
		}

		@Override
		public int getCount() {
			return bannerImages.size() >= 2 ? 1073741823 : bannerUrls
					.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// In looping mode the same ImageView serves many positions, so nothing is removed
			// here; instantiateItem instead detaches a view from its old parent before adding it.
			if (bannerImages.size() == 1) {
				((ViewPager) container).removeView((View) object);
			}
		}

		@Override
		public Object instantiateItem(View container, int position) {
			int size = bannerImages.size();
			String url;
			View view = null;
			if (bannerImages.size() >= 2) { // 如果有两张及以上的图片，则使其切换为轮转形式，否则只是平常的ViewPager
				// Example: with three images, position 7 gives 7 % 3 = 1, which selects the second
				// image and its url, and the image gets a fresh click listener.
				url = bannerUrls.get(position % bannerImages.size());
				bannerImages.get(position % bannerImages.size())
						.setOnClickListener(new LoopBannerClickListener(this,

								url));
				if (position % bannerImages.size() < 0) {
					view = bannerImages.get(bannerImages.size() + position);
				} else {

					view = bannerImages.get(position % bannerImages.size());
				}

				ViewParent vp = view.getParent();
				if (vp != null) {
					ViewGroup parent = (ViewGroup) vp;
					parent.removeView(view);
				}
				((ViewGroup) container).addView(view);
			} else {

				// A single image means position is 0 and indexes the lists directly.
				url = bannerUrls.get(position);
				bannerImages.get(position).setOnClickListener(
						new BannerClickListener4(this, url));
				((ViewGroup) container).addView(bannerImages.get(position));
				view = bannerImages.get(position);
			}

			return view;

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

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
	}

	class BannerPageChangeListener implements OnPageChangeListener {

		private BannerPageChangeListener() {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int selectedIndex) {
			if (bannerImages.size() >= 2) {
				// This locks on bannerPager, the same monitor BannerAutoScroller uses, because
				// that thread also reads and writes bannerIndex.
				synchronized (bannerPager) {
					bannerIndex = selectedIndex;
				}
				// bannerIndex counts looping positions, so modulo maps it to a dot. Example:
				// position 10 with four images focuses dot 2.
				updateDots(bannerIndex % bannerImages.size());
			} else {
				String title = bannerTitles.get(selectedIndex);
				title = title.length() > 20 ? title.substring(0, 20) : title;
				titleView.setText(title);
				dotViews.get(dotIndex).setBackgroundResource(
						R.drawable.dot_normal);
				dotViews.get(selectedIndex).setBackgroundResource(
						R.drawable.dot_focused);
				dotIndex = selectedIndex;
				bannerIndex = selectedIndex;

			}
		}
	}

	/**
	 * Set by setupViews when it started on a page other than 1; LoadMoreListener5 clears it on its
	 * next click.
	 */
	boolean pendingPage = false;

	@ItemClick(R.id.listview)
	protected void onItemClick(int position) {
		// Clicks on the banner header are ignored. While the header is present, list position 1 is
		// items[0], so one is subtracted.
		if (position < listView.getHeaderViewsCount()) return;
		if (listView.getHeaderViewsCount() == 1)
			openDetail(items.get(position - 1));
		else {
			openDetail(items.get(position));
		}

		MobclickAgent.onEvent(getActivity(), "Item_event");

	}

	/** 打开详情 */
	public void openDetail(NewsItem item) {

		Bundle bundle = new Bundle();
		// The detail screen receives the item's link under the key "newModle" and is opened with
		// request code 0.
		bundle.putString("newModle", item.getLink());
		((BaseActivity) getActivity()).openActivityWithBundle(
				DetailsActivity_.class, bundle, 0);

	}

	@Background
	void loadInBackground(String baseUrl) {
		try {
			// Storage is read at most once per fragment instance; null means nothing was saved.
			if (cachedContent == null) {

				cachedContent = getBaseActivity().loadString("NBAFragment1");

			}

			String content = null;
			// The first page uses the cached copy unless none exists or a refresh wants fresh
			// data; other pages always go to the network.
			if (currentPage == 1) {

				if (cachedContent == null || refreshing) {
					content = CustomHttpClient.getFromWebByHttpClient(getActivity(), baseUrl);
				} else {
					content = cachedContent;
				}

			} else {
				content = CustomHttpClient.getFromWebByHttpClient(getActivity(), baseUrl);
			}
			// 缓存内容

			if (currentPage == 1 && !cacheSaved) {
				getBaseActivity().saveString("NBAFragment" + page, content);
				cacheSaved = true;
				SharedPreferences spf = getActivity().getSharedPreferences(
						"NBAFragment", Context.MODE_PRIVATE);
				String oldStr = spf.getString("NBAFragment", "");

				Editor editorsp = getActivity()
						.getSharedPreferences("NBAFragment", Context.MODE_PRIVATE)
						.edit();// 获取编辑器
				if (!oldStr.equals("")) {
					spf.edit().clear().commit();
				}
				editorsp.putString("NBAFragment", content);
				editorsp.commit();

			}

			// 内容存在再showList
			if (!StringUtils.isEmpty(content)) {
				showList(content);
			}
		} catch (Exception e) {
			e.printStackTrace();
			refreshing = false;
			loadFailed(progressBar, listView);
		}

	}

	@UiThread
	public void showList(String results) {
		// A refresh replaces the list instead of appending: the adapter and items are emptied
		// before the new page goes in.
		if (refreshing) {
			refreshing = false;
			adapter.clear();
			items.clear();
		}
		progressBar.setVisibility(View.GONE);
		// BANNER上半部分全部显示出来

		allBannerLayout = (LinearLayout) bannerHeader
				.findViewById(R.id.all_banner);
		if (!results.equals("")) {
			allBannerLayout.setVisibility(View.VISIBLE);
		}

		List<NewsItem> newslist = NewListJson.getInstance(this.getActivity())
				.parseList(results, "24");

		if (newslist != null) {

			// A later page that parses to an empty list ends paging: load-more is disabled and
			// page is stepped back.
			if (this.currentPage > 1
					&& (newslist == null || (newslist != null && newslist
							.isEmpty()))) {
				listView.setLoadMoreEnabled(false);
				page--;
				listView.onLoadComplete();

			} else if (newslist == null || newslist.isEmpty()) {
				Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT)
						.show();
			} else if (this.currentPage == 1 && newslist.size() > 4) {

				// The banner split applies only to a first page with more than four items. count
				// is the number of items with a non-empty url. A count of zero means there are no
				// banner images, so the header is removed and every item goes to the list.
				int count = collectNonEmpty(newslist).size();

				if (count != 0 && !newslist.isEmpty()) {

					List<NewsItem> finalResults;
					List<NewsItem> newstart4items;
					List<NewsItem> top4Items;
					newstart4items = new ArrayList<NewsItem>();
					top4Items = new ArrayList<NewsItem>();
					finalResults = new ArrayList<NewsItem>();

					// 展示BANNER
					showBanner(newslist, count);
					// Above four url items, the list gets the url-less items from the first four,
					// then everything from index 4 on. Otherwise it gets only the url-less items,
					// since the url items are in the banner. Example: 8 items with position 1
					// lacking a url give count 7, banner 0, 2, 3 and list 1, 4, 5, 6, 7.
					if (firstLoad) {

						if (count > 4) {
							newstart4items = skipFirstFour(newslist);
							top4Items = selectEmptyTopFour(newslist);

							if (top4Items.size() != 0)
								finalResults.addAll(top4Items);

							finalResults.addAll(newstart4items);
						}

						else {
							finalResults.addAll(selectEmpty(newslist));
						}

						firstLoad = false;
						adapter.addItems(finalResults);
						items.addAll(finalResults);
						listView.onLoadComplete();
					}

				} else {// 如果無圖，移除Bannerlayout
					listView.removeHeaderView(bannerHeader);
					adapter.addItems(newslist);
					items.addAll(newslist);
					listView.onLoadComplete();
				}

			} else {
				// Later pages, and first pages of four or fewer items, are appended with no banner
				// split.
				adapter.addItems(newslist);
				items.addAll(newslist);
				listView.onLoadComplete();
			}
		}
	}

	/**
	 * 收集一个List<NewsItem>中不为空的图片url
	 */
	private List<String> collectNonEmpty(List<NewsItem> results) {

		// Returns the non-empty urls in list order, and getUrl is called on every element, so none
		// may be null. showList uses only the size.
		int size, i;

		NewsItem item = new NewsItem();
		List<String> urls = new ArrayList<String>();

		for (size = results.size(), i = 0; i < size; i++) {
			String url = results.get(i).getUrl();
			if (url != null && !url.equals("") && url.length() != 0) {
				urls.add(url);

			}
		}

		return urls;
	}

	/**
	 * 取出前四项中图片url为空的新闻
	 */
	private List<NewsItem> selectEmptyTopFour(List<NewsItem> newslist) {

		// Checks only indices 0 to 3, so newslist needs at least four entries; it returns the
		// items there whose url is null or empty, in order.
		List<NewsItem> emptyItems = new ArrayList<NewsItem>();
		{

			for (int j = 0; j <= 3; j++)
			{

				String url = newslist.get(j).getUrl();
				if (newslist.get(j) != null
						&& (url == null || url.length() == 0 || url.equals(""))) {
					emptyItems.add(newslist.get(j));

				}

			}
		}
		return emptyItems;
	}

	/**
	 * 取出所有图片url为空的新闻
	 */
	private List<NewsItem> selectEmpty(List<NewsItem> newslist) {

		// Applies the same null-or-empty url test as selectEmptyTopFour, but over the whole list.
		int size;
		size = newslist.size();
		List<NewsItem> emptyItems = new ArrayList<NewsItem>();
		{

			for (int i = 0; i < size; i++)
			{

				String url = newslist.get(i).getUrl();
				if (newslist.get(i) != null
						&& (url == null || url.length() == 0 || url.equals(""))) {
					emptyItems.add(newslist.get(i));

				}

			}
		}
		return emptyItems;
	}

	/**
	 * 将四项之后的剩余数据取出
	 * 
	 * @param newslist
	 *            Newslist
	 * @return 第四项之后的新闻
	 */
	private List<NewsItem> skipFirstFour(List<NewsItem> newslist) {
		// Copies indices 4 onward. Example: a list of six yields items 4 and 5, and a list of four
		// or fewer yields an empty list.
		int size, index;

		List<NewsItem> rest = new ArrayList<NewsItem>();

		for (size = newslist.size(), index = 0; index + 4 < size; index++)

		{
			rest.add(newslist.get(index + 4));
		}
		return rest;

	}

	/**
	 * Pager position shared by the page listener and BannerAutoScroller; in looping mode it only
	 * grows, and in single mode it wraps.
	 */
	int bannerIndex = 0;

	@Override
	public void onStart() {
		// Each start needs a fresh executor, because onStop shuts the previous one down and a
		// shut-down executor accepts no new tasks.
		refreshExecutor = Executors.newSingleThreadScheduledExecutor();
		// 延迟1秒后每5秒执行一次BannerAutoScroller
		refreshExecutor.scheduleAtFixedRate(new BannerAutoScroller(), 1, 5,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// Stops further auto-scroll runs while the fragment is not started.
		refreshExecutor.shutdown();
		super.onStop();

	}

	/**
	 * Runs on the executor thread, so it only changes bannerIndex and posts a code; BannerHandler7
	 * moves the pager. bannerPager is assigned only after bannerImages is built, so the null check
	 * also covers bannerImages.
	 */
	class BannerAutoScroller implements Runnable {

		private BannerAutoScroller() {
		}

		@Override
		public void run() {
			if (bannerPager == null) return;
			synchronized (bannerPager) {
				Message msg = Message.obtain();
				if (bannerImages.size() >= 2) { // 有两张及以上时，轮转就是+1
					bannerIndex++;
					msg.what = 1;
					uiHandler.sendMessage(msg);
				} else {
					// With one image, (0 + 1) % 1 = 0, so the pager stays where it is.
					bannerIndex = (bannerIndex + 1) % bannerImages.size();
					msg.what = 2;
					uiHandler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * Sets every dot back to normal, focuses selectedIndex and shows its title cut to 20
	 * characters; selectedIndex must be below the number of dots and titles.
	 */
	private void updateDots(int selectedIndex) {

		int size = dotViews.size();
		for (int i = 0; i < size; i++) {
			dotViews.get(i).setBackgroundResource(R.drawable.dot_normal);
		}

		dotViews.get(selectedIndex).setBackgroundResource(
				R.drawable.dot_focused);
		String str = bannerTitles.get(selectedIndex);
		str = str.length() > 20 ? str.substring(0, 20) : str;
		titleView.setText(str);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");

	}

}
