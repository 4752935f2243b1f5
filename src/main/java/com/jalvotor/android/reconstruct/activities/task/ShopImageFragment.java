/*
 * First step of the shop-info flow, where the user picks and crops a shop photo.
 * ShopImageCropListener stores that photo in photoUri and in the host activity as image 1. The
 * crop listener is registered with the shared ImageCropper when the view is created and removed
 * when the view is destroyed, so crop results reach this fragment only while its view exists. Next
 * opens ShopInfoFragment2 once a photo is set and shows a hint toast otherwise.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseUploadPhotoFragment;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ImageCropper;
import com.jalvotor.android.reconstruct.widget.dialog.BigPictureDialog;

/**
 * ShopInfoTaskActivity的第一个界面, 用于选择图片
 *
 */
public class ShopImageFragment extends BaseUploadPhotoFragment {
    /**
     * Package-visible so that ShopImageCropListener can log under the same tag.
     */
    String logTag = "ShopPhotoFragment";

    /**
     * Written by ShopImageCropListener. It stays null until a crop delivers a Uri.
     */
    Uri photoUri;


    @Override
    protected void setupViews(TextView tvContent, TextView tvTitle,
                              TextView buttonNext, ImageView imageView,
                              RoundedImageView imageView2) {
        if (tvTitle != null) {
            tvTitle.setText(getString(R.string.click_to_upload_shop));
        }

        if (tvContent != null) {
            tvContent.setText(getString(R.string.click_to_upload_shop_illu));
        }

        if (imageView != null) {
            imageView.setImageResource(R.drawable.icon_shop_sample);
        }

        // Hosts other than ShopInfoTaskActivity get no nextStep call.
        if (this.hostActivity instanceof ShopInfoTaskActivity) {
            ((ShopInfoTaskActivity) hostActivity).nextStep();
        }
    }

    ImageCropper.CropListener cropListener;

    {
        // Created once per fragment instance, so onCreateView and onDestroyView register and
        // remove the same object.
        cropListener = new ShopImageCropListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageCropper.getInstance().registerListener(cropListener);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the cropper would keep a listener that writes into this fragment's old
        // photoView and nextButton.
        ImageCropper.getInstance().unregisterListener(cropListener);
    }

    @Override
    protected void onNextClick(View v) {
        // Only photoUri is checked here. The copy saved in the host activity is what
        // ShopInfoFragment2 reads later.
        if (photoUri != null) {
            AnalyticsHelper.trackEvent(getActivity(), "zjmdsj_mission");
            ActivityUtil.showFragment(getActivity(), new ShopInfoFragment2());
        } else {
            CommonUtils.showToastRes(getActivity(), R.string.upload_photo_hint);
            AppLog.debug(logTag, "uri is null");
        }

    }

    /**
     *
     * @return 返回带提示图片的dialog
     */
    @Override
    protected BigPictureDialog createPreviewDialog() {
        return new BigPictureDialog(getActivity(), R.drawable.icon_shop_big);
    }
}
