/*
 * Handles DownUtil's download messages on the thread that built it, since no Looper is passed to
 * Handler. Each message carries the app name in its data bundle and the notification id in arg1.
 * Progress messages post or refresh an ongoing notification and return. Error and finish messages
 * cancel that notification and tell the ads listener; a finish also reports the download and
 * starts the installer. Both then call DownUtil.stopIfIdle.
 */
package com.cn.telrolia.adload;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.cn.valderel.model.AL;
import com.cn.valderel.model.DownloadTask;
import com.cn.valderel.service.AdManager;
import com.cn.valderel.service.DownUtil;
import com.cn.valderel.service.IntView;
import com.cn.valderel.service.ServiceHttp;
import com.cn.valderel.tools.Utils;

/** Download progress (3), error (2) and end (1): notification, listener, report, install, stop when idle. */
public final class DownloadHandler extends Handler {

	/**
	 * Id of the notification channel that the constructor creates and that each progress
	 * notification uses from Android O on.
	 */
	private static final String CHANNEL = "download";
	private DownUtil downUtil;

	public DownloadHandler(DownUtil downUtil) {
		this.downUtil = downUtil;
		// Channels exist only from Android O, and notifications there are not shown without a
		// registered channel, so the channel is created before any is posted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			DownUtil.getNotificationManager(downUtil).createNotificationChannel(new NotificationChannel(
					CHANNEL, "\u4e0b\u8f7d", NotificationManager.IMPORTANCE_LOW));
		}
	}

	@Override
	public void handleMessage(Message msg) {
		String name = msg.getData().getString("name");
		switch (msg.what) {
		case DownUtil.DOWN_START:
			Notification.Builder builder = new Notification.Builder(downUtil.context)
					.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(name)
					.setProgress(100, msg.getData().getInt("progress"), false).setOngoing(true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				builder.setChannelId(CHANNEL);
			}
			// Using arg1 as the id makes each progress message replace the same notification
			// rather than add another, and lets error and finish cancel it.
			DownUtil.getNotificationManager(downUtil).notify(msg.arg1, builder.build());
			// Returning here means stopIfIdle runs only after an error or a finished download.
			return;
		case DownUtil.DOWN_ERROR:
			DownUtil.getNotificationManager(downUtil).cancel(msg.arg1);
			DownUtil.showToast(name + " \u4e0b\u8f7d\u5931\u8d25", downUtil.context);
			if (DownUtil.getAdsListener(downUtil) != null) {
				DownUtil.getAdsListener(downUtil).downloadError();
			}
			break;
		case DownUtil.DOWN_OVER:
			DownUtil.getNotificationManager(downUtil).cancel(msg.arg1);
			if (DownUtil.getAdsListener(downUtil) != null) {
				DownUtil.getAdsListener(downUtil).downloadSuccess();
			}
			// download report, on the request of the banner (type 1) or interstitial (type 2) it came from
			AL al = ((DownloadTask) msg.getData().getSerializable("what")).getAl();
			// Type 2 reports against the interstitial's request and count; any other type,
			// including 0 when it was never set, uses the banner's.
			if (al.getType() == 2) {
				ServiceHttp.StartReport(ServiceHttp.type_d, al, IntView.getInstance().adRequestInt,
						IntView.getInstance().requestCount.get());
			} else {
				ServiceHttp.StartReport(ServiceHttp.type_d, al, AdManager.getInstance().adRequestBanner,
						AdManager.getInstance().requestCount.get());
			}
			// The intent points at SAVEPATH/<name>.apk, so name must match the file the download
			// wrote; FLAG_ACTIVITY_NEW_TASK lets it start from a context that is not an Activity.
			Intent intent = Utils.getInstallIntent(name);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			downUtil.context.startActivity(intent);
			break;
		}
		DownUtil.stopIfIdle(downUtil);
	}
}
