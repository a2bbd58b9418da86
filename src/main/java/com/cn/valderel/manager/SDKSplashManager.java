/*
 * Entry point for splash ads, held as a single lazily created instance. showSplashView stores the
 * context, ids, container and show flag and asks PlatformManager.SPLASHINSTANCE for a platform.
 * The platform returns through openPlatform into PlatformAdapter.doSplashAd together with the
 * listener. When that throws, doErrorPlatform either reopens a replacement after a delay or goes
 * back to openAd.
 */
package com.cn.valderel.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.view.ViewGroup;

import com.cn.valderel.manager.interf.AdsListener;
import com.cn.valderel.model.Platform;

public class SDKSplashManager {

    protected String id;
    protected String pid;

    /**
     * Passed to PlatformAdapter.doSplashAd with each platform that is opened.
     */
    private boolean showImmediately=true;

    private SDKSplashManager(){}

    private Context context;

    private static class InstanceHolder {
        final static SDKSplashManager instance = new SDKSplashManager();
        private InstanceHolder(){}
    }

    public final static SDKSplashManager getInstance(){
        return InstanceHolder.instance;
    }

    protected Context getContext(){
        return context;
    }
    private ViewGroup container;
    private AdsListener listener;

    public void showSplashView(Context context,String id,String pid,ViewGroup container,boolean showImmediately){
        this.context=context;
        this.id=id;
        this.pid=pid;
        this.container=container;
        this.showImmediately=showImmediately;

        // Resetting failCount lets this request start even after an earlier attempt gave up.
        PlatformManager.SPLASHINSTANCE.failCount=0;
        PlatformManager.SPLASHINSTANCE.openAd(id,pid,3,context);
    }
    /**
     * The listener is not told of the failure here; it is only handed to the adapter.
     */
    protected void openPlatform(Platform platform){
        try {
            PlatformAdapter.doSplashAd(context,container,listener,platform,showImmediately);
        }catch(Exception e){
            e.printStackTrace();
            doErrorPlatform(platform);
        }
    }
    /**
     * With no replacement, openAd runs again. It reuses the cached list if that list is non-empty,
     * and otherwise starts a fetch that is bounded by failCount.
     */
    protected void doErrorPlatform(Platform platform){
        Platform newPlat=PlatformManager.SPLASHINSTANCE.switchPlatform(platform);
        if(newPlat==null)
        {
            PlatformManager.SPLASHINSTANCE.openAd(id,pid,3,context);
        }else{
            doPlatformDelay(newPlat);
        }
    }
    /**
     * Each call starts a new task; earlier tasks are not cancelled.
     */
    protected void doPlatformDelay(Platform platform){
        new DoPlatformTask(this).execute(new Platform[]{platform});
    }

    /**
     * Only the cached list is cleared; the adapter is not called here.
     */
    public void onDestory(){
        PlatformManager.SPLASHINSTANCE.reset();
    }
    protected AdsListener getOnAdsListener(){
        return this.listener;
    }
    public void setOnAdsListener(AdsListener listener){
        this.listener=listener;
    }

    static class DoPlatformTask extends AsyncTask {

        DoPlatformTask(SDKSplashManager manager) {
            super();
            this.manager = manager;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return waitPlatform((Platform[])params);
        }

        @Override
        protected void onPostExecute(Object o){
            Platform platform = (Platform)o;
            super.onPostExecute(platform);
            this.manager.openPlatform(platform);
        }

        private SDKSplashManager manager;

        /**
         * getChangedTime() is passed straight to sleep, so here it counts as milliseconds, while
         * the interstitial task multiplies it by 1000. An interrupt still returns the platform.
         */
        private static Platform waitPlatform(Platform ... platforms){
            try{
                Thread.sleep(platforms[0].getChangedTime());
            }catch(InterruptedException ex){
                ex.printStackTrace();
            }

            return platforms[0];

        }
    }
}
