/*
 * Hosts the login or signup fragment and completes every login path in one place. Fragments and
 * dialog listeners call onLoginResult with a result code and the Device. On success it starts a
 * background command, flags data for refresh, publishes the device, starts the login service and
 * push setup, then opens the queued activity or window and finishes with RESULT_OK.
 * handleLoginResponse serves the third-party login response: it parses and saves the account data,
 * then takes the same success path on the UI thread. The static nextActivityClass lets earlier
 * screens choose where a successful login lands, and it is used only once.
 */
package com.jalvotor.android.reconstruct.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jalvotor.android.openpos.CardBagWindow;
import com.jalvotor.android.openpos.CommandTask;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.activities.bindmobile.BindThirdPartyAccountActivity;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.entity.LoginResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.observer.UserInfoNotifier;
import com.jalvotor.android.reconstruct.points.PointsManager;
import com.jalvotor.android.reconstruct.service.LoginService;
import com.jalvotor.android.reconstruct.service.SaveWeChatInfoTask;
import com.jalvotor.android.reconstruct.util.AccountUtil;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.MsgManager;
import com.jalvotor.android.reconstruct.util.PushHelper;
import com.jalvotor.android.reconstruct.util.ThreadPoolManager;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.ixdevo.android.leshua.Device;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so fragments can set it before navigation happens; navigateAfterLogin clears it
     * after one use.
     */
    private static Class<?> nextActivityClass = null;

    public static void setNextActivity(Class<?> nextActivity) {
        nextActivityClass = nextActivity;
    }

    LoginFragment loginFragment;
    SignupFragment registerFragment;
    FragmentTransaction transaction;
    View backgroundView;
    CustomActionBar actionBar;
    ImageView backIcon;

    /**
     * Window to open after login when no next activity is queued; -1 means none. It comes from the
     * starting intent and is replaced by onNewIntent.
     */
    private int windowIndex = -1;
    private String TAG = "LoginActivity";
    private boolean toRegister = false;
    public static final String TO_REGISTER = "to_register";
    /**
     * Request code for the account binding screen; onActivityResult acts only on results that
     * carry this code.
     */
    private final int requestCode = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.debug(TAG, "onCreate");
    }

    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_login);
        backIcon = (ImageView) findViewById(R.id.icon_back);
        actionBar = (CustomActionBar) findViewById(R.id.action_bar);
        backIcon.setOnClickListener(this);
        actionBar.setActionBarListener(new LoginNaviListener(this));
        transaction = getSupportFragmentManager().beginTransaction();
        windowIndex = getIntent().getIntExtra("window_index", -1);
        toRegister = getIntent().getBooleanExtra(TO_REGISTER, false);

        // The to_register extra picks SignupFragment; otherwise LoginFragment is shown and
        // receives window_index in its arguments.
        if (toRegister) {
            if (registerFragment == null) {
                registerFragment = new SignupFragment();
            }
            transaction.replace(R.id.main_fragment, registerFragment);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("window_index", windowIndex);

            if (loginFragment == null) {
                loginFragment = new LoginFragment();
                loginFragment.setArguments(bundle);
            } else {
                // A kept fragment only has window_index updated inside its existing arguments
                // bundle.
                loginFragment.getArguments().putInt("window_index", windowIndex);
            }
            transaction.replace(R.id.main_fragment, loginFragment);
        }
        // The first fragment goes on the back stack as well, so a count of 1 means only that
        // fragment is showing; onBackPressed relies on this to finish the activity instead of
        // popping.
        transaction.addToBackStack(null);
        // commitAllowingStateLoss does not throw when the state has already been saved, but the
        // transaction can then be lost on restore.
        transaction.commitAllowingStateLoss();
        backgroundView = findViewById(R.id.frame_background);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLog.debug(TAG, "stop");
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLog.debug(TAG, "start   data");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.debug(TAG, "destroy   data");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity updates windowIndex here, and navigateAfterLogin reads it after a
        // successful login.
        windowIndex = intent.getIntExtra("window_index", -1);
        AppLog.debug(TAG, "on new intent   data");
    }

    @Override
    protected void setupData() {
        AppLog.debug(TAG, "initing  data");
    }

    @Override
    protected void releaseResources() {
        AppLog.debug(TAG, "recycle   data");
    }

    @Override
    public void onClick(View v) {
        // The back icon behaves exactly like the system back key.
        onBackPressed();
        AppLog.debug(TAG, "clicking back");
    }

    @Override
    public void onBackPressed() {

        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
            AppLog.debug(TAG, "popping");
        } else {
            AppLog.debug(TAG, "finishing");
            finish();
        }
    }

    /**
     * 登入请求返回的回调
     */
    public void handleLoginResponse(byte[] response, Device device) {
        // A null device ends the call with no feedback; a failed parse is also ignored, because
        // only result.success is handled.
        if (device == null) return;
        GenericResult result = ApiRequests.parseTypedResponse(response, LoginResponse.class, this);
        if (result.success) {
            AnalyticsHelper.trackEvent(this, "signupSuccess_wechat");

            LoginResponse data = (LoginResponse) result.data;
            // A success with no payload shows a response-error toast and stops before anything is
            // saved.
            if (data == null) {
                CommonUtils.showToastRes(this,R.string.getresponserror);
                return;
            }
            try {
                // An exception while saving is printed and ignored, and the success path
                // continues.
                AccountUtil.saveLoginResponse(this, data, device);
            } catch (Exception e) {
                e.printStackTrace();
            }
            new SaveWeChatInfoTask(device, this).executeOnExecutor(ThreadPoolManager.getExecutor());
            UserInfoPreferences.setBoolean("third_party_login", true, this);
            // A third-party login keeps no password, so the stored one is cleared.
            UserInfoPreferences.setString("user_password", "", this);
            // Posted through runOnUiThread so onLoginResult, which starts activities, runs on the
            // main thread; when this is already the main thread, it runs at once.
            runOnUiThread(new LoginSuccessRunnable(this, device));
        }
    }

    /**
     * 登入的回调
     *
     * @param errorCode 返回码，0表示成功
     * @param device    当前登入的device
     */
    public void onLoginResult(int errorCode, Device device) {
        // Every caller in these files passes 0. Any other code clears the login state and shows
        // the device's error_msg, or a fixed fallback text when error_msg is empty.
        if (device == null) return;
        AppLog.debug(TAG, "errorMsg=" + device.error_msg);
        MainWindowContainer mainWindowContainer = new MainWindowContainer();
        // Kept in the inherited field so prepareUserData and onActivityResult later use the same
        // device.
        this.device = device;
        if (errorCode == 0) {
            // CommandTask runs on the shared pool with the container's handler; the command number
            // is passed as it stands.
            ThreadPoolManager.getExecutor().execute(new CommandTask(device, mainWindowContainer.taskHandler, 135));
            // The card bag flag and both refresh preferences are set before navigation, so they
            // are in place when the next screen opens.
            CardBagWindow.needsInitialLoad = true;
            UserInfoPreferences.setBoolean("need_refresh_card_bag", true, this);
            UserInfoPreferences.setBoolean("need_refresh", true, this);

            navigateAfterLogin(device);
            // Dispatched after navigateAfterLogin has called finish(); finish only schedules
            // closing, so this line still runs.
            UserInfoNotifier.getInstance().dispatchLoginSuccess();

        } else {
            clearLoginState();
            if (TextUtils.isEmpty(device.error_msg)) {
                CommonUtils.showCustomToast(this, "登录失败");
            } else {
                CommonUtils.showCustomToast(this, device.error_msg);
            }
        }
    }

    private boolean isMobileBound() {
        return UserInfoPreferences.getBoolean("mobile_binded", this);
    }

    /**
     * 登入成功之后的界面跳转
     */
    private void navigateAfterLogin(Device device) {
        // Marked on the device before prepareUserData publishes it to PosApplication.
        device.userLogined = true;

        //跳转统一处理
        prepareUserData(device);
        AppLog.debug("class is null ", "" + (nextActivityClass == null));
        // A queued next activity takes priority over windowIndex; for example, after
        // CheckCodeFragment queues HomePageActivity, that opens even if window_index was 3.
        // Clearing it stops a later login from repeating the jump.
        if (nextActivityClass != null) {
            Intent intent = new Intent(this, nextActivityClass);
            this.startActivity(intent);
            this.overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
            nextActivityClass = null;
        } else if (windowIndex != -1) {
            ActivityUtil.startWindow(windowIndex, this);
        }
        // RESULT_OK tells a caller that started this activity for a result that login succeeded;
        // the activity finishes here on every path.
        setResult(RESULT_OK);
        finish();
    }

    private void openBindThirdPartyAccount() {
        Intent intent = new Intent(this, BindThirdPartyAccountActivity.class);
        startActivityForResult(intent, requestCode);
    }


    /**
     * 准备登入成功后的一系列数据
     */
    private void prepareUserData(Device device) {
        // Home data refresh is announced both as a global broadcast and as a local one.
        sendBroadcast(new Intent("life_app_refresh_action"));//刷新首页数据
        ActivityUtil.sendLocalBroadcast("refresh_action", this);
        CommonUtils.initPush(this);
        // this.device was set in onLoginResult, and on both calling paths it is the same device as
        // the parameter.
        PointsManager manager = PointsManager.getInstance(getApplicationContext(), this.device);
        manager.queryPoints();
        // From here on, the application-wide device is the one that just logged in.
        PosApplication.getInstance().setDevice(device);
        startService(new Intent(this, LoginService.class));
        MsgManager msgManager = MsgManager.getInstance(this);
        msgManager.fetchLotteryNews(UserInfoPreferences.getUid(this));
        PushHelper.uploadDeviceToken(getApplicationContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed bind completes the login with the device kept by onLoginResult; any other
        // result for this code clears the login and closes the screen.
        if (requestCode == this.requestCode && resultCode == RESULT_OK){
            navigateAfterLogin(device);
        } else if (requestCode == this.requestCode && resultCode != RESULT_OK){
            clearLoginState();
            finish();
        }
        // Every result, whatever its codes, is also passed to dispatchActivityResult.
        dispatchActivityResult(requestCode, resultCode, data);

    }

    private void clearLoginState() {
        // Resets the device and the stored flag so the user counts as logged out; the device field
        // must be non-null.
        device.userLogined = false;
        device.setUserName("");
        UserInfoPreferences.setBoolean("user_logined", false, this);
    }


    public void setLeftDrawable(int res) {
        // Null-checked because the action bar only exists after setupViews.
        if(actionBar != null) {
            actionBar.setLeftDrawable(res);
        }
    }

    public CustomActionBar getCustomActionBar(){
        return actionBar;
    }
}
