/*
 * Handles the HTTP reply that lists update downloads. It shows a progress dialog when the request
 * starts, then parses the returned XML for its "android_swipe" entry. If that entry begins with
 * "http" (which also admits https), it hands the address to the window's startUpdateCheck and
 * leaves the dialog open. Every other path closes the dialog and shows the same response-error
 * toast: a null body, a null map, an empty or non-http address, or any exception.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.text.TextUtils;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.phone.XmlUtil;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DialogUtil;

import java.util.Map;

class ApkDownloadCallback extends DialogResponseHandler {

    /**
     * Window whose progress dialog, container context and update step this callback drives; the
     * other listener classes here hold the same kind of reference.
     */
    final ConfirmOrderPayWindow controller;

    ApkDownloadCallback(ConfirmOrderPayWindow paymentState,Context context) {
        super(context);
        controller = paymentState;
    }

    @Override
    public void onStart() {
        // The title is empty, and the message text is read from the window's container resources.
        controller.showProgressDialog("", controller.mainWindowContainer.getString(R.string.downloading));
    }

    @Override
    public void onSuccess(int i, Header[] httpHeaders, byte[] bytes) {
        String downLoad_url = "";
        // Logged at error level so the reply state shows in the logs; the suffix is "true" only
        // when the body is null.
        AppLog.errorWithSuffix("ConfirmOrderAndChoosePayType", "mDownLoad_url_isEmpty", bytes==null?"true":"false");
        if(bytes == null){
            controller.closeProgressDialog();
            DialogUtil.showToast(controller.mainWindowContainer,controller.mainWindowContainer.getString(R.string.getresponserror));
        }else {
            try {
                // The decoded string is used only for logging, and parsing below works on the raw
                // bytes.
                String mRepsonse = new String(bytes, "utf-8");
                AppLog.errorWithSuffix("ConfirmOrderAndChoosePayType", "mDownLoad_url_mRepsonse", mRepsonse);
                // The map serves only as a gate: a null result means the reply could not be read,
                // and its contents are not used further here.
                Map<String, String> map = XmlUtil.getDownLoadUrl(bytes);
                if(map==null){
                    controller.closeProgressDialog();
                    DialogUtil.showToast(controller.mainWindowContainer,controller.mainWindowContainer.getString(R.string.getresponserror));
                    AppLog.errorWithSuffix("ConfirmOrderAndChoosePayType", "mDownLoad_url_isMapEmpty", map==null?"true":"false");
                } else {
                    downLoad_url = XmlUtil.getUpdateUrl(bytes, "android_swipe");
                    AppLog.errorWithSuffix("ConfirmOrderAndChoosePayType", "mDownLoad_url", downLoad_url);
                    if (!TextUtils.isEmpty(downLoad_url) && downLoad_url.startsWith("http")) {
                        controller.startUpdateCheck(downLoad_url);
                        // Returning here skips the error handling and keeps the progress dialog
                        // showing for the next step; every other path closes it.
                        return;
                    } else {
                        controller.closeProgressDialog();
                        DialogUtil.showToast(controller.mainWindowContainer, controller.mainWindowContainer.getString(R.string.getresponserror));
                    }
                }
            } catch (Exception e) {
                // Covers decoding and XML parsing failures, ending the same way as the other error
                // paths.
                e.printStackTrace();
                controller.closeProgressDialog();
                DialogUtil.showToast(controller.mainWindowContainer, controller.mainWindowContainer.getString(R.string.getresponserror));
            }
        }
    }
}
