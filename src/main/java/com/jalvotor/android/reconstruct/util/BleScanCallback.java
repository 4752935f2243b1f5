/*
 * Receives each Bluetooth LE scan result and records filtered device names in the scanner's shared
 * list, without duplicates.
 */
package com.jalvotor.android.reconstruct.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

class BleScanCallback implements BluetoothAdapter.LeScanCallback {
    final BleScanner scanner;

    BleScanCallback(BleScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

        AppLog.error("BLEUtil", "device_name=" + device.getName());
        String name = device.getName();

        // Devices with no name, and names the filter maps to empty, are skipped.
        if (!TextUtils.isEmpty(name)) {

            String device_filter = BleNameFilter.filter(name);

            AppLog.error("BLEUtil", "device_filter=" + device_filter);

            if(!TextUtils.isEmpty(device_filter)) {
                // Six zeros are appended to the filtered name before the duplicate check, e.g. a
                // filter result of "AB12" is stored as "AB12000000".
                device_filter = device_filter + "000000";

                if(!scanner.foundDeviceAddresses.contains(device_filter)) {
                    scanner.foundDeviceAddresses.add(device_filter);
                    AppLog.error("BLEUtil", "device_add=" + device_filter);
                }
            }
        }

        AppLog.error("BLEUtil", "device_size=" + scanner.foundDeviceAddresses.size());
    }
}
