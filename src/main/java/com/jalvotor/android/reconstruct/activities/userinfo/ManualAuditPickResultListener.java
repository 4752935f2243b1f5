/*
 * Receives the cropped image from ImageCropper for whichever slot of the manual audit screen is
 * current: front, back or hand. A null uri is ignored. Otherwise it hides that slot's add button,
 * shows the local image as a preview and opens a non-cancelable upload wait dialog. It then runs
 * an ImagePathLoader for the image on AsyncTask's default serial executor.
 */
package com.jalvotor.android.reconstruct.activities.userinfo;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ImageCropper;
import com.jalvotor.android.reconstruct.util.ImageUtil;

class ManualAuditPickResultListener implements ImageCropper.CropListener {

    ManualAuditPickResultListener(ManualAuditActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onCropResult(int resultCode, Uri uri) {
        if (uri != null) {
        //用于控制添加按钮是否显示
        if(activity.currentImage == activity.frontImage) {
            if(activity.frontAddButton.getVisibility() == View.VISIBLE){
                activity.frontAddButton.setVisibility(View.GONE);
            }
        }else if(activity.currentImage == activity.backImage) {
            if(activity.backAddButton.getVisibility() == View.VISIBLE){
                activity.backAddButton.setVisibility(View.GONE);
            }
        } else if (activity.currentImage == activity.handImage) {
            // 判断添加手持案事件是否需要显示
            if (activity.handAddButton.getVisibility() == View.VISIBLE) {
                activity.handAddButton.setVisibility(View.GONE);
            }
        }
        //显示在本地
        activity.clearImagePreview(activity.currentImage);
        ImageUtil.getInstance(activity.activity, 3).loadImage(activity.currentImage, uri.toString(), activity.imageLoadingListener);
        //开始上传
        activity.showWaitDialog(R.string.uploading).setCancelable(false);
        AsyncTask.execute(activity.new ImagePathLoader(activity.currentImage, uri));
		AppLog.debug(activity.tag, "result Code= " + resultCode + " uri= " + uri.toString());
        }
	}

    private final ManualAuditActivity activity;

}
