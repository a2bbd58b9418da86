/*
 * Background executor task, keyed by an id, delay and serial key, that runs the banner fragment's
 * background load for one URL through callSuperLoadInBackground.
 */
package com.jalvelio.home;

import org.androidannotations.api.BackgroundExecutor;

class LoadTask2 extends BackgroundExecutor.Task
{
  final BannerFragmentInjected owner;
  private final String url;
  
  LoadTask2(BannerFragmentInjected fragment,String id, int delay, String serial, String url)
  {
    super(id, delay, serial);
    this.owner = fragment;
    this.url = url;
  }
  
  @Override
  public void execute()
  {
    try
    {
      BannerFragmentInjected.callSuperLoadInBackground(owner, this.url);
    }
    catch (Throwable throwable)
    {
      // Any throwable goes to the thread's default uncaught-exception handler.
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
    }
  }
}
