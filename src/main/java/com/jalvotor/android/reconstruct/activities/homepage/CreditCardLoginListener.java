/*
 * Reloads the fragment's currentUrl through loadPage whenever the user logs in or out. The page is
 * then fetched again with the login parameters added or left off to match the new state.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.util.Log;

import com.jalvotor.android.reconstruct.model.UserInfo;
import com.jalvotor.android.reconstruct.observer.UserInfoNotifier;

class CreditCardLoginListener extends UserInfoNotifier.UserInfoListenerAdapter {
    final CreditCardFragment fragment;


    CreditCardLoginListener(CreditCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLogout(UserInfo user) {
        // 退出登录的时候.
        // 信用卡首页或者活动页面,都需要刷新一下页面.
        fragment.loadPage(fragment.currentUrl);
    }

    @Override
    public void onLoginSuc() {
        fragment.loadPage(fragment.currentUrl);
        // 刷新界面
        Log.d(fragment.logTag , "llogin success " + "url=" + fragment.currentUrl);
    }
}
