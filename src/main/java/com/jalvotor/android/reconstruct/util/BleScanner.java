/*
 * Runs timed Bluetooth LE scans from one shared instance. startScan posts a stop task 10 seconds
 * out and starts scanning with a BleScanCallback, which appends matching names to
 * foundDeviceAddresses. Either the stop task or stopScan ends the scan, and only the timed stop
 * broadcasts completion. The address list is never cleared here, so results accumulate across
 * scans.
 */
package com.jalvotor.android.reconstruct.util;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper for easier use of the BLE API.
 */

public class BleScanner {
    private static final long SCAN_PERIOD_MS = 10 * 1000;
    private static BleScanner instance;
    private List<BluetoothDevice> foundDevices = new ArrayList<>();
    List<String> foundDeviceAddresses = new ArrayList<>();
    BluetoothAdapter bluetoothAdapter;
    /**
     * Created with the constructing thread's Looper, so the stop task runs on that thread.
     */
    private Handler handler = new Handler();
    public static final String BLE_SCAN_COMPLETE_ACTION = "ble_scanning_complete_action";
    boolean scanning;
    /**
     * Set only when the singleton is first created; later getInstance arguments are ignored.
     */
    static Application application;

    private BleScanner() {

    }

    public static BleScanner getInstance(Application input) {
        if (instance == null) {
            synchronized (BleScanner.class) {
                if (instance == null) {
                    instance = new BleScanner();
                    application = input;
                }
            }
        }
        return instance;
    }

    public boolean isBluetoothEnabled() {
        // isBleSupported must run first because it is what assigns bluetoothAdapter.
        return isBleSupported() && bluetoothAdapter.isEnabled();
    }

    public boolean isScanning() {
        return scanning;
    }

    public void stopScan() {
        setScanEnabled(false);
    }

    public void startScan() {
        setScanEnabled(true);
    }

    public boolean isBleSupported() {
        if (application != null &&
                application.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // Initializes Bluetooth adapter.
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
            // The adapter is fetched again on every call, and every method shown that uses
            // bluetoothAdapter calls this first.
            bluetoothAdapter = bluetoothManager.getAdapter();
            return bluetoothAdapter != null;
        }
        return false;
    }

    public void setScanEnabled(boolean enabled) {
        if (isBleSupported()) {
            if (enabled) {
                // Stops scanning after a pre-defined scan period.
                handler.postDelayed(stopScanTask, SCAN_PERIOD_MS);
                scanning = true;
                bluetoothAdapter.startLeScan(scanCallback);
            } else {
                // A manual stop removes the pending stop task so it cannot end a later scan.
                handler.removeCallbacks(stopScanTask);
                scanning = false;
                bluetoothAdapter.stopLeScan(scanCallback);
            }
        }
    }

    /**
     * Kept as one field so stopLeScan receives the same callback that startLeScan registered.
     */
    BluetoothAdapter.LeScanCallback scanCallback = new BleScanCallback(this);


    public List<String> getDeviceAddresses() {
        // Returns the live list, not a copy, so callers see later additions.
        return foundDeviceAddresses;
    }

    public List<BluetoothDevice> getDevices() {
        return foundDevices;
    }

    Runnable stopScanTask = new BleScanStopTask(this);
}
