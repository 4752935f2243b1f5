/*
 * Checks the payment plugin before a payment starts. If package com.unionpay.uppay is missing or
 * older than version code 33, or if startPay returns -1, it starts command 103 and shows a confirm
 * dialog whose OK button installs the plugin, then returns -1. It returns 0 only when startPay did
 * not return -1. The activity must be a MainWindowContainer, or the cast fails with
 * ClassCastException.
 */
package com.jalvotor.android.openpos.security;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.payplugin.UnionPayInstaller;
import com.jalvotor.android.openpos.CommandTask;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.reconstruct.PosApplication;

public class UnionPaySecurityHelper {

    private static String codeOn = "01";
    private static String codeOff = "00";

    public static int checkSecurityControl(Activity activity, String callbackname) {
        MainWindowContainer mainWindowContainer = (MainWindowContainer)activity;
        if (isUnionPayOutdated(activity)) {

            new CommandTask(PosApplication.getInstance().getDevice(), mainWindowContainer.taskHandler,
                    103).start();
            showAlertDialog(activity, null, "银联安全支付控件未被正确安装或控件版本太旧，检查并重新安装？", "确定", new UpdatePromptListener(activity), "取消", new UpdateCancelListener());
            return -1;
        } 

        // codeOn is passed as the last argument to startPay; the two null arguments are passed as
        // they stand.
        int result = UnionPayInstaller.startPay(activity, null, null, callbackname, codeOn);
        if (result == -1) {

            new CommandTask(PosApplication.getInstance().getDevice(), mainWindowContainer.taskHandler,
                    103).start();
            showAlertDialog(activity, null, "银联安全支付控件未被正确安装，检查并重新安装？", "确定", new InstallPromptListener(activity), "取消", new InstallCancelListener());
            return -1;
        }

        return 0;
    }

    /**
     * Starts from true, so a missing package (NameNotFoundException is caught) counts as outdated.
     * Version code 32 gives true and version code 33 gives false.
     */
    private static boolean isUnionPayOutdated(Activity activity) {
        boolean result = true;
        PackageManager pm = activity.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo("com.unionpay.uppay", PackageManager.GET_PERMISSIONS | PackageManager.GET_SIGNATURES);
            if (packageInfo.versionCode >= 33)
                result = false;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
        }
        return result;
    }
    
    /**
     * Each part is added only when it is present: the title and message must be non-empty, and a
     * button needs both a name and a listener. Passing a null listener leaves that button out
     * entirely.
     */
    public static void showAlertDialog(Context context, String title, String message, 
            String positiveName, final DialogInterface.OnClickListener positiveClick,
            String negativeName, final DialogInterface.OnClickListener negativeClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null && title.length() > 0)
            builder.setTitle(title);
        if (message != null && message.length() > 0)
            builder.setMessage(message);
        if (positiveName != null && positiveClick != null)
            builder.setPositiveButton(positiveName, positiveClick);
        if (negativeName != null && negativeClick != null)
            builder.setNegativeButton(negativeName, negativeClick);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
