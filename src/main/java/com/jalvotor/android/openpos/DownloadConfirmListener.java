package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Confirm button of the download dialog: opens the download address.
 */
final class DownloadConfirmListener implements DialogInterface.OnClickListener {
	final String url;
	final Context context;

	DownloadConfirmListener(String url, Context context) {
		this.url = url;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
