package com.jalvotor.android.reconstruct.util;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

/**
 * Runs the BLE beacon scan (BleScanner) while a screen is shown. When a scan round ends with
 * beacons found, the shake sound plays and the listener is told.
 */
public class BeaconManager {

    public interface BeaconListener {
        void onBeaconDetected();
    }

    final Context context;
    private BeaconListener listener;
    private BleScanner scanner;
    private boolean registered;

    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (scanner != null && !scanner.getDeviceAddresses().isEmpty()) {
                AsyncTask.execute(new ShakeSoundPlayer(BeaconManager.this));
                if (listener != null) {
                    listener.onBeaconDetected();
                }
            }
        }
    };

    public BeaconManager(Context context) {
        this.context = context;
    }

    public void setBeaconListener(BeaconListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a scan round when the device has BLE and Bluetooth is on; otherwise nothing happens.
     */
    public void resumeScan() {
        if (scanner == null) {
            scanner = BleScanner.getInstance((Application) context.getApplicationContext());
        }
        if (!scanner.isBluetoothEnabled()) {
            return;
        }
        if (!registered) {
            context.registerReceiver(scanReceiver, new IntentFilter(BleScanner.BLE_SCAN_COMPLETE_ACTION));
            registered = true;
        }
        if (!scanner.isScanning()) {
            scanner.startScan();
        }
    }

    public void stopScan() {
        if (registered) {
            context.unregisterReceiver(scanReceiver);
            registered = false;
        }
        if (scanner != null && scanner.isScanning()) {
            scanner.stopScan();
        }
    }

    public void release() {
        stopScan();
        listener = null;
    }
}
