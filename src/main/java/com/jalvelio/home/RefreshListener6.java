/*
 * Handles pull-to-refresh: after a two-second wait it resets the fragment's load flags, makes sure
 * the banner header is present, reloads through loadOrShowCache and ends the refresh indicator.
 */
package com.jalvelio.home;

import android.os.Message;

import com.jalvelio.quicknews.wedget.swiptlistview.Pull;

class RefreshListener6 implements Pull.OnRefreshListener {

    final HomeFragment3 homeFragment ;

    RefreshListener6(HomeFragment3 homeFragment) {

        this.homeFragment = homeFragment ;
    }

    @Override
    public void onRefresh() {
        try {
            // The two-second wait blocks whichever thread Pull calls onRefresh on.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (homeFragment.getBaseActivity().isNetworkAvailable()) {
            // These resets make the next updateList clear old rows, add page-1 rows again, rebuild
            // the banner and persist the response again.
            homeFragment.currentPage = 1 ;
            homeFragment.firstLoad = true;
            homeFragment.refreshing = true;
            homeFragment.cacheWritten = false;
            // If an earlier load removed the header, message 4 adds it back on the handler's
            // thread.
            if ( homeFragment.listView.getHeaderViewsCount()==0){
                Message msg = new Message();
                msg.what=4;
                homeFragment.uiHandler.sendMessage(msg);
            }
            homeFragment.loadOrShowCache(homeFragment.buildUrl("",""));

            // Message 3 clears the old dots. showBanner adds new ones when a response is applied.
            Message msg = new Message();
            msg.what=3;
            homeFragment.uiHandler.sendMessage(msg);

            homeFragment.refreshLayout.onRefreshComplete();

        }else{
            // With no network, no flag is reset and only the refresh indicator ends.
            homeFragment.refreshLayout.onRefreshComplete();

        }
    }
}
