/*
 * Opens the detail screen for a banner item when its image is tapped, then applies the activity
 * transition. The item is looked up by image URL in the fragment's banner map.
 */
package com.jalvelio.home;

import android.view.View;

class BannerPageClickHandler implements View.OnClickListener{

    final HomeFragment3.BannerPagerAdapter pagerAdapter ;
    private final String bannerImageUrl ;

    BannerPageClickHandler( HomeFragment3.BannerPagerAdapter pagerAdapter,String bannerImageUrl) {

        this.pagerAdapter = pagerAdapter ;
        this.bannerImageUrl = bannerImageUrl ;
    }

    @Override
    public void onClick(View v) {

        // bannerItemMap is filled by showBanner and keyed by image URL, so this gets the item
        // whose picture was built for this page.
        NewsItem newsItem = pagerAdapter.getOuter().bannerItemMap.get(bannerImageUrl) ;

        pagerAdapter.getOuter().openDetails(newsItem);

        NavigationHelper.applyTransition(pagerAdapter.getOuter().getActivity());

    }

}
