/*
 * Checks the server for a newer app version, downloads the APK through the system DownloadManager
 * and hands it to the package installer. checkForUpdate runs device.checkVersion on a background
 * task. A result of -1 or -2 shows a confirm dialog, and its confirm button requests the version
 * XML. VersionResponseHandler parses that XML and calls startDownload, which registers a
 * completion receiver, enqueues the download and polls progress once a second. When the matching
 * download completes, installApk stops polling and unregisters the receiver. It then checks the
 * APK's package name and signatures against the installed app, launches the installer and exits
 * the app.
 */
package com.jalvotor.android.reconstruct.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;
import com.ixdevo.android.leshua.Device;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Class that handles three basic version-checking/downloading tasks:<br>
 * 1. getting the latest version available on the server<br>
 * 2. checking the current version of the app against the latest available on
 * the server<br>
 * 3. downloading the latest available version from the server
 *
 */
public class AppVersionUpdater {

    public static final String UPDATE_LATER_TAG = "update_later";
    public static final String ROOT_DIR_NAME="root";
    public static final String LESHUA_DIR_NAME="leshua";
    public static final String PLATFORM_NAME="android";
    public static final String APK_FILE_NAME="leshua.apk";
    /**
     * Divisor that turns byte counts into whole megabytes for the progress dialog.
     */
    private static int MEGABYTE = 1024 * 1024;

    String logTag = "AppVersionUtil";

    /**
     * Id returned by DownloadManager.enqueue; the receiver and the progress poller use it to pick
     * this download out of any others.
     */
    long downloadId;
    Activity activity;
    private Device device;
    private DownloadManager downloadManager;
    private DownloadCompleteReceiver downloadReceiver;
    private ScheduledExecutorService progressExecutor;
    private SharedPreferences preferences;
    private ProgressDialog progressDialog;
    private int chunkSize = 1024 * 1024;

    /**
     * Constructor
     *
     * @param activity must not be null; refers to an activity that uses this
     *                 class to download the latest APK file
     * @param device   Reference to the device
     */
    public AppVersionUpdater(Activity activity, Device device) {
        this.device = device;
        this.activity = activity;
        // A null for either argument throws here, so every instance holds a non-null device and
        // activity.
        if (device == null || activity == null) {
            throw new IllegalArgumentException(
                    "device or activity must not be null");
        }
    }

    /**
     * Determine if an update to the APK is available. If available, asks
     * the user whether the upgrade should be downloaded and installed.
     */
    public void checkForUpdate() {
        AppLog.debug(logTag, "execute");
        new VersionCheckTask().execute();
    }

    /**
     * Called when resources used by this class should be released.
     */
    public void release() {
        // progressExecutor is only set by startDownload, after the receiver is registered, so
        // non-null means a receiver was registered. installApk also unregisters and clears
        // progressExecutor, so call this at most once per download.
        if (progressExecutor != null) {
            progressExecutor.shutdownNow();
            activity.unregisterReceiver(downloadReceiver);
        }
    }

    void startDownload(final String _updateurl) {
        // The receiver is registered before enqueue, so a completion broadcast cannot arrive
        // before anything is listening for it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        downloadReceiver = new DownloadCompleteReceiver();
        activity.registerReceiver(downloadReceiver, filter);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(_updateurl));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle("下载");
        request.setDescription("正在下载");
        request.setAllowedOverRoaming(false);
        // The APK is saved as leshua.apk in the public Downloads directory; installation later
        // uses the local file name reported by DownloadManager, not this path.
        request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS, APK_FILE_NAME);
        downloadManager = (DownloadManager) activity
                .getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = downloadManager.enqueue(request);
        progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(activity.getResources().getString(
                R.string.download_content));
        // No cancel listener is set, so cancelling only hides the dialog while the download,
        // poller and receiver keep running.
        progressDialog.setCancelable(true);
        progressDialog.setProgressNumberFormat(activity
                .getString(R.string.progress_format));
        progressDialog.show();
        // Polling starts at once and repeats every second; each tick runs DownloadProgressTask on
        // this executor's thread, which calls updateProgress.
        progressExecutor = Executors.newSingleThreadScheduledExecutor();
        progressExecutor.scheduleAtFixedRate(new DownloadProgressTask(this), 0,
                1, TimeUnit.SECONDS);
    }

    private class VersionCheckTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            // Runs off the main thread; the Integer it returns is handed to onPostExecute on the
            // main thread.
            return doCheckVersion(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            handleVersionResult(result);
        }

        protected Integer doCheckVersion(Void... params) {
            return device.checkVersion();
        }

        @Override
        protected void onPreExecute() {
            AppLog.debug(logTag, "start");
            if (activity != null && activity instanceof BaseActivity) {
                ((BaseActivity) activity).showWaitDialog();
            }
        }

        protected void handleVersionResult(Integer result) {
            // 0 means the installed version is current, -1 and -2 both lead to the update prompt,
            // and any other value shows a generic error toast; the wait dialog is hidden
            // afterwards in every case.
            if (result == 0) {
                CommonUtils.showCustomToast(
                        activity,
                        activity.getString(R.string.leshua_your_version_is_newest));
            }else if(result == -1 || result ==-2){
                showUpdateDialog(device,activity);
            }else {
                CommonUtils.showToastRes(activity, R.string.getresponserror);
            }

            if (activity != null && activity instanceof BaseActivity) {
                ((BaseActivity) activity).hideWaitDialog();
            }
        }
    }

    private class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                long id = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Completion broadcasts can arrive for other downloads, so only the id enqueued by
                // startDownload is acted on.
                if (downloadId == id) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(id);
                    Cursor c = downloadManager.query(query);
                    // If the query returns no row, nothing is installed, the poller keeps running
                    // and the receiver stays registered; the cursor is closed either way.
                    if (c.moveToNext()) {
                        int fileNameIdx = c
                                .getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                        String fileName = c.getString(fileNameIdx);
                        installApk(fileName);
                    }
                    c.close();
                }
            } else if (intent.getAction().equals(
                    DownloadManager.ACTION_NOTIFICATION_CLICKED)) {

            }

        }
    }

    void updateProgress(long downloadId) {
        DownloadManager.Query q = new DownloadManager.Query();
        q.setFilterById(downloadId);
        Cursor c = downloadManager.query(q);
        String progress = "0";
        String total = "0";
        if (c.moveToNext()) {
            progress = c.getString(c
                    .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            total = c.getString(c
                    .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
        }
        c.close();
        // Both values are whole megabytes by integer division, e.g. 5,767,168 of 15,728,640 bytes
        // shows 5 of 15; with no row both stay 0, and a file under 1 MB shows a max of 0.
        progressDialog.setMax((Integer.valueOf(total) / (MEGABYTE)));
        progressDialog.setProgress(Integer.valueOf(progress) / (MEGABYTE));
    }

    private void installApk(String fileName) {
        if (progressDialog != null)
            progressDialog.dismiss();
        // Polling and the receiver are torn down before the signature check, so a rejected APK
        // leaves no listener or poller behind.
        progressExecutor.shutdown();
        progressExecutor = null;
        activity.unregisterReceiver(downloadReceiver);
        // A file that fails the check stays on disk and only the error toast is shown.
        if (!isSignedAsInstalledApp(fileName)) {
            CommonUtils.showToastRes(activity, R.string.getresponserror);
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(new File(fileName)),
                "application/vnd.android.package-archive");
        activity.startActivity(install);
        // exitApp is called right after the installer is started, passing the application's step
        // index.
        CommonUtils.exitApp(activity, device,
                ((PosApplication) activity.getApplicationContext()).getStepIndex());
    }

    private boolean isSignedAsInstalledApp(String fileName) {
        if (fileName == null) {
            return false;
        }
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(fileName, PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signature arrays element by element and in order, so the
            // downloaded APK must carry exactly the installed app's signer list as well as the
            // same package name.
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            // A missing archive, an archive without signatures, or missing installed signatures
            // all count as a mismatch.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            return activity.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void showUpdateDialog(final Device device, final Context context) {
        if(context == null || device == null){
            AppLog.debug(logTag, "returning because something is null");
            return;
        }

        // Confirming starts the update request through UpdateConfirmListener; no listener is given
        // for the update-later button.
        final CustomConfirmDialog customConfirmDialog =new CustomConfirmDialog(this.activity,"",device.strShowUpdateTip,
                context.getString(R.string.button_ok),context.getString(R.string.leshua_update_later),
                new UpdateConfirmListener(this), null);
        customConfirmDialog.show();
    }

    /**
     * One handler per updater, reused for every confirm, so its callbacks always reach this
     * updater's activity and startDownload.
     */
    AsyncHttpResponseHandler responseHandler = new VersionResponseHandler(this);
}
