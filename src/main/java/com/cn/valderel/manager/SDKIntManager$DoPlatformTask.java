package com.cn.valderel.manager;

import android.os.AsyncTask;

import com.cn.valderel.model.Platform;

class SDKIntManager$DoPlatformTask extends AsyncTask {

    SDKIntManager$DoPlatformTask(SDKIntManager manager) {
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

    private SDKIntManager manager;

    private static Platform _waitPlatform(Platform ... paltforms){
        try{
            //休眠paltforms[0].getChangedTime()为秒数
            Thread.sleep(paltforms[0].getChangedTime()*1000);
        }catch(InterruptedException ex){
            ex.printStackTrace();
        }

        return paltforms[0];

    }


}
