/*
 * Shows a paged news list with pull-to-refresh, load-more, a banner header paging through up to
 * four image items, and a one-time app-update check with APK download. initViews adds the header
 * and calls loadNews, which either starts fetchNews on a background thread (page 1 reuses stored
 * text unless refreshing) or, offline, renders the preferences copy. showNews parses on the UI
 * thread, hands image items to setupBanner and appends the rest to the adapter and newsItems. The
 * flags refreshing, firstLoad, cacheSaved and bannerShown, plus currentPage, carry state between
 * these calls, and a scheduler ticks the banner every five seconds between onStart and onStop.
 */
package com.jalvelio.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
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

import java.io.File;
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
import org.json.JSONObject;

@EFragment(R.layout.activity_main)
public class NewsFragment2 extends BaseFragment {
	/**
	 * @Function: 下拉刷新
	 */
	@ViewById(R.id.pull_refresh)
	protected Pull pullRefresh;
	/**
	 * @Function: listview
	 */
	@ViewById(R.id.listview)
	protected SwipeListView listView;

	/**
	 * @Function: 加载进度条
	 */
	@ViewById(R.id.progressBar)
	protected ProgressBar loadingBar;

	@Bean
	protected NewsListAdapter newsAdapter;

	/**
	 * Rows in the same order as the adapter, so onItemClicked can map a list position back to an
	 * item.
	 */
	protected List<NewsItem> newsItems;


	protected List<NewsItem> extraItems;
	/**
	 * Banner image URL to the item it came from; setupBanner only adds to it, so entries from
	 * earlier loads stay.
	 */
	protected HashMap<String, NewsItem> itemsByLink;
	/**
	 * Inflated once in initViews; showNews and setupBanner remove it from the list when there is
	 * no banner to show.
	 */
	protected View bannerHeader;

	/**
	 * @Function: 是在刷新。
	 */
	protected boolean refreshing = false;

	/**
	 * @Function: 当前加载到第几页。
	 */
	protected int currentPage = 1;

	/**
	 * True until the first page-1 result with more than four items has been split between banner
	 * and list.
	 */
	boolean firstLoad = true;

	/**
	 * Set once the first page-1 response has been written to both caches, so later page-1
	 * responses do not overwrite them.
	 */
	boolean cacheSaved = false;

	/**
	 * Set once the offline copy has been rendered, so loadNews renders it at most once and
	 * afterwards only re-shows the banner block.
	 */
	boolean bannerShown = false;

	/**
	 * Set together with savedPage when views are built while currentPage is past 1.
	 */
	boolean restorePage = false;

	ViewPager bannerPager;

	/**
	 * Runs BannerTimerTask; lives from onStart to onStop.
	 */
	private ScheduledExecutorService scheduler;

	/**
	 * One ImageView per banner link, at the same index as bannerLinks and bannerTitles; its size
	 * selects looped mode (two or more) or single mode.
	 */
	private List<ImageView> bannerImages;

	/**
	 * One indicator dot per banner page; the focused dot marks the current page.
	 */
	private List<View> dotViews;

	LinearLayout dotLayout;

	LinearLayout allBanner;

	private List<String> bannerLinks;

	private List<String> bannerTitles;

	int savedPage;

	private TextView titleView;

	/**
	 * Page-1 text read once from the base activity's storage and reused for page-1 loads that are
	 * not refreshes.
	 */
	String cachedNews;

	long timestamp;

	/**
	 * Limits the update check to one run per fragment instance.
	 */
	boolean updateChecked = false;

	String newVersion;
	String apkUrl;
	// 初始化上次选中的位置
	int bannerIndex = 0;
	/**
	 * Dot focused in single-image mode, kept so onPageSelected can unfocus it before focusing the
	 * new one.
	 */
	private int dotIndex = 0;

	// 新建一个handler，用来更新ui
	Handler uiHandler = new PagedHandler(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		// Reset before super so any load from here starts at page 1, the only page that uses the
		// cache and builds the banner.
		currentPage = 1;
		super.onResume();
		// Analytics page timing starts here and ends in onPause.
		MobclickAgent.onPageStart("MainScreen");
	}

	@AfterInject
	protected void initData() {
		newsItems = new ArrayList<NewsItem>();
		itemsByLink = new HashMap<String, NewsItem>();
		buildDeviceInfo(getActivity());
	}

	@AfterViews
	protected void initViews() {
		initDialog();
		bannerShown = false;
		// Setup runs only while the list lacks exactly one header, so a second call finds the
		// header already there and adds nothing twice.
		if (listView.getHeaderViewsCount() != 1) {

			SlidingMenuHelper.getInstance().applyListStyle(listView,
					getActivity());
			bannerHeader = LayoutInflater.from(getActivity()).inflate(
					R.layout.banner_head_item, null);

			listView.addHeaderView(bannerHeader);
			listView.setAdapter(newsAdapter);
			// The page is passed as text, "1" on a fresh fragment; "2" matches the value showNews
			// passes to parseList.
			loadNews(buildUrl("2", currentPage + ""));

			if (currentPage != 1) {
				savedPage = currentPage;
				restorePage = true;
			}
			listView.setOnLoadMoreClickListener(new LoadMoreClickListener3(this));

			pullRefresh.setOnRefreshListener(new RefreshListener5(this), 0);
			boolean networkAvailable = ((BaseActivity) getActivity())
					.isNetworkAvailable();
			// Needs the network; the AsyncTask keeps checkUpdate off the UI thread.
			if (!updateChecked && networkAvailable) {
				new CheckUpdateTask().execute();
				updateChecked = true;

			}

		}
	}

	/**
	 * 设备的基本信息
	 */
	public String buildDeviceInfo(Context context) {
		// Builds a JSON string with the keys "mac" and "device_id", or returns null when any
		// lookup throws.
		String deviceId = null;
		try {
			JSONObject json = new JSONObject();
			// 获取设备ID
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
			// 获取手机mac
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			// Fallback order for the ID: telephony device ID, then the Wi-Fi MAC, then the secure
			// ANDROID_ID setting.
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = mac;
			}
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = android.provider.Settings.Secure.getString(context
						.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", deviceId);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 有网络时请求数据，否则显示缓存
	 */
	private void loadNews(String url) {
		if (getBaseActivity().isNetworkAvailable()) {
			fetchNews(url);
		} else {
			// Offline, no request will finish the load-more footer or the progress bar, so both
			// are ended here.
			listView.onLoadComplete();
			loadingBar.setVisibility(View.GONE);
			// During a pull-to-refresh the no-network toast is skipped.
			if (!refreshing) {
				getBaseActivity().showToast(getString(R.string.not_network));
			}
			// The second argument is a sentinel default for "nothing cached"; showNews keeps the
			// banner block hidden when handed it.
			String data = getActivity().getSharedPreferences("NewsFragment",
					Context.MODE_PRIVATE).getString("NewsFragment", "meiyou");
			if (bannerShown) {
				allBanner = (LinearLayout) bannerHeader
						.findViewById(R.id.all_banner);
				allBanner.setVisibility(View.VISIBLE);
			}
			// The cached copy is rendered only on the first offline load; later offline loads only
			// make the banner block visible again.
			if (!StringUtils.isEmpty(data) && !bannerShown) {
				showNews(data);
				bannerShown = true;
			}
		}
	}

	@ItemClick({ R.id.listview })
	protected void onItemClicked(int position) {
		// Positions count header rows, so taps on the banner header are ignored.
		if (position < listView.getHeaderViewsCount()) return;
		// header一个
		if (listView.getHeaderViewsCount() == 1) {
			// With one header, position 3 maps to newsItems index 2; with no header the position
			// is used as is.
			openDetail(newsItems.get(position - 1));
		} else {
			openDetail(newsItems.get(position));
		}
		MobclickAgent.onEvent(getActivity(), "Item_event");
	}

	public void openDetail(NewsItem item) {

		Bundle mBundle = new Bundle();
		
		String url = item.getLink();

		// Only a non-empty link opens the details activity, passed under the key "newModle";
		// otherwise a toast shows the link value.
		if (url != null && !url.isEmpty()) {
			mBundle.putString("newModle", url);

			((BaseActivity) getActivity()).openActivityWithBundle(
					DetailsActivity_.class, mBundle, 0);
		} else
			Toast.makeText(getActivity(), "当前link" + item.getLink(),
					Toast.LENGTH_SHORT).show();
	}

	@Background
	void fetchNews(String url) {
		try {

			// Read from storage once and kept in the field, so later loads skip the read.
			if (cachedNews == null) {
				cachedNews = getBaseActivity().loadString("NewsFragment1");
			}
			String response;
			// Page 1 uses the cached text unless this is a pull-to-refresh; refreshes and later
			// pages always go to the network.
			if (currentPage == 1) {

				if (cachedNews != null && !refreshing) {

					response = cachedNews;

				} else {

					response = CustomHttpClient.getFromWebByHttpClient(getActivity(), url);
				}

			} else {
				// 加载下一页逻辑
				response = CustomHttpClient.getFromWebByHttpClient(getActivity(), url);

			}
			// Runs once per instance: the first page-1 response goes to the base activity's
			// storage and to the NewsFragment preferences.
			if (currentPage == 1 && !cacheSaved) {
				getBaseActivity().saveString("NewsFragment1", response);
				cacheSaved = true;
				SharedPreferences sharedPreferences = getActivity()
						.getSharedPreferences("NewsFragment",
								Context.MODE_PRIVATE);
				String data = sharedPreferences.getString("NewsFragment",
						"meiyou");

				// This editor is taken before the clear below, so its put and commit land after
				// the clear and leave only the new response.
				SharedPreferences.Editor editor = getActivity().getSharedPreferences("NewsFragment",
						Context.MODE_PRIVATE).edit();
				if (!data.equals("meiyou")) {
					sharedPreferences.edit().clear().commit();
				}
				editor.putString("NewsFragment", response);
				editor.commit();
			}
			if (!StringUtils.isEmpty(response)) {
				showNews(response);
			}
		} catch (Exception ex) {
			// Resetting the refresh flag makes the next showNews append instead of clearing;
			// loadFailed is given the bar and list.
			ex.printStackTrace();
			refreshing = false;
			loadFailed(loadingBar, listView);
		}
	}

	@UiThread
	public void showNews(String news) {

		// A refresh replaces content: the flag is consumed here and the adapter and newsItems are
		// emptied before new rows are added.
		if (refreshing) {
			refreshing = false;
			newsAdapter.clear();
			newsItems.clear();
		}
		loadingBar.setVisibility(View.GONE);
		allBanner = (LinearLayout) bannerHeader.findViewById(R.id.all_banner);

		// The banner block stays hidden when the text is the no-cache sentinel.
		if (!news.equals("meiyou")) {
			allBanner.setVisibility(View.VISIBLE);
		}
		NewListJson json = NewListJson.getInstance(getActivity());
		List<NewsItem> newsData = json.parseList(news, "2");
		// An empty result past page 1 means there are no more pages, so load-more is turned off.
		if (currentPage > 1 && (newsData == null || newsData.isEmpty())) {
			listView.setLoadMoreEnabled(false);

			listView.onLoadComplete();

		} else if (newsData != null && !newsData.isEmpty()) {
			for (int i = 0; i < newsData.size(); i++) {
				String name = newsData.get(i).getTitle();
			}
			// 第一页且多于四条时解析banner
			if (currentPage == 1 && newsData.size() > 4) {

				// Only a first page with more than four items gets a banner; size counts items
				// with an image URL anywhere in the list.
				List<String> links = collectImageUrls(newsData);
				int size = links.size();

				// With no image items the header is dropped and every item becomes a list row.
				if (size == 0 || newsData.isEmpty()) {
					listView.removeHeaderView(bannerHeader);
					newsAdapter.addItems(newsData);

					newsItems.addAll(newsData);

					listView.onLoadComplete();

					return;
				}
				List<NewsItem> headEmptyItems = new ArrayList<NewsItem>();
				List<NewsItem> empty = new ArrayList<NewsItem>();
				// setupBanner claims the banner items; the list built below leaves those items
				// out.
				setupBanner(newsData, size);
				// Rows are added only on this first pass; a later page-1 result of this kind
				// rebuilds the banner but adds no rows.
				if (firstLoad) {

					List<NewsItem> temp = new ArrayList<NewsItem>();
					// 首次加载
					if (size > 4) {
						// Over four image items: the banner takes the image items among indices
						// 0-3, so the list gets the imageless ones among 0-3 followed by
						// everything from index 4. Example: 10 items with URLs at 0, 1, 3, 5 and 7
						// give banner 0, 1, 3 and rows 2, 4 through 9.
						List<NewsItem> retain = skipFirstFour(newsData);
						List<NewsItem> head4Empty = collectEmptyHeaders(newsData);
						// 有空的加到擦入在head处
						if (head4Empty.size() != 0) {
							temp.addAll(head4Empty);
						}
						temp.addAll(retain);
					} else {

						// Four or fewer image items all went to the banner, so only imageless
						// items become rows; 10 items with 3 URLs give 7 rows.
						temp.addAll(collectEmptyItems(newsData));
					}

					firstLoad = false;					
					newsAdapter.addItems(temp);
					newsItems.addAll(temp);
					listView.onLoadComplete();
				}
				return;
			}
			// Pages after the first, and a first page of four items or fewer, are appended whole.
			newsAdapter.addItems(newsData);
			newsItems.addAll(newsData);
			listView.onLoadComplete();
			return;
		}
	}

	/**
	 * 
	 * 返回banner图片URL集合
	 * 
	 */
	private List<String> collectImageUrls(List<NewsItem> news) {
		List<String> links;
		NewsItem item = new NewsItem();
		links = new ArrayList<String>();
		int size = news.size();
		// Keeps list order; items whose URL is null or empty are skipped.
		for (int i = 0; i < size; i++) {
			item = news.get(i);
			String link = item.getUrl();
			if (link != null && !link.equals("") && link.length() != 0) {
				links.add(link);
			}
		}
		return links;
	}

	/**
	 * 
	 * 返回前4条中没有图片的item
	 * 
	 */
	private List<NewsItem> collectEmptyHeaders(List<NewsItem> news) {
		List<NewsItem> emptyItems;
		emptyItems = new ArrayList<NewsItem>();
		// Only indices 0-3 are read, so the list must hold at least four items; both callers pass
		// lists of five or more.
		for (int i = 0; i <= 3; i++) {
			String link = news.get(i).getUrl();
			if (news.get(i) != null
					&& (link == null || link.length() == 0 || link.equals(""))) {
				emptyItems.add(news.get(i));
			}
		}
		return emptyItems;
	}

	/**
	 * 
	 * 返回空的item，没有图片的item
	 * 
	 */
	private List<NewsItem> collectEmptyItems(List<NewsItem> news) {
		List<NewsItem> emptyItems;
		emptyItems = new ArrayList<NewsItem>();
		int size = news.size();
		for (int i = 0; i < size; i++) {
			String link = news.get(i).getUrl();
			if (news.get(i) != null
					&& (link == null || link.length() == 0 || link.equals(""))) {
				emptyItems.add(news.get(i));
			}
		}
		return emptyItems;
	}

	/**
	 * 跳过前四条item
	 */
	private List<NewsItem> skipFirstFour(List<NewsItem> news) {
		List<NewsItem> temp;
		temp = new ArrayList<NewsItem>();
		int size = news.size();
		// Copies from index 4 to the end; six items give items 4 and 5, and four or fewer give an
		// empty list.
		for (int i = 0; i + 4 < size; i++) {
			temp.add(news.get(i + 4));
		}
		return temp;
	}

	/**
	 * Builds banner links, titles, image views, dots and the pager adapter; size is the number of
	 * items with an image URL. The NewApi suppression covers setBackground, which needs API 16.
	 */
	@SuppressLint("NewApi")
	private void setupBanner(List<NewsItem> newsData, int size) {
		bannerLinks = new ArrayList<String>();
		bannerTitles = new ArrayList<String>();

		// Four or fewer image items in total: each one goes to the banner, wherever it sits in the
		// list.
		if (size <= 4) {
			// 不取前四条，直接封装bannerLink（url和标题）
			int count = newsData.size();
			for (int i = 0; i < count; i++) {
				if (newsData.get(i) != null
						&& !isBlank(newsData.get(i).getUrl())) {
					bannerLinks.add(newsData.get(i).getUrl());
					bannerTitles.add(newsData.get(i).getTitle());
					itemsByLink.put(newsData.get(i).getUrl(), newsData.get(i));
				}
			}
		}
		// 判定bannerimage可用（url不为空或不存在）后，添加到list中
		else if (size > 4) {

			// 从第一条开始取
			if (newsData.get(0) != null
					&& !isBlank(newsData.get(0).getUrl())) {
				// More than four: only indices 0-3 are candidates, so the banner has at most four
				// pages.
				bannerLinks.add(newsData.get(0).getUrl());
				bannerTitles.add(newsData.get(0).getTitle());
				itemsByLink.put(newsData.get(0).getUrl(), newsData.get(0));
			}

			if (newsData.get(1) != null
					&& !isBlank(newsData.get(1).getUrl())) {
				bannerLinks.add(newsData.get(1).getUrl());
				bannerTitles.add(newsData.get(1).getTitle());
				itemsByLink.put(newsData.get(1).getUrl(), newsData.get(1));
			}

			if (newsData.get(2) != null
					&& !isBlank(newsData.get(2).getUrl())) {
				bannerLinks.add(newsData.get(2).getUrl());
				bannerTitles.add(newsData.get(2).getTitle());
				itemsByLink.put(newsData.get(2).getUrl(), newsData.get(2));
			}

			if (newsData.get(3) != null
					&& !isBlank(newsData.get(3).getUrl())) {
				bannerLinks.add(newsData.get(3).getUrl());
				bannerTitles.add(newsData.get(3).getTitle());
				itemsByLink.put(newsData.get(3).getUrl(), newsData.get(3));
			}
		}

		// 没有banner的head去掉
		if (bannerLinks == null || bannerLinks.isEmpty()
				|| itemsByLink.isEmpty()) {
			// With no usable image there is nothing to page through, so the header is removed.
			listView.removeHeaderView(bannerHeader);
			return;
		}

		// 清空imagelist
		bannerImages = new ArrayList<ImageView>();
		ImageView imageView;
		int count = bannerLinks.size();
		// 为每一张图片创建imageview添加到ArrayList中
		for (int i = 0; i < count; i++) {

			imageView = new ImageView(getActivity());
			// The URL is bound to the view through the xUtils image loader.
			org.xutils.x.image().bind(imageView, bannerLinks.get(i), ImageOptions.defaultOptions());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			bannerImages.add(imageView);
		}

		dotViews = new ArrayList<View>();
		dotLayout = (LinearLayout) bannerHeader.findViewById(R.id.dot_layout);
		dotLayout.removeAllViews();
		// Dots are 10 by 10 pixels with 3-pixel side margins; the first dot starts focused.
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
		params.leftMargin = 3;
		params.rightMargin = 3;

		View v1 = new View(getActivity());
		View v2 = new View(getActivity());
		View v3 = new View(getActivity());
		View v4 = new View(getActivity());

		// The dot count equals the number of banner pages: size itself when four or fewer,
		// otherwise four minus the imageless items among indices 0-3, so one imageless item gives
		// three dots.
		if (size <= 4) {
			switch (size) {
			case 1:
				v1.setBackgroundResource(R.drawable.dot_focused);
				dotLayout.addView(v1, params);
				dotViews.add(v1);

				break;

			case 2:
				v1.setBackgroundResource(R.drawable.dot_focused);
				dotLayout.addView(v1, params);
				dotLayout.addView(v2, params);
				dotViews.add(v1);
				dotViews.add(v2);

				break;
			case 3:
				v1.setBackgroundResource(R.drawable.dot_focused);
				dotLayout.addView(v1, params);
				dotLayout.addView(v2, params);
				dotLayout.addView(v3, params);
				dotViews.add(v1);
				dotViews.add(v2);
				dotViews.add(v3);
				break;
			case 4:
				v1.setBackgroundResource(R.drawable.dot_focused);
				dotLayout.addView(v1, params);
				dotLayout.addView(v2, params);
				dotLayout.addView(v3, params);
				dotLayout.addView(v4, params);
				dotViews.add(v1);
				dotViews.add(v2);
				dotViews.add(v3);
				dotViews.add(v4);
				break;
			}
		} else {
			switch (collectEmptyHeaders(newsData).size()) {
			case 0:
				v1.setBackgroundResource(R.drawable.dot_focused);
				dotLayout.addView(v1, params);
				dotLayout.addView(v2, params);
				dotLayout.addView(v3, params);
				dotLayout.addView(v4, params);
				dotViews.add(v1);
				dotViews.add(v2);
				dotViews.add(v3);
				dotViews.add(v4);
				break;
			case 1:
				v1.setBackgroundResource(R.drawable.dot_focused);
				dotLayout.addView(v1, params);
				dotLayout.addView(v2, params);
				dotLayout.addView(v3, params);
				dotViews.add(v1);
				dotViews.add(v2);
				dotViews.add(v3);
				break;
			case 2:
				v1.setBackgroundResource(R.drawable.dot_focused);
				dotLayout.addView(v1, params);
				dotLayout.addView(v2, params);
				dotViews.add(v1);
				dotViews.add(v2);
				break;
			case 3:
				v1.setBackgroundResource(R.drawable.dot_focused);
				dotLayout.addView(v1, params);
				dotViews.add(v1);
				break;
			case 4:
				listView.removeHeaderView(bannerHeader);
				break;
			}
		}
		titleView = (TextView) bannerHeader.findViewById(R.id.tv_title);
		// Titles are cut to 20 characters, the same rule used when the page changes.
		String title = bannerTitles.get(0);
		if(title.length()>20)
		{
			title = title.substring(0, 20);
		}

		titleView.setText(title);
		bannerPager = (ViewPager) bannerHeader.findViewById(R.id.banner_vp);

		Drawable bkg = getResources().getDrawable(
				R.drawable.base_article_bigimage);
		// Placeholder drawable shown behind the banner images.
		bannerPager.setBackground(bkg);

		bannerPager.setAdapter(new BannerAdapter());
		bannerPager.setOnPageChangeListener(new BannerPageListener());
	}

	/**
	 * Runs checkUpdate off the UI thread, then on the UI thread shows the update dialog.
	 */
	class CheckUpdateTask extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Integer checkServerCode(Void... params) {
			Boolean checkUpdate = checkUpdate();
			if (checkUpdate) {

				return serverCode;
			}
			return 0;
		}

		protected void onCheckResult(Integer result) {
			// Tests the serverCode field, not result: a nonzero code from the server shows the
			// dialog, and any exception in checkUpdate resets it to 0.
			if (serverCode != 0) {
				showUpdateDialog(getActivity());
			}
			super.onPostExecute(result);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return checkServerCode(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			onCheckResult(result);
		}
	}

	/**
	 * Scheduled in onStart to run every five seconds after a one-second delay, on the scheduler's
	 * thread; it touches no views itself and sends uiHandler a message.
	 */
	class BannerTimerTask implements Runnable {
		@Override
		public void run() {
			// banner 尚未加载时跳过，避免异常终止定时任务
			if (bannerPager == null || bannerImages == null || bannerImages.isEmpty()) {
				return;
			}
			// Locks on bannerPager, as onPageSelected does, so a tick and a swipe do not update
			// bannerIndex at the same time.
			synchronized (bannerPager) {
				Message message = Message.obtain();
				// Looped mode moves to the next virtual page and sends what=1; with one image the
				// index wraps to 0 and what=2 is sent.
				if (bannerImages.size() >= 2) {
					bannerIndex++;
					message.what = 1;
					uiHandler.sendMessage(message);
				} else {
					bannerIndex = (bannerIndex + 1) % bannerImages.size();
					message.what = 2;
					uiHandler.sendMessage(message);
				}

			}
		}
	}

	class BannerPageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {

			// Looped positions can be very large, so the dot is the position modulo the image
			// count; with 3 images, position 7 focuses dot 1.
			if (bannerImages.size() >= 2) {
				synchronized (bannerPager) {
					bannerIndex = position;
				}
				updateBannerDots(bannerIndex % bannerImages.size());

			} else {
				// 改变当前选中项目的循环
				String otitle = bannerTitles.get(position);
				String title = otitle;
				if(otitle.length()>20)
				{
					title = otitle.substring(0, 20);
				}

				titleView.setText(title);

				// Single-image mode indexes titles and dots directly, unfocusing the dot recorded
				// in dotIndex first.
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
	 * Pager adapter over the shared bannerImages list; with two or more images it loops by
	 * reporting a huge page count and reusing views by position modulo the count.
	 */
	class BannerAdapter extends PagerAdapter {
		// 供点击监听器访问外部 fragment
		final NewsFragment2 fragment = NewsFragment2.this;

		@Override
		public int getCount() {
			// 实现循环
			int count = bannerImages.size();
			if (count >= 2) {
				// Integer.MAX_VALUE / 2 pages make swiping effectively endless in looped mode.
				return Integer.MAX_VALUE / 2;
			} else {
				return bannerLinks.size(); // 返回ArrayList的长度
			}
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself, so identity is the match.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Only single-image pages are removed here; in looped mode the shared views are
			// detached from their old parent in instantiateItem instead.
			if (bannerImages.size() == 1) {
				((ViewPager) container).removeView((View) object);
			}
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			// 每次滑动的时候生成的组建都会往view中添加，所以要去掉再添新的，
			if (bannerImages.size() >= 2) {

				// 暂存图片连接
				final String link = bannerLinks.get(position
						% bannerImages.size());

				bannerImages.get(position % bannerImages.size())
						.setOnClickListener(new TabItemClickListener(this, link));
				ImageView view;
				if(position % bannerImages.size() < 0)
				{
					view = bannerImages.get(bannerImages.size() + position);
				}
				else
					view = bannerImages.get(position % bannerImages.size());

				// One ImageView serves many virtual positions and may still be attached; a view
				// that has a parent cannot be added again, so it is detached first.
				ViewParent vp = view.getParent();

				if (vp != null) {
					ViewGroup parent = (ViewGroup) vp;
					parent.removeView(view);
				}

				((ViewGroup) container).addView(view);

				return view;

			} else {
				// Non-looped mode uses the position directly, from 0 to the link count minus one.
				final String urlLink = bannerLinks.get(position);

				bannerImages.get(position).setOnClickListener(
						new TabItemTouchListener(this, urlLink));

				((ViewGroup) container).addView(bannerImages.get(position));
				return bannerImages.get(position);
			}

		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onStart() {
		// A new executor on every start, because the one shut down in onStop accepts no new tasks.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleAtFixedRate(new BannerTimerTask(), 1, 5,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// Stops the banner timer while the fragment is stopped.
		scheduler.shutdown();
		super.onStop();
	}

	/**
	 * Unfocuses every dot, focuses the one at position and shows that page's title cut to 20
	 * characters; position must be below the dot count.
	 */
	private void updateBannerDots(int position) {
		int count = dotViews.size();
		// 改变小黑点
		// 把所有点改为默认不选中
		for (int i = 0; i < count; i++) {
			dotViews.get(i).setBackgroundResource(R.drawable.dot_normal);
		}
		// 改为选中
		dotViews.get(position).setBackgroundResource(R.drawable.dot_focused);

		// 改变当前选中项目的循环
		String title = bannerTitles.get(position);
		if(title.length()>20)
		{
			title = title.substring(0, 20);
		}

		titleView.setText(title);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	/**
	 * Horizontal, determinate progress dialog shown by downloadApk.
	 */
	ProgressDialog progressDialog;
	/**
	 * File name under the external storage root that installApk opens.
	 */
	String apkFileName;
	/**
	 * Created in initDialog on the UI thread that runs initViews, so runnables posted from the
	 * download thread run there.
	 */
	Handler handler;
	/**
	 * Code from the update response; nonzero shows the update dialog.
	 */
	int serverCode;

	/* 创建更新Dialog的handle */
	private void initDialog() {
		/* 创建handler */
		handler = new Handler();
		/* 创建dialog */
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		apkFileName = "quicknews.apk";
	}

	/**
	 * 检查更新
	 */
	private Boolean checkUpdate() {
		String json = null;
		try {
			// Reads code, version and url from the response JSON; a code of 0 or any exception
			// returns true with serverCode 0, and any other code returns false.
			json = AppInfo.fetchUpdateInfo();
			JSONObject rsp = new JSONObject(json);
			serverCode = rsp.getInt("code");
			newVersion = rsp.optString("version");
			apkUrl = rsp.optString("url");
			if (serverCode == 0) {
				return true;
			}

		} catch (Exception e) {
			Log.e("msg", e.toString());
			serverCode = 0;
			return true;
		}
		return false;
	}

	/* 提示更新的dialog */
	private void showUpdateDialog(Context context) {
		// The message shows the installed version and the newVersion read by checkUpdate.
		String msg = "";
		msg += "当前版本：";
		msg += AppInfo.getVersionName(context) + " ,";
		msg += "发现新版本：";
		msg += newVersion + " ,";
		msg += "是否更新？";

		// Both buttons are handled by listener classes that hold this fragment.
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("软件更新")
				.setMessage(msg)
				.setPositiveButton("更新", new ClearDialogClickListener(this))
				.setNegativeButton("暂不更新", new DismissDialogClickListener(this))
				.create();
		dialog.show();
	}

	/* 下载apk */
	void downloadApk(String link) {
		// The dialog is shown before the download thread starts.
		progressDialog.show();

		new DownloadThread(this, link).start();
	}

	/**
	 * Posting to handler moves the follow-up off the download thread and onto the thread that
	 * created handler.
	 */
	final void showInstallPrompt() {
		/* 以下语句在主线程中执行 */
		handler.post(new CancelDownloadRunnable(this));
	}

	/**
	 * 安装apk
	 */
	void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File apkfile = new File(Environment.getExternalStorageDirectory(),
				apkFileName);
		// The APK MIME type lets the system package installer handle the file at the external
		// storage root.
		intent.setDataAndType(Uri.fromFile(apkfile),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}
}
