/*
 * Touch handler that sets the manager's canSwitch flag, which BannerSwitchTask checks before it
 * turns a page.
 */
package com.cn.telrolia.adload;

import android.view.MotionEvent;
import android.view.View;

import com.cn.valderel.service.AdManager;

/** No automatic switch while a finger is on the banner. */
public final class BannerTouchListener implements View.OnTouchListener {

	private AdManager manager;

	public BannerTouchListener(AdManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		// DOWN, MOVE and every other action set canSwitch to false; only UP or CANCEL, when the
		// finger leaves, allow switching again.
		AdManager.setCanSwitch(manager, action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL);
		// Returning false leaves the event unconsumed, so the pager still scrolls with the finger.
		return false;
	}
}
