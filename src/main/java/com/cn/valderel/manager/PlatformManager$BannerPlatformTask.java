package com.cn.valderel.manager;

import android.os.AsyncTask;

import com.cn.valderel.http.CustomHttpClient;
import com.cn.valderel.model.Platform;
import com.cn.valderel.tools.DeviceInf;
import com.cn.valderel.tools.JsonUtil;
import com.cn.valderel.service.ServiceHttp;

/** http 请求 */
class PlatformManager$BannerPlatformTask extends AsyncTask {
    PlatformManager$BannerPlatformTask(PlatformManager platformmanager) {
        super();
        this.manager = platformmanager;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.loadPlatform(params);
    }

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

    private com.cn.valderel.manager.PlatformManager manager;

    private Platform loadPlatform(Object[] params) {
        Platform platform = null;
        try {
            if (this.manager.platforms == null || this.manager.platforms.size() == 0) {
                String id = (String) params[0];
                String pid = (String) params[1];
                this.manager.adRequest = DeviceInf.getAD_REQUEST(this.manager.context, id, pid, "1");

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
