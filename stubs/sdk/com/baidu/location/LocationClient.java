/*
 * Stand-in for the Baidu location SDK's client. There is no positioning source here: start()
 * reports one "no location" result (code 62) to each listener on the main thread, as the SDK
 * does when it cannot fix a position, unless a test has set a position in testFix.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /** A position (latitude, longitude) a test sets; null: no positioning source. */
    public static double[] testFix;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = testFix == null ? new BDLocation(BDLocation.TypeCriteriaException)
                    : new BDLocation(BDLocation.TypeGpsLocation, testFix[0], testFix[1]);
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        handler.post(report);
    }

    public void stop() {
        handler.removeCallbacks(report);
    }
}
