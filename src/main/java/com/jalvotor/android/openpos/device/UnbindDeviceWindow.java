/*
 * Drives the screen that unbinds the device whose id is in device.unBindDeviceID. The "get
 * message" button stores the saved mobile number on the device and starts command 24 to send an
 * SMS code. The unbind button checks that the typed code has six characters, stores it in
 * device.telephoneMsg and starts command 170. handleCommand receives both results: command 24
 * shows a success or error dialog, and command 170 opens a one-button choose dialog. The
 * chooseDialog field is shared with UnbindSuccessHandler and UnbindFailureHandler, which close it
 * from that dialog's button.
 */
package com.jalvotor.android.openpos.device;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.CommandTask;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class UnbindDeviceWindow extends BaseWindow {

    Button unbindButton;
    Button getMsgButton;
    EditText checkCodeInput;
    TextView phoneNumText;
    TextView cardNumText;
    TextView hintText;
    /**
     * Set just before each show() in handleCommand; the success and failure handlers read it to
     * dismiss the dialog, so it must not be replaced while one is open.
     */
    CommonChooseDialog chooseDialog;

    public UnbindDeviceWindow(Context context, MainWindowContainer mainWindowContainer) {
        super(context, mainWindowContainer, R.layout.unbind_device);
    }


    @Override
    public void initWindow() {
        TopBar topbar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        topbar.setTopBarClickListener(new UnbindTopBarListener(this));
        hintText = (TextView) mainWindowContainer.findViewById(R.id.receiver_card_num_text);
        // The hint depends on which bound device record has the id being unbound; if neither
        // matches, the hint keeps the text from the layout.
        if (device.bind2_0 != null && device.unBindDeviceID == (device.bind2_0.device_id)) {
            hintText.setText("请确认您要解绑的乐刷2设备序列号");
        } else if (device.bindLePos != null && device.unBindDeviceID == (device.bindLePos.device_id)) {
            hintText.setText("请确认您要解绑的乐刷商务版设备序列号");
        }
        cardNumText = (TextView) mainWindowContainer.findViewById(R.id.input_card_num);
        cardNumText.setText(device.unBindDeviceID);
        checkCodeInput = (EditText) mainWindowContainer.findViewById(R.id.editTextInputCheckCode);

        getMsgButton = (Button) mainWindowContainer.findViewById(R.id.button_get_msg);
        // Both buttons report clicks to the container; doClick below reacts to their ids.
        getMsgButton.setOnClickListener(mainWindowContainer);
        unbindButton = (Button) mainWindowContainer.findViewById(R.id.buttonUnbind);
        unbindButton.setOnClickListener(mainWindowContainer);
        phoneNumText = (TextView) mainWindowContainer.findViewById(R.id.receiver_phone_num_text);
        // The same preference key is read again in doClick, so the prompt and the number sent with
        // command 24 come from one stored value.
        String savedMobile = UserInfoPreferences.getString("user_bind_mobile", mainWindowContainer);
        phoneNumText.setText("请输入短信验证码，将发送至您注册的手机号"+savedMobile);
    }

    @Override
    public void autoFillMobileCode(String mobileMsgText){
        // The code is filled in without checks; the length rules apply only when the unbind button
        // is pressed.
        checkCodeInput.setText(mobileMsgText);
    }

    /**
     * output 0 means the SMS was sent; any other value shows error_msg followed by error_tip from
     * the shared device object.
     */
    private void showSmsResult(int output){
        if (output == 0) {
            CommonUtils.showCommonDialog(mainWindowContainer, "", "短信发送成功，请注意查收！");
        } else {
            CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg
                    + device.error_tip);
        }
    }

    @Override
    public void doClick(int id) {
        switch (id) {
            case R.id.button_get_msg:
                String mobile = UserInfoPreferences.getString("user_bind_mobile", mainWindowContainer);
                // The number must be on the device before the task starts, because the task is
                // given only the device and the handler.
                device.setCardMobile(mobile);
                mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.deal_with_title),
                        mainWindowContainer.getString(R.string.deal_with_content));
                CommandTask task = new CommandTask(device, mainWindowContainer.taskHandler,
                        24);
                task.start();
                break;
            case R.id.buttonUnbind:
                String checkCode = checkCodeInput.getText().toString();
                // An empty code and a wrong-length code get different messages, and both return
                // focus to the input. Only the length is checked: "12345" is rejected as too
                // short, while "123456" is stored and sent.
                if (checkCode.length() == 0) {
                    CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer
                            .getString(R.string.checkcode_is_null));
                    checkCodeInput.requestFocus();
                } else if (checkCode.length() != 6) {
                    CommonUtils.showServerBusyDialogQuiet(mainWindowContainer,
                            mainWindowContainer.getString(R.string.checkcode_length_not_right));
                    checkCodeInput.requestFocus();
                } else {
                    // Setting telephoneMsg before starting command 170 is what passes the code to
                    // the task.
                    device.telephoneMsg = checkCode;
                    mainWindowContainer.showCancelableLoading(mainWindowContainer.getString
                            (R.string.deal_with_title), mainWindowContainer.getString(R.string.deal_with_content));
                    CommandTask unbindTask = new CommandTask(device, mainWindowContainer.taskHandler,
                            170);
                    unbindTask.start();
                }
                break;
            default:
        }
    }

    @Override
    public void handleCommand(int commandId, int output) {
        switch (commandId) {
            case 170:
                // On success, the dialog's handler also leaves the screen; on failure, it only
                // closes the dialog so the user can try again.
                if(output == 0){
                    //成功的话弹对话框，点击按钮后退出
                    chooseDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                            R.layout.choose_dialig_with_title_of_one_button,
                            new UnbindSuccessHandler(this),
                            null, null,
                            "该设备已解绑成功", null, null, null);
                    chooseDialog.show();
                }else{
                    //失败的话弹出错误信息对话框
                    String resultString = device.error_msg + device.error_tip;
                    chooseDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                            R.layout.choose_dialig_with_title_of_one_button,
                            new UnbindFailureHandler(this),
                            null, null,
                            resultString, null, null, null);
                    chooseDialog.show();
                }
                break;
            case 24:
                showSmsResult(output);
                break;
            default:
                break;
        }
    }

}
