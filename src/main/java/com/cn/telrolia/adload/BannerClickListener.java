/*
 * Handles a tap on a banner page whose tag holds an AL. It first reports the click through
 * ServiceHttp with the manager's banner request and current request count, then acts on getA(): 1
 * opens getCu() as a view intent, 3 opens an SMS compose screen to getPh() with getMe() as the
 * body, and 5 hands the AL to the DownUtil service.
 */
package com.cn.telrolia.adload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cn.valderel.model.AL;
import com.cn.valderel.service.AdManager;
import com.cn.valderel.service.DownUtil;
import com.cn.valderel.service.ServiceHttp;

/** A banner page tapped: click report, then the ad's action (as AdClickListener does for IntView). */
public final class BannerClickListener implements View.OnClickListener {

	private AdManager manager;

	public BannerClickListener(AdManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		AL al = (AL) v.getTag();
		Context context = AdManager.getContext(manager);
		ServiceHttp.StartReport(ServiceHttp.type_c, al, manager.adRequestBanner,
				manager.requestCount.get());
		// This stays null for action 5 and for any unlisted code, so only actions 1 and 3 start an
		// activity; other codes are just reported.
		Intent intent = null;
		switch (al.getA()) {
		case 1:
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(al.getCu()));
			break;
		case 3:
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + al.getPh()));
			intent.putExtra("sms_body", al.getMe());
			break;
		case 5:
			Intent downIntent = new Intent(context, DownUtil.class);
			al.setAdtype(1);
			downIntent.putExtra("AL", al);
			context.startService(downIntent);
		}
		if (intent != null) {
			context.startActivity(intent);
		}
	}
}
