/*
 * The back view finishes the activity. The page URL is read once, from the starting intent, when
 * the screen is created.
 */
package com.jalvelio.quicknews.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.jalvelio.quicknews.R;

/** The article screen: shows the link received under "newModle" in its WebView. */
public final class DetailsActivity_ extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((WebView) findViewById(R.id.webview)).loadUrl(getIntent().getStringExtra("newModle"));
	}
}
