package com.cn.valderel.manager;

import android.content.Context;

import com.cn.valderel.manager.interf.AdsListener;
import com.cn.valderel.model.AD_REQUEST;
import com.cn.valderel.model.Platform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

enum PlatformManager {
    BANNERINSTANCE,SPLASHINSTANCE,INTINSTANCE;
    protected int failCount=0;
    protected AD_REQUEST adRequest=null;
    protected final void openAd(String id, String pid, int type, Context context){

        if(context!=null)
        {
            this.context=context;
        }
        if(failCount>=3)
        {
            AdsListener listener=type==2?SDKBannerManager.getInstance().getOnAdsListener():type==3?SDKSplashManager.getInstance().getOnAdsListener():SDKIntManager.getInstance().getOnAdsListener();
            if(listener!=null)
                listener.onAdFailed("init infor error");
            failCount++;
        }
        else{
            /** 装配了Int */
            if(type==1)
            {
                if(platforms!=null&&platforms.size()!=0)//如果存在platforms，并不是为空的话
                {
                    try{
                        final Platform platform=pickPlatform();
                        SDKIntManager.getInstance().openIntPlatform(platform);
                        return;
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                new PlatformManager$IntPlatformTask(this).execute(id,pid);
            }
            /** 装配了Banner */
            if(type==2)
            {
                if(platforms!=null&&platforms.size()!=0)//如果存在platforms，并不是为空的话
                {
                    try{
                        final Platform platform=pickPlatform();
                        SDKBannerManager.getInstance().openPlatform(platform);
                        return;
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                new PlatformManager$BannerPlatformTask(this).execute(id,pid);
            }

            if(type==3)
            {
                if(platforms!=null&&platforms.size()!=0)//如果存在platforms，并不是为空的话
                {
                    try{
                        final Platform platform=pickPlatform();
                        SDKSplashManager.getInstance().openIntPlatform(platform);
                        return;
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                new PlatformManager$SplashPlatformTask(this).execute(id,pid);
            }
        }

    }

    /**清空缓存信息*/
    public final void reset(){
        if(platforms!=null)
            platforms.clear();
        platforms=null;
    }
    Context context;
    ArrayList<Platform> platforms;

    protected final Platform switchPlatform(Platform playform){
        Platform newPlat=null;

        if(platforms==null||!platforms.contains(playform)) return newPlat;

        if(platforms.size() > 1) {
            platforms.remove(playform);
            try{
                newPlat=pickPlatform();
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
        return newPlat;
    }

    protected final Platform pickPlatform() throws Exception {
        Platform platform=null;

        if(platforms==null||platforms.size()==0) throw new Exception("platform information is not there");

        if(platforms.size()==1) platform=platforms.get(0);
        else{ /** 存在多个槽点，需要按优先级和比例来取得一个platform**/
            Collections.sort(platforms);

            int total = 0;
            for (int i = 0; i < platforms.size(); i++) {
                total += platforms.get(i).getS();
            }
            int random = new Random().nextInt(total);
            int count = 0;
            //随机算法
            for (int i = 0; i < platforms.size(); i++) {
                count += platforms.get(i).getS();
                if (random < count) {
                    platform = platforms.get(i);
                    break;
                }
            }
            if(platform==null) platform=platforms.get(0);
        }

        return platform;
    }
}
