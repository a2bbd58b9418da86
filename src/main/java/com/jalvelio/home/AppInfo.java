package com.jalvelio.home;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cn.valderel.http.CustomHttpClient;

import java.io.IOException;

/** The app's version and the update info the news server offers. */
public class AppInfo {

	/** @return the update info, {"code":int (0: no update), "version", "url" (the APK)} */
	public static String fetchUpdateInfo() throws IOException {
		// null goes as the first argument; a failed fetch throws IOException.
		return CustomHttpClient.getFromWebByHttpClient(null, BaseFragment.HOST + "/update");
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string when the package is not found.
			return "";
		}
	}
}
