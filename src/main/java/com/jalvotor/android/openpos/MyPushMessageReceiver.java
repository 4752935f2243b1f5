/*
 * Receives Baidu push callbacks. Bind results, pass-through messages, notification clicks and
 * arrivals are forwarded to the PushMessageHandler singleton. Tag callbacks are only logged. A
 * successful unbind clears the stored bind flag.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.jalvotor.android.data.BaiduPushUtils;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.util.PushMessageHandler;

import java.util.List;

public class MyPushMessageReceiver extends PushMessageReceiver {

	public static final String TAG = MyPushMessageReceiver.class
			.getSimpleName();
	private PosApplication app;

    @Override
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
		// Results are forwarded whatever the error code, so the handler decides what a failed bind
		// means.
		PushMessageHandler.getInstance(context).bindPush(errorCode, appid, userId, channelId);
    }

    @Override
    public void onMessage(Context context, String message,
            String customContentString) {
        String messageString = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        // The title argument is passed as an empty string, and customContentString is only logged,
        // not forwarded.
        PushMessageHandler.getInstance(context).handleMessagePush("", message);
        Log.d(TAG, messageString);
    }

    @Override
    public void onNotificationClicked(Context context, String title,
            String description, String customContentString) {
		// A click always leads to the app launch path; the title and extra content are not used.
		PushMessageHandler.getInstance(context).handleAppLaunch(context);
    }

    @Override
    public void onNotificationArrived(Context context, String title,
            String description, String customContentString) {
        Log.d(TAG, "onNotificationArrived customContentString=" + customContentString);
		// The title, description and custom content are all passed on for the handler to parse.
		PushMessageHandler.getInstance(context).handleCustomPush(title, description, customContentString);
    }

    @Override
    public void onSetTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    @Override
    public void onDelTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
            String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.d(TAG, responseString);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;

        Log.d(TAG, responseString);
        // 解绑定成功，设置未绑定flag
        if (errorCode == 0) {
            BaiduPushUtils.setBind(context, false);
        }
    }
}
