/*
 * Builds twelve channel fragments up front and pairs each with a RadioButton whose id equals the
 * fragment's index in fragments. Two listeners keep the tabs and pager in step: a page change
 * checks the tab with that index, and a checked tab moves the pager to the page with that id. The
 * adapter returns the prepared fragments instead of creating them on demand.
 */
package com.jalvelio.quicknews.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalvelio.home.BannerFragmentInjected;
import com.jalvelio.home.HomeFragmentGenerated;
import com.jalvelio.home.HomeFragmentHelper;
import com.jalvelio.home.HomeFragmentWrapper;
import com.jalvelio.home.NewsFragmentImpl;
import com.jalvelio.home.NewsListFragment3;
import com.jalvelio.home.NewsListFragment4;
import com.jalvelio.home.NewsListFragment7;
import com.jalvelio.home.NewsListFragmentImpl;
import com.jalvelio.home.NewsListFragmentImpl2;
import com.jalvelio.home.ViewBoundNewsFragment;
import com.jalvelio.home.TabNewsListFragment;
import com.jalvelio.quicknews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: one page of mViewPager per channel fragment, built through its generated
 * subclass's builder, and one tab per channel in mRadioGroup_content.
 */
public class MainActivity_ extends BaseActivity {

	/**
	 * The index in this list is both the page position and the tab's view id.
	 */
	private final List<Fragment> fragments = new ArrayList<Fragment>();
	private RadioGroup tabs;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		tabs = (RadioGroup) findViewById(R.id.mRadioGroup_content);
		viewPager = (ViewPager) findViewById(R.id.mViewPager);
		// The order here fixes the positions: Headlines is 0 and Fashion is 9, so checking tab id
		// 9 selects the Fashion page.
		addChannel("Headlines", TabNewsListFragment.builder().create());
		addChannel("Football", NewsListFragment3.newBuilder().newFragment());
		addChannel("Tech", HomeFragmentWrapper.builder().create());
		addChannel("Sports", HomeFragmentHelper.builder().create());
		addChannel("Home", NewsListFragment4.newBuilder().create());
		addChannel("Travel", HomeFragmentGenerated.builder().create());
		addChannel("Finance", NewsFragmentImpl.builder().build());
		addChannel("Forum", ViewBoundNewsFragment.builder().create());
		addChannel("Cars", NewsListFragmentImpl.builder().create());
		addChannel("Fashion", NewsListFragment7.newBuilder().newFragment());
		addChannel("Digital", NewsListFragmentImpl2.builder().create());
		addChannel("NBA", BannerFragmentInjected.newBuilder().create());
		// Pages are served from the list, and FragmentPagerAdapter decides when each one is
		// attached.
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tabs.check(position);
			}
		});
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				viewPager.setCurrentItem(checkedId);
			}
		});
		// Called after both listeners are in place, so checking tab 0 also moves the pager to page
		// 0.
		tabs.check(0);
	}

	private void addChannel(String title, Fragment fragment) {
		RadioButton tab = new RadioButton(this);
		// The size is read before the add, so the first tab gets id 0 and each later tab the next
		// index, which keeps ids equal to positions.
		tab.setId(fragments.size());
		tab.setText(title);
		tabs.addView(tab);
		fragments.add(fragment);
	}
}
