/*
 * Uploads one local image file and sends the result to a PublishBBSPhotoCallback bound to this
 * runnable.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.util.AppLog;

class PublishBBSUploadRunnable implements Runnable {
    final PublishBBSActivity.LocalImageRunnable item;
    /**
     * The file that is uploaded, and the one the callback deletes after a successful upload.
     */
    final String localPath;

    PublishBBSUploadRunnable(PublishBBSActivity.LocalImageRunnable _item, String _localPath) {
        this.item = _item;
        this.localPath = _localPath;
    }

    @Override
    public void run() {
        AppLog.debug("PublishBBSActivity", "uploading photo localPath="+localPath);
        // The item's activity serves as the context for the response handler.
        ApiRequests.requestUploadImageFile(localPath, new PublishBBSPhotoCallback(this, item.activity));
    }
}
