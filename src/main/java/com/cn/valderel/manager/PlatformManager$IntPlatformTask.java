package com.cn.valderel.manager;

import android.os.AsyncTask;

import com.cn.valderel.http.CustomHttpClient;
import com.cn.valderel.model.Platform;
import com.cn.valderel.tools.DeviceInf;
import com.cn.valderel.tools.JsonUtil;
import com.cn.valderel.service.ServiceHttp;

/**
 * http 请求
 */
class PlatformManager$IntPlatformTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object[] params) {
        return this.loadPlatform(params);
    }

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

    PlatformManager$IntPlatformTask(PlatformManager manager) {
        super();
        this.manager = manager;
    }

    private PlatformManager manager;

    private Platform loadPlatform(Object[] args) {
        Platform platform = null;
        try {
            if (this.manager.platforms == null || this.manager.platforms.size() == 0) {
                String id = (String) args[0];
                String pid = (String) args[1];
                this.manager.adRequest = DeviceInf.getAD_REQUEST(manager.context, id, pid, "2");

                final String isOpaque = "-1";
                String json = CustomHttpClient.PostFromWebByHttpClient(ServiceHttp.url_p,
                        this.manager.adRequest.getParams(this.manager.adRequest, isOpaque));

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
