/*
 * Polls download progress for AppVersionUpdater on the progress executor's thread, once per
 * scheduled tick.
 */
package com.jalvotor.android.reconstruct.util;

class DownloadProgressTask implements Runnable{
    final AppVersionUpdater updater;

    DownloadProgressTask(AppVersionUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        updater.updateProgress(updater.downloadId);
    }
}
