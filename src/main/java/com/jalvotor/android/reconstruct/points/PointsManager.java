/*
 * Fetches the logged-in user's points balance through a Device on a background AsyncTask. It
 * compares the result with the last value stored under lebei_balance. On a change it notifies
 * every BalanceListener with the new value and the difference, then stores the new value.
 * getInstance keeps the context and device from its first call and ignores later arguments. The
 * listener list is guarded by its own monitor, and notification iterates a snapshot.
 */
package com.jalvotor.android.reconstruct.points;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jalvotor.android.reconstruct.entity.JiFenResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;
import java.util.List;

public class PointsManager implements ValueChangeListener<Integer> {
    Context context;
    private static PointsManager instance = null;
    private String tag = "LebeiSubject";
    List<BalanceListener> listeners = new ArrayList<>();
    private Device device;

    /**
     * With a null context or device, both fields stay null, but the instance is still created and
     * cached, so later getInstance calls return it unchanged.
     */
    private PointsManager(Context c, Device d) {
        if (null == c || null == d) {
            AppLog.debug(tag, "context is null or device is null");
            return;
        }

        // Stores the application context so the singleton does not keep an activity alive.
        context = c.getApplicationContext();
        device = d;
    }

    public static PointsManager getInstance(Context c, Device d) {
        if (instance == null) {
            synchronized (PointsManager.class) {
                if (instance == null) {
                    instance = new PointsManager(c, d);
                }
            }
        }

        return instance;
    }

    /**
     * The parameters are not read; nothing is queried unless UserInfoPreferences reports a
     * logged-in user.
     */
    public void queryPoints(Object... params) {
        try {
            if (UserInfoPreferences.isLogined(context)) {
                // A new task is created per query because an AsyncTask can execute only once.
                new BalanceQueryTask(device).execute();
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class BalanceQueryTask extends AsyncTask {
        Device device;
        /**
         * Written in doInBackground and read in onPostExecute on the main thread; AsyncTask makes
         * the background write visible there.
         */
        byte[] response;

        public BalanceQueryTask(Device device) {
            this.device = device;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            GenericResult result = ApiRequests.parseTypedResponseWithToast(response, JiFenResponse.class, context, false);
            if (result.success) {
                JiFenResponse data = (JiFenResponse) result.data;
                if(data == null){
                    AppLog.debug(tag, "writing jifen");
                    return;
                }
                String balance = data.getBalance();
                if (!TextUtils.isEmpty(balance)) {
                    // Integer.parseInt throws NumberFormatException for a non-numeric balance, and
                    // nothing in this method catches it.
                    int amount = Integer.parseInt(balance);
                    int lastAmount = UserInfoPreferences.getInt("lebei_balance", context);
                    AppLog.debug(tag, "lastAmount=" + lastAmount + "amount=" + amount);
                    // Example: stored 120 and fetched 150 give listeners (150, 30), then 150 is
                    // stored. An equal value changes nothing.
                    if (lastAmount != amount) {
                        onValueChanged(amount, amount - lastAmount);
                        UserInfoPreferences.putInt2("lebei_balance", amount, context);
                        AppLog.debug(tag, "writing jifen");
                    }
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The uid sent to the device is the stored user_name preference.
            String uid = UserInfoPreferences.getString("user_name", context);
            if (null != device) {

                response = device.queryJiFen(uid);
            } else {
                AppLog.debug(tag, "not executing because device is null");
            }
            return null;
        }
    }

    public void addListener(BalanceListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    public void removeListener(BalanceListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    @Override
    public void onValueChanged(Integer newValue, Integer changedValue) {
        List<BalanceListener> snapshot;
        synchronized (listeners) {
            // Callbacks run on this copy outside the lock, so a listener may add or remove
            // listeners while being notified.
            snapshot = new ArrayList<>(listeners);
        }
        for (BalanceListener listener : snapshot) {
            // addListener accepts null, so null entries are skipped here.
            if (null != listener) {
                listener.onBalanceChanged(newValue, changedValue);
            }
        }
    }
}
