package com.jalvelio.home;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadThread extends Thread {
    private final String url;
    final NewsFragment2 owner;

    DownloadThread(NewsFragment2 owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    public void run() {
        FileOutputStream localFileOutputStream = null;
        int i = 0;
        DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
        HttpGet localHttpGet = new HttpGet(this.url);
        try {
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpGet);
            HttpEntity localHttpEntity = localHttpResponse.getEntity();
            long l = localHttpEntity.getContentLength();
            this.owner.progressDialog.setMax((int) l);
            InputStream localInputStream = localHttpEntity.getContent();
            if (localInputStream != null) {
                File localFile = new File(Environment.getExternalStorageDirectory(), this.owner.apkFileName);
                localFileOutputStream = new FileOutputStream(localFile);
                byte[] arrayOfByte = new byte[1024];
                while (true) {
                    int j = localInputStream.read(arrayOfByte);
                    if (j == -1) {
                        break;
                    }
                    localFileOutputStream.write(arrayOfByte, 0, j);
                    i += j;
                    if (l > 0L) {
                        this.owner.progressDialog.setProgress(i);
                    }
                }
            }
            if (localFileOutputStream != null) {
                localFileOutputStream.flush();
                localFileOutputStream.close();
            }
            this.owner.showInstallPrompt();
        } catch (ClientProtocolException clientprotocolexception) {
            clientprotocolexception.printStackTrace();
            this.owner.progressDialog.cancel();
        } catch (IOException ioException) {
            ioException.printStackTrace();
            this.owner.progressDialog.cancel();
        } finally {
            localDefaultHttpClient.getConnectionManager().shutdown();
            try {
                if (localFileOutputStream != null)
                    localFileOutputStream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
