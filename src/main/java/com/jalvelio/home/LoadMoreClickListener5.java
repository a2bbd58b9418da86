/*
 * Moves the page counters forward and requests the next chunk, using the timestamp of the last
 * loaded row, then records an analytics event.
 */
package com.jalvelio.home;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class LoadMoreClickListener5 implements android.view.View.OnClickListener{

    final HomeFragment3 homeFragment ;

    LoadMoreClickListener5( HomeFragment3 homeFragment) {

        this.homeFragment = homeFragment ;
    }

    @Override
    public void onClick(View v) {

          // If setupViews saved a page other than 1, loading continues from it: savedPage 3
          // becomes currentPage 4, and only once.
          if ( homeFragment.restorePage){
              homeFragment.currentPage = homeFragment.savedPage;
              homeFragment.currentPage++;
              homeFragment.restorePage = false ;
          }
          else{
              homeFragment.currentPage++;
          }
          homeFragment.page++ ;

          int listSize ;
          long timestamp;

          listSize = homeFragment.newsList.size();
          // newsList must be non-empty here. The last row's timestamp is passed to
          // buildUrlWithTimestamp together with 1.
          timestamp = homeFragment.newsList.get(listSize-1).getTimestamp();

          homeFragment.loadOrShowCache(homeFragment.buildUrlWithTimestamp("", timestamp, 1));

          MobclickAgent.onEvent(homeFragment.getActivity(), "load_event");
    }
}
