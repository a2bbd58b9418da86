/*
 * Entry point for banner ads, held as a single lazily created instance. showADView stores the
 * placement (context, layout params, container, ids) and asks PlatformManager.BANNERINSTANCE for a
 * platform. The chosen platform comes back through openPlatform, which hands it to
 * PlatformAdapter. When that throws, the listener is told and doErrorPlatform removes the platform
 * and tries a replacement until only one is left.
 */
package com.cn.valderel.manager;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cn.valderel.manager.interf.AdsListener;
import com.cn.valderel.model.Platform;

public class SDKBannerManager {
    private SDKBannerManager(){}

    /**
     * Holder class: the instance is created on the first getInstance call, guarded by class
     * initialization.
     */
    private static class InstanceHolder {
        final static SDKBannerManager instance = new SDKBannerManager();

        private InstanceHolder(){}
    }

    public final static SDKBannerManager getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * id and pid are kept so that BannerPlatformTask can call openAd again with them when a fetch
     * fails.
     */
    protected String id;
    public String pid;
    private AdsListener listener;
    private ViewGroup.LayoutParams layoutParams;
    private ViewGroup container;
    private Context context;


    public void showADView(Context context,String id,String pid,ViewGroup.LayoutParams layoutParams, ViewGroup container){
        this.context=context;
        this.layoutParams=layoutParams;
        this.container=container;
        this.id=id;
        this.pid=pid;
        // Resetting failCount lets a new request start even after an earlier attempt gave up.
        PlatformManager.BANNERINSTANCE.failCount=0;
        PlatformManager.BANNERINSTANCE.openAd(id,pid,2,context);
    }
    public void showADViewBottom(Context context,String id,String pid){
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 0;
        params.gravity = Gravity.BOTTOM;
        showADView(context,id,pid,params, null);
    }

    /**
     * Called on the main thread, either by the fetch task or directly by openAd. On failure the
     * listener gets the platform name before the fallback runs.
     */
    protected void openPlatform(Platform platform){
        try{

            PlatformAdapter.doPlatform2Banner(context,platform,layoutParams,container);
        }catch(Exception e){
            e.printStackTrace();
            if(listener!=null) listener.onAdFailed(platform.getPlatformName());

            doErrorPlatform(platform);
        }
    }
    public void removeBannerView(){
        PlatformAdapter.removeBannerView();
    }
    /*广告发生错误，执行的操作**/
    protected void doErrorPlatform(Platform platform){
        Platform newPlat=PlatformManager.BANNERINSTANCE.switchPlatform(platform);
        if(newPlat==null)
        {
            if(listener!=null) listener.onAdFailed("jh");
        }else{
            openPlatform(newPlat);
        }
    }
    /** 释放内存和关闭的广告 **/
    public void onDestory(){
        // Clearing the cache makes the next showADView fetch a new list.
        PlatformManager.BANNERINSTANCE.reset();
        PlatformAdapter.onBannerDestory();
    }
    public AdsListener getOnAdsListener(){
        return this.listener;
    }
    public void setOnAdsListener(AdsListener listener){
        this.listener=listener;
    }

    /**
     * Stored here for package code to read through getAdSetting.
     */
    private AdSetting adSetting=null;
    public void setAdSetting(AdSetting adSetting){
        this.adSetting=adSetting;
    }
    protected AdSetting getAdSetting(){
        return this.adSetting;
    }
}
