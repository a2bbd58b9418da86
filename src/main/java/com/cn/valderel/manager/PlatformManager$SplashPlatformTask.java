package com.cn.valderel.manager;

import android.os.AsyncTask;

import com.cn.valderel.http.CustomHttpClient;
import com.cn.valderel.model.Platform;
import com.cn.valderel.tools.DeviceInf;
import com.cn.valderel.tools.JsonUtil;
import com.cn.valderel.service.ServiceHttp;

class PlatformManager$SplashPlatformTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object[] params) {
        return this.loadPlatform(params);
    }

    @Override
    protected void onPostExecute(Object o) {

        Platform platform = (Platform) o;
        super.onPostExecute(platform);

        if (platform == null) {
            this.manager.openAd(SDKSplashManager.getInstance().id, SDKSplashManager.getInstance().pid, 3, null);
        } else {
            SDKSplashManager.getInstance().openIntPlatform(platform);
        }
    }

    PlatformManager$SplashPlatformTask(PlatformManager manager) {
        super();
        this.manager = manager;
    }

    private com.cn.valderel.manager.PlatformManager manager;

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

           platform = this.manager.platforms.get(0);
       } catch (Exception e) {

           manager.failCount++;

           e.printStackTrace();
           try {
               Thread.sleep(10000);
           } catch (InterruptedException ie) {
               ie.printStackTrace();
           }

       }

        return platform;
    }
}
