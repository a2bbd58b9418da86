/*
 * Interstitial (dialog) ad controller whose instance comes from IntViewHolder. With nothing
 * cached, getIntADView sends a type "2" request; doRequestSuccess appends the answer to pendingAds
 * and calls initPupWindow. initPupWindow builds a Dialog for the ad at showIndex and starts its
 * image load through ImageInitFromWeb.doTask, and showIntDialog shows that dialog, reports it and
 * advances showIndex. Once every cached ad has been used, initPupWindow requests more with a
 * higher requestCount. If such a follow-up request fails, retries are turned off and showing
 * starts again from the first cached ad.
 */
package com.cn.valderel.service;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.cn.telrolia.adload.AdClickListener;
import com.cn.telrolia.adload.CancelClickListener;
import com.cn.telrolia.adload.DialogCancelListener;
import com.cn.telrolia.adload.IntViewHandler;
import com.cn.telrolia.adload.IntViewHolder;
import com.cn.valderel.listener.OnAdsListener;
import com.cn.valderel.model.AD_REQUEST;
import com.cn.valderel.model.AD_RES;
import com.cn.valderel.model.AL;
import com.cn.valderel.model.ShowImageViewTask;
import com.cn.valderel.tools.DeviceInf;
import com.cn.valderel.widget.AdView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class IntView {

	private Context context;
	private String appKey = null;
	private String intAdKey = "0";
	public AD_REQUEST adRequestInt = null;
	/**
	 * Set to false by doRequestError after a failed follow-up request, and nothing in this class
	 * sets it back.
	 */
	private boolean retryEnabled = true;
	/**
	 * Index in pendingAds of the next ad to prepare; showIntDialog and incrementShowInt advance
	 * it.
	 */
	private AtomicInteger showIndex = new AtomicInteger(0);
	private ArrayList<AL> pendingAds;
	private ImageInitFromWeb imageLoader;
	public OnAdsListener listener;
	public AtomicInteger requestCount = new AtomicInteger(1);
	/**
	 * False while a dialog is being prepared or a follow-up request is out, so initPupWindow sends
	 * only one request at a time.
	 */
	private boolean dialogReady = true;
	public boolean isShow = true;
	private AL currentAd;

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	/**
	 * Fraction of the screen width that ImageInitFromWeb.doTask uses for the dialog image; 1 means
	 * full width.
	 */
	protected float width = 1f;

	public void setWidth(float width) {
		this.width = width;
	}

	public static final IntView getInstance() {
		return IntViewHolder.getInstance();
	}

	private IntView() {

	}

	public IntView(byte marker) {
		this();
	}

	public static Context getContext(IntView view) {
		return view.context;
	}

	public static AL getCurrentAd(IntView view) {
		return view.currentAd;
	}

	public static void setCurrentAd(IntView view, AL currentAd) {
		view.currentAd = currentAd;
	}

	/**
	 * get intAd
	 * 
	 * this will first load keys from mainfest; if that fails only the
	 * listener is notified
	 * 
	 * @param context
	 */
	public void getIntADView(Context context) {

		if (loadKeys(context)) {
			getIntADView(context, appKey, intAdKey);
		} else {
			if (listener != null) {
				listener.onChacheFailed("appKey or bannerKey is not ok!!!");
			}
		}
	}

	/**
	 * Listener
	 * 
	 * @param resListener
	 */
	public void setOnIntadListener(OnAdsListener resListener) {
		this.listener = resListener;
	}

	/**
	 * get intAd Dialog
	 * 
	 * @param context
	 * @param appKey
	 * @param intAdKey
	 */
	public void getIntADView(Context context, String appKey, String intAdKey) {
		// An open dialog is cancelled before a new one is prepared.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}

		// The server is asked only when nothing is cached, as on the first call or after onDestory
		// emptied the list; otherwise the next cached ad is prepared.
		if (pendingAds == null || pendingAds.size() == 0) {
			this.intAdKey = intAdKey;
			this.context = context;
			this.appKey = appKey;
			adRequestInt = DeviceInf.getAD_REQUEST(context, this.intAdKey,
					appKey, "2");
			imageLoader = ImageInitFromWeb.getInstance();
			try {
				ServiceHttp.Start(context, requestCount.get(), adRequestInt,
						"2");
			} catch (Exception e) {
				// Only a failed first request reaches the listener.
				if (listener != null && requestCount.get() == 1) {
					listener.onChacheFailed("pic cache error");
				}
				e.printStackTrace();
			}
		} else {
			// The stored context is replaced so that the next dialog is built on the caller's
			// context.
			this.context = context;
			initPupWindow(pendingAds);
		}

	}

	/**
	 * Load adKey and appKey from menifest
	 * 
	 * @param context
	 */
	private boolean loadKeys(Context context) {
		boolean check = true;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			appKey = appInfo.metaData.getString("TELROLIA_APP_KEY");
			intAdKey = appInfo.metaData.getString("TELROLIA_INTAD_KEY");

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TelroLiaAD", "Telrolia_appKey or adkey not found!");
			check = false;
			if (listener != null) {
				listener.onChacheFailed("adId is not found");
			}

		}

		return check;
	}

	protected OnAdsListener getOnAPKDownLoadListener() {
		return listener;
	}

	/**
	 * Rewinds to the first cached ad and prepares it again.
	 */
	private void resetAndShow() {

		this.showIndex.getAndSet(0);
		initPupWindow(pendingAds);
	}

	/**
	 * Skips the current ad and prepares the next one. dialogReady is set again so that reaching
	 * the end can start a new request.
	 */
	public void incrementShowInt() {
		dialogReady = true;
		showIndex.getAndIncrement();
		initPupWindow(pendingAds);
	}

	public Dialog dialog = null;
	private View.OnClickListener clickListener = new AdClickListener(this);

	protected void initPupWindow(ArrayList<AL> dataArrayList) {
		// Three cases. An index inside the list prepares that ad. An index equal to the size, with
		// no request out and retries on, fetches more: with 3 ads and index 3, request 2 is sent.
		// Any other case can only loop back.
		if (showIndex.get() < dataArrayList.size()) {
			dialogReady = false;
			AL al = dataArrayList.get(showIndex.get());
			AdView view = new AdView(context);
			ImageView adimageView = view.getAdimageView();
			adimageView.setScaleType(ImageView.ScaleType.FIT_XY);
			adimageView.setOnClickListener(clickListener);
			adimageView.setTag(al);
			ImageView imageView = view.getImageView();
			dialog = new Dialog(context,
					android.R.style.Theme_Holo_Dialog_NoActionBar);
			imageView.setOnClickListener(new CancelClickListener(this));
			dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(new DialogCancelListener(this));
			ShowImageViewTask showImageViewTask = new ShowImageViewTask(
					al.getPi(), adimageView);
			imageLoader.doTask(showImageViewTask, context);
			// showIntDialog reports this ad as shown.
			currentAd = al;
		} else if (showIndex.get() == dataArrayList.size() && dialogReady
				&& retryEnabled) {
			// Cleared before the request so that repeat calls send nothing until doRequestSuccess
			// or doRequestError runs.
			dialogReady = false;
			this.requestCount.getAndIncrement();
			ServiceHttp.Start(context, requestCount.get(), adRequestInt, "2");
		} else {
			// With retries disabled, showing starts again from the first cached ad, if any.
			if (!retryEnabled && dataArrayList.size() != 0) {
				resetAndShow();
			}
		}
	}

	public Handler mHandler = new IntViewHandler(this);

	@SuppressWarnings("deprecation")
	public void showIntDialog() {

		try {
			dialog.show();
			// The window takes the image loader's width and height.
			dialog.getWindow().setLayout(imageLoader.width, imageLoader.height);

		} catch (Exception e) {
			e.printStackTrace();
			// A dialog that fails to show still counts as used: the index moves on and the
			// listener gets the error message.
			dialogReady = true;
			this.showIndex.getAndIncrement();
			if (listener != null) {
				listener.onChacheFailed(e.getMessage());
			}
			return;
		}
		if (currentAd != null) {
			ServiceHttp.StartReport(ServiceHttp.type_s, currentAd, adRequestInt,
					requestCount.get());
		}
		dialogReady = true;
		this.showIndex.getAndIncrement();
	}

	/**
	 * recycle the bitmap
	 */
	public void onDestory() {
		if (imageLoader != null) {
			imageLoader.clear();
			imageLoader = null;
		}

		// Clears the list but keeps it, so pendingAds is empty, not null, and the next request
		// goes to the server as a first request.
		if (pendingAds != null) {
			pendingAds.clear();
		}
		showIndex.set(0);
		requestCount.set(1);
	}

	public void doRequestError(int whatRequest) {

		// A failed first request only notifies the listener, if one is set.
		if (whatRequest == 1 && listener != null) {
			listener.onChacheFailed("do request error");
		}

		if (whatRequest > 1) {
			// A failed follow-up request turns retries off for good and starts showing again from
			// index 0.
			retryEnabled = false;
			resetAndShow();
		}

	}

	public void doRequestSuccess(AD_RES ad_res) {
		// An answer arriving after onDestory (no image loader) is dropped.
		if (imageLoader != null && ad_res != null && ad_res.getAl() != null
				&& ad_res.getAl().size() != 0) {
			ArrayList<AL> dataArrayList = ad_res.getAl();
			if (pendingAds == null) {
				// The first answer becomes the list itself, and later answers are appended to it,
				// so showIndex keeps counting across responses.
				pendingAds = dataArrayList;
			} else {
				pendingAds.addAll(dataArrayList);
			}
			initPupWindow(pendingAds);
		}
	}

}
