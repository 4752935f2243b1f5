/*
 * Uploads the image at imagePath as jpg through ApiRequests.uploadImage. The reply goes to a
 * PhotoUploadCallback that holds this runnable, which gives it the loader, the owning audit
 * activity and its target image view.
 */
package com.jalvotor.android.reconstruct.activities.userinfo;

import com.jalvotor.android.reconstruct.net.ApiRequests;

class PhotoUploadRunnable implements Runnable {

    PhotoUploadRunnable(ManualAuditActivity.ImagePathLoader uploadTask, String imagePath) {
        this.uploadTask = uploadTask;
        this.imagePath = imagePath;
    }
    @Override
    public void run() {
        ApiRequests.uploadImage(imagePath, "jpg", new PhotoUploadCallback(this, uploadTask.owner.activity));
    }

    final String imagePath;

    final ManualAuditActivity.ImagePathLoader uploadTask;
}
