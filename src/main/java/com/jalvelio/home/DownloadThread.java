/*
 * Downloads the owner's package URL over HTTP on its own thread and streams the body into a file
 * on external storage, named by the owner, while advancing the owner's progress dialog. On success
 * it asks the owner to show the install prompt. On a protocol or I/O failure it logs the error and
 * cancels the dialog instead. The client's connection manager is shut down in every outcome.
 */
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
        FileOutputStream out = null;
        int downloaded = 0;
        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(this.url);
        try {
            HttpResponse response = client.execute(request);
            HttpEntity entity = response.getEntity();
            // This is -1 when the server reports no length, so the dialog max becomes -1 and the
            // progress updates below are skipped.
            long length = entity.getContentLength();
            this.owner.progressDialog.setMax((int) length);
            InputStream in = entity.getContent();
            if (in != null) {
                // Any existing file with this name is overwritten, because FileOutputStream
                // truncates by default.
                File file = new File(Environment.getExternalStorageDirectory(), this.owner.apkFileName);
                out = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                while (true) {
                    // read returns -1 at end of stream; otherwise it returns the number of bytes
                    // placed in the buffer, at most 1024.
                    int count = in.read(buffer);
                    if (count == -1) {
                        break;
                    }
                    out.write(buffer, 0, count);
                    // The running total is the value shown as progress. For example, after reads
                    // of 1024 and 300 bytes it is 1324.
                    downloaded += count;
                    if (length > 0L) {
                        this.owner.progressDialog.setProgress(downloaded);
                    }
                }
            }
            if (out != null) {
                out.flush();
                out.close();
            }
            // This is reached even when the entity had no content stream and no file was written.
            this.owner.showInstallPrompt();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            this.owner.progressDialog.cancel();
        } catch (IOException ioException) {
            ioException.printStackTrace();
            this.owner.progressDialog.cancel();
        } finally {
            client.getConnectionManager().shutdown();
            try {
                // The stream may already be closed on the success path, and closing a
                // FileOutputStream twice has no further effect.
                if (out != null)
                    out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
