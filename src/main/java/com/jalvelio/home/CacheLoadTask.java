package com.jalvelio.home;

import org.androidannotations.api.BackgroundExecutor;

class CacheLoadTask extends BackgroundExecutor.Task
{
  final HomeFragmentHelper owner;
  private final String _byUrl;
  
  CacheLoadTask(HomeFragmentHelper helper,String paramString1, int paramInt, String paramString2, String paramString3)
  {
    super(paramString1, paramInt, paramString2);
    this.owner = helper;
    this._byUrl = paramString3;
  }
  
  @Override
  public void execute()
  {
    try
    {
      HomeFragmentHelper.accessFetchData(owner, this._byUrl);
    }
    catch (Throwable localThrowable)
    {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
    }
  }
}
