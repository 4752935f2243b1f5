/*
 * Handles the server reply to a manual audit photo upload started by PhotoUploadRunnable. On
 * success, it parses the body as a PhotoResponse through parseTypedResponseWithToast. When the
 * parse reports success, it tags the target image view with the returned url and reloads that view
 * from the url. onFinish hides the upload wait dialog that ManualAuditPickResultListener opened.
 */
package com.jalvotor.android.reconstruct.activities.userinfo;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.entity.PhotoResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ImageUtil;

class PhotoUploadCallback extends DialogResponseHandler {

    PhotoUploadCallback(PhotoUploadRunnable runnable, Context context) {
        super(context);
        this.runnable = runnable;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          byte[] responseBody) {
        GenericResult result = ApiRequests.parseTypedResponseWithToast(
                responseBody, PhotoResponse.class, runnable.uploadTask.owner.activity, true);
        if (result.success) {
            String url = ((PhotoResponse) result.data).imgUrl;
            AppLog.debug(runnable.uploadTask.owner.tag, "success url =" + url);
            if(runnable.uploadTask.image != null) {
                // The tag is set before the load starts, so the view carries the server url even
                // if loading the remote image fails.
                runnable.uploadTask.image.setTag(url);
                ImageUtil.getInstance(runnable.uploadTask.owner.activity, 3).loadImage(runnable.uploadTask.image, url, runnable.uploadTask.owner.imageLoadingListener);
            }
        }
    }

    @Override
    public void onFinish() {
        // onFinish hides the dialog, so it closes after either success or failure of the request.
        runnable.uploadTask.owner.hideWaitDialog();
    }

    private final PhotoUploadRunnable runnable;
}
