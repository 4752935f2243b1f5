/*
 * Downloads the update package on a worker thread with the Apache HTTP client and saves it as
 * lepos.apk in the external storage root. Success calls onDownloadFinished, and any exception,
 * including a non-200 status, calls onDownloadFailed; both hand off to the window's UI handler.
 * The static downloading flag is cleared when the run ends, so startDownload can begin another
 * try.
 */
package com.jalvotor.android.openpos.openshop;

import android.net.Proxy;
import android.os.Environment;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.reconstruct.util.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

class HttpDownloadThread extends Thread {
    final ApkUpdateWindow window;
    final String url;

    HttpDownloadThread(ApkUpdateWindow window, String url) {
        this.window = window;
        this.url = url;
    }

    @Override
    public void run() {
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(url);
        // Without Wi-Fi, route through the system's default proxy if one is set
        if (!NetworkUtil.isWifiEnabled2(window.mainWindowContainer)) {
            String defaultProxy = Proxy.getDefaultHost();
            if (defaultProxy != null && defaultProxy.length() > 0) {
                int port = Proxy.getDefaultPort();
                HttpHost proxy = new HttpHost(defaultProxy, port);
                get.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
        }
        InputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            HttpResponse response = client.execute(get);
            // A status other than 200 becomes an IOException so it takes the same failure path as
            // network errors.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                throw new IOException("HTTP " + response.getStatusLine().getStatusCode());
            }
            HttpEntity entity = response.getEntity();
            inputStream = entity.getContent();
            if (inputStream != null) {
                // Must match the path installApk and the notification intent open.
                File file = new File(Environment.getExternalStorageDirectory(), "lepos.apk");
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int count = 0;
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                while ((count = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
            }
            fos.flush();
            if (fos != null) {
                fos.close();
            }
            window.onDownloadFinished();
        }  catch (Exception e) {
            e.printStackTrace();
            ApkUpdateWindow.downloading = false;
            window.onDownloadFailed();
        } finally {
            CommonUtils.closeQuietly(fos);
            CommonUtils.closeQuietly(inputStream);
        }
        // Reached after success and after a handled failure, so a later tap can start a new
        // download.
        ApkUpdateWindow.downloading = false;
    }
}
