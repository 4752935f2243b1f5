/*
 * Receives the update XML requested by ApiRequests.downloadXml, takes the URL for the android
 * entry from it, and starts the welcome screen's DownloadTask with that URL. It shows
 * welcome.progressDialog when the request starts, if one has been built and is not showing, and
 * dismisses it on failure and again on finish. A null body, a null URL map, an empty or non-http
 * URL, or an exception while parsing each end in the getresponserror toast. An exception while
 * creating or starting the download finishes the welcome screen.
 */
package com.jalvotor.android.openpos;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.phone.XmlUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DialogUtil;

import java.util.Map;

class UpdateUrlResponseHandler extends AsyncHttpResponseHandler {
		final Welcome welcome;
		
		UpdateUrlResponseHandler(Welcome welcome) {
			this.welcome = welcome;
		}
		
        @Override
        public void onStart() {
            // called before request is started
            if (!(welcome.progressDialog == null || welcome.progressDialog.isShowing())) {
                welcome.progressDialog.show();
            }
        }

        @Override
        public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
            // called when response HTTP status is "200 OK"
            boolean isEmptyDownLoadUrl = (responseBody == null);
            AppLog.debug("mDownLoad_url_isEmpty",isEmptyDownLoadUrl + "");
            if (isEmptyDownLoadUrl) {
                DialogUtil.showToast(welcome, welcome.getString(R.string.getresponserror));
            } else {
                try {
                	AppLog.debug("mDownLoad_url_mRepsonse", new String(responseBody,"utf-8"));
                    // The map serves only as a validity check; its entries are not read, and the
                    // URL used comes from getUpdateUrl below.
                    Map<String, String> downLoadUrlMap = XmlUtil.getDownLoadUrl(responseBody);
                    if (downLoadUrlMap == null) {
                        DialogUtil.showToast(welcome, welcome.getString(R.string.getresponserror));
                        AppLog.debug("mDownLoad_url_isMapEmpty", (downLoadUrlMap == null) + "");
                    } else {
                        String apkName = XmlUtil.getUpdateUrl(responseBody, "android");
                        AppLog.debug("mDownLoad_url", apkName);
                        // Example: a URL starting with https also passes because it starts with
                        // http, while a relative path such as /app.apk fails and only toasts.
                        if (!TextUtils.isEmpty(apkName) && apkName.startsWith("http")) {
                            try {
                                // DownloadTask is an inner class of Welcome, hence the welcome.new
                                // form; if construction or execute throws, the welcome activity is
                                // finished instead of toasting.
                                welcome.new DownloadTask(apkName, welcome).execute();
                            } catch (Exception e) {
                            	welcome.finish();
                            }
                        } else {
                            DialogUtil.showToast(welcome, welcome.getString(R.string.getresponserror));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.showToast(welcome, welcome.getString(R.string.getresponserror));
                }
            }

        }

        @Override
        public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] errorResponse, Throwable e) {
            // called when the request fails
            if(!(welcome.progressDialog == null || !welcome.progressDialog.isShowing())){
                welcome.progressDialog.dismiss();
            }
        }

        @Override
        public void onFinish() {
            // called in both cases - after success and failure
            if(!(welcome.progressDialog == null || !welcome.progressDialog.isShowing())){
                welcome.progressDialog.dismiss();
            }
        }
    }
