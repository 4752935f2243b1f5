/*
 * Scan-completion callback that ignores its result; FileUtil2.scanMediaFile hands it to
 * MediaScannerConnection.
 */
package com.jalvotor.android.reconstruct.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class EmptyScanListener implements MediaScannerConnection.OnScanCompletedListener {
	@Override
	public void onScanCompleted(String path, Uri uri) {
	}
}
