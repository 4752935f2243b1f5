/*
 * A singleton that turns push payloads into app navigation. handleCustomPush parses the custom
 * JSON into pushBean, and for points pushes cancels the app's notification and shows an amount
 * toast. When the app is opened from a notification, handleAppLaunch reads pushBean, copies its
 * type into pushType, and opens a home tab or saves flags for the home screen. executePushAction
 * then acts on the same bean by pushType and clears it. bindPush stores the push channel ids and,
 * for a logged-in user, binds order info in the background and uploads the ids.
 */
package com.jalvotor.android.reconstruct.util;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jalvotor.android.data.BaiduPushUtils;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.OrderDetailWindow2;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.homepage.CommonWebViewActivity;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.activities.task.TasksActivity;
import com.jalvotor.android.reconstruct.data.DeviceUtil;
import com.jalvotor.android.reconstruct.entity.MessageBean;
import com.jalvotor.android.reconstruct.entity.PushBean;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.EmptyResponseHandler;

public class PushMessageHandler {
    private static String TAG = "MyPushMessageReceiver2";
    /**
     * Codes compared against PushBean.type. TYPE_NONE is also pushType's value until
     * handleAppLaunch copies a bean's type.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_DEAL = 1;
    public static final int TYPE_ENVELOPE = 2;
    public static final int TYPE_PAGE = 3;
    public static final int TYPE_ELSEWHERE = 4;
    public static final int TYPE_POINTS = 5;

    /**
     * Values of PushBean.appPage. handlePageType maps 1 to 4 onto home tab indexes 0 to 3, while 5
     * is acted on later by executePushAction.
     */
    public static final int PAGE_TYPE_1 = 1;
    public static final int PAGE_TYPE_2 = 2;
    public static final int PAGE_TYPE_3 = 3;
    public static final int PAGE_TYPE_4 = 4;
    public static final int PAGE_TYPE_5 = 5;
    /**
     * The pending push, set by handleCustomPush and read by handleAppLaunch and executePushAction;
     * null means there is nothing to act on.
     */
    PushBean pushBean;

    /**
     * Copied from the bean in handleAppLaunch and read by executePushAction. Clearing pushBean
     * does not reset it.
     */
    int pushType = TYPE_NONE;
    int pageType = -1;
    static PushMessageHandler instance;
    Context context;
    private PushMessageHandler(Context context) {
        // Keeping only the application context stops the long-lived singleton from holding an
        // Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check stops two racing threads from both creating one. Only the first caller's context
     * is used; later arguments are ignored.
     */
    public static PushMessageHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (PushMessageHandler.class){
                if (instance == null) {
                    instance = new PushMessageHandler(context);
                }
            }
        }
        return instance;
    }
    public void handleCustomPush(String title, String description,
                                 String customContent) {
        try {
            String message = " title=" + "\"" + title + "\"" + " description="
                    + "\"" + description + "\"" + " customContent="
                    + customContent;
            Log.d(TAG, message);

            if (!TextUtils.isEmpty(customContent)) {
                // If the JSON is malformed, fromJson throws before the assignment, so pushBean
                // keeps its earlier value and the exception is only printed.
                pushBean = new Gson().fromJson(customContent, PushBean.class);

                // Points pushes are shown at once: the notification posted under the app's
                // notification id is cancelled and a toast shows the points. The bean stays
                // stored.
                if (pushBean.type == PushMessageHandler.TYPE_POINTS) {
                    NotificationManager notificationManager = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(R.string.leshua_notification_id);
                    CommonUtils.showAmountToast(context, pushBean.points);
                }
            } else {
                // Empty custom content drops any earlier pending push, so the next launch opens
                // the plain home page.
                pushBean = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleMessagePush(String title, String message) {
        try {
            String logMessage = " title=" + "\"" + title + "\""
                    + " message=" + "\"" + message;

            Log.d(TAG, logMessage);
            // The message JSON carries a PushBean under custom_content. Unlike handleCustomPush,
            // nothing is stored in pushBean here, so only the points toast can result.
            if (!TextUtils.isEmpty(message)) {
                MessageBean mBean = new Gson().fromJson(message,
                        MessageBean.class);
                if (mBean != null) {
                    PushBean message_pushbean = mBean.getCustom_content();
                    if(message_pushbean!=null){
                        if(message_pushbean.type == TYPE_POINTS){
                            NotificationManager notificationManager = (NotificationManager) context
                                    .getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.cancel(R.string.leshua_notification_id);
                            CommonUtils.showAmountToast(context, message_pushbean.points);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void executePushAction() {
        // Meant to run after handleAppLaunch has set pushType. If pushType is still TYPE_NONE, the
        // switch does nothing and the bean is just cleared.
        if (pushBean == null) {
            Log.d(TAG, "return push bean is null");
            return;
        }
        switch (pushType) {
            case TYPE_ELSEWHERE:
                String url = pushBean.url;
                if (!TextUtils.isEmpty(url)) {
                    AppLog.debug(TAG, "push url=" + url);
                    Intent intent = new Intent(context, CommonWebViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(CommonWebViewActivity.EXTRA_URL, url);
                    intent.putExtra(CommonWebViewActivity.EXTRA_THEME, 1);
                    ActivityUtil.startIntent(intent, context);
                }
                break;
            case TYPE_ENVELOPE:
                ActivityUtil.startWindow(221, context);
                break;
            case TYPE_DEAL:
                String dealId = pushBean.dealId;
                AppLog.debug(TAG, "dealid=" + dealId);
                if (dealId == null || dealId.equals("")) {
                    // 没有订单号时保留推送数据
                    return;
                }
                // Both values are set before startWindow because the window is opened by id alone,
                // with no extras carrying the deal.
                DeviceUtil.getDevice(context).dealId = dealId;
                OrderDetailWindow2.fromType = 4;
                ActivityUtil.startWindow(MainWindowContainer.WINDOWID_ORDER_DETAILS, context);
                break;
            case TYPE_PAGE:
                // Only page 5 acts here, because pages 1 to 4 were already opened as home tabs
                // during handleAppLaunch.
                if (pageType == PAGE_TYPE_5) {
                    Intent intent = new Intent(context, TasksActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            case TYPE_POINTS:
                break;
            case TYPE_NONE:

        }
        // Each bean is acted on at most once by this method.
        clearPushBean();

    }

    public void clearPushBean() {
        pushBean = null;
    }

    /*
    * 保存推送绑定信息，绑定成功时同步用户订单信息
    */
    public void bindPush(int errorCode, String appId, String userId, String channelId) {
        // The ids are saved even when errorCode is non-zero or some are null, and uploadPushInfo
        // later reads them back from these keys.
        UserInfoPreferences.putString2("appId", appId, context);
        UserInfoPreferences.putString2("appUserId", userId, context);
        UserInfoPreferences.putString2("channelId", channelId, context);

        // Only a complete success (all three ids non-null and errorCode 0) marks the device bound
        // and starts the order sync.
        if (appId != null && userId != null && channelId != null) {
            if (context != null && errorCode == 0) {
                try {
                    BaiduPushUtils.setBind(context, true);
                    bindUserOrderInfo(appId, userId,channelId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /*
    * 处理通知在应用启动时的跳转
    */
    public void handleAppLaunch(Context context) {
        AnalyticsHelper.trackEvent(context, "dailypush_enterapp");
        try {
            // With no pending push, the launch simply opens the first home tab.
            if (pushBean == null) {
                openHomePage(context, 0);
                Log.d(TAG, " because pushbean is null");
            } else {

                final String dealId = pushBean.dealId;
                int type = pushBean.type;
                int appPage = pushBean.appPage;
                // Recorded before the switch so that executePushAction can later act on the same
                // bean by type.
                pushType = type;

                switch (type) {
                    case PushMessageHandler.TYPE_DEAL:
                        // A deal push with a null or empty id does nothing here, and the home page
                        // is not opened.
                        if (dealId != null && !dealId.equals("")) {
                            // The deal id and a show flag go through preferences, because
                            // openHomePage carries only a tab index.
                            UserInfoPreferences.putString2(
                                    "o2o_push_order_info_dealid", dealId,
                                    context);
                            UserInfoPreferences
                                    .putBoolean2(
                                            "need_show_o2o_push_order_info",
                                            true, context);
                            openHomePage(context, 0);
                        }
                        break;
                    case PushMessageHandler.TYPE_ENVELOPE:
                        UserInfoPreferences.putBoolean2(
                                "need_show_envelop_info", true, context);
                        openHomePage(context, 0);
                        break;
                    case PushMessageHandler.TYPE_PAGE:
                        handlePageType(context, appPage);
                        break;
                    case PushMessageHandler.TYPE_ELSEWHERE:
                        AppLog.debug(TAG, "handle else where");
                        break;
                    default:
                        Log.d(TAG, "unkown jump type");
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless user_logined is true. Otherwise it starts the order binding on an
     * AsyncTask and uploads the push ids right away, without waiting for that task.
     */
    private void bindUserOrderInfo(String appId, String appUserId,String channelId) {

        if (UserInfoPreferences.getBoolean("user_logined", context)) {
            new BindOrderTask(this, appId, appUserId,channelId).execute();
            uploadPushInfo(context);
        }

    }

    /**
     * Takes the ids from preferences rather than from arguments, so it sends whatever bindPush
     * stored last, together with the logged-in uid and user name.
     */
    private void uploadPushInfo(Context context) {
        String uid = UserInfoPreferences.getUid(context);
        String user_name = UserInfoPreferences.getUserName(context);
        String appId = UserInfoPreferences.getString("appId", context);
        String userId = UserInfoPreferences.getString("appUserId", context);
        String channelId = UserInfoPreferences.getString("channelId", context);

        Log.d(TAG, "upload push info");
        ApiRequests.registerPushChannel(uid, user_name,
                appId, userId, channelId, new EmptyResponseHandler());
    }

    /**
     * Stores the page for executePushAction, then opens a home tab; for example appPage 3 opens
     * tab index 2.
     */
    private void handlePageType(Context context, int pageType) {
        this.pageType = pageType;
        switch (pageType) {
            case PushMessageHandler.PAGE_TYPE_1:
                openHomePage(context, 0);
                break;
            case PushMessageHandler.PAGE_TYPE_2:
                openHomePage(context, 1);
                break;
            case PushMessageHandler.PAGE_TYPE_3:
                openHomePage(context, 2);
                break;
            case PushMessageHandler.PAGE_TYPE_4:
                openHomePage(context, 3);
                break;
            case PushMessageHandler.PAGE_TYPE_5:
                Log.d(TAG, "handle else where");
                break;
            default:
                Log.d(TAG, "unknown PageType=" + pageType);
                break;
        }
    }

    /**
     * Resets openposActivity_start_time and app_initialized, and sets the start tab statically on
     * HomePageActivity because the intent carries no extras. NEW_TASK is required since context
     * may be the application context, and CLEAR_TOP removes activities stacked above an existing
     * instance.
     */
    private static void openHomePage(Context context, int index) {
        UserInfoPreferences.putInt2(
                "openposActivity_start_time",0, context);
        UserInfoPreferences.putBoolean2("app_initialized", false, context);
        HomePageActivity.setStartIndex(index);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(),
                "com.jalvotor.android.openpos.OpenPos"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
