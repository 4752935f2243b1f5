/*
 * Performs the logout when the confirmation dialog opened by UserCenter.showLogoutDialog sends a
 * message with what == 1, and ignores any other message. It clears the login flag in
 * device.userLogined, in userPrefs and in UserInfoPreferences. It also wipes the stored password,
 * session and card-bag data and stops the push-info thread. It then shows a toast and starts
 * HomePageActivity.
 */
package com.jalvotor.android.openpos;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.ixdevo.android.leshua.Device;

class LogoutHandler extends Handler {

    final UserCenter userCenter;

    LogoutHandler(UserCenter usercenter) {
        userCenter = usercenter;
    }

    @Override
    public void handleMessage(Message msg) {
        // 如果此时点击了确定
        if (msg.what == 1) {
            // 如果乐刷或终端的版本号和服务器版本号不一致的话，需要更新页面
            if (userCenter.device.nLeShuaDeviceVersion != userCenter.device.nServerLeShuaDeviceVersion) {
                // This runs before the version fields are overwritten below, because after that
                // reset the two fields are equal and the mismatch would be lost.
                userCenter.device.updateSelectedDeviceType();
            }

            // Both fields get the same value, so a later comparison between them finds no mismatch
            // until one of them changes.
            userCenter.device.nLeShuaDeviceVersion = 230;
            userCenter.device.nServerLeShuaDeviceVersion = 230;
            userCenter.device.userLogined = false;
            userCenter.device.isAlreadyShowBuyLeshua2 = false;
            userCenter.device.setUserName("");
            userCenter.device.userName = "";
            // UserCenter.refreshUserInfoViews reads this flag to decide whether to append the
            // bound suffix to the mobile number.
            UserInfoPreferences.putBoolean2("mobile_binded", false, userCenter.mainWindowContainer);
            UserInfoPreferences.putBoolean2("is_card_bag_set", false, userCenter.mainWindowContainer);
            userCenter.device.strCreditCardRepaymentUserHistory = null;
            userCenter.device.buyPosAdrressList = null;

            // 设置设备状态为未初始化
            userCenter.device.stateInitialized = false;
            if (userCenter.device.yeahkadevice != null)
                userCenter.device.yeahkadevice.setActive(false);

            // Each commit() writes synchronously, so these values are stored before the home page
            // starts.
            userCenter.mainWindowContainer.userPrefs.edit().putString("user_password", "").commit();

            userCenter.mainWindowContainer.userPrefs.edit().putBoolean("save_user_password", false).commit();

            userCenter.mainWindowContainer.userPrefs.edit().putBoolean("user_logined", false).commit();

            userCenter.mainWindowContainer.userPrefs.edit().putBoolean("gua_gua_activated", false).commit();

            UserInfoPreferences.putString2("session_key", "", userCenter.mainWindowContainer);
            UserInfoPreferences.putBoolean2("is_newuser", true, userCenter.mainWindowContainer); //退出成功的时候，将状态设置为新用户
            // UserCenter's open* methods read this stored flag, while its doClick and some other
            // methods read device.userLogined. Both are cleared, so both kinds of check see the
            // user as logged out.
            UserInfoPreferences.putBoolean2("user_logined", false, userCenter.mainWindowContainer);

            // 登出后，取消推送消息任务
            if (Device.getLeshuaPushInfoThread != null) {
                // The static field is nulled after requestStop, so Device no longer holds a
                // reference to the stopped thread.
                Device.getLeshuaPushInfoThread.requestStop();
                Device.getLeshuaPushInfoThread = null;
            }

            PreOrderQueryWindow.firstLoad = true;
            // 删除卡包信息
            userCenter.device.cardBagCardBankData.clearAllData();
            userCenter.device.cardBagCardCouponData.clearAllData();
            // UserCenter.handleCommand skips JSON parsing when receiveAccount is null.
            userCenter.device.receiveAccount = null;
            if (userCenter.device.goodsOfShoppingCart != null) {
                userCenter.device.goodsOfShoppingCart.clear();
            }

            UserInfoPreferences.putBoolean2("is_need_refresh", true, userCenter.mainWindowContainer);
            DialogUtil.showToast(userCenter.mainWindowContainer, userCenter.mainWindowContainer.getString(R.string.logout_successful));
            userCenter.mainWindowContainer.startActivity(new Intent(userCenter.mainWindowContainer, HomePageActivity.class));
        }
    }
}
