/*
 * Runs downloadFile off the UI thread and saves into the external storage root. Any exception
 * becomes a -1 message through notifyDownloadFailed, so the failure appears on the handler's
 * thread.
 */
package com.jalvotor.android.openpos.openshop;

import com.jalvotor.android.openpos.AppConfig;
import android.os.Environment;

class FileDownloadThread extends Thread {
    final ApkUpdateWindow window;

    FileDownloadThread(ApkUpdateWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        try {
            window.downloadFile(AppConfig.SERVER_URL + "/download/lepos.apk", Environment.getExternalStorageDirectory()+"/");
        } catch (Exception e) {
            e.printStackTrace();
            window.notifyDownloadFailed();
        }
    }
}
