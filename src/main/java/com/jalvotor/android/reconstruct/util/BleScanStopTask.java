/*
 * Ends a Bluetooth LE scan when the delay posted by BleScanner.setScanEnabled runs out, then
 * broadcasts BLE_SCAN_COMPLETE_ACTION through the stored application.
 */
package com.jalvotor.android.reconstruct.util;

import android.content.Intent;

class BleScanStopTask implements Runnable{
    final BleScanner scanner;

    BleScanStopTask(BleScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        if(scanner.isBleSupported()) {
            scanner.scanning = false;
            // Stopping needs the same callback object that started the scan.
            scanner.bluetoothAdapter.stopLeScan(scanner.scanCallback);
            Intent intent = new Intent(BleScanner.BLE_SCAN_COMPLETE_ACTION);
            BleScanner.application.sendBroadcast(intent);
            AppLog.debug("BLEUtil", "sending receiver");
        }
    }
}
