/*
 * Downloads a file from the given URL on a background thread and writes it to a fixed file name in
 * the external storage root. When the copy finishes, it asks the window to run its completion
 * task; any exception calls postDownloadFailed instead. If Wi-Fi is not reported as enabled, the
 * system default proxy, when one is set, is applied to the request first.
 */
package com.jalvotor.android.openpos;

import android.net.Proxy;
import android.os.Environment;

import cz.msebera.android.httpclient.HttpHost;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import com.jalvotor.android.reconstruct.util.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

class ApkDownloadThread extends Thread {
    final ConfirmOrderPayWindow controller;
    final String url;
    ApkDownloadThread(ConfirmOrderPayWindow paymentState, String msg) {
        controller = paymentState;
        url = msg;
    }
    @Override
    public void run() {
        int count = 0;
        HttpClient httpclient = new DefaultHttpClient();

        HttpGet httpget = new HttpGet(url);
        // The Wi-Fi check decides whether the system proxy is applied below.
        boolean wifiConnected = NetworkUtil.isWifiEnabled2(controller.mainWindowContainer);

        // Only non-Wi-Fi connections go through the default proxy, and a null or empty host means
        // no proxy is configured.
        if (!wifiConnected) {
            String proxyHost = Proxy.getDefaultHost();
            if ((proxyHost != null) && (proxyHost.length() > 0)) {
                int port = Proxy.getDefaultPort();
                // The key is HttpClient's default-proxy route parameter, so the GET is routed
                // through host and port.
                httpget.getParams().setParameter("http.route.default-proxy", new HttpHost(proxyHost, port));
            }
        }
        try {
            InputStream is = httpclient.execute(httpget).getEntity().getContent();
            FileOutputStream bos = null;
            try {
                if (is != null) {
                    // Every download writes the same name, so a file from an earlier run is
                    // overwritten.
                    File file = new File(Environment.getExternalStorageDirectory(), "leshua.apk");
                    bos = new FileOutputStream(file);
                    // Copies in 1 KB chunks until read returns -1 at end of stream, and count
                    // totals the bytes written.
                    byte[] buffer = new byte[1024];
                    int ch = 0;
                    while ((ch = is.read(buffer)) != -1) {
                        bos.write(buffer, 0, ch);
                        count += ch;
                    }
                }
                bos.flush();
            } finally {
                // The nested finally closes the output before the input, and the input is still
                // closed if closing the output throws.
                try {
                    if (bos != null) {
                        bos.close();
                    }
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }
            }
            // Reached only when the copy and both closes finished without throwing.
            controller.postUiTask();
        }catch (Exception e) {
            // Any failure, whether network, file or stream, ends here, and the window is told the
            // download failed.
            controller.postDownloadFailed();
            e.printStackTrace();
        }
    }
}
