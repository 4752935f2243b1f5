/*
 * Abstract base for store screens that lets a user check in when the device sees one of the
 * store's beacons. onCreate wires a BeaconManager to its listener, takes the shared BleScanner on
 * API 18 and above, and builds an illustration popup. performCheckIn drives the check-in: it needs
 * a login, a match from isBeaconDetected between scanned device addresses and beaconList serial
 * numbers, and a position within maxDistance of the store. It then records the day through
 * onSignInClicked. tryEnrollToday and onSignInClicked share one preference key whose value is the
 * current date joined with the user id.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.entity.BeaconInfo;
import com.jalvotor.android.reconstruct.entity.StoreInfo;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.BeaconManager;
import com.jalvotor.android.reconstruct.util.BleScanner;
import com.jalvotor.android.reconstruct.util.DateTimeUtils;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.DistanceUtils;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;
import com.jalvotor.android.reconstruct.widget.ResultDialog;
import com.jalvotor.android.reconstruct.widget.dialog.QianDaoPopDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class StoreBeaconBaseActivity extends BaseActivity {
    protected final String tag = "StoreBeaconBaseActivity";
    public final String beaconListKey = "beacon_list";
    protected BeaconManager beaconManager;
    /**
     * Store beacons whose FIbsn values are compared with scanned device addresses; while the list
     * is empty, no beacon is ever reported as detected.
     */
    protected List<BeaconInfo> beaconList = new ArrayList<>();
    protected List<String> deviceList = new ArrayList<>();
    /**
     * Distance limit used by isWithinStore; a position counts as inside the store only when the
     * truncated distance is below this value.
     */
    protected final int maxDistance = 1000;
    /**
     * Request code that onActivityResult compares against to handle the Bluetooth-enable result.
     */
    protected final int bluetoothRequestCode = 1;
    protected final int loginRequestCode = 13;
    int state = 0;
    String pendingText = "";
    protected BleScanner bleScanner;
    protected PopupWindow illustrationPopup;
    protected boolean scanning = false;
    protected boolean enrolling = false;
    protected BeaconManager.BeaconListener beaconListener = new StoreBeaconLoginListener(this);
    protected Runnable shakeSoundRunnable = new ShakeSoundRunnable(this);
    protected BroadcastReceiver scanReceiver = new ScanCompleteReceiver(this);
    protected ResultDialog resultDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        beaconManager = new BeaconManager(this);
        beaconManager.setBeaconListener(beaconListener);

        // Below API 18 bleScanner stays null, which later paths treat as having no beacon support.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bleScanner = BleScanner.getInstance(PosApplication
                    .getInstance());
        }

        illustrationPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        illustrationPopup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        View parentView = getLayoutInflater().inflate(R.layout.popwindow_illustration, null);
        illustrationPopup.setContentView(parentView);
        illustrationPopup.setOutsideTouchable(true);

        // The manager, scanner and popup are created before super.onCreate, so they already exist
        // for anything the base class does during its own creation.
        super.onCreate(savedInstanceState);
    }

    protected void performCheckIn(StoreInfo storeInfo) {
        AnalyticsHelper.trackEvent(this, "clkibeaconsignin");
        // The visit is submitted before any check, so it is sent even when the user is not logged
        // in or storeInfo is null.
        submitVisit(getSignType(), 2);
        if (storeInfo != null) {
            //check if the user is logged in
            if (!UserInfoPreferences.getBoolean("user_logined", this)) {
                onSignInClicked();
                return;
            }
            // isBeaconDetected returns true only when a store beacon was found and today's
            // check-in is not yet recorded. A false result leads to the not-detected dialog when a
            // scanner exists and to the not-supported dialog otherwise.
            if (isBeaconDetected()) {

                if (!isWithinStore(storeInfo)) {
                    showBeaconNotDetected();
                } else {
                    //cheeck if the user has alreay done checkin
                    boolean hasEnrolledToday = tryEnrollToday("time_enroll_within_store");
                    // With no record for today, onSignInClicked stores one and shows the check-in
                    // dialog; an existing record has already produced the already-checked-in
                    // message inside tryEnrollToday.
                    if (!hasEnrolledToday) {
                        onSignInClicked();
                        return;
                    }
                }
            } else {
                if (bleScanner != null) {
                    showBeaconNotDetected();
                } else {
                    showNotSupported();
                }
            }
        }
    }

    protected boolean isWithinStore(StoreInfo storeInfo) {
        boolean isWithinStore = false;
        if (storeInfo != null) {
            double shopLongtitude = storeInfo.shop_lon;
            double shopLatitude = storeInfo.shop_lat;

            // The current X and Y are passed in the same order as the store's longitude and
            // latitude. The distance is truncated to int before the comparison, so 999.7 becomes
            // 999 and is inside, while 1000.2 becomes 1000 and is outside.
            int distance = (int) DistanceUtils.distanceMeters(LeshuaLocationManager
                    .getX(this), LeshuaLocationManager.getY(this), shopLongtitude, shopLatitude);
            AppLog.debug(tag, "distance=" + distance);
            if (distance < maxDistance) {
                isWithinStore = true;
            } else {
                isWithinStore = false;
            }
        }

        return isWithinStore;
    }

    protected void showNotSupported() {
        CustomConfirmDialog confirmDialog = new CustomConfirmDialog(this, getString(R.string
                .not_support_hint), getString(R.string.not_support_qiandao), new
                StoreBeaconConfirmListener(this));
        confirmDialog.setConfirmText(getString(R.string.confirm));
        confirmDialog.show();
        // The same text is shown both in the dialog and through the subclass's showMessage.
        showMessage(getString(R.string.not_support_qiandao));
    }

    protected void showBeaconNotDetected() {
        CustomConfirmDialog confirmDialog = new CustomConfirmDialog(this, getString
                (R.string
                        .not_support_hint), getString(R.string
                .do_sth_when_beacon_not_detected), new NoBeaconDialogListener
                (this));
        confirmDialog.setConfirmText(getString(R.string.confirm));
        confirmDialog.show();
        showMessage(getString(R.string.do_sth_when_beacon_not_detected));
    }

    //if already checin today,then return true
    protected boolean tryEnrollToday(String logTime) {
        boolean hasEnrolledToday = false;
        if (UserInfoPreferences.getBoolean("user_logined", this)) {
            // The stored value must equal the current date string followed by the uid, compared
            // ignoring case. For uid 42 it is the date string with 42 appended, so another user or
            // a later day does not match. Logged-out users always get false, and a match also
            // shows the already-checked-in message.
            String enrollTime = UserInfoPreferences.getString(logTime, this);
            String enrollToday = DateTimeUtils.currentDate();
            String userid = UserInfoPreferences.getString("uid", this);
            AppLog.errorWithSuffix(tag, "enrolltime", enrollTime);
            AppLog.errorWithSuffix(tag, "enrolltoday", enrollToday.concat(userid));
            boolean empty = TextUtils.isEmpty(enrollTime);
            AppLog.errorWithSuffix(tag, "empty", "" + empty);
            if (!empty && enrollTime.equalsIgnoreCase(enrollToday.concat(userid))) {
                hasEnrolledToday = true;
                showMessage(getString(R.string.already_qiandao));
            }
        }
        return hasEnrolledToday;
    }

    protected boolean isBeaconDetected() {
        if (bleScanner == null) {
            AppLog.debug(tag, "ble util is null");
            showMessage(getString(R.string.not_support_qiandao));
            return false;
        }
        // A running scan is stopped before the found addresses are read; scanning is turned back
        // on elsewhere, for example after the Bluetooth-enable result.
        if (bleScanner.isScanning()) {
            bleScanner.setScanEnabled(false);
            AppLog.debug(tag, "stopping scanning");
        }
        deviceList = bleScanner.getDeviceAddresses();
        AppLog.debug(tag, "ibeacon list=" + deviceList.size());
        if (!ListUtils.isEmpty(deviceList)) {
            if (ListUtils.isEmpty(beaconList)) {
                AppLog.debug(tag, "ibeacon is empty");
                return false;
            } else {
                // Each matching beacon calls tryEnrollToday, and the first match with no record
                // for today returns true. Matches for a user who has already checked in are
                // skipped, so the method then ends with false and may show the already-checked-in
                // message once per match.
                for (BeaconInfo beacon : beaconList) {
                    String sn = beacon.FIbsn;
                    if (!TextUtils.isEmpty(sn)) {
                        if (deviceList.contains(sn)) {
                            AppLog.debug(tag, "ibeacon is detected");
                            AppLog.debug(tag, "detected ibeacon=" + sn);
                            boolean hasChecked = tryEnrollToday("time_enroll_within_store");
                            if (!hasChecked) {
                                return true;
                            }
                        }
                    } else {
                        AppLog.debug(tag, "sn is empty");
                    }
                }
            }
        } else {
            AppLog.debug(tag, "devicelist is empty");
            return false;
        }
        return false;
    }

    protected abstract String getSignType();

    protected abstract void showMessage(String message);

    /**
     * Logged-out users are sent to login with loginRequestCode and nothing is recorded. Otherwise
     * today's check-in is stored, the message is shown and a QianDaoPopDialog opens; the balance
     * read here is only logged.
     */
    protected void onSignInClicked() {
        AppLog.debug(tag, "clicked");
        int amount = UserInfoPreferences.getInt("lebei_balance", this);
        AppLog.debug(tag, "amount=" + amount);
        boolean userLogined = UserInfoPreferences.getBoolean("user_logined", this);
        if (!userLogined) {
            ActivityUtil.startLoginActivityForResult(this, loginRequestCode);
            return;
        }
        // the visit performCheckIn submitted is the check-in; today is recorded as tryEnrollToday reads it
        UserInfoPreferences.putString2("time_enroll_within_store", DateTimeUtils.currentDate().concat(UserInfoPreferences.getString("uid", this)), this);
        showMessage(getString(R.string.already_qiandao));
        new QianDaoPopDialog(this).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled Bluetooth request only shows a toast and does not reach
        // super.onActivityResult. An accepted one turns scanning on before calling super, and all
        // other results are passed to super.
        if (requestCode == bluetoothRequestCode && resultCode == Activity.RESULT_CANCELED) {
            DialogUtil.showToastById(this, R.string.bluetooth_is_not_opened);
        } else {
            if (requestCode == bluetoothRequestCode && resultCode == Activity.RESULT_OK) {
                if (bleScanner != null) {
                    bleScanner.setScanEnabled(true);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Uses the same address-to-beacon match as isBeaconDetected, but it leaves a running scan
     * alone, stops at the first match and uses the check-in record only for the message
     * tryEnrollToday shows.
     */
    protected void refreshBeaconState() {
        AppLog.debug(tag, "refreshing qiandao state");
        boolean isDetected = false;
        if (bleScanner != null) {
            AppLog.debug(tag, "refreshing on resume");
            deviceList = bleScanner.getDeviceAddresses();
            AppLog.debug(tag, "refreshing on resume deviceList size=" + deviceList.size());
            AppLog.debug(tag, "refreshing on resume beaconlist size=" + beaconList.size());
            if (!ListUtils.isEmpty(deviceList)) {
                if (ListUtils.isEmpty(beaconList)) {
                    AppLog.debug(tag, "store's beacon list is null");
                } else {
                    for (BeaconInfo beacon : beaconList) {
                        String sn = beacon.FIbsn;
                        if (!TextUtils.isEmpty(sn)) {
                            if (deviceList.contains(sn)) {
                                AppLog.debug(tag, "ibeacon is detected");
                                AppLog.debug(tag, "detected ibeacon=" + sn);
                                isDetected = true;
                                break;
                            }
                        }
                    }
                }
            }
            if (isDetected) {
                tryEnrollToday("time_enroll_within_store");
            }
        }
    }
}
