/*
 * Posted to the UI thread by PhotoUploadTask after the image has been converted. run sends the
 * converted data to ApiRequests.uploadImage as "jpg", with a PhotoUploadCallback that leads the
 * reply back to this runnable.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.net.Uri;

import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.util.AppLog;

/**
 * 在主线程上传图片
 */
class PhotoUploadRunnable implements Runnable {

    final ShopInfoFragment2.PhotoUploadTask uploadTask;
    /**
     * Holds the value CommonUtils.uriToBase64 returned for uri.
     */
    final String path;
    final Uri uri;

    PhotoUploadRunnable(ShopInfoFragment2.PhotoUploadTask uploadTask, String path, Uri uri) {
        this.uploadTask = uploadTask;
        this.path = path;
        this.uri = uri;
    }

    @Override
    public void run() {
        AppLog.debug("ShopPhotoFragment", "uploading photo type=" + this.uploadTask.photoType);

        ApiRequests.uploadImage(path, "jpg", new PhotoUploadCallback(this, this.uploadTask.activity));
    }
}
