/*
 * Builds and runs a rotating image banner. getBannerAD clears any earlier banner, builds a request
 * from device data, creates a hidden AdBannerView and starts a server request through
 * ServiceHttp.Start, returning the view before any ads arrive. initViewPager then fills the
 * banner's view pager with ImageViews from createViews, whose images load through the shared
 * ImageInitFromWeb. The page index, request count, view lists and the switch Runnable are shared
 * with helper classes through static accessors that take the manager. Each later request raises
 * requestCount, and flushPendingViews appends the views it stages in newViews to the pager.
 */
package com.cn.valderel.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn.telrolia.adload.AdManagerHolder;
import com.cn.telrolia.adload.BannerClickListener;
import com.cn.telrolia.adload.BannerDismissListener;
import com.cn.telrolia.adload.BannerPageChangeListener;
import com.cn.telrolia.adload.BannerPicCacheListener;
import com.cn.telrolia.adload.BannerRetryHandler;
import com.cn.telrolia.adload.BannerSwitchTask;
import com.cn.telrolia.adload.BannerTouchListener;
import com.cn.valderel.adapter.CusPagerAdapter;
import com.cn.valderel.listener.OnAdsListener;
import com.cn.valderel.listener.OnBannerDimssListener;
import com.cn.valderel.listener.OnPicCacheOverListener;
import com.cn.valderel.model.AD_REQUEST;
import com.cn.valderel.model.AL;
import com.cn.valderel.model.ShowImageViewTask;
import com.cn.valderel.tools.DeviceInf;
import com.cn.valderel.widget.AdBannerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * AdManager is general API when developer get this sdk
 */
public class AdManager {

	private Context context;
	private String appKey = null;
	private String bannerKey = "0";
	public AD_REQUEST adRequestBanner = null;

	/**
	 * Index of the current pager page; nextPage keeps it in the range 0 to pendingViews.size()-1.
	 */
	private AtomicInteger pageIndex = new AtomicInteger(0);
	public boolean autoPlay = true;
	private boolean canSwitch = true;
	private boolean adShowing = false;
	private AdBannerView bannerView;
	/**
	 * Milliseconds between page switches; initViewPager replaces this 5000 default with a value
	 * the server sends in seconds.
	 */
	public int switchInterval = 5000;
	/**
	 * Number of the current server request: 1 for the first, one more for each retryBanner call.
	 * bannerOnFail uses it to tell a first failure from a later one.
	 */
	public AtomicInteger requestCount = new AtomicInteger(1);
	public Handler mHandler = new Handler();
	/**
	 * Views from a later response, waiting for flushPendingViews to append them to pendingViews.
	 */
	public List<View> newViews = null;
	public OnPicCacheOverListener picChache = new BannerPicCacheListener(this);
	/**
	 * Static, so every AdManager instance shares one pager, and resetBanner on any instance clears
	 * it.
	 */
	private static ViewPager viewPager;
	private ImageInitFromWeb imageLoader;
	/**
	 * The list the pager adapter shows; flushPendingViews grows it and nextPage wraps over its
	 * size.
	 */
	public List<View> pendingViews;
	private OnAdsListener adsListener;
	protected OnBannerDimssListener onBannerDimssListener;

	/**
	 * The marker byte only selects this public constructor over the private one; getInstance
	 * returns the instance that AdManagerHolder supplies.
	 */
	public AdManager(byte marker) {
		this();
	}

	private AdManager() {
	}

	public final static AdManager getInstance() {
		return AdManagerHolder.getInstance();
	}
	public static Context getContext(AdManager manager) {
		return manager.context;
	}

	public static ViewPager getViewPager() {
		return viewPager;
	}

	public static AtomicInteger getPageIndex(AdManager manager) {
		return manager.pageIndex;
	}

	public static void setCanSwitch(AdManager manager, boolean canSwitch) {
		manager.canSwitch = canSwitch;
	}

	public static boolean isCanSwitch(AdManager manager) {
		return manager.canSwitch;
	}

	public static void resetAdShowing(AdManager manager, boolean adShowing) {
		manager.adShowing = false;
	}

	public static boolean isAdShowing(AdManager manager) {
		return manager.adShowing;
	}

	public static AdBannerView getBannerView(AdManager manager) {
		return manager.bannerView;
	}

	/**
	 * This is the listener for close-button on the banner
	 */
	public OnBannerDimssListener getOnBannerDimssListener() {
		// When no listener is set, each call returns a new BannerDismissListener, and that
		// listener is not stored.
		if (onBannerDimssListener == null) {
			return new BannerDismissListener(this);
		}
		return onBannerDimssListener;
	}

	public void setOnBannerDimssListener(OnBannerDimssListener onBannerDimssListener) {
		this.onBannerDimssListener = onBannerDimssListener;
	}

	public static OnAdsListener getAdsListener(AdManager manager) {
		return manager.adsListener;
	}

	/**
	 * This is the listener for all interface of this sdk
	 * @param adsListener
	 */
	public void setOnAPKDownLoadListener(OnAdsListener adsListener) {
		this.adsListener = adsListener;
	}
	protected OnAdsListener getOnAPKDownLoadListener() {
		return adsListener;
	}


	/**
	 * Get banner
	 * 
	 * This method is used after deve register and get appKey and bannerKey
	 * 
	 * The second way to launch this method is through getBannerAD(Context context)
	 * if you have registered Keys in menifest
	 * 
	 * @param context
	 * @param appKey
	 * @param bannerKey
	 * @return AdBannerView
	 */
	public View getBannerAD(Context context, String appKey, String bannerKey) {
		// Runs before the new keys and context are stored, so the old view leaves its parent and
		// requestCount and pageIndex are back at 1 and 0 before the request starts.
		resetBanner();
		this.bannerKey = bannerKey;
		this.context = context;
		this.appKey = appKey;
		// Banner requests use the type string "1", both here and in ServiceHttp.Start and
		// retryBanner; IntView uses "2".
		adRequestBanner = DeviceInf.getAD_REQUEST(context,this.bannerKey, appKey,"1");
		bannerView = new AdBannerView(context);
		// The view stays hidden until showBanner makes it visible.
		bannerView.setVisibility(View.GONE);
		imageLoader = ImageInitFromWeb.getInstance();

		try {
			ServiceHttp.Start(context, requestCount.get(),
					adRequestBanner, "1");
		} catch (Exception e) {
			// requestCount is 1 here, so bannerOnFail only reports the failure to the listener.
			this.bannerOnFail(requestCount.get());
			e.printStackTrace();
		}
		return bannerView;

	}

	private void resetBanner() {
		if (pendingViews != null) {
			pendingViews.clear();
			pendingViews = null;
		}
		viewPager = null;

		if (bannerView != null) {
			// If the view was never added to a layout, getParent() returns null and this line
			// throws; the catch absorbs that.
			try {
				((ViewGroup) bannerView.getParent()).removeView(bannerView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			bannerView = null;
		}
		this.requestCount.getAndSet(1);
		this.pageIndex.getAndSet(0);
		this.autoPlay = true;
		try {
			// Stops any queued page switch from the old banner so that two rotations don't run at
			// once.
			mHandler.removeCallbacks(switchTask);
		} catch (Exception e) {

		}
		adShowing = false;
	}

	/**
	 * This is the second method to get banner
	 * @param context
	 */
	public AdBannerView getBannerAD(Context context) {

		if (loadKeys(context)) {
			getBannerAD(context, appKey, bannerKey);
		} else {
			// When loadKeys threw, the listener has already had its own message from loadKeys and
			// now also gets this one.
			if (adsListener != null) {
				adsListener.onChacheFailed("appKey or bannerKey is not ok!!!");
			}
		}
		// After a failed key load this holds null, or the view of an earlier banner if one exists.
		return this.bannerView;
	}

	/**
	 * Load adKey and appKey from menifest
	 * @param context
	 */
	private boolean loadKeys(Context context) {
		boolean check = true;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// A manifest without a meta-data bundle throws here and is caught below; a single
			// missing key just gives null and check stays true.
			appKey = appInfo.metaData.getString("TELROLIA_APP_KEY");
			bannerKey = appInfo.metaData.getString("TELROLIA_BANNER_KEY");

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TelroLiaAD", "Telrolia_appKey or adkey not found!");
			check = false;
			if (adsListener != null) {
				adsListener.onChacheFailed("adId is not found");
			}

		}

		return check;
	}

	/**
	 * if failure to load banner
	 * @param whatRequest
	 */
	public void bannerOnFail(int whatRequest) {
		// A failed follow-up request (count 2 or more) sends message 0 to the BannerRetryHandler
		// and stops auto play on page 0. A failed first request only tells the listener.
		if (whatRequest > 1) {
			pageIndex.getAndSet(0);
			handler.obtainMessage(0).sendToTarget();
			autoPlay = false;
		} else {
			if (adsListener != null) {
				adsListener.onChacheFailed("error resolve");
			}
		}

	}
	public static void flushPendingViews(AdManager manager){
		// With nothing new staged, this returns at once and the pager stays as it is.
		if (manager.newViews == null|| manager.newViews.size() == 0) {
			return;
		} else {
			// When the pager is on the last page, the index moves one step to the first new view.
			// For example, with 3 views and index 2, the index becomes 3, and after 2 views are
			// appended the size is 5, so index 3 is the first new view.
			if (manager.pageIndex.get() == manager.pendingViews.size()-1) {
				manager.pageIndex.incrementAndGet();
			}
			manager.pendingViews.addAll(manager.newViews);
			manager.newViews = null;
			((CusPagerAdapter) viewPager.getAdapter()).notifyDataSetChanged(manager.pendingViews);
			// Restarts the rotation 100 ms after the merge; retryBanner removed it when the
			// request went out.
			manager.mHandler.postDelayed(manager.switchTask, 100);	
			
		}
	}

	/**
	 * Makes one ImageView for each ad, tagged with its AL so the click listener and showBanner can
	 * read it, and queues the image fetch for it. startTask then submits all queued fetches
	 * together.
	 */
	public List<View> createViews(ArrayList<AL> al_list) {
		
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < al_list.size(); i++) {
			ImageView view = new ImageView(context);
			view.setTag(al_list.get(i));
			view.setOnClickListener(clickListener);
			imageLoader.AddTask(new ShowImageViewTask(al_list.get(i).getPi(), view));
			views.add(view);
		}
		
		imageLoader.startTask(context);
		return views;
	}
	private View.OnClickListener clickListener = new BannerClickListener(this);

	/**
	 * Returns true in every case. An empty or null list leaves the pager without an adapter and
	 * the switching listeners unset.
	 */
	public boolean initViewPager(ArrayList<AL> al_list, String intervalSeconds) {

		viewPager = bannerView.getViewPager();

		if (al_list == null || al_list.size() == 0) {
			return true;
		} else {

			if (intervalSeconds != null && !intervalSeconds.equals("")) {
				// The interval comes in seconds, for example "3" gives 3000 ms. A non-numeric value
				// throws NumberFormatException.
				switchInterval = Integer.parseInt(intervalSeconds) * 1000;
			}
			// The adapter shows this same list, which flushPendingViews later extends and hands
			// back to it.
			pendingViews = createViews(al_list);
			CusPagerAdapter mAdapter = new CusPagerAdapter(pendingViews);
			viewPager.setAdapter(mAdapter);
			viewPager.setOnPageChangeListener(new BannerPageChangeListener(this));

			viewPager.setOnTouchListener(new BannerTouchListener(this));

		}
		return true;
	}

	public Runnable switchTask = new BannerSwitchTask(this);

	/**
	 * Advances the page and wraps past the end: with 3 views, index 2 becomes 3 and then 3 - 3 =
	 * 0.
	 */
	public static void nextPage(AdManager manager) {
		manager.pageIndex.incrementAndGet();
		if (manager.pageIndex.get() > manager.pendingViews.size() - 1) {
			manager.pageIndex.getAndAdd(-manager.pendingViews.size());
		}
	}

	/**
	 * The image loader is shared with IntView, so clear() also recycles bitmaps loaded for
	 * interstitial ads. The field is dropped, and getBannerAD fetches the instance again.
	 */
	public void onDestory() {
		if (bannerView != null) {
			bannerView.clear();
		}
		resetBanner();
		mHandler.removeCallbacks(switchTask);
		if (imageLoader != null) {
			imageLoader.clear();
			imageLoader = null;
		}

	}

	private boolean paused = false;

	public static void showBanner(AdManager manager) {
		// Runs its body only while the banner is hidden, so the show report for the first ad goes
		// out once per banner. An empty pendingViews throws inside the try and is only printed.
		if (manager.bannerView.getVisibility() != View.VISIBLE) {

			try {
				manager.bannerView.setVisibility(View.VISIBLE);
				ServiceHttp.StartReport(ServiceHttp.type_s,
						(AL) manager.pendingViews.get(0).getTag(), manager.adRequestBanner,
						manager.requestCount.get());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void setPaused(AdManager manager, boolean paused) {
		manager.paused = paused;
	}

	public static boolean isPaused(AdManager manager) {
		return manager.paused;
	}

	/**
	 * Created when the manager is constructed; bannerOnFail sends it message 0.
	 */
	private final Handler handler = new BannerRetryHandler(this);

	/**
	 * Marks an ad as showing and sends the next numbered request (2, 3, ...). Rotation stops until
	 * flushPendingViews posts switchTask again.
	 */
	public static void retryBanner(AdManager manager) {
		manager.adShowing = true;
		manager.requestCount.getAndIncrement();
		ServiceHttp.Start(manager.context, manager.requestCount.get(), manager.adRequestBanner, "1");
		manager.mHandler.removeCallbacks(manager.switchTask);

	}

	public static Handler getHandler(AdManager manager) {
		return manager.handler;
	}
}
