/*
 * Runnable holding a fragment and a results string; when run it passes both to
 * BannerFragmentInjected.callSuperShowList.
 */
package com.jalvelio.home;

class LoadRunnable
  implements Runnable
{
  final BannerFragmentInjected owner;
  private final String results;
  
  LoadRunnable(BannerFragmentInjected fragment, String results)
  {
    this.owner = fragment;
    this.results = results;
  }
  
  @Override
  public void run()
  {
    BannerFragmentInjected.callSuperShowList(this.owner, this.results);
  }
}
