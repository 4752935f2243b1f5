package com.jalvotor.android.reconstruct.service;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.WindowManager;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.activities.login.LoginActivity;
import com.jalvotor.android.reconstruct.util.AccountUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

public class LoginErrorService extends Service {

    CustomConfirmDialog.ConfirmListener confirmListener = new LoginErrorListener(this);

    CustomConfirmDialog dialog;

    public LoginErrorService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean loginFlag = UserInfoPreferences.getBoolean("user_logined", this);
        if (!loginFlag){
            if (dialog == null || !dialog.isShowing()) {
                stopSelf();
            }
            return super.onStartCommand(intent, flags, startId);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // 设置点击其他地方不能取消对话框
        dialog = new CustomConfirmDialog(this,
                getString(R.string.user_need_re_login),
                getString(R.string.user_need_login_error),
                confirmListener);

        dialog.setCancelable(false);
        // 设置alert为系统的 才能展示出来
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setConfirmText(getString(R.string.confirm));
        dialog.show();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    final void redirectToLogin(Dialog dialog) {
        UserInfoPreferences.putBoolean("user_logined", false, LoginErrorService.this);
        AccountUtil.clearCookies(getApplicationContext());
        Intent loginIntent = new Intent(LoginErrorService.this, LoginActivity.class);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        loginIntent.putExtra("window_index", -1);
        LoginActivity.setNextActivity(HomePageActivity.class);
        startActivity(loginIntent);
        dialog.dismiss();
        stopSelf();
    }
}
