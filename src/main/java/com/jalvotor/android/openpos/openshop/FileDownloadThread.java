package com.jalvotor.android.openpos.openshop;

import android.os.Environment;

import java.io.IOException;

class FileDownloadThread extends Thread {
    final ApkUpdateWindow window;

    FileDownloadThread(ApkUpdateWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        try {
            window.downloadFile("http://www.shop.example/download/lepos.apk", Environment.getExternalStorageDirectory()+"/");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
