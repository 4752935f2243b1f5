/*
 * Handles the result of uploading one local image for a new post. When the upload succeeds, it
 * rewrites the item's path as a file URI, maps that URI to the returned image URL in the
 * activity's replacements map, and deletes the uploaded local file. A failure is only logged.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.reconstruct.entity.PhotoResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.AppLog;

class PublishBBSPhotoCallback extends DialogResponseHandler {
    final PublishBBSUploadRunnable parent;

    PublishBBSPhotoCallback(PublishBBSUploadRunnable _parent, Context context) {
        super(context);
        this.parent = _parent;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            final GenericResult result = ApiRequests.parseTypedResponseWithToast(responseBody, PhotoResponse.class,
                    parent.item.activity.getApplicationContext(), false);
            if (result.success) {
                AppLog.debug("PublishBBSActivity", "onSuccess photo localPath="+parent.item.localPath);

                final PhotoResponse photo = (PhotoResponse) result.data;
                String imageTag = photo.imgUrl;
                AppLog.debug("PublishBBSActivity", "imageTag="+imageTag);

                // The map key is the file-scheme URI form of the path, not the raw path, and the
                // item's localPath itself is replaced by that form.
                parent.item.localPath = com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(parent.item.localPath);
                ((PublishBBSActivity) parent.item.activity).replacements.put(parent.item.localPath, imageTag);

                // Deletes the file at the runnable's own path, which is the path that was
                // uploaded, not the item's rewritten one.
                CommonUtils.deleteFile(parent.localPath);
                AppLog.debug("PublishBBSActivity", " content success=");
            } else {
                AppLog.debug("PublishBBSActivity", "onFailure photo localPath="+parent.item.localPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
