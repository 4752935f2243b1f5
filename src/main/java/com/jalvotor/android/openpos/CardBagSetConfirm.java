/*
 * Handles the second entry of a six-digit payment password on an on-screen keypad and checks it
 * against device.strNewPassword. Keypad clicks build keyStr, and doKeyBoardButton redraws six dot
 * views after each one. At the sixth digit, and again on the next button, the value
 * Util.createInputStringMd5 builds from keyStr is compared with device.strNewPassword. A mismatch
 * sets CardBagSet.bNeedShowPasswordNotSameText and goes back. A match starts a CommunicationThread
 * with command 130 or 187, and handleCommand chains the results: 130 or 187 leads to 178, 178
 * leads to 135, and 135 ends in a success dialog.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

/**
 * Reads and writes device, mainWindowContainer and subContentIndex, all of which come from
 * TabContent.
 */
public class CardBagSetConfirm extends TabContent {

    private Button buttonNext;
    private Button buttonKey1;
    private Button buttonKey2;
    private Button buttonKey3;
    private Button buttonKey4;
    private Button buttonKey5;
    private Button buttonKey6;
    private Button buttonKey7;
    private Button buttonKey8;
    private Button buttonKey9;
    private Button buttonKey0;
    private Button buttonKeyDel;

    private RelativeLayout password1;
    private RelativeLayout password2;
    private RelativeLayout password3;
    private RelativeLayout password4;
    private RelativeLayout password5;
    private RelativeLayout password6;
    private TextView textViewTv;
    private LinearLayout layoutInputNewPassword;
    private LinearLayout layoutKeyBoard;
    /**
     * Digits typed so far, from 0 to 6 characters; initWindow resets it to empty each time the
     * screen is built.
     */
    private String keyStr = "";
    private TextView textViewConfirmMsg;
    /**
     * Prompt text that initWindow puts into textViewConfirmMsg.
     */
    private String msg = "请再次填写以确认";
    /**
     * Heading text that initWindow puts into textViewTv.
     */
    private String title = "设置支付密码";
    /**
     * Result of the latest comparison of the typed digits with device.strNewPassword, written both
     * in doButtonNext and at the sixth digit.
     */
    boolean flag = false;
    private String strCardBagPassword;


    /**
     * Keypad indices for doKeyBoardButton: 0 to 9 append that digit and BUTTON_DEL (10) removes
     * the last one. doClick passes plain literals, so these values must stay equal to them.
     */
    private static final int BUTTON_0 = 0;
    private static final int BUTTON_1 = 1;
    private static final int BUTTON_2 = 2;
    private static final int BUTTON_3 = 3;
    private static final int BUTTON_4 = 4;
    private static final int BUTTON_5 = 5;
    private static final int BUTTON_6 = 6;
    private static final int BUTTON_7 = 7;
    private static final int BUTTON_8 = 8;
    private static final int BUTTON_9 = 9;
    private static final int BUTTON_DEL = 10;

    /**
     * No views are looked up here, so every view field stays null until initWindow runs.
     */
    public CardBagSetConfirm(Context context, MainWindowContainer mainWindowContainer) {
        super(context, mainWindowContainer, R.layout.activity_pay_pay_validation_pass);
    }

    /**
     * Dereferences both layout fields, so it can only run after initWindow has assigned them.
     */
    private void init(){
        layoutInputNewPassword.setVisibility(View.VISIBLE);
        layoutKeyBoard.setVisibility(View.VISIBLE);
    }

    /**
     * Repeats the match check. On a mismatch it flags CardBagSet, clears subContentIndex and goes
     * back. On a match, cardBagPasswordSetInterface 1 starts command 130 directly. Any other value
     * first copies device.strNewPassword into device.strSetCardBagPassword and then starts 187.
     * Both routes show a cancelable progress dialog and report back through handleCommand.
     */
    private void doButtonNext() {
        flag = device.strNewPassword.equals(Util.createInputStringMd5(keyStr));
        if (!flag) {
            CardBagSet.bNeedShowPasswordNotSameText = true;
            // Cleared to 0 before going back, undoing the 1 that initWindow sets.
            subContentIndex = 0;
            mainWindowContainer.backButton();
        } else {
            if(MainWindowContainer.cardBagPasswordSetInterface == 1){
                mainWindowContainer.showCancelableProgressDialog(
                        mainWindowContainer.getString(R.string.waiting_dialog_title)
                        , mainWindowContainer.getString(R.string.waiting_dialog_message));
                new CommunicationThread(
                        device
                        , mainWindowContainer.handler
                        , 130).start();
            } else {
                device.strSetCardBagPassword = device.strNewPassword;
                mainWindowContainer.showCancelableProgressDialog(
                        mainWindowContainer.getString(R.string.waiting_dialog_title)
                        , mainWindowContainer.getString(R.string.waiting_dialog_message));
                new CommunicationThread(
                        device
                        , mainWindowContainer.handler
                        , 187).start();
            }
        }
    }

    /**
     * Appends or deletes one digit, then redraws from the new length. Dots 1 to n are shown and
     * the rest hidden, and below six digits the next button stays disabled with its normal
     * background. Example: keyStr "123" plus key 4 gives "1234", so dots 1 to 4 are visible and
     * next is still disabled.
     */
    private void doKeyBoardButton(int buttonIndex){
        // at most 6 digits; delete is always allowed
        if (buttonIndex != BUTTON_DEL) {
            // A digit press at six characters returns before any redraw, so the length never goes
            // past 6.
            if (keyStr != null && keyStr.length() >= 6) {
                return;
            }
        }
        switch (buttonIndex) {
            case BUTTON_0:
                keyStr += "0";
                break;
            case BUTTON_1:
                keyStr += "1";
                break;
            case BUTTON_2:
                keyStr += "2";
                break;
            case BUTTON_3:
                keyStr += "3";
                break;
            case BUTTON_4:
                keyStr += "4";
                break;
            case BUTTON_5:
                keyStr += "5";
                break;
            case BUTTON_6:
                keyStr += "6";
                break;
            case BUTTON_7:
                keyStr += "7";
                break;
            case BUTTON_8:
                keyStr += "8";
                break;
            case BUTTON_9:
                keyStr += "9";
                break;
            case BUTTON_DEL:
                // Delete on an empty string leaves it empty rather than calling substring(0, -1),
                // which would throw StringIndexOutOfBoundsException.
                if(keyStr.length() >= 1) {
                    keyStr = keyStr.substring(0, keyStr.length() - 1);
                } else {
                    keyStr = "";
                }
                break;
            default:
                break;
        }
        switch (keyStr.length()) {
            case 0:
                buttonNext.setBackgroundResource(R.drawable.button_next);
                buttonNext.setEnabled(false);
                password1.setVisibility(View.INVISIBLE);
                password2.setVisibility(View.INVISIBLE);
                password3.setVisibility(View.INVISIBLE);
                password4.setVisibility(View.INVISIBLE);
                password5.setVisibility(View.INVISIBLE);
                password6.setVisibility(View.INVISIBLE);
                break;
            case 1:
                buttonNext.setBackgroundResource(R.drawable.button_next);
                buttonNext.setEnabled(false);
                password1.setVisibility(View.VISIBLE);
                password2.setVisibility(View.INVISIBLE);
                password3.setVisibility(View.INVISIBLE);
                password4.setVisibility(View.INVISIBLE);
                password5.setVisibility(View.INVISIBLE);
                password6.setVisibility(View.INVISIBLE);
                break;
            case 2:
                buttonNext.setBackgroundResource(R.drawable.button_next);
                buttonNext.setEnabled(false);
                password1.setVisibility(View.VISIBLE);
                password2.setVisibility(View.VISIBLE);
                password3.setVisibility(View.INVISIBLE);
                password4.setVisibility(View.INVISIBLE);
                password5.setVisibility(View.INVISIBLE);
                password6.setVisibility(View.INVISIBLE);
                break;
            case 3:
                buttonNext.setBackgroundResource(R.drawable.button_next);
                buttonNext.setEnabled(false);
                password1.setVisibility(View.VISIBLE);
                password2.setVisibility(View.VISIBLE);
                password3.setVisibility(View.VISIBLE);
                password4.setVisibility(View.INVISIBLE);
                password5.setVisibility(View.INVISIBLE);
                password6.setVisibility(View.INVISIBLE);
                break;
            case 4:
                buttonNext.setBackgroundResource(R.drawable.button_next);
                buttonNext.setEnabled(false);
                password1.setVisibility(View.VISIBLE);
                password2.setVisibility(View.VISIBLE);
                password3.setVisibility(View.VISIBLE);
                password4.setVisibility(View.VISIBLE);
                password5.setVisibility(View.INVISIBLE);
                password6.setVisibility(View.INVISIBLE);
                break;
            case 5:
                buttonNext.setBackgroundResource(R.drawable.button_next);
                buttonNext.setEnabled(false);
                password1.setVisibility(View.VISIBLE);
                password2.setVisibility(View.VISIBLE);
                password3.setVisibility(View.VISIBLE);
                password4.setVisibility(View.VISIBLE);
                password5.setVisibility(View.VISIBLE);
                password6.setVisibility(View.INVISIBLE);
                break;
            // At six digits the next button is enabled with the pressed background, and the match
            // check runs at once. A wrong sixth digit therefore sends the user back without
            // pressing next.
            case 6:
                buttonNext.setBackgroundResource(R.drawable.button_next_pressed);
                buttonNext.setEnabled(true);
                password1.setVisibility(View.VISIBLE);
                password2.setVisibility(View.VISIBLE);
                password3.setVisibility(View.VISIBLE);
                password4.setVisibility(View.VISIBLE);
                password5.setVisibility(View.VISIBLE);
                password6.setVisibility(View.VISIBLE);
                flag = device.strNewPassword.equals(Util.createInputStringMd5(keyStr));
                if (!flag) {
                    CardBagSet.bNeedShowPasswordNotSameText = true;
                    subContentIndex = 0;
                    mainWindowContainer.backButton();
                }
                break;
        }
    }

    /**
     * Shared by commands 130 and 187. On result 0 it copies device.strNewPassword into
     * device.strCardBagPassword and starts 178 under a new progress dialog. Any other result
     * alerts device.error_msg followed by device.error_tip.
     */
    private void handleSetCardPasswordCommand(int commandResult){
        if (commandResult == 0) {
            device.strCardBagPassword = device.strNewPassword;
            mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.waiting_dialog_title_set_pay_password)
                    , mainWindowContainer.getString(R.string.waiting_dialog_message_set_pay_password));
            new CommunicationThread(device, mainWindowContainer.handler, 178).start();
        } else {
            Util.alertInfoWithTip(mainWindowContainer, "", (device.error_msg + device.error_tip));
        }
    }

    /**
     * Final step, reached from command 135. On success the dialog text depends on
     * cardBagPasswordSetFrom: value 1 picks one tip and any other value picks the other. The
     * dialog's handler sends cardBagUsage 1, 3 or 4 back to saved window 0, and any other usage
     * goes forward through forwardFormWindowState.
     */
    private void handleCardBagCardBankListResult(int commandResult) {
        if (commandResult == 0) {
            String strTip = "支付密码设置成功";
            if (MainWindowContainer.cardBagPasswordSetFrom == 1) {
                strTip = "找回支付密码成功";
            }
            CommonChooseDialog ccd = new CommonChooseDialog(mainWindowContainer, R.style.MyDialog, 2130903109, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (MainWindowContainer.cardBagUsage == 3
                            || MainWindowContainer.cardBagUsage == 4) {
                        mainWindowContainer.backToGivenSaveWidow(0);
                    } else if (MainWindowContainer.cardBagUsage == 1) {
                        mainWindowContainer.backToGivenSaveWidow(0);
                    } else {
                        mainWindowContainer.forwardFormWindowState();
                    }
                }
            }, "提示", strTip, mainWindowContainer.getResources().getString(R.string.GO_ON), null);
            ccd.show();
        } else {
            Util.alertInfoWithTip(mainWindowContainer, "", (device.error_msg + device.error_tip));
        }
    }

    /**
     * Reached from command 178. On result 0 it starts 135; otherwise it alerts the device error
     * text.
     */
    private void handleCardBagLoginCommand(int commandResult){
        if (commandResult == 0) {
            mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.waiting_dialog_title_set_card_bag_password)
            , mainWindowContainer.getString(R.string.waiting_dialog_message_set_card_bag_password));
            new CommunicationThread(device, mainWindowContainer.handler, 135).start();
        } else {
            //登陆失败
            Util.alertInfoWithTip(mainWindowContainer, "", (device.error_msg + device.error_tip));
        }
    }

    /**
     * Prompt to abandon setting the password. Only msg.what 1 acts, by returning to saved window
     * 0; other values leave the user on this screen.
     */
    final void showConfirmDialog(){
        CommonChooseDialog ccd = new CommonChooseDialog(mainWindowContainer, R.style.MyDialog, 2130903119, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        mainWindowContainer.backToGivenSaveWidow(0);
                        break;
                    default:
                        break;
                }
            }
        }, "提示", "是否放弃设置支付密码？", "确定", "取消");
        ccd.show();
    }

    /**
     * Maps keypad view ids to doKeyBoardButton indices, with delete mapped to 10 to match
     * BUTTON_DEL. The next button goes to doButtonNext, and unknown ids are ignored.
     */
    @Override
    public void doClick(int buttonId) {
        switch (buttonId) {
            case R.id.button_key_1:
                doKeyBoardButton(1);
                break;
            case R.id.button_key_2:
                doKeyBoardButton(2);
                break;
            case R.id.button_key_3:
                doKeyBoardButton(3);
                break;
            case R.id.button_key_4:
                doKeyBoardButton(4);
                break;
            case R.id.button_key_5:
                doKeyBoardButton(5);
                break;
            case R.id.button_key_6:
                doKeyBoardButton(6);
                break;
            case R.id.button_key_7:
                doKeyBoardButton(7);
                break;
            case R.id.button_key_8:
                doKeyBoardButton(8);
                break;
            case R.id.button_key_9:
                doKeyBoardButton(9);
                break;
            case R.id.button_key_0:
                doKeyBoardButton(0);
                break;
            case R.id.button_key_del:
                doKeyBoardButton(10);
                break;
            case R.id.button_next:
                doButtonNext();
                break;
            default:
                break;
        }
    }

    @Override
    public void initWindow() {
        subContentIndex = 1;
        TopBar tb = (TopBar) mainWindowContainer.findViewById(R.id.topbar);
        tb.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                showConfirmDialog();
            }

            @Override
            public void rightBtn1Click() {
            }

            @Override
            public void rightBtn2Click() {
            }
        });
        keyStr = "";
        textViewConfirmMsg = (TextView)mainWindowContainer.findViewById(R.id.textViewConfirmMsg);
        textViewConfirmMsg.setText(msg);
        layoutKeyBoard = (LinearLayout)mainWindowContainer.findViewById(R.id.layoutKeyBoard);
        layoutInputNewPassword = (LinearLayout)mainWindowContainer.findViewById(R.id.layout_input_new_password);
        textViewTv = (TextView) mainWindowContainer.findViewById(R.id.textview_tv);
        textViewTv.setText(title);
        buttonNext = (Button)mainWindowContainer.findViewById(R.id.button_next);
        buttonNext.setOnClickListener(mainWindowContainer);
        layoutKeyBoard = (LinearLayout)mainWindowContainer.findViewById(R.id.layoutKeyBoard);
        layoutInputNewPassword = (LinearLayout)mainWindowContainer.findViewById(R.id.layout_input_new_password);
        password1 = (RelativeLayout)mainWindowContainer.findViewById(R.id.password_1);
        password1.setVisibility(View.INVISIBLE);
        password2 = (RelativeLayout)mainWindowContainer.findViewById(R.id.password_2);
        password2.setVisibility(View.INVISIBLE);
        password3 = (RelativeLayout)mainWindowContainer.findViewById(R.id.password_3);
        password3.setVisibility(View.INVISIBLE);
        password4 = (RelativeLayout)mainWindowContainer.findViewById(R.id.password_4);
        password4.setVisibility(View.INVISIBLE);
        password5 = (RelativeLayout)mainWindowContainer.findViewById(R.id.password_5);
        password5.setVisibility(View.INVISIBLE);
        password6 = (RelativeLayout)mainWindowContainer.findViewById(R.id.password_6);
        password6.setVisibility(View.INVISIBLE);
        buttonKey1 = (Button)mainWindowContainer.findViewById(R.id.button_key_1);
        buttonKey1.setOnClickListener(mainWindowContainer);
        buttonKey2 = (Button)mainWindowContainer.findViewById(R.id.button_key_2);
        buttonKey2.setOnClickListener(mainWindowContainer);
        buttonKey3 = (Button)mainWindowContainer.findViewById(R.id.button_key_3);
        buttonKey3.setOnClickListener(mainWindowContainer);
        buttonKey4 = (Button)mainWindowContainer.findViewById(R.id.button_key_4);
        buttonKey4.setOnClickListener(mainWindowContainer);
        buttonKey5 = (Button)mainWindowContainer.findViewById(R.id.button_key_5);
        buttonKey5.setOnClickListener(mainWindowContainer);
        buttonKey6 = (Button)mainWindowContainer.findViewById(R.id.button_key_6);
        buttonKey6.setOnClickListener(mainWindowContainer);
        buttonKey7 = (Button)mainWindowContainer.findViewById(R.id.button_key_7);
        buttonKey7.setOnClickListener(mainWindowContainer);
        buttonKey8 = (Button)mainWindowContainer.findViewById(R.id.button_key_8);
        buttonKey8.setOnClickListener(mainWindowContainer);
        buttonKey9 = (Button)mainWindowContainer.findViewById(R.id.button_key_9);
        buttonKey9.setOnClickListener(mainWindowContainer);
        buttonKey0 = (Button)mainWindowContainer.findViewById(R.id.button_key_0);
        buttonKey0.setOnClickListener(mainWindowContainer);
        buttonKeyDel = (Button)mainWindowContainer.findViewById(R.id.button_key_del);
        buttonKeyDel.setOnClickListener(mainWindowContainer);
        // Must stay after the layout lookups above, because init dereferences both layouts.
        init();
    }

    @Override
    public void doSubContentBack() {
        // Back goes through the same abandon prompt as the top bar's left button.
        showConfirmDialog();
    }

    @Override
    public void handleCommand(int commandUsage, int commandResult) {
        switch (commandUsage) {
            case 130:
                handleSetCardPasswordCommand(commandResult);
                break;
            case 178:
                handleCardBagLoginCommand(commandResult);
                break;
            case 135:
                handleCardBagCardBankListResult(commandResult);
                break;
            case 187:
                handleSetCardPasswordCommand(commandResult);
                break;
            default:
                break;
        }
    }
}
