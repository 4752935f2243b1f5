/*
 * Screen in the instalment flow where the user enters either an account name or a mobile number
 * and submits it so a check code can be created. A ViewFlipper holds the two input pages, and
 * bAccount records which one is showing. doClick flips between the pages and sends both submit
 * buttons to doSubmitToCreateCheckCode. That method checks the active field, writes the value onto
 * the shared device object, shows a cancelable progress dialog and starts a CommunicationThread
 * with command 43 for a name or 197 for a mobile. handleCommand takes either command: a zero error
 * code moves to window state 25, and any other code raises an alert.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

/**
 * Class: 分期流程输入UserName,用UserName生成校验码
 */
public class InputUseNameThenCreateCheckCode extends TabContent {
    /**
     * Public; filled with the trimmed name field by hideWindow and by a name submit.
     */
    public String strInputUserName;
    EditText editTextInputUserName, editTextTelephoneUserName;
    Button buttonClearInputUserName,buttonClearInputUserName2;
    ImageView imageViewClearInputUserName,imageViewClearInputUserName2;
    private ViewFlipper viewFlipper;
    /**
     * Type code handed to the inherited showEditText when the mobile field is reformatted.
     */
    static public int EDIT_TEXT_TYPE_MOBILE = 1;
    /**
     * True while the account-name page (flipper child 0) is active and false for the mobile page
     * (child 1); it picks the branch in doSubmitToCreateCheckCode and starts true, so the name
     * page shows first.
     */
    private boolean bAccount = true;
    /**
     * 生成校验码按钮
     */
    private Button buttonSubmitToCreateCheckCode,buttonSubmitToCreateCheckCode2;
    private Button buttonSelectAccount,buttonSelectTelephone;
    private String strInputTelephone;
    public InputUseNameThenCreateCheckCode(Context c, MainWindowContainer e) {
        super(c, e, R.layout.inputusername_to_create_checkcode);
    }

    public void initWindow() {
        //埋点数据，用户进入到"申请流程——填写姓名"页面
        doCollectUserClickReoprt(14);
        TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                mainWindowContainer.backButton();
            }

            @Override
            public void rightBtn2Click() {
            }

            @Override
            public void rightBtn1Click() {
            }
        });
        editTextInputUserName = (EditText) mainWindowContainer.findViewById(R.id.editTextInputUserName);
        buttonSubmitToCreateCheckCode = (Button) mainWindowContainer.findViewById(R.id.buttonSubmitToCreateCheckCode);
        // Every button registers the container as its click listener; the ids they carry are the
        // cases handled in doClick.
        buttonSubmitToCreateCheckCode.setOnClickListener(mainWindowContainer);
        buttonSelectAccount = (Button) mainWindowContainer.findViewById(R.id.select_account);
        buttonSelectAccount.setOnClickListener(mainWindowContainer);
        buttonSelectTelephone = (Button) mainWindowContainer.findViewById(R.id.select_telephone);
        buttonSelectTelephone.setOnClickListener(mainWindowContainer);
        viewFlipper = (ViewFlipper) mainWindowContainer.findViewById(R.id.viewflipper);
        // Shows the page that matches bAccount, so a window initialised again after a switch to
        // the mobile page opens on child 1 rather than the flipper default.
        viewFlipper.setDisplayedChild(bAccount ? 0 : 1);
        editTextTelephoneUserName = (EditText) mainWindowContainer.findViewById(R.id.editTextInputTelephone);
        buttonSubmitToCreateCheckCode2 = (Button) mainWindowContainer.findViewById(R.id.buttonSubmitToCreateCheckCode2);
        buttonSubmitToCreateCheckCode2.setOnClickListener(mainWindowContainer);
        //清除用户名按钮
        buttonClearInputUserName = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputUserName);
        buttonClearInputUserName.setOnClickListener(mainWindowContainer);
        // Clear buttons and icons start hidden; the text watchers below show them once the trimmed
        // field is non-empty.
        buttonClearInputUserName.setVisibility(View.GONE);
        imageViewClearInputUserName = (ImageView) mainWindowContainer.findViewById(R.id.clear_input_username);
        imageViewClearInputUserName.setVisibility(View.GONE);
        buttonClearInputUserName2 = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputUserName2);
        buttonClearInputUserName2.setOnClickListener(mainWindowContainer);
        buttonClearInputUserName2.setVisibility(View.GONE);
        imageViewClearInputUserName2 = (ImageView) mainWindowContainer.findViewById(R.id.clear_input_username2);
        imageViewClearInputUserName2.setVisibility(View.GONE);
        //注册
        editTextInputUserName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Reads the whole field rather than s and trims it, so a field holding only spaces
                // counts as empty and keeps the clear controls hidden.
                String username = editTextInputUserName.getText().toString().trim();
                if (username.length() <= 0) {
                    buttonClearInputUserName.setVisibility(View.GONE);
                    imageViewClearInputUserName.setVisibility(View.GONE);
                } else {
                    buttonClearInputUserName.setVisibility(View.VISIBLE);
                    imageViewClearInputUserName.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editTextTelephoneUserName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String mobile = editTextTelephoneUserName.getText().toString().trim();
                if (mobile.length() <= 0) {
                    buttonClearInputUserName2.setVisibility(View.GONE);
                    imageViewClearInputUserName2.setVisibility(View.GONE);
                } else {
                    buttonClearInputUserName2.setVisibility(View.VISIBLE);
                    imageViewClearInputUserName2.setVisibility(View.VISIBLE);
                }
                // When Util.IsMobileStringSeparated rejects the text with '-' as separator, the
                // inherited showEditText is given the field, the before/count deltas and
                // EDIT_TEXT_TYPE_MOBILE.
                if (!Util.IsMobileStringSeparated(mobile, '-')) {
                    // 如不是手机号则进行增加符号用户判断
                    // 显示的手机号码
                    showEditText(editTextTelephoneUserName, before,
                            count, EDIT_TEXT_TYPE_MOBILE);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void hideWindow() {
        // Saves both trimmed inputs when the window hides; the mobile keeps its dashes here,
        // unlike the copy taken on submit.
        strInputUserName = editTextInputUserName.getText().toString().trim();
        strInputTelephone = editTextTelephoneUserName.getText().toString().trim();
    }

    private void doSubmitToCreateCheckCode() {
        // The active page decides which field is checked and which command is sent; the other
        // field is ignored.
        if(!bAccount) {
            // Dashes are stripped before the length check, so "138-0000-0000" becomes
            // "13800000000" and passes with 11 digits; any other digit count, including an empty
            // field, shows an alert and returns focus to the field.
            strInputTelephone = editTextTelephoneUserName.getText().toString().trim().replace("-","");
            if(strInputTelephone.length() != 11){
                Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.create_fq_checkcode_input_right_telephone));
                editTextTelephoneUserName.requestFocus();
            }else {
                // The number is stored on device both as the registered mobile and as the user
                // name, and device is what the CommunicationThread is given.
                device.strRegisterUserMobile = strInputTelephone;
                device.setUserName(strInputTelephone);
                mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.create_fq_checkcode_wait_get_default_card_dialog_title), mainWindowContainer.getString(R.string.create_fq_checkcode_waitget_default_card_dialog_content));
                // Runs the request on its own thread; 197 is one of the two command ids that
                // handleCommand routes to the result handler.
                new CommunicationThread(device, mainWindowContainer.handler, 197).start();
            }
        } else {
            strInputUserName = editTextInputUserName.getText().toString().trim();
            // For a name, only emptiness after trimming is checked, so any non-blank text is
            // accepted.
            if (strInputUserName.length() == 0) {
                Util.alertInfo(mainWindowContainer, mainWindowContainer.getResources().getString(R.string.create_fq_checkcode_input_right_username));
                editTextInputUserName.requestFocus();
            } else {
                device.strRegisterUserName = strInputUserName;
                device.setUserName(strInputUserName);
                mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.create_fq_checkcode_wait_get_default_card_dialog_title), mainWindowContainer.getString(R.string.create_fq_checkcode_waitget_default_card_dialog_content));
                // Same steps as the mobile branch, but the value is stored as the registered name
                // and command 43 is used.
                new CommunicationThread(device, mainWindowContainer.handler, 43).start();
            }
        }

    }

    /**
     * A zero error code moves to window state 25; any other code shows device.error_msg followed
     * by device.error_tip, whichever page was active.
     */
    private void handleCreateCheckCodeByUserNameCommand(int err_code) {
        if (err_code == 0) {
            mainWindowContainer.changeToWindowState(25, false);
        } else if(bAccount){
            Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg
                    + device.error_tip);
        } else {
            Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg
                    + device.error_tip);
        }
    }

    @Override
    public void doClick(int id) {
        switch (id) {
            case R.id.select_account:
                // The guards keep the flipper in step with bAccount: a second tap on the tab
                // already selected returns early, so showNext or showPrevious is not called again
                // and does not wrap around to the other page.
                if (bAccount) break;
                bAccount = true;
                viewFlipper.showPrevious();
                break;
            case R.id.select_telephone:
                if (!bAccount) break;
                bAccount = false;
                viewFlipper.showNext();
                break;
            // Both submit buttons share one handler; bAccount, not the button pressed, decides
            // which field is submitted.
            case R.id.buttonSubmitToCreateCheckCode:
                doSubmitToCreateCheckCode();
                break;
            case R.id.buttonSubmitToCreateCheckCode2:
                doSubmitToCreateCheckCode();
                break;
            case R.id.buttonClearInputUserName:
                // Clearing the text fires the field's watcher, which hides the clear controls
                // again.
                editTextInputUserName.setText("");
                break;
            case R.id.buttonClearInputUserName2:
                editTextTelephoneUserName.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void handleCommand(int command, int err_code) {
        // Both request commands end in the same result handler; other commands are ignored here.
        switch (command) {
            case 43:
                handleCreateCheckCodeByUserNameCommand(err_code);
                break;
            case 197:
                handleCreateCheckCodeByUserNameCommand(err_code);
                break;
            default:
                break;
        }
    }
}
