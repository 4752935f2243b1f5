/*
 * Receives crop results for ShopImageFragment, the shop-photo step. It stores the cropped Uri on
 * the fragment, records it in ShopInfoTaskActivity as image 1, enables the next button and shows
 * the image in the fragment's photoView. The type argument is never read, so every crop that
 * reaches this listener is treated as the shop photo.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.net.Uri;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.ImageCropper;
import com.jalvotor.android.reconstruct.util.ImageUtil;
import com.jalvotor.android.reconstruct.util.AppLog;

/**
 *  裁剪图片成功时回调方法
 */
class ShopImageCropListener implements ImageCropper.CropListener{

    final ShopImageFragment fragment;

    ShopImageCropListener(ShopImageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onCropResult(int type, Uri uri) {

        // Assigned even when null, which clears an earlier choice. ShopImageFragment.onNextClick
        // checks this field before moving on.
        fragment.photoUri = uri;
        AppLog.debug(fragment.logTag, "onCrop");


        if (fragment.photoUri != null) {
            // Slot 1 is what ShopInfoFragment2.onNextClick and PhotoUploadTask read back as the
            // shop photo.
            if (fragment.hostActivity instanceof ShopInfoTaskActivity) {
                ((ShopInfoTaskActivity) fragment.hostActivity).saveImageUri(1, fragment.photoUri);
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
