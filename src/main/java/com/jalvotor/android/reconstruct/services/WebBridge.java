/*
 * JavaScript interface for a web view. Each exposed method packs its argument into a Message with
 * a code and posts it to a BridgeHandler on the main looper, which checks the listener and then
 * acts. The listener set here is read by that handler, both to gate calls and to show login
 * errors.
 */
package com.jalvotor.android.reconstruct.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Map;

public class WebBridge {
    /**
     * Posting to the main looper moves the work off the web view's JavaScript thread, where
     * interface methods are called.
     */
    private Handler handler = new BridgeHandler(this, Looper.getMainLooper());
    private Map<String, String> params;
    Context context;
    BridgeEventListener listener;
    /**
     * Message codes shared with the switch in BridgeHandler.
     */
    public static final int DIAL = 1004;
    public static final int SHOW_LOGIN_ERROR_MSG = 1005;
    public WebBridge(Context context) {
        super();
        // Only the application context is kept, so the bridge does not hold on to an activity.
        this.context =context.getApplicationContext();
        this.params = new HashMap<>();
    }
    public void setOnBridgeEventListener(BridgeEventListener listener) {
        this.listener = listener;
    }
    @JavascriptInterface
    public void dial(String tel) {
        Message msg = new Message();
        msg.obj = tel;
        msg.what = DIAL;

        handler.sendMessage(msg);
    }
    @JavascriptInterface
    public void showLoginErrorMsg(String errorMsg) {
        Message msg = new Message();
        msg.obj = errorMsg;
        msg.what = SHOW_LOGIN_ERROR_MSG;

        handler.sendMessage(msg);
    }
    public interface BridgeEventListener {
        void showLoginErrorMsg(String errorMsg);

        /**
         * False while the web view shows a page whose calls must be dropped (BridgeHandler asks on the main thread).
         */
        boolean acceptsBridgeCalls();
    }
}
