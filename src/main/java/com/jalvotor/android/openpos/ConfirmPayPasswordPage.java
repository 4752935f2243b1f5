/*
 * Second step of setting the payment password: the user types the six digits again on an on-screen
 * keypad, and the page compares their md5Hex digest with device.strNewPassword, which
 * SetPayPasswordPage stored. On a mismatch it sets SetPayPasswordPage.passwordNotSame and goes
 * back; on a match it starts a chain of CommandTasks on mainWindowContainer.taskHandler.
 * handleCommand dispatches their results: 130 or 187 go to onSaveResult, which on 0 starts 178;
 * onDealResult then starts 135 on 0, and onSuccessResult finishes the flow. The back key and the
 * top-bar left button both open a discard dialog.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

/**
 * 设置支付密码界面
 */
public class ConfirmPayPasswordPage extends BaseWindow {

    /**
     * Key codes passed to handleKeyInput. Codes 0-9 append that digit and KEY_DELETE (10) removes
     * the last one, so the delete code must stay outside 0-9.
     */
    private static final int KEY_0 = 0;
    private static final int KEY_1 = 1;
    private static final int KEY_2 = 2;
    private static final int KEY_3 = 3;
    private static final int KEY_4 = 4;
    private static final int KEY_5 = 5;
    private static final int KEY_6 = 6;
    private static final int KEY_7 = 7;
    private static final int KEY_8 = 8;
    private static final int KEY_9 = 9;
    private static final int KEY_DELETE = 10;
    private TextView confirmMsgView;
    private LinearLayout keyboardLayout;
    private LinearLayout inputLayout;
    private String pendingText;
    /**
     * The six dot boxes. For an entry of n digits, handleKeyInput shows the first n boxes and
     * hides the rest.
     */
    private RelativeLayout passwordBox1;
    private RelativeLayout passwordBox2;
    private RelativeLayout passwordBox3;
    private RelativeLayout passwordBox4;
    private RelativeLayout passwordBox5;
    private RelativeLayout passwordBox6;
    /**
     * Keypad buttons. Their clicks go to mainWindowContainer as the OnClickListener, and doClick
     * maps each view id to a key code.
     */
    private Button keyButton1;
    private Button keyButton2;
    private Button keyButton3;
    private Button keyButton4;
    private Button keyButton5;
    private Button keyButton6;
    private Button keyButton7;
    private Button keyButton8;
    private Button keyButton9;
    private Button keyButtonDelete;
    private Button keyButton0;
    /**
     * Enabled with the next-button selector only when the entry reaches six digits; any shorter
     * length disables it again. A click runs confirmPassword.
     */
    private Button nextButton;
    private TextView titleView;
    /**
     * The plain digits typed so far, between 0 and 6 characters. initWindow resets it to empty.
     */
    private String inputPassword = "";
    /**
     * Prompt shown above the dots, asking the user to enter the password again to confirm it.
     */
    private String confirmText = "请再次填写以确认";
    private String titleString = "设置支付密码";

    /**
     * Passes layout card_bag_set_confirm to BaseWindow. Views are looked up in initWindow, not
     * here.
     */
    public ConfirmPayPasswordPage(Context context, MainWindowContainer parent) {
        super(context, parent, R.layout.card_bag_set_confirm);
    }

    /**
     * Result of the latest comparison of the entry's digest with device.strNewPassword. Both
     * confirmPassword and the six-digit branch of handleKeyInput write it.
     */
    boolean passwordMatched = false;


    /**
     * Rebinds every view and resets the entry so the page starts from an empty state. Each keypad
     * button and Next get mainWindowContainer as their click listener, and all six dots start
     * hidden to match the empty inputPassword.
     */
    @Override
    public void initWindow() {
        // confirmPassword sets this to 0 before going back after a mismatch; here it starts at 1.
        subContentIndex = 1;
        TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        // The top-bar left button opens the discard dialog through ConfirmTopBarListener.
        topBar.setTopBarClickListener(new ConfirmTopBarListener(this));
        // Without this reset, digits from an earlier showing would remain in inputPassword while
        // every dot shows as hidden.
        inputPassword = "";
        confirmMsgView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmMsg);
        confirmMsgView.setText(confirmText);
        keyboardLayout = (LinearLayout) mainWindowContainer.findViewById(R.id.layoutKeyBoard);
        inputLayout = (LinearLayout) mainWindowContainer.findViewById(R.id.layoutInputNewPassword);
        titleView = (TextView) mainWindowContainer.findViewById(R.id.topBar_tv);
        titleView.setText(titleString);
        nextButton = (Button) mainWindowContainer.findViewById(R.id.buttonNext);
        nextButton.setOnClickListener(mainWindowContainer);
        keyboardLayout = (LinearLayout) mainWindowContainer.findViewById(R.id.layoutKeyBoard);
        inputLayout = (LinearLayout) mainWindowContainer.findViewById(R.id.layoutInputNewPassword);
        // Dots start hidden because inputPassword was just cleared; handleKeyInput reveals them as
        // digits arrive.
        passwordBox1 = (RelativeLayout) mainWindowContainer.findViewById(R.id.password1);
        passwordBox1.setVisibility(View.INVISIBLE);
        passwordBox2 = (RelativeLayout) mainWindowContainer.findViewById(R.id.password2);
        passwordBox2.setVisibility(View.INVISIBLE);
        passwordBox3 = (RelativeLayout) mainWindowContainer.findViewById(R.id.password3);
        passwordBox3.setVisibility(View.INVISIBLE);
        passwordBox4 = (RelativeLayout) mainWindowContainer.findViewById(R.id.password4);
        passwordBox4.setVisibility(View.INVISIBLE);
        passwordBox5 = (RelativeLayout) mainWindowContainer.findViewById(R.id.password5);
        passwordBox5.setVisibility(View.INVISIBLE);
        passwordBox6 = (RelativeLayout) mainWindowContainer.findViewById(R.id.password6);
        passwordBox6.setVisibility(View.INVISIBLE);
        keyButton1 = (Button) mainWindowContainer.findViewById(R.id.buttonKey1);
        keyButton1.setOnClickListener(mainWindowContainer);
        keyButton2 = (Button) mainWindowContainer.findViewById(R.id.buttonKey2);
        keyButton2.setOnClickListener(mainWindowContainer);
        keyButton3 = (Button) mainWindowContainer.findViewById(R.id.buttonKey3);
        keyButton3.setOnClickListener(mainWindowContainer);
        keyButton4 = (Button) mainWindowContainer.findViewById(R.id.buttonKey4);
        keyButton4.setOnClickListener(mainWindowContainer);
        keyButton5 = (Button) mainWindowContainer.findViewById(R.id.buttonKey5);
        keyButton5.setOnClickListener(mainWindowContainer);
        keyButton6 = (Button) mainWindowContainer.findViewById(R.id.buttonKey6);
        keyButton6.setOnClickListener(mainWindowContainer);
        keyButton7 = (Button) mainWindowContainer.findViewById(R.id.buttonKey7);
        keyButton7.setOnClickListener(mainWindowContainer);
        keyButton8 = (Button) mainWindowContainer.findViewById(R.id.buttonKey8);
        keyButton8.setOnClickListener(mainWindowContainer);
        keyButton9 = (Button) mainWindowContainer.findViewById(R.id.buttonKey9);
        keyButton9.setOnClickListener(mainWindowContainer);
        keyButton0 = (Button) mainWindowContainer.findViewById(R.id.buttonKey0);
        keyButton0.setOnClickListener(mainWindowContainer);
        keyButtonDelete = (Button) mainWindowContainer.findViewById(R.id.buttonKeyDel);
        keyButtonDelete.setOnClickListener(mainWindowContainer);
        // Makes the entry row and the keypad visible once all listeners are attached.
        showKeyboard();
    }

    /**
     * Shows both the entry row and the keypad; nothing in this class hides them again.
     */
    private void showKeyboard() {
        inputLayout.setVisibility(View.VISIBLE);
        keyboardLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Translates a clicked view id into a key code for handleKeyInput, or runs confirmPassword for
     * Next. Any other id is ignored.
     */
    @Override
    public void doClick(int id) {
        switch (id) {
            case R.id.buttonKey1:
                handleKeyInput(KEY_1);
                break;
            case R.id.buttonKey2:
                handleKeyInput(KEY_2);
                break;
            case R.id.buttonKey3:
                handleKeyInput(KEY_3);
                break;
            case R.id.buttonKey4:
                handleKeyInput(KEY_4);
                break;
            case R.id.buttonKey5:
                handleKeyInput(KEY_5);
                break;
            case R.id.buttonKey6:
                handleKeyInput(KEY_6);
                break;
            case R.id.buttonKey7:
                handleKeyInput(KEY_7);
                break;
            case R.id.buttonKey8:
                handleKeyInput(KEY_8);
                break;
            case R.id.buttonKey9:
                handleKeyInput(KEY_9);
                break;
            case R.id.buttonKey0:
                handleKeyInput(KEY_0);
                break;
            case R.id.buttonKeyDel:
                handleKeyInput(KEY_DELETE);
                break;
            // Next repeats the same digest comparison that reaching six digits already ran. It
            // also leads to the command chain when the two entries match.
            case R.id.buttonNext:
                confirmPassword();
        }
    }

    /**
     * Hashes the entry with CommonUtils.md5Hex and compares the result with device.strNewPassword.
     * On a mismatch it flags the first page and goes back through handleBackKey. On a match it
     * shows a cancelable loading dialog and starts command 130 when MainWindowContainer.dtState is
     * 1, or command 187 otherwise.
     */
    private void confirmPassword(){
        String md5Password = CommonUtils.md5Hex(inputPassword);
        passwordMatched = device.strNewPassword.equals(md5Password);
        if (!passwordMatched){
            // Static flag read by SetPayPasswordPage.initWindow, which shows its not-same message
            // when the flag is true.
            SetPayPasswordPage.passwordNotSame = true;
            subContentIndex = 0;
            mainWindowContainer.handleBackKey();
        }else{
            // Only the 187 branch copies the digest into strSetCardBagPassword. The copy comes
            // before start() because the task receives this same device object.
            if (MainWindowContainer.dtState == 1) {
                mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer.getString(R.string.commit_content));
                new CommandTask(device, mainWindowContainer.taskHandler, 130).start();
            }else{
                device.strSetCardBagPassword = device.strNewPassword;
                mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer.getString(R.string.commit_content));
                new CommandTask(device, mainWindowContainer.taskHandler, 187).start();
            }
        }
    }

    /**
     * Adds or removes one digit, then repaints the dots and Next from the new length. The guard
     * ignores digits once six are typed, while delete always passes. For example, "123456"
     * followed by key 7 returns with nothing changed.
     */
    private void handleKeyInput(int key) {
        if (key != KEY_DELETE && inputPassword != null && inputPassword.length() >= 6) {
            return;
        }
        switch (key) {
            case KEY_0:
                inputPassword += "0";
                break;
            case KEY_1:
                inputPassword += "1";
                break;
            case KEY_2:
                inputPassword += "2";
                break;
            case KEY_3:
                inputPassword += "3";
                break;
            case KEY_4:
                inputPassword += "4";
                break;
            case KEY_5:
                inputPassword += "5";
                break;
            case KEY_6:
                inputPassword += "6";
                break;
            case KEY_7:
                inputPassword += "7";
                break;
            case KEY_8:
                inputPassword += "8";
                break;
            case KEY_9:
                inputPassword += "9";
                break;
            // Delete on an empty entry leaves "", so the length stays at 0 and the repaint hides
            // every dot.
            case KEY_DELETE:
                if (inputPassword.length() >= 1) {
                    inputPassword = inputPassword.substring(0, inputPassword.length() - 1);
                } else {
                    inputPassword = "";
                }
                break;
        }
        // Repaints from the length: n dots are visible. For lengths 0-5, Next is disabled with the
        // normal black background; at length 6 it switches to the next selector and is enabled.
        switch (inputPassword.length()) {
            case 0:
                nextButton.setBackgroundResource(R.drawable.common_black_button_normal);
                nextButton.setEnabled(false);
                passwordBox1.setVisibility(View.INVISIBLE);
                passwordBox2.setVisibility(View.INVISIBLE);
                passwordBox3.setVisibility(View.INVISIBLE);
                passwordBox4.setVisibility(View.INVISIBLE);
                passwordBox5.setVisibility(View.INVISIBLE);
                passwordBox6.setVisibility(View.INVISIBLE);
                break;
            case 1:
                nextButton.setBackgroundResource(R.drawable.common_black_button_normal);
                nextButton.setEnabled(false);
                passwordBox1.setVisibility(View.VISIBLE);
                passwordBox2.setVisibility(View.INVISIBLE);
                passwordBox3.setVisibility(View.INVISIBLE);
                passwordBox4.setVisibility(View.INVISIBLE);
                passwordBox5.setVisibility(View.INVISIBLE);
                passwordBox6.setVisibility(View.INVISIBLE);
                break;
            case 2:
                nextButton.setBackgroundResource(R.drawable.common_black_button_normal);
                nextButton.setEnabled(false);
                passwordBox1.setVisibility(View.VISIBLE);
                passwordBox2.setVisibility(View.VISIBLE);
                passwordBox3.setVisibility(View.INVISIBLE);
                passwordBox4.setVisibility(View.INVISIBLE);
                passwordBox5.setVisibility(View.INVISIBLE);
                passwordBox6.setVisibility(View.INVISIBLE);
                break;
            case 3:
                nextButton.setBackgroundResource(R.drawable.common_black_button_normal);
                nextButton.setEnabled(false);
                passwordBox1.setVisibility(View.VISIBLE);
                passwordBox2.setVisibility(View.VISIBLE);
                passwordBox3.setVisibility(View.VISIBLE);
                passwordBox4.setVisibility(View.INVISIBLE);
                passwordBox5.setVisibility(View.INVISIBLE);
                passwordBox6.setVisibility(View.INVISIBLE);
                break;
            case 4:
                nextButton.setBackgroundResource(R.drawable.common_black_button_normal);
                nextButton.setEnabled(false);
                passwordBox1.setVisibility(View.VISIBLE);
                passwordBox2.setVisibility(View.VISIBLE);
                passwordBox3.setVisibility(View.VISIBLE);
                passwordBox4.setVisibility(View.VISIBLE);
                passwordBox5.setVisibility(View.INVISIBLE);
                passwordBox6.setVisibility(View.INVISIBLE);
                break;
            case 5:
                nextButton.setBackgroundResource(R.drawable.common_black_button_normal);
                nextButton.setEnabled(false);
                passwordBox1.setVisibility(View.VISIBLE);
                passwordBox2.setVisibility(View.VISIBLE);
                passwordBox3.setVisibility(View.VISIBLE);
                passwordBox4.setVisibility(View.VISIBLE);
                passwordBox5.setVisibility(View.VISIBLE);
                passwordBox6.setVisibility(View.INVISIBLE);
                break;
            // Reaching six digits checks the entry at once. A mismatch sends the user back just as
            // confirmPassword does, while a match only enables Next. For example, typing
            // 1,2,3,4,5,6 after the first entry was 123456 gives equal digests and the page stays
            // open.
            case 6:
                nextButton.setBackgroundResource(R.drawable.common_next_button_selector);
                nextButton.setEnabled(true);
                passwordBox1.setVisibility(View.VISIBLE);
                passwordBox2.setVisibility(View.VISIBLE);
                passwordBox3.setVisibility(View.VISIBLE);
                passwordBox4.setVisibility(View.VISIBLE);
                passwordBox5.setVisibility(View.VISIBLE);
                passwordBox6.setVisibility(View.VISIBLE);
                String md5Password = CommonUtils.md5Hex(inputPassword);
                passwordMatched = device.strNewPassword.equals(md5Password);
                if (!passwordMatched) {
                    SetPayPasswordPage.passwordNotSame = true;
                    subContentIndex = 0;
                    mainWindowContainer.handleBackKey();
                }
                break;
        }
    }

    /**
     * Routes task results by command code, and each handler below treats result 0 as success. Both
     * 130 and 187 continue through onSaveResult; codes not listed are ignored.
     */
    @Override
    public void handleCommand(int what, int result) {
        switch (what) {
            case 130:
                onSaveResult(result);
                break;
            case 135:
                onSuccessResult(result);
                break;
            case 178:
                onDealResult(result);
                break;
            case 187:
                onSaveResult(result);
                break;
        }
    }


    /**
     * On 0, records strNewPassword as strCardBagPassword, shows a processing loader and starts
     * command 178. On any other result, shows device.error_msg followed by error_tip, and the
     * chain stops.
     */
    private void onSaveResult(int result){
        if (result == 0){
            device.strCardBagPassword = device.strNewPassword;
            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.deal_with_title), mainWindowContainer.getString(R.string.deal_with_content));
            new CommandTask(device, mainWindowContainer.taskHandler, 178).start();
        }else{
            CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
        }
    }

    /**
     * On 0, shows a query loader and starts command 135, whose result reaches onSuccessResult.
     * Otherwise it shows the device error text and the chain stops.
     */
    private void onDealResult(int result){
        if (result == 0) {
            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_title), mainWindowContainer.getString(R.string.query_content));
            new CommandTask(device, mainWindowContainer.taskHandler, 135).start();
        }else{
            CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg +device.error_tip);
        }

    }

    /**
     * On 0, shows a one-button success dialog whose message becomes the recovered-password text
     * when MainWindowContainer.dsState is 1. The "add_card_page_from" preference then chooses the
     * follow-up. With 1, it broadcasts "refresh_action_cardbag", but only when "is_card_bag_set"
     * is true. With 2, it broadcasts "refresh_action_pay". Any other value finishes the activity
     * with RESULT_OK once the dialog is dismissed. On a non-zero result it shows the device error
     * text.
     */
    private void onSuccessResult(int result){
        if (result == 0) {
            String message = "支付密码设置成功";
            if (MainWindowContainer.dsState == 1){
                message = "找回支付密码成功";
            }
            // ConfirmSuccessHandler decides which window comes next when the dialog reports back.
            CommonChooseDialog successDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                    R.layout.choose_dialig_with_title_of_one_button, new ConfirmSuccessHandler(this), "提示", message,
                    mainWindowContainer.getResources().getString(R.string.ok_text), null);
            successDialog.show();
            if (UserInfoPreferences.getInt("add_card_page_from", mainWindowContainer) == 1) {
                if (UserInfoPreferences.getBoolean("is_card_bag_set", mainWindowContainer)){
                    ActivityUtil.sendLocalBroadcast("refresh_action_cardbag", mainWindowContainer);
                }
            } else if (UserInfoPreferences.getInt("add_card_page_from", mainWindowContainer) == 2) {
                ActivityUtil.sendLocalBroadcast("refresh_action_pay", mainWindowContainer);
            } else {
                // This branch alone ends the activity. The two broadcast branches leave it open
                // and rely on ConfirmSuccessHandler.
                successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mainWindowContainer.setResult(Activity.RESULT_OK);
                        mainWindowContainer.finish();
                    }
                });
            }
        }else{
            CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg +device.error_tip);
        }
    }

    /**
     * Asks whether to abandon setting the payment password, with confirm and cancel buttons;
     * ConfirmDiscardHandler acts on the reply. It is package-visible so ConfirmTopBarListener can
     * call it.
     */
    final void showDiscardDialog() {
        CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                R.layout.common_choose_dialig, new ConfirmDiscardHandler(this), "提示", "是否放弃设置支付密码？", "确定", "取消");
        dialog.show();
    }

    /**
     * Back does not leave the page directly; it asks first through the discard dialog.
     */
    @Override
    public void doSubContentBack() {
        showDiscardDialog();
    }
}
