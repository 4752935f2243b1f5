/*
 * Receives crop results for ShopInfoFragment2, the bill-photo step. It stores the cropped Uri on
 * the fragment, saves it in ShopInfoTaskActivity as image 2, enables the submit button and shows
 * the image in photoView. photoType is never read, so every crop that reaches this listener is
 * taken as the bill photo.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.net.Uri;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ImageCropper;
import com.jalvotor.android.reconstruct.util.ImageUtil;

/**
 *  裁剪图片成功时回调方法
 */
class ShopInfoCropListener implements ImageCropper.CropListener{

    final ShopInfoFragment2 fragment;

    ShopInfoCropListener(ShopInfoFragment2 fragment){
        this.fragment = fragment;
    }

    @Override
    public void onCropResult(int photoType, Uri uri) {
        // A null uri still overwrites photoUri, so onNextClick then asks for the second photo
        // again.
        fragment.photoUri = uri;
        AppLog.debug("ShopPhotoFragment", "onCrop");
        if (fragment.photoUri != null) {
            // Slot 2 is the one PhotoUploadTask reads for photoType 2 before uploading.
            if (fragment.hostActivity instanceof ShopInfoTaskActivity) {
                ((ShopInfoTaskActivity) fragment.hostActivity).saveImageUri(2, fragment.photoUri);
            }

            if (fragment.nextButton != null) {
                fragment.nextButton.setBackgroundResource(R.drawable.icon_next_button);
                fragment.nextButton.setEnabled(true);
            }
        }

        if (uri != null) {
            ImageUtil.getInstance(fragment.getActivity(), 3).displayImage(fragment.getActivity(),
                    fragment.photoView, uri.toString());
        }
    }
}
