package com.jalvelio.home;

class LoadRunnable
  implements Runnable
{
  final BannerFragmentInjected owner;
  private final String _byUrl;
  
  LoadRunnable(BannerFragmentInjected fragment, String paramString)
  {
    this.owner = fragment;
    this._byUrl = paramString;
  }
  
  @Override
  public void run()
  {
    BannerFragmentInjected.callSuperShowList(this.owner, this._byUrl);
  }
}
