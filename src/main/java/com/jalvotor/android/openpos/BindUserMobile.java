/*
 * Shows the screen where the user types a check code to bind a mobile number, and sends that code
 * to a background CommunicationThread through the shared device object under request number 109. A
 * second button starts the same thread with request number 43 to have a new code sent. Replies
 * come back through handleCommand, which uses the same two numbers to pick a handler that shows
 * either success or device.error_msg plus error_tip. initWindow must run first because it looks up
 * every view the other methods use. hideWindow saves the typed code in strCheckCode, and the next
 * initWindow puts it back in the field.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class BindUserMobile extends TabContent {

    // 手机认证码
    private String strCheckCode;
    /**
     * Assigned only in initWindow, so it is null until the window has been set up;
     * autoFillMobileCode checks for that.
     */
    EditText editTextInputCheckCode;
    Button buttonClearInputCheckCode;
    ImageView imageViewClearInputCheckCode;
    private Button ButtonNext;
    private TextView textViewSendToMobile;
    private Button buttonCreateCheckCode;

    public BindUserMobile(Context context, MainWindowContainer mainWindowContainer) {
        super(context, mainWindowContainer, R.layout.activity_posminidevice_bind_user_mobile);
    }

    // 重新发送授权码
    private void doButtonCreateCheckCode() {
        // The cancelable progress dialog is shown before the thread starts; request number 43 is
        // the one handleCommand sends to handleCreateCheckCodeByUserNameCommand.
        mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.pleasewait), mainWindowContainer.getString(R.string.sending_checkcode_to_mobile));
        new CommunicationThread(device, mainWindowContainer.handler, 43).start();

    }

    private void doNext() {
        // getCurrentFocus() returns null when no view has focus.
        if (null != mainWindowContainer.getCurrentFocus() && null != mainWindowContainer.getCurrentFocus().getWindowToken()) {
            InputMethodManager imm = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // Trimming makes a code of only spaces count as empty: for example "  " becomes "", which
        // raises the alert and moves focus back to the field.
        strCheckCode = editTextInputCheckCode.getText().toString().trim();

        if (strCheckCode.length() == 0) {
            Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.message_null_checkcode));
            editTextInputCheckCode.requestFocus();
        } else {
            // The code reaches the thread through the shared device object, not as an argument, so
            // it must be stored before start() is called.
            device.strInputCheckCode = strCheckCode;
            mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.login_progress_tile), mainWindowContainer.getString(R.string.binduser_to_width_mobile));
            // Request number 109 matches the case in handleCommand that calls
            // handleBindUserMobileCommand.
            new CommunicationThread(device, mainWindowContainer.handler, 109).start();
        }
    }

    private void handleBindUserMobileCommand(final int command_ret_code) {

        // Zero is the only success value. Any other code shows device.error_msg directly followed
        // by device.error_tip, with no separator between them.
        if (command_ret_code == 0) {

            // The flag is set before the dialog appears, so it stays true even if the user never
            // presses the button.
            device.isUserMobileBindOK = true;

            CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, R.style.Theme_dialog, 2130903109, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Pressing the dialog button leaves this screen through backFormWindowState.
                    mainWindowContainer.backFormWindowState();
                }
            }, "提示", "绑定成功！", mainWindowContainer.getResources().getString(R.string.btn_ok), null);
            dialog.show();

        } else {
            Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
        }
    }

    private void handleCreateCheckCodeByUserNameCommand(final int command_ret_code) {

        if (command_ret_code == 0) {
            Util.alertInfoWithTip(mainWindowContainer, "", "短信发送成功，请注意查收！");
        } else {

            Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
        }
    }

    private void initLoginView() {
        // Puts back the code that hideWindow saved, so returning to this screen keeps what the
        // user had typed.
        editTextInputCheckCode.setText(strCheckCode);
    }

    @Override
    public void autoFillMobileCode(String mobileCode) {
        // A code that arrives before initWindow has found the field is dropped.
        if (null != editTextInputCheckCode) {
            editTextInputCheckCode.setText(mobileCode);
        }
    }

    @Override
    public void doClick(int view_id) {
        switch (view_id) {
            case R.id.button_next:
                doNext();
                break;
            case R.id.button_create_check_code:
                doButtonCreateCheckCode();
                break;
            case R.id.button_clear_checkcode:
                // Clearing the text triggers onTextChanged, which hides the clear button and its
                // icon again.
                editTextInputCheckCode.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void handleCommand(int command, int command_ret_code) {
        // Numbers other than 43 and 109 are ignored, so replies to other requests do nothing on
        // this screen.
        switch (command) {
            case 43:
                handleCreateCheckCodeByUserNameCommand(command_ret_code);
                break;
            case 109:
                handleBindUserMobileCommand(command_ret_code);
                break;
            default:
                break;
        }

    }

    @Override
    public void hideWindow() {
        if (null != mainWindowContainer.getCurrentFocus() && null != mainWindowContainer.getCurrentFocus().getWindowToken()) {
            InputMethodManager imm = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // The code is saved before leaving so initLoginView can restore it on the next visit.
        strCheckCode = editTextInputCheckCode.getText().toString().trim();

        // Resets the device's check-code state so a code from this visit is not carried forward.
        device.setHaveCheckCode(false);
        device.setCheckCode("");
    }

    @Override
    public void initWindow() {
        doCollectUserClickReoprt(10);

        TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.top_bar);
        topBar.setTopBarClickListener(new TopBarClickListener() {

            @Override
            public void leftBtnClick() {
                mainWindowContainer.backButton();
            }

            @Override
            public void rightBtn1Click() {

            }

            @Override
            public void rightBtn2Click() {

            }
        });

        editTextInputCheckCode = (EditText) mainWindowContainer.findViewById(R.id.edittext_check_code);
        ButtonNext = (Button) mainWindowContainer.findViewById(R.id.button_next);
        // The container acts as the click listener, and doClick routes by view id.
        ButtonNext.setOnClickListener(mainWindowContainer);
        buttonCreateCheckCode = (Button) mainWindowContainer.findViewById(R.id.button_create_check_code);
        buttonCreateCheckCode.setOnClickListener(mainWindowContainer);

        buttonClearInputCheckCode = (Button) mainWindowContainer.findViewById(R.id.button_clear_checkcode);
        buttonClearInputCheckCode.setOnClickListener(mainWindowContainer);
        // The clear button and its icon start hidden. The text watcher below shows them only while
        // the field holds non-whitespace text.
        buttonClearInputCheckCode.setVisibility(View.GONE);
        imageViewClearInputCheckCode = (ImageView) mainWindowContainer.findViewById(R.id.imageview_clear_checkcode);
        imageViewClearInputCheckCode.setVisibility(View.GONE);
        textViewSendToMobile = (TextView) mainWindowContainer.findViewById(R.id.textview_check_code_send_to_mobileno);

        // Only the first 3 and last 4 characters are shown; for example "12345678901" is displayed
        // as "123****8901". A number shorter than 7 characters is not shown.
        String mobile = device.userBindMobile;
        // A null number also leaves the masked part empty, so the rest of the sentence still
        // shows.
        textViewSendToMobile.setText("短信验证码将发送到您注册的手机号码"
                + ((mobile != null && mobile.length() >= 7) ? mobile.substring(0, 3)
                + "****"
                + mobile.substring(mobile.length() - 4, mobile.length()) : "") + "上，请查收。");

        editTextInputCheckCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Because of the trim, a field containing only spaces keeps the clear controls
                // hidden.
                if (editTextInputCheckCode.getText().toString().trim().length() > 0) {
                    buttonClearInputCheckCode.setVisibility(View.VISIBLE);
                    imageViewClearInputCheckCode.setVisibility(View.VISIBLE);
                } else {
                    buttonClearInputCheckCode.setVisibility(View.GONE);
                    imageViewClearInputCheckCode.setVisibility(View.GONE);
                }
            }
        });

        // This runs after the watcher is attached, so restoring a saved non-empty code also makes
        // the clear controls visible.
        initLoginView();
    }

}
