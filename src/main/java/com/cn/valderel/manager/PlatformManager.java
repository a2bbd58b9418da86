/*
 * Chooses which ad platform serves each ad kind, and fetches the platform list from the server
 * when none is cached. Each enum constant keeps separate state for one kind (banner, splash,
 * interstitial): the cached list, the last context, the request object and a failure counter. The
 * SDK managers call openAd. It either picks a cached platform and hands it back to the matching
 * manager, or starts an AsyncTask that posts a request, parses the platforms and calls back on the
 * main thread. A failed fetch sleeps ten seconds, raises failCount and re-enters openAd, so after
 * three failed fetches the listener is told and no further request starts.
 */
package com.cn.valderel.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.cn.valderel.http.CustomHttpClient;
import com.cn.valderel.manager.interf.AdsListener;
import com.cn.valderel.model.AD_REQUEST;
import com.cn.valderel.model.Platform;
import com.cn.valderel.service.ServiceHttp;
import com.cn.valderel.tools.DeviceInf;
import com.cn.valderel.tools.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

enum PlatformManager {
    BANNERINSTANCE,SPLASHINSTANCE,INTINSTANCE;
    /**
     * Counts failed fetches. Each manager's show method sets it to 0 before calling openAd, and
     * openAd stops fetching once it reaches 3.
     */
    protected int failCount=0;
    /**
     * Request built by the most recent fetch; its getParams output is the POST body.
     */
    protected AD_REQUEST adRequest=null;
    /**
     * type selects the ad kind: 1 interstitial, 2 banner, 3 splash. id and pid are only used when
     * a fetch task has to be started.
     */
    protected final void openAd(String id, String pid, int type, Context context){

        // A null context keeps the stored one. The fetch tasks pass null when they retry, so the
        // context from the first call is reused.
        if(context!=null)
        {
            this.context=context;
        }
        if(failCount>=3)
        {
            // The listener comes from the manager matching type; 1 and any other value fall
            // through to the interstitial manager.
            AdsListener listener=type==2?SDKBannerManager.getInstance().getOnAdsListener():type==3?SDKSplashManager.getInstance().getOnAdsListener():SDKIntManager.getInstance().getOnAdsListener();
            if(listener!=null)
                listener.onAdFailed("init infor error");
            // Still incremented here, so failCount keeps growing and every later call without a
            // reset reports the failure again.
            failCount++;
        }
        else{
            /** 装配了Int */
            if(type==1)
            {
                if(platforms!=null&&platforms.size()!=0)//如果存在platforms，并不是为空的话
                {
                    // With a cached list, a platform is picked and opened directly. If
                    // pickPlatform throws (for example when all weights are zero), control falls
                    // through to a fresh fetch task.
                    try{
                        final Platform platform=pickPlatform();
                        SDKIntManager.getInstance().openIntPlatform(platform);
                        return;
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                // The task checks the cache again itself and only posts the request when the list
                // is empty.
                new IntPlatformTask(this).execute(id,pid);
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
                new BannerPlatformTask(this).execute(id,pid);
            }

            if(type==3)
            {
                if(platforms!=null&&platforms.size()!=0)//如果存在platforms，并不是为空的话
                {
                    try{
                        final Platform platform=pickPlatform();
                        SDKSplashManager.getInstance().openPlatform(platform);
                        return;
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                new SplashPlatformTask(this).execute(id,pid);
            }
        }

    }

    /**清空缓存信息*/
    public final void reset(){
        // Nulling the list makes the next openAd start a fetch instead of reusing old entries.
        if(platforms!=null)
            platforms.clear();
        platforms=null;
    }
    /**
     * Last non-null context passed to openAd; the fetch tasks use it to build the request.
     */
    Context context;
    /**
     * Cached platforms for this ad kind. The fetch tasks fill it on a background thread, and
     * switchPlatform shrinks it as platforms fail.
     */
    ArrayList<Platform> platforms;

    /**
     * Drops a failed platform and picks a replacement from the rest. Returns null when there is no
     * list, the platform is not in it, or it is the last one left, which is kept rather than
     * removed. Example: with list [A, B] and A failing, A is removed and pickPlatform returns B.
     */
    protected final Platform switchPlatform(Platform platform){
        Platform newPlat=null;

        if(platforms==null||!platforms.contains(platform)) return newPlat;

        if(platforms.size() > 1) {
            platforms.remove(platform);
            try{
                // If pickPlatform throws, the exception is printed and null is returned, the same
                // as having no replacement.
                newPlat=pickPlatform();
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
        return newPlat;
    }

    /**
     * Weighted random choice in which each platform's getS() value is its share. Throws when the
     * list is null or empty; a single entry is returned without drawing.
     */
    protected final Platform pickPlatform() throws Exception {
        Platform platform=null;

        if(platforms==null||platforms.size()==0) throw new Exception("platform information is not there");

        if(platforms.size()==1) platform=platforms.get(0);
        else{ /** 存在多个槽点，需要按优先级和比例来取得一个platform**/
            // The sort uses Platform's own ordering and fixes the order in which the weight ranges
            // are laid out.
            Collections.sort(platforms);

            int total = 0;
            for (int i = 0; i < platforms.size(); i++) {
                total += platforms.get(i).getS();
            }
            // nextInt needs total > 0; a total of 0 makes it throw IllegalArgumentException, which
            // reaches the caller. Example: weights 3 and 1 give a total of 4, so draws 0 to 2 pick
            // the first platform and a draw of 3 picks the second.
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
            // Reached only when no range matched the draw, for example with negative weights.
            if(platform==null) platform=platforms.get(0);
        }

        return platform;
    }

    /** http 请求 */
    static class BannerPlatformTask extends AsyncTask {
        /**
         * Banner fetch task; it holds the manager constant whose fields it reads and writes.
         */
        BannerPlatformTask(PlatformManager manager) {
            super();
            this.manager = manager;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return this.loadPlatform(params);
        }

        /**
         * Runs on the main thread. A null result means the fetch or the pick failed and failCount
         * was already raised, so calling openAd again either retries or, at 3, reports the
         * failure.
         */
        @Override
        protected void onPostExecute(Object o) {
            Platform platform = (Platform) o;
            super.onPostExecute(platform);
            if (platform == null) {
                this.manager.openAd(SDKBannerManager.getInstance().id, SDKBannerManager.getInstance().pid, 2, null);
            } else {
                SDKBannerManager.getInstance().openPlatform(platform);
            }
        }

        private PlatformManager manager;

        /**
         * Runs on the worker thread and posts only when the cache is empty, then picks by weight.
         * Any exception, including one from an empty parsed list, leads to a ten-second sleep, one
         * failCount increment and a null result. params must hold id and pid as Strings.
         */
        private Platform loadPlatform(Object[] params) {
            Platform platform = null;
            try {
                if (this.manager.platforms == null || this.manager.platforms.size() == 0) {
                    String id = (String) params[0];
                    String pid = (String) params[1];
                    // The last argument differs per ad kind: "1" here, "2" in the interstitial
                    // task and "6" in the splash task.
                    this.manager.adRequest = DeviceInf.getAD_REQUEST(this.manager.context, id, pid, "1");

                    String json = CustomHttpClient.PostFromWebByHttpClient(ServiceHttp.url_p,
                            this.manager.adRequest.getParams(this.manager.adRequest, "-1"));
                    this.manager.platforms = JsonUtil.getPlatforms(json);
                }
                platform = this.manager.pickPlatform();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // The pause spaces out the retries that onPostExecute starts after a failure.
                    Thread.sleep(10000L);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }

                this.manager.failCount++;
            }

            return platform;
        }
    }

    /**
     * http 请求
     */
    static class IntPlatformTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return this.loadPlatform(params);
        }

        /**
         * A null result retries through openAd with type 1; otherwise the platform goes to the
         * interstitial manager.
         */
        @Override
        protected void onPostExecute(Object o) {
            Platform platform = (Platform) o;
            super.onPostExecute(platform);
            if (platform == null) {
                this.manager.openAd(SDKIntManager.getInstance().id, SDKIntManager.getInstance().pid, 1, null);
            } else {
                SDKIntManager.getInstance().openIntPlatform(platform);
            }
        }

        IntPlatformTask(PlatformManager manager) {
            super();
            this.manager = manager;
        }

        private PlatformManager manager;

        /**
         * Same steps as the banner task's loadPlatform, including the sleep and the failCount
         * increment on failure, but builds the request with "2".
         */
        private Platform loadPlatform(Object[] args) {
            Platform platform = null;
            try {
                if (this.manager.platforms == null || this.manager.platforms.size() == 0) {
                    String id = (String) args[0];
                    String pid = (String) args[1];
                    this.manager.adRequest = DeviceInf.getAD_REQUEST(manager.context, id, pid, "2");

                    String json = CustomHttpClient.PostFromWebByHttpClient(ServiceHttp.url_p,
                            this.manager.adRequest.getParams(this.manager.adRequest, "-1"));

                    this.manager.platforms = JsonUtil.getPlatforms(json);
                }
                platform = this.manager.pickPlatform();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    Thread.sleep(10000L);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }

                this.manager.failCount++;
            }

            return platform;
        }

    }

    static class SplashPlatformTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return this.loadPlatform(params);
        }

        @Override
        protected void onPostExecute(Object o) {

            Platform platform = (Platform) o;
            super.onPostExecute(platform);

            if (platform == null) {
                // A null result retries through openAd with type 3, using the ids stored by the
                // splash manager.
                this.manager.openAd(SDKSplashManager.getInstance().id, SDKSplashManager.getInstance().pid, 3, null);
            } else {
                SDKSplashManager.getInstance().openPlatform(platform);
            }
        }

        SplashPlatformTask(PlatformManager manager) {
            super();
            this.manager = manager;
        }

        private PlatformManager manager;

        /**
         * Fetches the list when the cache is empty. It builds the request with "6", and the choice
         * below differs from the other two tasks.
         */
        private Platform loadPlatform(Object[] params) {
           Platform platform = null;

           try {
               if (this.manager.platforms == null || this.manager.platforms.size() == 0) {
                   String id = (String) params[0];
                   String pid = (String) params[1];
                   this.manager.adRequest = DeviceInf.getAD_REQUEST(this.manager.context, id, pid, "6");
                   String json =CustomHttpClient.PostFromWebByHttpClient(ServiceHttp.url_p,
                           this.manager.adRequest.getParams(this.manager.adRequest, "-1"));
                   this.manager.platforms = JsonUtil.getPlatforms(json);
               }

               // Takes the first cached entry instead of a weighted pick. A null or empty list
               // throws here and is counted as a failure.
               platform = this.manager.platforms.get(0);
           } catch (Exception e) {

               manager.failCount++;

               e.printStackTrace();
               try {
                   // Ten-second pause before the result returns to onPostExecute, matching the
                   // other tasks.
                   Thread.sleep(10000);
               } catch (InterruptedException ie) {
                   ie.printStackTrace();
               }

           }

            return platform;
        }
    }
}
