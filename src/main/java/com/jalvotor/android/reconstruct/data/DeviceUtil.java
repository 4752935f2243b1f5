/*
 * Holds one process-wide Device, built lazily by getDevice with double-checked locking on a
 * volatile field so that concurrent first callers build it only once. Building fills the device
 * with local identifiers, network state and app info taken from the context, then appends it to
 * the static Device.devices list. setDevice replaces the cached object without changing that list.
 */
package com.jalvotor.android.reconstruct.data;

import android.content.Context;
import android.text.TextUtils;

import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.FileUtil2;
import com.jalvotor.android.reconstruct.util.NetworkUtil;
import com.jalvotor.android.reconstruct.util.PhoneUtil;
import com.ixdevo.android.leshua.Device;

public class DeviceUtil {

    /**
     * Volatile, so a thread that sees a non-null value without taking the lock also sees the
     * device's filled fields.
     */
    private static volatile Device device;
    private static Context context;
    private static String tag = "DeviceUtil";
    private static int deviceIndex;

    public static Device getDevice(Context applicationContext) {
        if (device == null) {
            synchronized (DeviceUtil.class) {
                if (device == null) {
                    AppLog.debug(tag, "initializing device");
                    // This local shadows the field and is published only at the end, so other
                    // callers never receive a half-filled device.
                    Device device = new Device();
                    // Keeps the application context instead of the caller, so the static field
                    // does not hold on to an activity.
                    context = applicationContext.getApplicationContext();

                    device.callType = 0;
                    device.setAppType(2);
                    Device.devices.add(device);
                    // Records the new device's position, the last slot, in the shared list.
                    deviceIndex = Device.devices.size() - 1;
                    String deviceId = PhoneUtil.getDeviceId2(context);
                    String phoneNumber = PhoneUtil.getPhoneNumber(context);
                    // A missing device id or phone number becomes an empty string, not null.
                    if (!TextUtils.isEmpty(deviceId)) {
                        device.strLocalDeviceId = deviceId;
                    } else {
                        device.strLocalDeviceId = "";
                    }
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        device.strLocalMobile = phoneNumber;
                    } else {
                        device.strLocalMobile = "";
                    }
                    String ipAddress = NetworkUtil.getLocalIpAddress();
                    if (!TextUtils.isEmpty(ipAddress)) {
                        device.strLocalIP = ipAddress;
                    } else {
                        device.strLocalIP = ipAddress;
                    }
                    String phoneDeviceUuid = PhoneUtil.getDeviceUuid(context);
                    device.simSerialNumber = phoneDeviceUuid;

                    device.setWifiStatus(NetworkUtil.isWifiEnabled2(context));
                    device.isCmWap = NetworkUtil.isCmwapMobile();
                    String apkPath = FileUtil2.getApkPath(context);
                    device.setSourceDir(apkPath);
                    device.payType = 0;
                    device.setSourceDir(FileUtil2.getApkPath(context));
                    // Overwrites the app type of 2 set earlier with the value PhoneUtil reports.
                    device.setAppType(PhoneUtil.getAppType(context));
                    DeviceUtil.device = device;
                }
            }
        }
        return device;
    }

    /**
     * Later getDevice calls return this object. A null value makes the next getDevice build and
     * append a new device.
     */
    public static void setDevice(Device dev) {
        DeviceUtil.device = dev;
    }
}
