/*
 * Base activity for the app's screens. onCreate registers the activity with the stack manager and
 * the push helper, fetches the shared device, runs the subclass hooks setupData then setupViews,
 * and hides the platform action bar. The activity owns one progress dialog, tracked by a flag, and
 * fragments reach it through the DialogControl methods. On destroy it hides the keyboard and the
 * dialog, cancels its pending requests, lets the subclass release its resources, then unbinds
 * drawables. Navigation overrides add a fade transition, and two handlers created in the
 * constructor route network replies back into this activity.
 */
package com.jalvotor.android.reconstruct.base;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.data.DeviceUtil;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.util.ActivityStackManager;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DensityUtil;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.util.PhoneUtil;
import com.jalvotor.android.reconstruct.util.PushHelper;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.DialogControl;
import com.ixdevo.android.leshua.Device;

import java.util.HashMap;
import java.util.List;

/**
 * BaseActivity提供基础的view处理方法，子类需要继承自此类
 */
public abstract class BaseActivity extends FragmentActivity implements DialogControl {

    /**
     * Hands each successful response body to onResponseData. It is created in the constructor, so
     * it exists before onCreate runs.
     */
    protected AsyncHttpResponseHandler activityHandler;
    /**
     * Receives the reply to the visit report sent by submitVisit.
     */
    AsyncHttpResponseHandler merchantDataHandler;
    public Device device;
    private ProgressDialog waitDialog;
    /**
     * True from a successful show until the next dismiss. While it is true, showWaitDialog neither
     * re-shows the dialog nor updates its message.
     */
    private boolean waitDialogShowing = false;
    private String tag = "BaseActivity";

    public BaseActivity() {
        activityHandler = new BaseActivityHandler(this, this);
        merchantDataHandler = new MerchantDataHandler(this);
    }

    /**
     * 设置视图层，包括加载View，获取View实例，设置事件监听器等
     */
    protected abstract void setupViews();

    /**
     * 设置数据层，与网络交互等
     */
    protected abstract void setupData();

    /**
     * 清理资源
     */
    protected abstract void releaseResources();

    /**
     * 初始化Activity
     *
     * @param savedInstance
     */
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        initActivity();
    }

    /**
     * The device is fetched first so both subclass hooks can use it. setupData runs before
     * setupViews, so data code cannot rely on views that setupViews looks up.
     */
    protected void initActivity() {
        //把Activity加入到栈管理中
        ActivityStackManager.getInstance().pushActivity(this);
        //通知推送服务当前Activity状态
        PushHelper.notifyAppStart(this);

        device = initDevice();
        setupData();
        setupViews();
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //屏幕旋转时保持目前的状态
        super.onSaveInstanceState(outState);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cleanUp runs before releaseResources, so the dialog and pending requests are gone before
        // the subclass frees its own resources.
        cleanUp();
        releaseResources();
        DensityUtil.unbindDrawables(getWindow().getDecorView());
        DensityUtil.releaseActivity(this);

    }

    /**
     * 清理后台事务
     */
    protected void cleanUp() {
        hideKeyboard(getCurrentFocus());
        hideWaitDialog();
        //取消未完成的请求
        ApiRequests.cancelRequests2(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public ProgressDialog showWaitDialog() {
        return showWaitDialog(R.string.loading);
    }

    public ProgressDialog showWaitDialog(int resourceId) {
        return showWaitDialog(getString(resourceId));
    }

    /**
     * Reuses one dialog instance. If it is already showing, this returns null and leaves the
     * message unchanged. Exceptions thrown while creating or showing the dialog are printed and
     * also give null.
     */
    public ProgressDialog showWaitDialog(String message) {

        try {
            if (!waitDialogShowing) {
                if (waitDialog == null) {
                    waitDialog = DialogUtil.createProgressDialog(this, message);
                }
                // Creation can fail to produce a dialog, and then the flag stays false.
                if (waitDialog != null) {
                    waitDialog.setMessage(message);
                    waitDialog.show();
                    waitDialogShowing = true;
                }
                return waitDialog;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void hideWaitDialog() {
        if (waitDialogShowing && waitDialog != null) {
            try {
                waitDialog.dismiss();
                // Dropping the instance makes the next show build a fresh dialog.
                waitDialog = null;
                waitDialogShowing = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * DeviceUtil caches one device per process, so every activity receives the same object.
     */
    public Device initDevice() {
        device = DeviceUtil.getDevice(this);
        return device;
    }

    /**
     * Returns false when there is no connectivity service or no active network.
     */
    protected boolean isNetworkConnected() {
        boolean status = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                status = ni.isConnected();
            }
        }
        return status;
    }

    /**
     * 覆盖Activity的过渡动画
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
    }

    /**
     * Called by activityHandler on each success before the parent handling runs. It is empty here
     * so that subclasses can override it to parse the body.
     */
    public void onResponseData(byte[] data) {
    }

    /**
     * 统计
     */
    protected void trackEvent(String eventId, String key) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("StoreName", key);
        AnalyticsHelper.trackEventWithParams(this, eventId, map);
    }

    public String getText(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * uid is sent empty unless the user_logined preference is true. visitType indexes the
     * visit_type array, and values outside it, such as -1 or the array length, send an empty type
     * string.
     */
    protected void submitVisit(String merchantUin, int visitType) {
        String deviceUuid = PhoneUtil.getDeviceId2(this);
        String uid = "";
        if (UserInfoPreferences.getBoolean("user_logined", this)) {
            uid = UserInfoPreferences.getString("uid", this);
        }
        String[] arrayVisitType = getResources().getStringArray(R.array.visit_type);
        String visitTypeString = "";
        if (visitType >= 0 && visitType < arrayVisitType.length) {
            visitTypeString = arrayVisitType[visitType];
        }
        ApiRequests.requestMerchantList(merchantUin, uid, deviceUuid, visitTypeString, merchantDataHandler);
    }

    @Deprecated
    public boolean isLogin() {
        boolean isLogin = UserInfoPreferences.getBoolean("user_logined", this);
        AppLog.debug(tag, "isLogin=" + isLogin);
        return isLogin;
    }


    /**
     * Forwards the result to every non-null fragment the support manager lists. An empty list only
     * logs and returns.
     */
    protected void dispatchActivityResult(int requestCode, int resultCode, Intent data){
        List<Fragment> list = getSupportFragmentManager().getFragments();
        if(ListUtils.isEmpty(list)){
            AppLog.debug(tag, "fragment size=0");
            return;
        }
        for (Fragment fragment : list){
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

    }
}
