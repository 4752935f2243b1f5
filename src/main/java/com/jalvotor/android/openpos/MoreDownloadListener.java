package com.jalvotor.android.openpos;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link in the more-view page is handed to the system (browser / download app).
 */
class MoreDownloadListener implements DownloadListener {
	final MoreWebView owner;

	MoreDownloadListener(MoreWebView owner) {
		this.owner = owner;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		owner.mainWindowContainer.startActivity(intent);
	}
}
