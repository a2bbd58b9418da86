/*
 * Entry point for interstitial ads, held as a single lazily created instance. showADView stores
 * the context and ids and asks PlatformManager.INTINSTANCE for a platform; the platform returns
 * through openIntPlatform, and PlatformAdapter loads it. showAD then displays it. Failures step
 * through the remaining cached platforms. After an ad closes, doCloseIntPlatform picks again and
 * reopens after the platform's changed time, and a new delay cancels any earlier one still
 * pending.
 */
package com.cn.valderel.manager;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.cn.valderel.manager.interf.AdsListener;
import com.cn.valderel.model.Platform;

public class SDKIntManager {
    private SDKIntManager(){}

    protected String id;
    public String pid;
    private AdsListener listener;
    private Context context;

    /**
     * Read by package code through the getters. isAutoRefresh has no setter in this class, so it
     * stays false.
     */
    private Boolean isImmediateShow = true;
    private Boolean isAutoRefresh=false;
    public void setIsImmediateShow(boolean isShow)
    {
        isImmediateShow=isShow;
    }
    protected Boolean getIsShow(){
        return isImmediateShow;
    }
    protected Boolean getIsAutoRefresh(){
        return isAutoRefresh;
    }

    private static class InstanceHolder {
        final static SDKIntManager instance = new SDKIntManager();

        private InstanceHolder() {
        }
    }

    public final static SDKIntManager getInstance(){
        return InstanceHolder.instance;
    }

    protected Context getContext(){
        return context;
    }

    public void showADView(Context context,String id,String pid){
        this.context=context;
        this.id=id;
        this.pid=pid;
        // Resetting failCount lets this request start even after an earlier attempt gave up.
        PlatformManager.INTINSTANCE.failCount=0;
        PlatformManager.INTINSTANCE.openAd(id,pid,1,context);
    }
    public void showAD(Activity activity){
        PlatformAdapter.showIntAd(activity);
    }

    /**
     * On failure the listener gets the platform name, then doErrorIntPlatform tries a replacement.
     */
    protected void openIntPlatform(Platform platform){
        try{
            PlatformAdapter.doPlatform2Int(platform);
        }catch(Exception e){
            if(listener!=null) listener.onAdFailed(platform.getPlatformName());
            e.printStackTrace();
            doErrorIntPlatform(platform);
        }
    }

    /*广告发生错误，执行的操作**/
    protected void doErrorIntPlatform(Platform platform){
        Platform newPlat=PlatformManager.INTINSTANCE.switchPlatform(platform);
        if(newPlat==null)
        {
            if(listener!=null) listener.onAdFailed("jh");
        }else{
            openIntPlatform(newPlat);
        }
    }
    /*关闭广告，再初始化一次获取广告的操作**/
    protected void doCloseIntPlatform(Context context){
        Platform platform=null;
        try{
            platform=PlatformManager.INTINSTANCE.pickPlatform();
        }
        catch (Exception e){
            PlatformManager.INTINSTANCE.openAd(id,pid,1,context);
            e.printStackTrace();
            return;
        }
        doIntPlatformDelay(platform);
    }

    /** 延迟执行广告任务 **/
    private DoPlatformTask platformTask;
    protected void doIntPlatformDelay(Platform platform){
        // cancel(true) interrupts a sleeping task, and a cancelled AsyncTask does not run
        // onPostExecute, so the earlier platform is not opened.
        if(platformTask!=null) platformTask.cancel(true);
        platformTask=new DoPlatformTask(this);
        platformTask.execute(new Platform[]{platform});
    }
    /** 释放内存和关闭的广告 **/
    public void onDestory(){
        PlatformManager.INTINSTANCE.reset();
        PlatformAdapter.onIntDestory();
    }
    protected AdsListener getOnAdsListener(){
        return this.listener;
    }
    public void setOnAdsListener(AdsListener listener){
        this.listener=listener;
    }

    static class DoPlatformTask extends AsyncTask {

        /**
         * Delay task: it waits on a worker thread, then opens the platform through the manager on
         * the main thread.
         */
        DoPlatformTask(SDKIntManager manager) {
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
            this.manager.openIntPlatform(platform);
        }

        private SDKIntManager manager;

        /**
         * Runs on the worker thread. An interrupt ends the wait early, but the platform is still
         * returned.
         */
        private static Platform waitPlatform(Platform ... platforms){
            try{
                //休眠platforms[0].getChangedTime()为秒数
                Thread.sleep(platforms[0].getChangedTime()*1000);
            }catch(InterruptedException ex){
                ex.printStackTrace();
            }

            return platforms[0];

        }
    }
}
