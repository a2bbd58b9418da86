/*
 * Handles a tap on an ad view. The view's tag is taken as the ad record, stored as the current ad
 * on the shared IntView, reported to the server, and then acted on by its action code. Code 1
 * opens a URL, code 3 opens an SMS composer and code 5 starts the DownUtil service. Code 2, or any
 * other code, does nothing beyond the report.
 */
package com.cn.telrolia.adload;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cn.valderel.model.AL;
import com.cn.valderel.service.DownUtil;
import com.cn.valderel.service.IntView;
import com.cn.valderel.service.ServiceHttp;

public final class AdClickListener implements View.OnClickListener {

	private IntView intView;

	public AdClickListener(IntView intView) {
		this.intView = intView;
	}

	@Override
	public void onClick(View v) {

		// The view's tag must hold an AL. It becomes the current ad so that the report and the
		// switch below read the same record.
		IntView.setCurrentAd(intView, (AL) v.getTag());
		ServiceHttp.StartReport(ServiceHttp.type_c,
				IntView.getCurrentAd(intView), intView.adRequestInt,
				intView.requestCount.get());

		Intent intent = null;
		// Only cases 1 and 3 build an activity intent. Case 5 starts a service directly, so intent
		// stays null for it.
		switch (IntView.getCurrentAd(intView).getA()) {
		case 1:
			Uri uri = Uri.parse(IntView.getCurrentAd(intView)
					.getCu());
			intent = new Intent(Intent.ACTION_VIEW, uri);
			break;
		case 2:
			break;
		case 3:
			uri = Uri.parse("smsto:"
					+ IntView.getCurrentAd(intView).getPh());
			intent = new Intent(Intent.ACTION_SENDTO, uri);
			intent.putExtra("sms_body", IntView.getCurrentAd(intView)
					.getMe());
			break;
		case 5:
			Intent downIntent = new Intent(IntView.getContext(intView),
					DownUtil.class);
			// Sets the ad's type to 2 before the record travels inside the intent to DownUtil.
			IntView.getCurrentAd(intView).setAdtype(2);
			downIntent.putExtra("AL", IntView.getCurrentAd(intView));
			IntView.getContext(intView).startService(downIntent);
		}
		if (intent != null) {
			IntView.getContext(intView).startActivity(intent);
		}
	}
}
