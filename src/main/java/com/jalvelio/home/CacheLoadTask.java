/*
 * Background task, keyed by an id, delay and serial key, that runs HomeFragmentHelper's data fetch
 * for one URL.
 */
package com.jalvelio.home;

import org.androidannotations.api.BackgroundExecutor;

class CacheLoadTask extends BackgroundExecutor.Task
{
  final HomeFragmentHelper owner;
  private final String url;
  
  CacheLoadTask(HomeFragmentHelper helper,String id, int delay, String tag, String url)
  {
    super(id, delay, tag);
    this.owner = helper;
    this.url = url;
  }
  
  @Override
  public void execute()
  {
    try
    {
      HomeFragmentHelper.accessFetchData(owner, this.url);
    }
    catch (Throwable throwable)
    {
      // Any throwable goes to the thread's default uncaught-exception handler.
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
    }
  }
}
