/*
 * Turns download messages into UI on the looper of the thread that created the window. Code -1
 * shows the error text, 1 refreshes the notification's percentage and progress bar, and 2
 * announces completion and starts installation. Code 0 and any other code reach the default branch
 * and do nothing.
 */
package com.jalvotor.android.openpos.openshop;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.jalvotor.android.openpos.R;

class DownloadHandler  extends Handler {
    final ApkUpdateWindow window;

    DownloadHandler(ApkUpdateWindow window) {
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case -1:
                String error = msg.getData().getString("error");
                Toast.makeText(window.mainWindowContainer, error, Toast.LENGTH_LONG).show();
                break;
            case 1:
                // Integer percentage: 512 of 2048 bytes gives 51200 / 2048 = 25; multiplying first
                // keeps small ratios from truncating to zero.
                int progress = window.downloadedSize * 100 / window.totalSize;
                window.notification.contentView.setTextViewText(R.id.content_view_text1, progress + "%");
                window.notification.contentView.setProgressBar(R.id.content_view_progress, window.totalSize, window.downloadedSize, false);
                // Notification id 0 is reused, so each update replaces the previous one.
                window.notificationManager.notify(0, window.notification);

                Log.d("size", "文件" + window.downloadedSize+":"+window.totalSize+":"+progress);

                break;
            case 2:
                Toast.makeText(window.mainWindowContainer, "文件下载完成", Toast.LENGTH_LONG).show();
                window.installApk();
                break;
            default:break;
        }
    }
}
