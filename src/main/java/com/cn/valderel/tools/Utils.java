package com.cn.valderel.tools;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class Utils {
	/** Folder of downloaded APKs and cached ad images. */
	public static String SAVEPATH = Environment.getExternalStorageDirectory() + "/telrolia";

	/** Install intent of the APK downloaded for the app named appName. */
	public static Intent getInstallIntent(String appName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Must match where the APK was saved: SAVEPATH/appName.apk.
		intent.setDataAndType(Uri.fromFile(new File(SAVEPATH + "/" + appName + ".apk")),
				"application/vnd.android.package-archive");
		return intent;
	}
}
