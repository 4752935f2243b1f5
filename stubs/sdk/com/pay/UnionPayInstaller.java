/*
 * Stand-in for the UnionPay client installer SDK (com.pay). The UnionPay client
 * (com.unionpay.uppay) is not on this machine: checkVersion answers -1 (not usable) unless the
 * package manager knows the client, in which case the client is started for the payment and the
 * result comes back to the activity's onActivityResult as the client's would.
 */
package com.pay;

import android.app.Activity;
import android.content.Intent;

public class UnionPayInstaller {
    static final String CLIENT_PACKAGE = "com.unionpay.uppay";

    public static int checkVersion(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(CLIENT_PACKAGE);
        if (intent == null) {
            return -1;
        }
        activity.startActivityForResult(intent.putExtra("tn", tn).putExtra("mode", mode), 10);
        return 0;
    }

    /** The client's installer does not ship with this build, so there is nothing to install. */
    public static boolean installUnionPay(Activity activity) {
        return false;
    }
}
