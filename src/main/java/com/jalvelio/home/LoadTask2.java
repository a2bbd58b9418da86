package com.jalvelio.home;

import org.androidannotations.api.BackgroundExecutor;

class LoadTask2 extends BackgroundExecutor.Task
{
  final BannerFragmentInjected owner;
  private final String _byUrl;
  
  LoadTask2(BannerFragmentInjected fragment,String paramString1, int paramInt, String paramString2, String paramString3)
  {
    super(paramString1, paramInt, paramString2);
    this.owner = fragment;
    this._byUrl = paramString3;
  }
  
  @Override
  public void execute()
  {
    try
    {
      BannerFragmentInjected.callSuperLoadInBackground(owner, this._byUrl);
    }
    catch (Throwable localThrowable)
    {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
    }
  }
}
