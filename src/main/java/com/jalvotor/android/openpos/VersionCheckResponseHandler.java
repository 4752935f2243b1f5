/*
 * Handles the reply to the version file request. It shows MoreWindow's progress dialog when the
 * request starts, parses the body as XML into a map and starts the download from its "android"
 * entry. A null body, a parse exception, a null map, or a URL that is empty or does not start with
 * http each show the same error toast. The dialog is dismissed on failure and on finish.
 */
package com.jalvotor.android.openpos;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.phone.XmlUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DialogUtil;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

class VersionCheckResponseHandler extends AsyncHttpResponseHandler {

	final MoreWindow moreWindow;

	VersionCheckResponseHandler(MoreWindow moreWindow) {
		this.moreWindow = moreWindow;
	}

	@Override
	public void onStart() {
		// Shows the dialog only if one has been built and is not already visible.
		if (moreWindow.progressDialog != null && !moreWindow.progressDialog.isShowing()) {
			moreWindow.progressDialog.show();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (responseBody == null) {
			DialogUtil.showToast(moreWindow.mainWindowContainer,
					moreWindow.mainWindowContainer.getString(R.string.getresponserror));
		} else {
			Map<String, String> infoMap = null;
			try {
				infoMap = XmlUtil.getDownLoadUrl(responseBody);
				if (infoMap == null) {
					DialogUtil.showToast(moreWindow.mainWindowContainer,
							moreWindow.mainWindowContainer.getString(R.string.getresponserror));
				} else {

					String mDownLoad_url = infoMap.get("android");
					AppLog.debug("mDownLoad_url", mDownLoad_url);
					// Example: a value starting with https passes because it begins with http,
					// while one starting with ftp, or an empty or missing entry, is rejected.
					if (TextUtils.isEmpty(mDownLoad_url) || !mDownLoad_url.startsWith("http")) {
						DialogUtil.showToast(moreWindow.mainWindowContainer,
								moreWindow.mainWindowContainer.getString(R.string.getresponserror));
					} else {
						moreWindow.downloadApk(mDownLoad_url);
					}
				}
			} catch (Exception e) {
				DialogUtil.showToast(moreWindow.mainWindowContainer,
						moreWindow.mainWindowContainer.getString(R.string.getresponserror));
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Only dismisses the dialog; a failed request shows no message.
		if (moreWindow.progressDialog != null && moreWindow.progressDialog.isShowing()) {
			moreWindow.progressDialog.dismiss();
		}
	}

	@Override
	public void onFinish() {
		if (moreWindow.progressDialog != null && moreWindow.progressDialog.isShowing()) {
			moreWindow.progressDialog.dismiss();
		}
	}
}
