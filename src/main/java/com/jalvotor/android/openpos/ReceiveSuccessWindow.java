/*
 * Window shown after receive-account information is submitted. Its button moves on to window 165,
 * going through window 18 first when the user is not logged in. initWindow changes the success
 * text when an account already exists. handleCommand for command 184 turns device.receiveAccount
 * from JSON text into the plain account fields on the device.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.phone.JsonUtil;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.Map;

import org.json.JSONException;

public class ReceiveSuccessWindow extends BaseWindow {

    private static final String TAG = "PerfectReceiveSuccess";
    private Button receiveButton;
    private TextView successText;

    public ReceiveSuccessWindow(Context context, MainWindowContainer container) {
        super(context, container, R.layout.perfect_receive_success);
    }

    @Override
    public void doClick(int viewId) {
        switch (viewId) {
            case R.id.buttonToReceive:
                // 点击收款按钮，未登录时先进入登录窗口
                if (device.userLogined == false) {
                    // Window 165 is recorded as pending before switching to window 18, so it is
                    // remembered while window 18 is shown.
                    mainWindowContainer.setPendingWindow(165);
                    mainWindowContainer.changeWindow(18, true);
                } else {
                    // When logged in, the tab stack is cleared before moving on, so back does not
                    // return through earlier tabs.
                    mainWindowContainer.clearTabStack();
                    mainWindowContainer.changeWindow(165, true);
                }
                break;
        }
    }

    @Override
    public void initWindow() {
        // 收款按钮
        receiveButton = (Button) mainWindowContainer
                .findViewById(R.id.buttonToReceive);
        // Clicks go to the container, which is expected to route them back to doClick by view id.
        receiveButton.setOnClickListener(mainWindowContainer);

        // 提交成功信息
        successText = (TextView) mainWindowContainer
                .findViewById(R.id.textViewSuccess);

        // A non-empty receiveAccount means an account was already on record, so the text reads
        // "修改成功"; otherwise the layout's own text stays.
        if (device.receiveAccount != null
                && !"".equals(device.receiveAccount)) {
            successText.setText("修改成功");
        }

        TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new ReceiveSuccessTopBarListener(this));
    }

    @Override
    public void handleCommand(int commandId, int commandStatus) {
        switch (commandId) {
        /** 查询收款信息 **/
        case 184:
            // Only a successful status (0) updates the device; any other status leaves its fields
            // untouched.
            if (commandStatus == 0) {
                try {
                    Log.d(TAG, "handleCommand/receiveAccount="
                            + device.receiveAccount);
                    // "account_type" 为 1 时保存财付通账号，否则保存银行卡信息
                    if (device.receiveAccount != null
                            && !"".equals(device.receiveAccount)) {
                        // On entry receiveAccount holds JSON text, and this branch overwrites it
                        // with a single account id, so the same field changes format after a
                        // successful run. An account_type of "1" stores tenpay_user_id with style
                        // "1". Any other value, including a missing key, stores card_id and
                        // bank_branch with style "0".
                        JsonUtil json = new JsonUtil(device.receiveAccount);
                        Map<String, String> map = json.toMap();
                        String account_type = map.get("account_type");
                        Log.d(TAG, "handleCommand/account_type=" + account_type);
                        if ("1".equals(account_type)) {
                            device.receiveAccount = map.get("tenpay_user_id");
                            device.receiveStyle = "1";
                        } else {
                            device.receiveStyle = "0";
                            device.receiveAccount = map.get("card_id");
                            device.bankBranch = map.get("bank_branch");
                            Log.d(TAG, "handleCommand/bankBranch="
                                    + device.bankBranch);
                        }
                        Log.d(TAG, "handleCommand/receiveAccount="
                                + device.receiveAccount);
                    }
                } catch (JSONException e) {
                    // A parse error is only logged, and the device fields keep their earlier
                    // values.
                    Log.e("GET_RECEIVE_INFO", e.getMessage());
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Shows a cancelable loading dialog and starts DeviceCallThread with the same command id 184
     * that handleCommand processes, reporting to the container's taskHandler.
     */
    private void submitReceiveAccount() {
        mainWindowContainer.showCancelableLoading(
                mainWindowContainer.getString(R.string.commit_title),
                mainWindowContainer.getString(R.string.commit_content));
        new DeviceCallThread(device, mainWindowContainer.taskHandler,
                184).start();
    }

}
