/*
 * Keeps the manager's shared page index in step with the page the user lands on, so the timed
 * switch task continues from that page instead of jumping back.
 */
package com.cn.telrolia.adload;

import android.support.v4.view.ViewPager;

import com.cn.valderel.service.AdManager;

public final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

	private AdManager manager;

	public BannerPageChangeListener(AdManager manager) {
		this.manager = manager;
	}

	@Override
	public void onPageSelected(int position) {
		AdManager.getPageIndex(manager).set(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
