package com.cn.valderel.tools;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.cn.valderel.model.AD_REQUEST;

import java.util.Locale;

public class DeviceInf {
	/** An ad request of type adType for the app key id and platform pid, filled from this device. */
	public static AD_REQUEST getAD_REQUEST(Context context, String id, String pid, String adType) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		String aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Resolution is width*height, e.g. 1080*1920; the package name fills two fields and the
		// model two.
		return new AD_REQUEST(id, adType, Build.MODEL, Build.BRAND, "android", Build.VERSION.RELEASE,
				Build.DISPLAY, dm.widthPixels + "*" + dm.heightPixels, "", "", Locale.getDefault().getCountry(),
				"", "", "", "", "", aid, "", context.getPackageName(), "", pid, context.getPackageName(),
				Build.MODEL);
	}
}
