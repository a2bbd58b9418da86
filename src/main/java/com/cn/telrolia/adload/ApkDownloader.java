/*
 * Downloads an advertised app's APK for the DownUtil service and reports progress, completion and
 * failure to DownUtil's handler as messages with the notification ID in arg1. The constructor
 * builds both file paths from the ad's app name under Utils.SAVEPATH and creates that directory
 * when external storage is mounted. run first checks that both paths resolve inside the save
 * directory. It then opens the install screen if the .apk already exists, or otherwise streams the
 * download into a .dk temp file that is renamed to .apk when the stream ends. Every exit path of
 * run removes the URL from map_downloadtask.
 */
package com.cn.telrolia.adload;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.widget.Toast;

import com.cn.valderel.model.AL;
import com.cn.valderel.model.DownloadTask;
import com.cn.valderel.service.DownUtil;
import com.cn.valderel.tools.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ApkDownloader implements Runnable {

	private File apkFile;
	private File tempFile;
	private DownUtil downUtil;
	private DownloadTask downloadTask;
	private AL al;
	private String downloadUrl;
	private String appName;

	public ApkDownloader(DownUtil downUtil, DownloadTask downloadTask) {
		this.downUtil = downUtil;
		this.downloadTask = downloadTask;
		this.al = downloadTask.getAl();
		downloadUrl = al.getCu();
		appName = al.getAn();

		// The app name goes straight into the file name, so run checks both paths with isInSaveDir
		// before using them.
		String apkFileName = Utils.SAVEPATH + "/" + appName + ".apk";
		String tmpFileName = Utils.SAVEPATH + "/" + appName + ".dk";

		apkFile = new File(apkFileName);
		tempFile = new File(tmpFileName);
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(Utils.SAVEPATH);
			if (!file.exists()) {
				file.mkdirs();
			}
		} else {
			// Without mounted storage only a toast is shown; construction still completes and run
			// goes on to its checks.
			Toast.makeText(downUtil.context, "SD\u5361\u672a\u6302\u8f7d", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Resolves both paths canonically and requires the file to lie strictly below the save
	 * directory. Appending the separator stops a sibling directory such as SAVEPATH plus "x" from
	 * matching. An IOException during resolution counts as outside.
	 */
	private static boolean isInSaveDir(File file) {
		try {
			String base = new File(Utils.SAVEPATH).getCanonicalPath();
			return file.getCanonicalPath().startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void run() {
		// If either path escapes the save directory, the task ends with a DOWN_ERROR message and
		// releases the URL entry without touching any file.
		if (!isInSaveDir(apkFile) || !isInSaveDir(tempFile)) {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putParcelable("what", downloadTask.getNotification());
			bundle.putString("name", appName);
			msg.setData(bundle);
			msg.what = DownUtil.DOWN_ERROR;
			msg.arg1 = downloadTask.getNotifyID();
			DownUtil.getHandler(downUtil).sendMessage(msg);
			downUtil.map_downloadtask.remove(downloadUrl);
			return;
		}
		if (apkFile.exists()) {// 文件已下载完成,直接安装
			// The install intent is built from the app name alone, so it depends on the same
			// naming that produced apkFile.
			Intent intent = Utils.getInstallIntent(al.getAn());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			downUtil.context.startActivity(intent);
			downUtil.map_downloadtask.remove(downloadUrl);
		} else {
			try {
				URL url = new URL(downloadUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(20000);
				conn.connect();
				int length = conn.getContentLength();
				// An unknown content length is sent to the catch block, because the percentage
				// below divides by length.
				if (length == -1) {
					throw new Exception("length==-1");
				}
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(tempFile);
				int count = 0;
				byte[] buffer = new byte[1024];
				int percent = 0;
				int pro = 0;
				while (true) {
					int numread = is.read(buffer);
					count += numread;
					percent = (int) (((float) count / length) * 100);
					// Throttles progress messages. The first read always posts, pro then rises by
					// 5 per post, and a later post needs percent to exceed pro by more than 5. For
					// example, after the first post pro is 5, the next post comes at 11 percent
					// (pro becomes 10), and the one after needs more than 15 percent.
					if (pro == 0 || (percent - 5) > pro) {
						pro += 5;
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putInt("progress", percent);
						bundle.putParcelable("what",
								downloadTask.getNotification());
						bundle.putString("name", appName);
						msg.setData(bundle);
						msg.what = DownUtil.DOWN_START;
						msg.arg1 = downloadTask.getNotifyID();
						DownUtil.getHandler(downUtil).sendMessage(msg);
					}
					// A read of -1 or 0 ends the download: the URL is released, the temp file is
					// renamed to the final .apk, and DOWN_OVER carries the whole DownloadTask
					// rather than just its notification.
					if (numread <= 0) {
						downUtil.map_downloadtask.remove(downloadUrl);
						tempFile.renameTo(apkFile);
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putSerializable("what", downloadTask);
						bundle.putString("name", appName);
						msg.setData(bundle);
						msg.what = DownUtil.DOWN_OVER;
						msg.arg1 = downloadTask.getNotifyID();
						DownUtil.getHandler(downUtil).sendMessage(msg);
						break;
					}
					// The write comes after the end check, so a negative numread never reaches
					// write.
					fos.write(buffer, 0, numread);
				}
				fos.close();
				is.close();
			} catch (Exception e) {
				// Any exception sends DOWN_ERROR, deletes the partial temp file so a later run
				// starts from the beginning, and releases the URL.
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putParcelable("what", downloadTask.getNotification());
				bundle.putString("name", appName);
				msg.setData(bundle);
				msg.what = DownUtil.DOWN_ERROR;
				msg.arg1 = downloadTask.getNotifyID();
				DownUtil.getHandler(downUtil).sendMessage(msg);
				e.printStackTrace();
				tempFile.delete();
				downUtil.map_downloadtask.remove(downloadUrl);
			}
		}
	}
}
