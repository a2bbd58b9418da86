/*
 * Opens the detail screen for a banner page in the looping pager, used when there are two or more
 * images. The item is found through the fragment's URL-keyed banner map.
 */
package com.jalvelio.home;

import android.view.View;

class BannerPageClickListener3 implements View.OnClickListener{

    final HomeFragment3.BannerPagerAdapter pagerAdapter ;
    private final String bannerItemUrl ;

    BannerPageClickListener3( HomeFragment3.BannerPagerAdapter pagerAdapter, String bannerItemUrl) {
        this.pagerAdapter = pagerAdapter ;
        this.bannerItemUrl = bannerItemUrl ;
    }

    @Override
    public void onClick(View v) {

        // The URL is fixed when the pager instantiates the page, so the lookup matches the image
        // the listener was attached to.
        NewsItem newsItem = pagerAdapter.getOuter().bannerItemMap.get(bannerItemUrl) ;

        pagerAdapter.getOuter().openDetails(newsItem);

        NavigationHelper.applyTransition(pagerAdapter.getOuter().getActivity());

    }


}
