package com.jalvotor.android.reconstruct.util;

/**
 * Turns an advertised BLE name into the beacon serial it stands for: its letters and digits.
 */
class BleNameFilter {

    static String filter(String name) {
        return name.replaceAll("[^A-Za-z0-9]", "");
    }
}
