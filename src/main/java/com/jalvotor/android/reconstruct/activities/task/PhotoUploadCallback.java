/*
 * Handles the server reply to one photo upload. onSuccess parses the body as a PhotoResponse. When
 * the result is successful, it writes the returned imgUrl into the ShopInfoRequest taken from the
 * host activity: photoType 1 fills shopImgUrl, 2 fills billImgUrl, and any other type is only
 * logged. It then passes the request to ShopInfoFragment2.submitInfo, which sends it only when
 * both URLs are non-empty. An upload whose partner URL is still empty therefore stops there.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.entity.PhotoResponse;
import com.jalvotor.android.reconstruct.entity.ShopInfoRequest;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.AppLog;

/**
 * 图片上传成功后填入店铺或小票图片地址，然后提交店铺信息
 */
class PhotoUploadCallback extends DialogResponseHandler {

    /**
     * The runnable that started this upload. Its uploadTask supplies photoType, the host activity
     * and the fragment, and its uri appears in the logs.
     */
    final PhotoUploadRunnable request;

    PhotoUploadCallback(PhotoUploadRunnable request, Context context) {
        super(context);
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        AppLog.debug("ShopPhotoFragment", "onSuccess photo type=" +  this.request.uploadTask.photoType);


        GenericResult result = ApiRequests.parseTypedResponseWithToast(responseBody, PhotoResponse.class, this.request.uploadTask.fragment.getActivity().getApplicationContext(), true);

        // An unsuccessful result writes no URL and calls nothing further.
        if (result.success){
            AppLog.debug("ShopPhotoFragment", "success next");
            ShopInfoRequest shopInfo = this.request.uploadTask.activity.getShopInfoRequest();
            if(this.request.uploadTask.photoType == 1) {
                AppLog.debug("ShopPhotoFragment", "onSuccess  SHOP_PHOTO uri=" + this.request.uri);
                shopInfo.shopImgUrl = ((PhotoResponse)result.data).imgUrl;
                this.request.uploadTask.fragment.submitInfo(shopInfo);
            } else if(this.request.uploadTask.photoType == 2) {
                shopInfo.billImgUrl = ((PhotoResponse)result.data).imgUrl;
                AppLog.debug("ShopPhotoFragment", "onSuccess  POS_PHOTO uri=" + this.request.uri);
                this.request.uploadTask.fragment.submitInfo(shopInfo);
            } else {
                AppLog.debug("ShopPhotoFragment", "unkown type=" + this.request.uploadTask.photoType);
            }
        }
    }

    /**
     * Does nothing when an upload ends. The loading dialog opened in onNextClick is hidden in
     * ShopInfoResponseCallback.onFinish after the submit.
     */
    @Override
    public void onFinish() {

    }
}
