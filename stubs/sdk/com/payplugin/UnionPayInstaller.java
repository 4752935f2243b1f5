/*
 * Stand-in for the UnionPay security plug-in SDK (com.payplugin). The plug-in
 * (com.unionpay.uppay) is not on this machine: startPay answers -1 (not installed) unless the
 * package manager knows it, in which case it is started for the payment and the result comes back
 * to the activity's onActivityResult as the plug-in's would.
 */
package com.payplugin;

import android.app.Activity;
import android.content.Intent;

public class UnionPayInstaller {
    static final String PLUGIN_PACKAGE = "com.unionpay.uppay";

    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(PLUGIN_PACKAGE);
        if (intent == null) {
            return -1;
        }
        activity.startActivityForResult(intent.putExtra("tn", tn).putExtra("mode", mode), 10);
        return 0;
    }

    /** The plug-in's installer does not ship with this build, so there is nothing to install. */
    public static boolean installPlugin(Activity activity) {
        return false;
    }
}
