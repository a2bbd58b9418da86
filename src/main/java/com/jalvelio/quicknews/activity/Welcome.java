/*
 * Shows a full-screen splash ad inside the welcome layout, then moves to the main screen after a
 * countdown. onCreate loads the views and starts the ad request, which also posts message 0 to a
 * CountdownHandler one second later. Each call of the static tick(Welcome) lowers the counter, and
 * the sixth call reaches zero, opens MainActivity_ and finishes this activity. The static getters
 * let the listener, handler and task classes reach this activity's private views and state.
 */
package com.jalvelio.quicknews.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvelio.quicknews.R;
import com.jalvelio.home.AdsListenerStub;
import com.jalvelio.home.CountdownHandler;
import com.jalvelio.home.WelcomeJumpTask;
import com.cn.valderel.manager.SDKSplashManager;

 public class Welcome extends Activity {

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		setContentView(R.layout.welcome_first);
		initViews();
		startFirstAds();
		
	}
	private RelativeLayout firstLayout;
	private TextView timeView, numbsView;
	private Animation animation;
	private void initViews() {
		firstLayout = (RelativeLayout) this.findViewById(R.id.welcome_first);
		timeView = (TextView) this.findViewById(R.id.welcome_time);
		numbsView = (TextView)this.findViewById(R.id.welcom_numbs);
		animation = AnimationUtils.loadAnimation(this, R.anim.animation_text);
		
	}
	
	
	/**
	 * 
	 * 开屏广告
	 * 
	 */
	private void startFirstAds() {				
		initAds();
		SDKSplashManager.getInstance().showSplashView(this,
				"SDK_ID_PLACEHOLDER_1",
				"SDK_ID_PLACEHOLDER_2", firstLayout, true);
		handler.sendEmptyMessageDelayed(0, 1000);
	}
	private void initAds() {
		// The listener is set before the splash view is requested below.
		SDKSplashManager.getInstance().setOnAdsListener(new AdsListenerStub(this));
		
	}
	Runnable jumpTask = new WelcomeJumpTask(this);
	/**
	 * Starts at 6, so calls return 5, 4, 3, 2, 1, and the call that returns 0 launches the next
	 * screen; later calls return negatives and launch nothing.
	 */
	private int countdown = 6;
	private int tick() {
		if (--countdown == 0) {
			Intent it = new Intent(this, MainActivity_.class);
			startActivity(it);
			finish();
		}
		return countdown;
	}
	private Handler handler = new CountdownHandler(this);

	// 供外部回调类访问
	public static TextView getTimeView(Welcome welcome) {
		return welcome.timeView;
	}

	public static TextView getNumbsView(Welcome welcome) {
		return welcome.numbsView;
	}

	public static Animation getAnimation(Welcome welcome) {
		return welcome.animation;
	}

	public static Handler getHandler(Welcome welcome) {
		return welcome.handler;
	}

	public static int tick(Welcome welcome) {
		return welcome.tick();
	}
}
