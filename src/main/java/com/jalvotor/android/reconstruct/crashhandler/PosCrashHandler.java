/*
 * Records an uncaught exception and then ends the process. The handler builds a text block with
 * the time, thread name, app device info and stack trace. It appends that block to a log file on
 * external storage, writes it to logcat and reports it through CrashReport. It then waits two
 * seconds and exits. getCrashLogFilePath picks the file, and writeContentToFile appends to it
 * after creating the directories.
 */
package com.jalvotor.android.reconstruct.crashhandler;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.common.util.CrashInfoUtil;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.util.DateTimeUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PosCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "exception";

    @Override
    public void uncaughtException(Thread t, Throwable e) {


        // The file name carries the current hour, so crashes within the same hour append to one
        // file.
        String logFilePath = getCrashLogFilePath(PosApplication.getMainInstance());
        File logFile = new File(logFilePath);

        String exceptionInfo = "\ntime is:" + DateTimeUtils.nowWithMillis();
        exceptionInfo += "\nThread Name is:" + t.getName();
        exceptionInfo += ",appInfo is:{" + PosApplication.getMainInstance().getDeviceInfo() + "}";
        exceptionInfo += "\n--------------------exception info begin--------------------------";
        exceptionInfo += "\n" + CrashInfoUtil.getStackTraceString(e);
        exceptionInfo += "\n--------------------exception info end----------------------------";

        writeContentToFile(exceptionInfo, logFile);

        Log.e(TAG, exceptionInfo);
        //上报
        CrashReport.postCatchedException(e);

        //延迟2秒
        try {
            // The pause runs before System.exit, which would otherwise end the process right after
            // the report is posted; an interrupt only cuts the wait short.
            Thread.sleep(2000);
        } catch (InterruptedException ex) {
            Log.e(TAG, "error : ", ex);
        }

        //退出程序
        System.exit(0);
    }

    private String getCrashLogFilePath(Context context) {
        String deviceIdWithoutDots = CrashInfoUtil.getDeviceId(context);
        String packageName = context.getPackageName();

        // Dots in the package name become directory levels, e.g. "com.a.b" gives
        // ".../log/com/a/b/".
        String dirPath = Environment.getExternalStorageDirectory().getPath()
                + "/acmepay/acmepay/log/" + packageName.replace(".", "/") + "/";

        /*获取时间*/
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH");
        String time = sdf.format(now);
        // Colons in the device id become underscores, and the "yyyy-MM-dd-HH" stamp makes the name
        // change once per hour.
        String fileName = Build.MODEL + "_" + Build.VERSION.RELEASE + "_" + deviceIdWithoutDots.replace(":", "_") + "_" + time + "_" + "crash" + ".log";
        String path = dirPath + fileName;
        return path;
    }

    private void writeContentToFile(String content, File target) {
        FileOutputStream fos = null;
        try {
            File parent = target.getParentFile();
            // Parent directories are only created when the target file does not exist yet.
            if (!target.exists()) {
                if (parent != null) {
                    parent.mkdirs();
                }
            }
            byte[] data = content.getBytes("utf-8");
            // Append mode keeps earlier crash entries in the same file.
            fos = new FileOutputStream(target, true);
            fos.write(data);
        } catch (Exception e) {
            Log.e(TAG, "write crash info failed", e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

}
