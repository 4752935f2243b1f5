/*
 * Second step of the shop-info flow, where the user picks a bill photo and commits. onNextClick
 * checks that the host activity holds image 1 and that photoUri is set. It then shows a
 * non-cancelable loading dialog, clears submitting and queues two PhotoUploadTasks. Each task
 * converts its image off the UI thread and posts a PhotoUploadRunnable to upload it.
 * PhotoUploadCallback writes each returned URL into the shop request and calls submitInfo.
 * submitInfo sends the request once both URLs are present, and ShopInfoResponseCallback handles
 * the reply.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseUploadPhotoFragment;
import com.jalvotor.android.reconstruct.entity.ShopInfoRequest;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ImageCropper;
import com.jalvotor.android.reconstruct.widget.dialog.BigPictureDialog;

import java.util.concurrent.CountDownLatch;

/**
 * ShopInfoTaskActivity的第二个界面, 用于选择图片并提交
 *
 */
public class ShopInfoFragment2 extends BaseUploadPhotoFragment {

    private static final String logTag = "ShopPhotoFragment";

    /**
     * The bill photo set by ShopInfoCropListener. onNextClick requires it, while the upload itself
     * reads image 2 from the host activity.
     */
    Uri photoUri;
    // 正在调用接口开通乐呗
    private boolean submitting = false;

    @Override
    protected void setupViews(TextView tvContent, TextView tvTitle,
                              TextView buttonNext, ImageView imageView,
                              RoundedImageView imageView2) {
        if (tvTitle != null) {
            tvTitle.setText(getString(R.string.click_to_upload_pos));
        }

        if (tvContent != null) {
            tvContent.setText(getString(R.string.click_to_upload_pos_illu));
        }

        if (buttonNext != null) {
            buttonNext.setText(getString(R.string.commit_title));
        }


        if (imageView != null) {
            imageView.setImageResource(R.drawable.icon_pos_sample);
        }


        if (this.hostActivity instanceof ShopInfoTaskActivity) {
            ((ShopInfoTaskActivity) hostActivity).nextStep();
        }

    }

    ImageCropper.CropListener cropListener;

    {
        // A single instance, so that register and unregister use the same object.
        cropListener = new ShopInfoCropListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageCropper.getInstance().registerListener(cropListener);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ImageCropper.getInstance().unregisterListener(cropListener);
    }

    @Override
    protected void onNextClick(View v) {

        // Commit does nothing at all when the host is not ShopInfoTaskActivity.
        if (this.hostActivity instanceof ShopInfoTaskActivity) {
            AnalyticsHelper.trackEvent(getActivity(), "zjmdxp_mission");
            Uri uri1 = ((ShopInfoTaskActivity) this.hostActivity).getImageUri(1);
            // A missing shop photo (image 1) is reported before a missing bill photo.
            if (uri1 == null) {
                CommonUtils.showToastRes(getActivity(), R.string.upload_photo_hint1);
            } else if (photoUri == null) {
                CommonUtils.showToastRes(getActivity(), R.string.upload_photo_hint2);
            } else {
                AppLog.debug(logTag, "uri=" + photoUri.toString());

                // If the dialog cannot be shown, the exception is printed and the uploads still
                // start.
                try {
                    showLoadingDialog(R.string.uploading).setCancelable(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Cleared on every commit, so that after a failed or unsuccessful submit the next
                // tap can submit again.
                submitting = false;
                // AsyncTask.execute(Runnable) queues work on the serial executor, so the shop
                // photo is converted before the bill photo. Their replies may still arrive in
                // either order.
                AsyncTask.execute(new PhotoUploadTask(1, (ShopInfoTaskActivity) this.hostActivity));
                AsyncTask.execute(new PhotoUploadTask(2, (ShopInfoTaskActivity) this.hostActivity));
            }
        }

    }

    /**
     * 图片上传服务
     */
    class PhotoUploadTask implements Runnable {

        /**
         * Lets PhotoUploadCallback reach the fragment through PhotoUploadRunnable.
         */
        final ShopInfoFragment2 fragment = ShopInfoFragment2.this;

        /**
         * 1 selects the shop photo and 2 the bill photo, the same slots that saveImageUri and
         * PhotoUploadCallback use.
         */
        int photoType;
        ShopInfoTaskActivity activity;

        public PhotoUploadTask(int photoType, ShopInfoTaskActivity activity) {
            this.photoType = photoType;
            this.activity = activity;
        }

        @Override
        public void run() {
            AppLog.debug(logTag, "running");
            // Read from the host activity, not from photoUri, so both images come from the same
            // store.
            Uri uri = activity.getImageUri(photoType);

            if (uri == null) {
                AppLog.debug(logTag, "uri is null");
            }

            // The conversion runs here on the background thread. Only the network call is posted
            // back to the UI thread.
            String path = CommonUtils.uriToBase64(activity, uri);

            activity.runOnUiThread(new PhotoUploadRunnable(this, path, uri));
        }
    }

    /**
     * 等待两张图片上传完毕之后提交店铺信息。
     */
    class ShopInfoWaitRunnable implements Runnable {

        final ShopInfoFragment2 fragment = ShopInfoFragment2.this;

        private ShopInfoWaitRunnable() {
        }


        @Override
        public void run() {
            AppLog.debug(logTag, "uploading shop info1");
            CountDownLatch countDownLatch = new CountDownLatch(2);
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            AppLog.debug(logTag, "uploading shop info2");
            hostActivity.runOnUiThread(new ShopInfoRequestRunnable(this));
        }
    }

    /**
     * Called after each successful upload. It submits only when both image URLs are set and no
     * submit has started. Once submitting is set, every later call returns early until the next
     * commit tap clears it, so the two callbacks cannot submit twice.
     */
    void submitInfo(ShopInfoRequest info) {
        // Hosts other than ShopInfoTaskActivity make this call a no-op.
        if (this.hostActivity instanceof ShopInfoTaskActivity) {
            if (submitting) {
                AppLog.debug(logTag, "isuploading  is null");
                return;
            }

            // TextUtils.isEmpty is true for both null and "", so an image whose URL has not been
            // written yet stops the submit. The bill URL is checked before the shop URL.
            if (TextUtils.isEmpty(info.billImgUrl)) {
                AppLog.debug(logTag, "billImgUrl  is null");
                return;
            }

            if (TextUtils.isEmpty(info.shopImgUrl)) {
                AppLog.debug(logTag, "shopImgUrl  is null");
                return;
            }

            submitting = true;
            // The response callback hides the loading dialog when the request finishes and, on
            // success, ends the flow.
            ApiRequests.submitShopInfo(info, new ShopInfoResponseCallback(this, getActivity()));
        }
    }

    @Override
    protected BigPictureDialog createPreviewDialog() {
        return new BigPictureDialog(getActivity(), R.drawable.icon_pos_big);
    }
}
