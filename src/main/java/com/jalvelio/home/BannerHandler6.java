/*
 * Applies banner and list view changes that other threads request by message code, reading the
 * fragment's shared fields when each message is handled rather than when it is sent.
 */
package com.jalvelio.home;

import android.os.Handler;
import android.os.Message;

class BannerHandler6 extends Handler {

   final HomeFragment3 homeFragment ;

   BannerHandler6( HomeFragment3 homeFragment) {
      this.homeFragment = homeFragment ;
   }

   @Override
   public void handleMessage(Message msg) {
      // Codes 1 and 2 both move the pager to the index the scroll task has already advanced. Code
      // 3 clears the dot indicators. Code 4 puts the banner header back on the list.
      switch (msg.what) {
         case 1:
            homeFragment.bannerPager.setCurrentItem(homeFragment.bannerIndex);
            break;
         case 2:
            homeFragment.bannerPager.setCurrentItem(homeFragment.bannerIndex);
            break;
         case 3:

            if (homeFragment.dotLayout != null) {
               homeFragment.dotLayout.removeAllViews();
            }

            break ;

         case 4 :

            homeFragment.listView.addHeaderView(homeFragment.bannerHeaderView);

            break ;

         default:
            break;
      }
   }
}
