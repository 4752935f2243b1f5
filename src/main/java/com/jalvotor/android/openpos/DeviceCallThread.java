package com.jalvotor.android.openpos;

import android.os.Handler;

import com.ixdevo.android.leshua.Device;

/**
 * The name most screens use for CommandTask: it runs one Device command off the UI thread and
 * posts what = the command code, obj = its Integer result (or a ResultModel when called by method
 * name) to the handler.
 */
public class DeviceCallThread extends CommandTask {

    public DeviceCallThread(Device device, Handler handler, int taskCode) {
        super(device, handler, taskCode);
    }

    public DeviceCallThread(Device device, Handler handler, String methodName, Object... objects) {
        super(device, handler, methodName, objects);
    }
}
