/*
 * User-center window. initWindow looks up its buttons with mainWindowContainer as click listener,
 * shows the unread push-message count, installs the top-bar listener and fills the name and mobile
 * views. doClick maps view ids to open* methods. Most of these check a login flag: when it is
 * false they call changeWindow2Page(18, true), usually after setPendingWindow records the target
 * page, and when it is true they open the target page directly. Logout goes through a confirmation
 * dialog handled by LogoutHandler. The receive-settings path starts background command 184, whose
 * result arrives in handleCommand.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.phone.JsonUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.leshua.Device;

import java.util.Map;

import org.json.JSONException;

public class UserCenter extends BaseWindow {

    private Button userPushInfoButton;
    private Button userDialogButton;
    private Button moreServerButton;
    private Button logoutButton;
    private TextView userNameView;
    private TextView userMobileView;
    private Button deviceManagerButton;
    private Button myOrderButton;
    private Button myCardBagButton;
    private Button accountSettingsButton;
    private Button myCollectedButton;

    private static final String TAG = "UserCenter";

    public UserCenter(Context c, MainWindowContainer mainWindowContainer) {
        super(c, mainWindowContainer, R.layout.user_center2);
    }

    @Override
    public void initWindow() {
        device.DeviceInterfaceType = 0;
        userNameView = (TextView) mainWindowContainer.findViewById(R.id.textViewUserName);
        userMobileView = (TextView) mainWindowContainer.findViewById(R.id.textViewUserMoblie);
        myOrderButton = (Button) mainWindowContainer.findViewById(R.id.buttonMyOrder);
        myOrderButton.setOnClickListener(mainWindowContainer);
        myCardBagButton = (Button) mainWindowContainer.findViewById(R.id.buttonMyCardBag);
        myCardBagButton.setOnClickListener(mainWindowContainer);
        myCollectedButton = (Button) mainWindowContainer.findViewById(R.id.btnMyCollected);
        myCollectedButton.setOnClickListener(mainWindowContainer);
        accountSettingsButton = (Button) mainWindowContainer.findViewById(R.id.buttonAccountSettings);
        accountSettingsButton.setOnClickListener(mainWindowContainer);
        deviceManagerButton = (Button) mainWindowContainer.findViewById(R.id.buttonDeviceManager);
        deviceManagerButton.setOnClickListener(mainWindowContainer);
        userPushInfoButton = (Button) mainWindowContainer.findViewById(R.id.userPushInfo);
        userPushInfoButton.setOnClickListener(mainWindowContainer);
        userDialogButton = (Button) mainWindowContainer.findViewById(R.id.buttonUserDialog);
        userDialogButton.setOnClickListener(mainWindowContainer);
        moreServerButton = (Button) mainWindowContainer.findViewById(R.id.moreserver);
        moreServerButton.setOnClickListener(mainWindowContainer);
        logoutButton = (Button) mainWindowContainer.findViewById(R.id.buttonLogout);
        logoutButton.setOnClickListener(mainWindowContainer);
        Button giftsRecommendButton = (Button) mainWindowContainer.findViewById(R.id.btnGiftsRecommend);
        giftsRecommendButton.setOnClickListener(mainWindowContainer);
        Button btnOpenShop = (Button) mainWindowContainer.findViewById(R.id.btnOpenShop);
        btnOpenShop.setOnClickListener(mainWindowContainer);

        TextView pushInfoCounnt = (TextView) mainWindowContainer.findViewById(R.id.textViewPushInfoCounnt);

        // The key is scoped by device.userName, so each user keeps a separate unread list; after
        // LogoutHandler clears userName, the key has no user prefix.
        String userSavedPushInfoString = mainWindowContainer.userPrefs
                .getString(device.userName + "_userSavedPushInfoNotReaded", "");

        if (!userSavedPushInfoString.equals("")) {
            // split takes a regex, so "|" must be escaped; for example, "a|b|c" yields 3 entries.
            // An empty string skips this block and leaves the counter view as the layout defines
            // it.
            String[] userSavedPushInfos = userSavedPushInfoString.split("\\|");

            // The count is the number of '|'-separated entries, so a stored value with no
            // separator shows 1.
            pushInfoCounnt.setText("" + userSavedPushInfos.length);

            pushInfoCounnt.setVisibility(View.VISIBLE);

        }

        // The listener keeps a reference to this window so its left button can call closeWindow
        // through mainWindowContainer.
        TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        //设置topBar监听
        topBar.setTopBarClickListener(new UserCenterTopBarListener(this));
        // Runs last because it writes into userNameView and userMobileView, which are only
        // assigned above.
        refreshUserInfoViews();
    }

    @Override
    public void doClick(int id) {
        // Ids with no matching case are ignored, since the switch has no default branch.
        switch (id) {
            case R.id.userinfoset:// 账户设置
                openUserInfoSettings();
                break;
            case R.id.cardpayset:// 刷卡设置
                openCardPaySettings();
                break;
            case R.id.receivestyleset:// 收款设置
                openReceiveStyleSettings();
                break;
            case R.id.buttonLogout:
                showLogoutDialog();
                break;
            case R.id.buttonDeviceManager:
                // This case and buttonUserDialog test device.userLogined, while openDeviceManager
                // and openUserDialog test the stored user_logined preference. When logged out,
                // page 79 is recorded as pending before the switch to page 18.
                if (!device.userLogined) {
                    mainWindowContainer.setPendingWindow(79);
                    mainWindowContainer.changeWindow2Page(18, true);
                } else {
                    mainWindowContainer.changeWindow2Page(79, true);
                }
                break;
            case R.id.userPushInfo:
                openPushInfo();
                break;
            case R.id.buttonUserDialog:
                if (!device.userLogined) {
                    mainWindowContainer.setPendingWindow(117);
                    mainWindowContainer.changeWindow2Page(18, true);

                } else {
                    mainWindowContainer.changeWindow2Page(117, true);

                }
                break;
            case R.id.moreserver:
                openMoreServer();
                break;
            case R.id.buttonMyOrder:
                openMyOrder();
                break;
            case R.id.btnMyCollected:
                openCollected();
                break;
            case R.id.buttonMyCardBag:
                openCardBag();
                break;
            case R.id.buttonAccountSettings:
                openAccountSettings();
                break;
            case R.id.btnOpenShop:// 开店
                openShop();
                break;
            case R.id.btnGiftsRecommend:// 精品推荐
                openGiftsRecommend();
                break;
        }
    }

    public void openUserDialog() {
        if (!UserInfoPreferences.getBoolean("user_logined", mainWindowContainer)) {
            mainWindowContainer.setPendingWindow(117);
            mainWindowContainer.changeWindow2Page(18, true);
        } else {
            mainWindowContainer.changeWindow2Page(117, true);
        }
    }

    /*
     * 精品推荐
     */
    public void openGiftsRecommend() {
        // The URL and title are set before the login check, so they are in place even on the
        // logged-out path, which records no pending window.
        device.currentWebViewUrl = Device.GIFTS_RECOMMEND_WEB_URL;
        device.moreViewTitle = "精品推荐";
        if (!device.userLogined) {
            mainWindowContainer.changeWindow2Page(18, true);
        } else {
            mainWindowContainer.changeWindow2Page(46, true);
        }
    }

    /*
     * 开店
     */
    public void openShop() {
        // Logged-out users go to page 18 without a pending window, unlike in openCollected or
        // openMyOrder.
        if (!device.userLogined) {
            mainWindowContainer.changeWindow2Page(18, true);
        } else {
            mainWindowContainer.changeWindow2Page(231, true);
        }
    }

    public void openCollected() {
        if (!UserInfoPreferences.getBoolean("user_logined", mainWindowContainer)) {
            AppLog.debug("UserCenter", "我的收藏被点击");
            mainWindowContainer.setPendingWindow(216);
            mainWindowContainer.changeWindow2Page(18, true);
        } else {
            mainWindowContainer.changeWindow2Page(216, true);
            AppLog.debug("UserCenter", "我的收藏被点击1");
        }
    }

    public void openCardBag() {
        if (!UserInfoPreferences.getBoolean("user_logined", mainWindowContainer)) {
            AppLog.debug("MyLeShuaFragment", "我的卡包被点击");
            // Uses the constant MainWindowContainer.CARDBAG both as the pending window and as the
            // direct target.
            mainWindowContainer.setPendingWindow(MainWindowContainer.CARDBAG);
            mainWindowContainer.changeWindow2Page(18, true);
        } else {
            mainWindowContainer.changeWindow2Page(MainWindowContainer.CARDBAG, true);
            AppLog.debug("UserCenter", "我的卡包被点击1");
        }
    }

    @Override
    public void doSubContentBack() {
    }

    @Override
    public void doSomethingOnlyAtBackNotHideWindow() {
    }

    public void openMyOrder() {
        // The tab index is reset to 0 on both paths, before navigation.
        MyOrderWindow.currentTab = 0;
        if (!UserInfoPreferences.getBoolean("user_logined", mainWindowContainer)) {
            mainWindowContainer.setPendingWindow(211);
            mainWindowContainer.changeWindow2Page(18, true);
        } else {
            mainWindowContainer.changeWindow2Page(211, true);
        }
    }

    /**
     * openAccountSettings, openUserInfoSettings and openCardPaySettings send logged-out users to
     * page 18 without recording a pending window.
     */
    public void openAccountSettings() {
        if (!UserInfoPreferences.getBoolean("user_logined", mainWindowContainer)) {
            mainWindowContainer.changeWindow2Page(18, true);
        } else {
            mainWindowContainer.changeWindow2Page(210, true);
        }
    }

    public void openUserInfoSettings() {
        if (!UserInfoPreferences.getBoolean("user_logined", mainWindowContainer)) {
            mainWindowContainer.changeWindow2Page(18, true);
        } else {
            mainWindowContainer.changeWindow2Page(162, true);
        }
    }

    public void openCardPaySettings() {
        if (!UserInfoPreferences.getBoolean("user_logined", mainWindowContainer)) {
            mainWindowContainer.changeWindow2Page(18, true);
        } else {
            mainWindowContainer.changeWindow2Page(163, true);
        }
    }

    public void openReceiveStyleSettings() {
        // There is no login check here. The loading dialog appears, command 184 runs on a
        // CommandTask that posts to taskHandler, and the response is processed in handleCommand.
        MainWindowContainer.drState = 1;
        mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title),
                mainWindowContainer.getString(R.string.commit_content));
        CommandTask task = new CommandTask(device, mainWindowContainer.taskHandler, 184);
        task.start();

    }

    public void openRecordHistory() {
        // The click report uses the same id as the page it opens.
        doCollectUserClickReoprt(114);

        mainWindowContainer.changeWindow2Page(114, true);
    }

    public void openDeviceManager() {
        if (!UserInfoPreferences.getBoolean("user_logined", mainWindowContainer)) {
            mainWindowContainer.setPendingWindow(79);
            mainWindowContainer.changeWindow2Page(18, true);
        } else {
            mainWindowContainer.changeWindow2Page(79, true);
        }
    }

    /**
     * With mobile_binded true, a stored "13800000000" is shown as "13800000000(已绑定)";
     * LogoutHandler resets that flag to false.
     */
    private void refreshUserInfoViews() {
        userNameView.setText(device.userName);
        String userBindMobile = UserInfoPreferences.getString("user_bind_mobile", mainWindowContainer);
        boolean mobileBinded = UserInfoPreferences.getBoolean("mobile_binded", mainWindowContainer);
        if (mobileBinded)
            userBindMobile += "(已绑定)";
        userMobileView.setText(userBindMobile);

    }

    public void openPushInfo() {
        // The click is reported before the login check, so it is counted for logged-out users too.
        doCollectUserClickReoprt(9);
        if (!UserInfoPreferences.getBoolean("user_logined", mainWindowContainer)) {
            mainWindowContainer.setPendingWindow(29);
            mainWindowContainer.changeWindow2Page(18, true);
        } else {
            mainWindowContainer.changeWindow2Page(29, true);
        }
    }

    public void openMoreServer() {
        if (!UserInfoPreferences.getBoolean("user_logined", mainWindowContainer)) {
            mainWindowContainer.setPendingWindow(12);
            mainWindowContainer.changeWindow2Page(18, true);
        } else {
            mainWindowContainer.changeWindow2Page(12, true);
        }
    }

    /**
     * LogoutHandler receives the dialog's messages; its what == 1 branch performs the logout and
     * opens HomePageActivity.
     */
    private void showLogoutDialog() {
        CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                R.layout.choose_dialig_without_title, new LogoutHandler(this));
        dialog.show();
    }

    @Override
    public void handleCommand(int commid, int result) {
        switch (commid) {
            case 184:// 获取收款设置信息
                // Only result 0 is processed; any other result leaves device state unchanged.
                if (result == 0) {
                    try {
                        // receiveAccount is parsed as a JSON object and then replaced by one of
                        // its values, so after this block it holds an id rather than JSON. A null
                        // or "" value skips parsing and opens page 172 directly.
                        if (device.receiveAccount != null && !"".equals(device.receiveAccount)) {
                            JsonUtil json = new JsonUtil(device.receiveAccount);
                            Map<String, String> map = json.toMap();
                            String account_type = map.get("account_type");

                            // For example, {"account_type":"1","tenpay_user_id":"u1"} gives
                            // receiveAccount "u1" and receiveStyle "1". Any other account_type,
                            // including a missing one, takes the card branch with style "0" and
                            // reads card_id and bank_branch.
                            if ("1".equals(account_type)) {
                                device.receiveAccount = map.get("tenpay_user_id");
                                device.receiveStyle = "1";
                            } else {
                                device.receiveStyle = "0";
                                device.receiveAccount = map.get("card_id");
                                device.bankBranch = map.get("bank_branch");
                                Log.d(TAG, "handleCommand/bankBranch=" + device.bankBranch);
                            }

                            // Page 172 opens on both the parsed path and the null-or-empty path.
                            mainWindowContainer.changeWindow2Page(172, true);
                        } else {
                            mainWindowContainer.changeWindow2Page(172, true);
                        }
                    } catch (JSONException e) {
                        Log.e("GET_RECEIVE_INFO", e.getMessage());
                        device.receiveAccount = "";
                        CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, "获取收款账户失败");
                    }

                }
                break;

        }
    }
}
