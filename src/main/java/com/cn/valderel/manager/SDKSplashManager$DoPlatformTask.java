package com.cn.valderel.manager;

import android.os.AsyncTask;

import com.cn.valderel.model.Platform;

class SDKSplashManager$DoPlatformTask extends AsyncTask {

    SDKSplashManager$DoPlatformTask(SDKSplashManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return _waitPlatform((Platform[])params);
    }

    @Override
    protected void onPostExecute(Object o){
        Platform platform = (Platform)o;
        super.onPostExecute(platform);
        this.manager.openIntPlatform(platform);
    }

    private SDKSplashManager manager;

    private static Platform _waitPlatform(Platform ... paltforms){
        try{
            Thread.sleep(paltforms[0].getChangedTime());
        }catch(InterruptedException ex){
            ex.printStackTrace();
        }

        return paltforms[0];

    }
}
