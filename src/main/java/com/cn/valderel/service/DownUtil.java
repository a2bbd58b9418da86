/*
 * Background Android service that downloads ad APKs. onCreate sets up the notification manager, a
 * map of running tasks keyed by AL.getCu(), a cached thread pool, a DownloadHandler and the ads
 * listener taken from the AdManager instance. Each start intent carries a serialized AL under
 * "AL". A new key gets a DownloadTask with a fresh Notification and the next notification id and
 * runs on the pool as an ApkDownloader; a key already in the map only shows a toast. stopIfIdle
 * stops the service once the map is empty.
 */
package com.cn.valderel.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.cn.telrolia.adload.ApkDownloader;
import com.cn.telrolia.adload.DownloadHandler;
import com.cn.valderel.listener.OnAdsListener;
import com.cn.valderel.model.AL;
import com.cn.valderel.model.DownloadTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownUtil extends Service {

	public static final int DOWN_OVER = 1;
	public static final int DOWN_ERROR = 2;
	public static final int DOWN_START = 3;

	public static final String DOWNLOADWHAT = "what";
	private NotificationManager notificationManager = null;
	/**
	 * Keyed by AL.getCu(), so the same key cannot be queued twice while its entry remains.
	 */
	public Map<String, DownloadTask> map_downloadtask;
	private OnAdsListener adsListener;
	/**
	 * Starts at 1 and goes up by one per task, so each download gets its own notification id.
	 */
	private int notifyId = 1;
	private Handler handler;
	public Context context;
	private ExecutorService executor;

	public DownUtil() {
	}

	public static NotificationManager getNotificationManager(DownUtil util) {
		return util.notificationManager;
	}

	public static Handler getHandler(DownUtil util) {
		return util.handler;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

	}

	public static OnAdsListener getAdsListener(DownUtil util) {
		return util.adsListener;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		map_downloadtask = new HashMap<String, DownloadTask>();
		this.context = this;
		// Read once at creation, so a listener set on AdManager later does not reach a service
		// that is already running.
		adsListener = AdManager.getInstance().getOnAPKDownLoadListener();
		executor = Executors.newCachedThreadPool();
		handler = new DownloadHandler(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static void stopIfIdle(DownUtil util) {
		if (util.map_downloadtask.isEmpty()) {
			// -1 is the id that stopSelf() passes itself, so the service stops whatever start ids
			// came in since.
			util.stopSelf(-1);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		AL al = null;
		try {
			// A restart with a null intent throws here, and the method then returns 0
			// (START_STICKY_COMPATIBILITY).
			al = (AL) intent.getSerializableExtra("AL");
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		if (al == null) {
			showToast("下载失败", context);
			return super.onStartCommand(intent, flags, startId);
		}
		if (map_downloadtask.containsKey(al.getCu())) {
			showToast("已存在此下载任务", context);
		} else {
			DownloadTask downloadTask = new DownloadTask();
			downloadTask.setAl(al);
			downloadTask.setNotification(new Notification());
			downloadTask.setNotifyID(notifyId++);
			map_downloadtask.put(al.getCu(), downloadTask);
			executor.execute(new ApkDownloader(this, downloadTask));
		}

		return super.onStartCommand(intent, flags, startId);
	}

	public static void showToast(Object msg, Context c) {
		Toast.makeText(c, String.valueOf(msg), Toast.LENGTH_SHORT).show();
	}

}
