package com.jalvotor.android.openpos;

import android.net.Proxy;
import android.os.Environment;

import b.a.a.a.c.j;
import b.a.a.a.r;

import com.jalvotor.android.reconstruct.util.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

class ApkDownloadThread extends Thread {
    final PaymentState controller;
    final String url;
    ApkDownloadThread(PaymentState paymentState, String msg) {
        controller = paymentState;
        url = msg;
    }
    @Override
    public void run() {
        int count = 0;
        j httpclient = new b.a.a.a.j.b.s();

        b.a.a.a.c.d.j httpget = new b.a.a.a.c.d.j(url);
        boolean wifiConnected = NetworkUtil.isWifiEnabled2(controller.mainWindowContainer);

        if (!wifiConnected) {
            String proxyHost = Proxy.getDefaultHost();
            if ((proxyHost != null) && (proxyHost.length() > 0)) {
                int port = Proxy.getDefaultPort();
                httpget.getParams().a("http.route.default-proxy", new r(proxyHost, port));
            }
        }
        try {
            InputStream is = httpclient.a(httpget).b().getContent();
            FileOutputStream bos = null;
            if (is != null) {
                File file = new File(Environment.getExternalStorageDirectory(), "leshua.apk");
                bos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int ch = 0;
                while ((ch = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, ch);
                    count += ch;
                }
            }
            bos.flush();
            if (bos != null) {
                bos.close();
            }
            controller.postUiTask();
        }catch (Exception e) {
            controller.closeProgressDialog();
            e.printStackTrace();
        }
    }
}
