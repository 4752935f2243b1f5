/*
 * Keeps the logged-in user's account state in four places: a static cached LoginResponse, a JSON
 * copy under account_info, individual keys in UserInfoPreferences, and fields on the Device
 * object. saveLoginResponse writes all four. getLoginResponse reads the cache first, then the
 * JSON, and otherwise rebuilds a response from the individual keys. clearAccount undoes this: it
 * drops the cache and the JSON, resets the Device and preference fields, stops the static push
 * thread, clears WebView cookies and broadcasts a refresh. The keys written in one method must
 * match, character for character, the keys read in another.
 */
package com.jalvotor.android.reconstruct.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.google.gson.Gson;
import com.jalvotor.android.openpos.PreOrderQueryWindow;
import com.jalvotor.android.openpos.PushSocketThread;
import com.jalvotor.android.reconstruct.data.DeviceUtil;
import com.jalvotor.android.reconstruct.entity.LoginResponse;
import com.jalvotor.android.reconstruct.observer.UserInfoNotifier;
import com.jalvotor.android.reconstruct.points.PointsManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.ixdevo.android.leshua.Device;

/**
 * A helper class about user account
 */
public class AccountUtil {
    private static String TAG = "AccountUtil";

    /**
     * Preference key for the JSON form of the last saved LoginResponse. An empty value makes
     * getLoginResponse fall back to the per-field keys.
     */
    private static String accountInfoKey = "account_info";

    /**
     * A process-wide copy shared by every caller. saveLoginResponse sets it, getLoginResponse sets
     * it after parsing the JSON, and clearAccount nulls it. A response rebuilt from the per-field
     * keys is never stored here, so that path rebuilds on every call.
     */
    private static LoginResponse cachedLoginResponse;

    /**
     * 清除账户信息
     * @param context
     * @param device
     */
    public static void clearAccount(Context context, Device device) {
        // With a null context or device, nothing is cleared, not even the cache.
        if (context == null || device == null) {
            return;
        }

        cachedLoginResponse = null;
        UserInfoPreferences.putString2(accountInfoKey, "", context);

        // This check must run before the two versions are overwritten with 230 below, because
        // after that they are always equal and the device type would not be updated.
        if (device.nLeShuaDeviceVersion != device.nServerLeShuaDeviceVersion) {
            device.updateSelectedDeviceType();
        }

        device.nLeShuaDeviceVersion = 230;
        device.nServerLeShuaDeviceVersion = 230;
        device.userLogined = false;
        device.isAlreadyShowBuyLeshua2 = false;
        device.setUserName("");
        device.userName = "";
        device.isUserMobileBindOK = false;
        // user auth check after user logined,reinitialize this parameter
        UserInfoPreferences.putBoolean2("mobile_binded", false, context);
        device.isUserCardBagPasswordSeted = false;
        UserInfoPreferences.putBoolean2("is_card_bag_set", false, context);
        device.strCreditCardRepaymentUserHistory = null;
        device.buyPosAdrressList = null; // clean buy pos address list
        // reinitialize state
        device.stateInitialized = false;
        if (device.yeahkadevice != null) {
            device.yeahkadevice.setEnabled(false);
        }
        UserInfoPreferences.putString2("user_password", "", context);
        UserInfoPreferences.putBoolean2("is_gua_gua_activiated", false, context);
        UserInfoPreferences.putBoolean2("save_user_password", false, context);
        UserInfoPreferences.putString2("session_key", "", context);
        UserInfoPreferences.putString2("uid", "", context);
        UserInfoPreferences.putString2("user_name", "", context);
        UserInfoPreferences.putString2("screen_name", "", context);
        UserInfoPreferences.putString2("time_enroll", "", context);

        UserInfoPreferences.putBoolean2("is_newuser", true, context);
        UserInfoPreferences.putBoolean2("user_logined", false, context);
        UserInfoPreferences.putInt2("pageIndex", 0, context);
        UserInfoPreferences.putBoolean2("need_refresh", true, context);
        UserInfoPreferences.putString2("profile_image_url", "", context);
        UserInfoPreferences.putBoolean2("app_initialized", false, context);
        // This key starts with a space, and the same spaced key is read and written in
        // loadLoginResponseFromPrefs and saveLoginResponse, so all of them must change together.
        UserInfoPreferences.putBoolean2(" license_limit", true, context);
        UserInfoPreferences.putInt2("lebei_balance", 0, context);

        // Receivers registered for this action learn that the account was cleared.
        Intent intent = new Intent("life_app_refresh_action");
        context.sendBroadcast(intent);

        // The push thread is only asked to stop and is dropped. Unlike saveLoginResponse, this
        // does not wait for it to finish.
        if (Device.getLeshuaPushInfoThread != null) {
            Device.getLeshuaPushInfoThread.requestStop();
            Device.getLeshuaPushInfoThread = null;
        }

        PreOrderQueryWindow.firstLoad = true;
        device.cardBagCardBankData.clearAllData();
        device.cardBagCardCouponData.clearAllData();

        device.receiveAccount = null;
        if (device.goodsOfShoppingCart != null) {
            device.goodsOfShoppingCart.clear();
        }
        // clearCookies also blanks the stored cookie preference and triggers a points query.
        clearCookies(context);

        device.isNeedRefresh = true;
        UserInfoPreferences.putBoolean2("is_need_refresh", true, context);
        UserInfoPreferences.putBoolean2("is_from_clear_account", true, context);
        MsgManager.getInstance(context).resetCounts();

        // This block runs only for a third-party login. It resets the flag and clears the
        // third-party ids, and the stored login type is read before clearThirdPartyLogin is
        // called.
        if(UserInfoPreferences.getBoolean("third_party_login", context)) {
            UserInfoPreferences.putBoolean2("third_party_login", false, context);
            int type = UserInfoPreferences.getInt("third_party_login_type", context);
            UserInfoPreferences.putString2("user_name", "", context);
            UserInfoPreferences.putString2("openid", "", context);
            UserInfoPreferences.putString2("unionid", "", context);
            clearThirdPartyLogin(type, context);
        }


    }

    private static void clearThirdPartyLogin(int type, Context context) {
    }

    /**
     * 清除cookie
     * @param context
     */
    public static void clearCookies(Context context) {
        if (context == null) {
            return;
        }
        UserInfoPreferences.putString2("cookie", "", context);
        // CookieSyncManager.getInstance throws IllegalStateException unless createInstance has run
        // first, so the order of these two calls matters.
        CookieSyncManager.createInstance(context);
        CookieManager cm = CookieManager.getInstance();
        cm.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Once the cookies are gone, PointsManager is asked to query points again with the
        // application context.
        PointsManager.getInstance(context.getApplicationContext(), DeviceUtil.getDevice(context)).queryPoints();
    }

    /**
     * 获取登录信息
     * @param context
     * @return
     */
    public static LoginResponse getLoginResponse(Context context) {
        if (cachedLoginResponse != null) {
            return cachedLoginResponse;
        }

        String accountInfo = UserInfoPreferences.getString(accountInfoKey, context);
        LoginResponse loginResponse = null;
        // After clearAccount, or before any save, the JSON is empty, so the response is assembled
        // from the per-field keys and is not cached.
        if (TextUtils.isEmpty(accountInfo)) {
            loginResponse = loadLoginResponseFromPrefs(context);
        } else {
            // The parsed JSON is cached, so later calls skip the preferences until clearAccount or
            // saveLoginResponse replaces it.
            cachedLoginResponse = new Gson().fromJson(accountInfo, LoginResponse.class);
            loginResponse = cachedLoginResponse;
        }


        return loginResponse;

    }

    /**
     * The context argument is not used; the answer comes only from UserInfoNotifier's state.
     */
    public static boolean isLoggedIn(Context context) {
        return UserInfoNotifier.getInstance().isLoggedIn();
    }

    /**
     * Boolean preferences are turned back into the "1"/"0" strings that saveLoginResponse checks,
     * for example mobile_binded true becomes "1". Nickname and selected device type are not read
     * back here.
     */
    private static LoginResponse loadLoginResponseFromPrefs(Context context) {
        LoginResponse loginResponse = new LoginResponse();
        loginResponse.setUser_token(UserInfoPreferences.getString("user_token", context));
        loginResponse.setMobile_binded(UserInfoPreferences.getBoolean("mobile_binded", context) ? "1" : "0");
        loginResponse.setUid(UserInfoPreferences.getString("uid", context));
        loginResponse.setMobile(UserInfoPreferences.getString("user_bind_mobile", context));
        loginResponse.setUin(UserInfoPreferences.getString("user_name", context));
        loginResponse.setReal_name(UserInfoPreferences.getString("real_name", context));
        loginResponse.setId_number(UserInfoPreferences.getString("real_id_number", context));
        loginResponse.setVip_tdcode(UserInfoPreferences.getString("vip_tdcode", context));
        loginResponse.setIdentity_verified(UserInfoPreferences.getBoolean("id_verified", context) ? "1" : "0");
        loginResponse.setActivated(UserInfoPreferences.getBoolean("is_gua_gua_activiated", context) ? "1" : "0");
        loginResponse.setBpay_passwd_set(UserInfoPreferences.getBoolean("is_card_bag_set", context) ? "1" : "0");
        loginResponse.setSession_key(UserInfoPreferences.getString("session_key", context));
        loginResponse.setLicense_limit(UserInfoPreferences.getBoolean(" license_limit", context) ? "1" : "0");
        return loginResponse;
    }

    /**
     * If any argument is null, the method logs and returns without saving. Integer.parseInt below
     * throws NumberFormatException for a non-numeric selected device type, and by then the JSON,
     * the cache and the earlier keys have already been written.
     */
    public static void saveLoginResponse(Context context, LoginResponse response, Device device) throws Exception {
        if (response == null || device == null || context == null) {
            AppLog.debug(TAG, "response is null");
            return;
        }

        // The full JSON snapshot and the cache are set before the per-field keys, so
        // getLoginResponse returns this response from now on.
        String accountInfo = new Gson().toJson(response);
        cachedLoginResponse = response;
        UserInfoPreferences.putString2(accountInfoKey, accountInfo, context);

        AppLog.debug(TAG, "accountInfo: " + accountInfo);
        // Most string fields become "" when null and are trimmed, so the comparisons below never
        // see null. uid is stored exactly as received.
        String is_gua_gua_activiated = response.getActivated() == null ? "" : response.getActivated().trim();
        String strSessionKey = response.getSession_key() == null ? "" : response.getSession_key().trim();
        String uid = response.getUid();
        UserInfoPreferences.putString2("uid", uid, context);
        CrashReport.setUserId(uid);
        String user_token = response.getUser_token() == null ? "" : response.getUser_token().trim();
        UserInfoPreferences.putString2("user_token", user_token, context);
        String mobile_binded = response.getMobile_binded() == null ? "" : response.getMobile_binded().toString().trim();
        // A value of "1", in any case, stores true. The same key is written again further down
        // from the same string, with the same result.
        if(!TextUtils.isEmpty(mobile_binded) && mobile_binded.equalsIgnoreCase("1")) {
            UserInfoPreferences.putBoolean2("mobile_binded", true, context);
        } else {
            UserInfoPreferences.putBoolean2("mobile_binded", false, context);
        }
        String mobile_bind = response.getMobile() == null ? "" : response.getMobile().trim();
        UserInfoPreferences.putString2("user_bind_mobile", mobile_bind, context);
        String strUserName = response.getUin() == null ? "" : response.getUin().trim();
        String real_name = response.getReal_name() == null ? "" : response.getReal_name().trim();
        UserInfoPreferences.putString2("real_name", real_name, context);
        String nickname = response.getNickname() == null ? "" : response.getNickname().trim();
        AppLog.debug("nickname_write", nickname);
        // A blank nickname leaves the previous screen_name in place instead of erasing it.
        if (!TextUtils.isEmpty(nickname)) {
            UserInfoPreferences.putString2("screen_name", nickname, context);
        }
        String real_id_number = response.getId_number() == null ? "" : response.getId_number().trim();
        UserInfoPreferences.putString2("real_id_number", real_id_number, context);
        String vip_tdcode = response.getVip_tdcode() == null ? "" : response.getVip_tdcode().trim();
        UserInfoPreferences.putString2("vip_tdcode", vip_tdcode, context);
        String identity_verified = response.getIdentity_verified() == null ? "" : response.getIdentity_verified().toString().trim();
        if (identity_verified.equals("1")) {
            UserInfoPreferences.putBoolean2("id_verified", true, context);
        } else {
            UserInfoPreferences.putBoolean2("id_verified", false, context);
        }

        // An empty uin leaves the Device user name unchanged, but the user_name preference is
        // still overwritten with "" further down.
        if (!strUserName.equals("")) {
            device.setUserName(strUserName);
        }

        if (mobile_binded.equals("1")) {
            UserInfoPreferences.putBoolean2("mobile_binded", true, context);
        } else {
            UserInfoPreferences.putBoolean2("mobile_binded", false, context);
        }

        String selected_device_type = response.getSelected_device_type() == null ? "" : response.getSelected_device_type().trim();

        // set leshua device type from the login response
        device.nLeShuaDeviceVersion = TextUtils.isEmpty(selected_device_type) ? 0 : Integer.parseInt(selected_device_type);
        UserInfoPreferences.putInt2("leshua_version", device.nLeShuaDeviceVersion, context);

        if (device.nLeShuaDeviceVersion == 0) {
            device.nLeShuaDeviceVersion = 150;
        }
        // Setting the server version equal to the local one keeps the mismatch check in
        // clearAccount false unless something else changes one of them.
        device.nServerLeShuaDeviceVersion = device.nLeShuaDeviceVersion;
        device.setLeShuaDeviceVerion(device.nLeShuaDeviceVersion);
        device.SetUserSessionKey(strSessionKey);
        if (is_gua_gua_activiated.equals("1")) {
            UserInfoPreferences.putBoolean2("is_gua_gua_activiated", true, context);
        } else {
            UserInfoPreferences.putBoolean2("is_gua_gua_activiated", false, context);
        }
        // is card bag password seted success?
        String is_card_bag_set = response.getBpay_passwd_set() == null ? "" : response.getBpay_passwd_set().trim();
        // Only "0" or an empty value means no card bag password. Any other value, such as "2",
        // counts as set.
        if (is_card_bag_set.equalsIgnoreCase("0") || is_card_bag_set.equalsIgnoreCase("")) {
            UserInfoPreferences.putBoolean2("is_card_bag_set", false, context);
        } else {
            UserInfoPreferences.putBoolean2("is_card_bag_set", true, context);
        }

        UserInfoPreferences.putBoolean2("collection_account_set", false, context);

        String strNewUserUrl = false + "";
        AppLog.debug("Url_new_user", strNewUserUrl + "");
        UserInfoPreferences.putBoolean2("is_newuser", false, context);
        UserInfoPreferences.putString2("session_key", strSessionKey, context);
        UserInfoPreferences.putBoolean2("user_logined", true, context);
        UserInfoPreferences.putString2("user_name", strUserName, context);
        AppLog.debug("username_write", strUserName);
        String licenseLimit = response.getLicense_limit();
        // A null or empty license_limit keeps whatever is stored. The value is not trimmed, so "
        // 1" counts as false.
        if (!TextUtils.isEmpty(licenseLimit)) {
            if (licenseLimit.equalsIgnoreCase("1")) {
                UserInfoPreferences.putBoolean2(" license_limit", true, context);
            } else {
                UserInfoPreferences.putBoolean2(" license_limit", false, context);
            }
        }
        // The last session time is stored per user, under the user name with session_time
        // appended.
        Long lastSessionTime = UserInfoPreferences.getLong(strUserName + "session_time", context);

        // The push thread is restarted only when the last session is less than Device.ONE_HOUR
        // old. Any old thread is stopped and waited on first, so two threads never run at once.
        if (System.currentTimeMillis() - lastSessionTime < Device.ONE_HOUR) {
            if (Device.getLeshuaPushInfoThread != null) {
                Device.getLeshuaPushInfoThread.requestStop();
                Device.getLeshuaPushInfoThread.waitUntilFinished();
                Device.getLeshuaPushInfoThread = null;
            }
            Device.getLeshuaPushInfoThread = new PushSocketThread(device.mainWindowContainer);
            Device.getLeshuaPushInfoThread.start();
        }
        UserInfoPreferences.putBoolean2("is_need_refresh", true, context);
    }
}
