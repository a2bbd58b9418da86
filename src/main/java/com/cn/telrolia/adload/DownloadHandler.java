package com.cn.telrolia.adload;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cn.valderel.service.DownUtil;
import com.cn.valderel.tools.Utils;

/** Download progress (3), error (2) and end (1): notification, listener, install, stop when idle. */
public final class DownloadHandler extends Handler {

	private DownUtil downUtil;

	public DownloadHandler(DownUtil downUtil) {
		this.downUtil = downUtil;
	}

	@Override
	public void handleMessage(Message msg) {
		String name = msg.getData().getString("name");
		switch (msg.what) {
		case DownUtil.DOWN_START:
			DownUtil.showToast(name + " " + msg.getData().getInt("progress") + "%", downUtil.context);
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
			Intent intent = Utils.getInstallIntent(name);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			downUtil.context.startActivity(intent);
			break;
		}
		DownUtil.stopIfIdle(downUtil);
	}
}
