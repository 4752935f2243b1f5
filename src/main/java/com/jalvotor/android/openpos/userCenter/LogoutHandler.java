/*
 * Carries out logout once the confirmation dialog from UserCenterWindow posts message 1. It resets
 * login, card-bag and push-related state on the shared device object. It clears saved login flags
 * in UserInfoPreferences and in the container's userPrefs, and stops the static push-info thread.
 * It then shows a one-button notice whose handler, LogoutDoneHandler, returns the container to
 * window 0.
 */
package com.jalvotor.android.openpos.userCenter;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.PreOrderQueryWindow;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.ixdevo.android.leshua.Device;

class LogoutHandler extends Handler {
    final UserCenterWindow userCenter;
    LogoutHandler(UserCenterWindow userCenterWindow) {
        userCenter = userCenterWindow;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message value leaves all state untouched.
        if (msg.what == 1) {
            // updateSelectedDeviceType runs only when the two version fields differ, before both
            // are forced to the same value.
            if (userCenter.device.nLeShuaDeviceVersion != userCenter.device.nServerLeShuaDeviceVersion)
                userCenter.device.updateSelectedDeviceType();
            userCenter.device.nLeShuaDeviceVersion = 230;
            userCenter.device.nServerLeShuaDeviceVersion = 230;
            userCenter.device.userLogined = false;
            userCenter.device.isAlreadyShowBuyLeshua2 = false;
            userCenter.device.setUserName("");
            userCenter.device.userName = "";
            UserInfoPreferences.putBoolean2("mobile_binded",false,userCenter.mainWindowContainer);
            UserInfoPreferences.putBoolean2("is_card_bag_set",false,userCenter.mainWindowContainer);
            userCenter.device.strCreditCardRepaymentUserHistory = null;
            userCenter.device.buyPosAdrressList = null;
            userCenter.device.stateInitialized = false;
            if (userCenter.device.yeahkadevice != null)
                userCenter.device.yeahkadevice.setActive(false);
            // Each edit is committed on its own; commit writes synchronously, so every flag is on
            // disk before the next step.
            userCenter.mainWindowContainer.userPrefs.edit()
                    .putString("user_password", "")
                    .commit();
            userCenter.mainWindowContainer.userPrefs.edit()
                    .putBoolean("save_user_password", false)
                    .commit();
            userCenter.mainWindowContainer.userPrefs.edit()
                    .putBoolean("user_logined", false)
                    .commit();
            userCenter.mainWindowContainer.userPrefs.edit()
                    .putBoolean("gua_gua_activated", false)
                    .commit();
            // The static thread reference is stopped and nulled so a later login can start a fresh
            // one.
            if (Device.getLeshuaPushInfoThread != null) {
                Device.getLeshuaPushInfoThread.requestStop();
                Device.getLeshuaPushInfoThread = null;
            }

            // Makes the pre-order query window behave as on first load the next time it is opened.
            PreOrderQueryWindow.firstLoad = true;
            userCenter.device.cardBagCardBankData.clearAllData();
            userCenter.device.cardBagCardCouponData.clearAllData();
            userCenter.device.receiveAccount = null;
            userCenter.device.personEnvelopList = null;
            // Passing LogoutDoneHandler means dismissing this notice performs the window switch.
            CommonChooseDialog chooseDialog = new CommonChooseDialog(
                    userCenter.mainWindowContainer,
                    R.style.commonDialog,
                    R.layout.choose_dialig_with_title_of_one_button,
                    new LogoutDoneHandler(this),
                    "提示",
                    "安全退出账户成功！",
                    userCenter.mainWindowContainer.getResources().getString(R.string.ok_text), null);
            chooseDialog.show();
        }
    }
}
