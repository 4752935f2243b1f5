/*
 * Collects a six-digit payment password on an on-screen keypad before a card-bag action, then
 * checks it with command 178. initWindow looks up the views, registers the container as click
 * listener for every key and sets the prompt from CardBagWindow.pendingAction. doClick turns each
 * button id into a key code for inputKey, which edits inputPassword and shows one dot per digit.
 * At six digits the entry is stored on device and a CommandTask starts; handleCommand passes its
 * status to handleResult, which opens a dialog on failure or changes window on success. State is
 * shared through static flags on CardBagWindow, MainWindowContainer and CardBagAddCardWindow.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

/**
 * mainWindowContainer and device are inherited from BaseWindow; the two handler classes and the
 * top bar listener reach them through this window's package access.
 */
public class CardBagLoginWindow extends BaseWindow{

    /**
     * Key codes for inputKey: 0 to 9 append that digit and KEY_DEL_CODE (10) removes the last one;
     * the handler classes pass a literal 10 to redraw the dots after clearing the password.
     */
    private static final int KEY_0_CODE = 0;
    private static final int KEY_1_CODE = 1;
    private static final int KEY_2_CODE = 2;
    private static final int KEY_3_CODE = 3;
    private static final int KEY_4_CODE = 4;
    private static final int KEY_5_CODE = 5;
    private static final int KEY_6_CODE = 6;
    private static final int KEY_7_CODE = 7;
    private static final int KEY_8_CODE = 8;
    private static final int KEY_9_CODE = 9;
    private static final int KEY_DEL_CODE = 10;

    private TopBar topBar;
    private TextView confirmMessageView;

    private String confirmText;

    private LinearLayout keyboardLayout;

    private LinearLayout inputLayout;

    /**
     * One dot view per password position; box n is visible exactly when at least n digits are
     * typed.
     */
    private RelativeLayout passwordBox1;
    private RelativeLayout passwordBox2;
    private RelativeLayout passwordBox3;
    private RelativeLayout passwordBox4;
    private RelativeLayout passwordBox5;
    private RelativeLayout passwordBox6;

    private Button keyButton1;
    private Button keyButton2;
    private Button keyButton3;
    private Button keyButton4;
    private Button keyButton5;
    private Button keyButton6;
    private Button keyButton7;
    private Button keyButton8;
    private Button keyButton9;
    private Button keyButtonDel;
    private Button keyButton0;

    /**
     * Digits typed so far, at most six; package-visible so the dialog handlers can clear it before
     * calling inputKey(10).
     */
    String inputPassword="";

    /**
     * Only passes the card_bag_login layout to BaseWindow; views are found in initWindow, so
     * doClick and inputKey need initWindow to have run first.
     */
    public CardBagLoginWindow(Context context, MainWindowContainer window) {
        super(context, window, R.layout.card_bag_login);
    }

    @Override
    public void initWindow() {
        // Reset on entry; handleResult sets it true again only when the check succeeds while
        // payResultState is not 1.
        CardBagWindow.hasPendingChange=false;

        topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new CardBagLoginTopBarListener(this));

        // Each visit starts with an empty entry, matching the dots hidden below.
        inputPassword = "";

        keyboardLayout = (LinearLayout)mainWindowContainer.findViewById(R.id.layoutKeyBoard);
        inputLayout = (LinearLayout)mainWindowContainer.findViewById(R.id.layoutInputNewPassword);

        passwordBox1 = (RelativeLayout)mainWindowContainer.findViewById(R.id.password1);
        passwordBox1.setVisibility(View.INVISIBLE);

        passwordBox2 = (RelativeLayout)mainWindowContainer.findViewById(R.id.password2);
        passwordBox2.setVisibility(View.INVISIBLE);

        passwordBox3 = (RelativeLayout)mainWindowContainer.findViewById(R.id.password3);
        passwordBox3.setVisibility(View.INVISIBLE);

        passwordBox4 = (RelativeLayout)mainWindowContainer.findViewById(R.id.password4);
        passwordBox4.setVisibility(View.INVISIBLE);

        passwordBox5 = (RelativeLayout)mainWindowContainer.findViewById(R.id.password5);
        passwordBox5.setVisibility(View.INVISIBLE);

        passwordBox6 = (RelativeLayout)mainWindowContainer.findViewById(R.id.password6);
        passwordBox6.setVisibility(View.INVISIBLE);

        // Every key registers the container as its OnClickListener; doClick below maps these same
        // ids to key codes.
        keyButton1 = (Button)mainWindowContainer.findViewById(R.id.buttonKey1);
        keyButton1.setOnClickListener(mainWindowContainer);

        keyButton2 = (Button)mainWindowContainer.findViewById(R.id.buttonKey2);
        keyButton2.setOnClickListener(mainWindowContainer);

        keyButton3 = (Button)mainWindowContainer.findViewById(R.id.buttonKey3);
        keyButton3.setOnClickListener(mainWindowContainer);

        keyButton4 = (Button)mainWindowContainer.findViewById(R.id.buttonKey4);
        keyButton4.setOnClickListener(mainWindowContainer);

        keyButton5 = (Button)mainWindowContainer.findViewById(R.id.buttonKey5);
        keyButton5.setOnClickListener(mainWindowContainer);

        keyButton6 = (Button)mainWindowContainer.findViewById(R.id.buttonKey6);
        keyButton6.setOnClickListener(mainWindowContainer);

        keyButton7 = (Button)mainWindowContainer.findViewById(R.id.buttonKey7);
        keyButton7.setOnClickListener(mainWindowContainer);

        keyButton8 = (Button)mainWindowContainer.findViewById(R.id.buttonKey8);
        keyButton8.setOnClickListener(mainWindowContainer);

        keyButton9 = (Button)mainWindowContainer.findViewById(R.id.buttonKey9);
        keyButton9.setOnClickListener(mainWindowContainer);

        keyButton0 = (Button)mainWindowContainer.findViewById(R.id.buttonKey0);
        keyButton0.setOnClickListener(mainWindowContainer);

        keyButtonDel = (Button)mainWindowContainer.findViewById(R.id.buttonKeyDel);
        keyButtonDel.setOnClickListener(mainWindowContainer);

        confirmMessageView = (TextView)mainWindowContainer.findViewById(R.id.textViewConfirmMsg);

        // Must come after the lookups above, since refreshTitle writes to inputLayout,
        // keyboardLayout, confirmMessageView and topBar.
        refreshTitle();
    }

    /**
     * Shows the keypad and input row, then picks prompt and title from
     * CardBagWindow.pendingAction: ACTION_SAVE_BANK gives the unbind-card prompt, and
     * ACTION_LOAD_BANK_LIST gives the add-card prompt, which also mentions completing the payment
     * when payResultState is 1. Any other action leaves both texts as the layout has them.
     */
    private void refreshTitle()
    {
        inputLayout.setVisibility(View.VISIBLE);
        keyboardLayout.setVisibility(View.VISIBLE);

        if (CardBagWindow.pendingAction == CardBagWindow.ACTION_SAVE_BANK)
        {
            confirmMessageView.setText("请输入支付密码解绑银行卡，解绑后可重新绑定。");
            topBar.setTitle("解绑银行卡");
        }
        else if (CardBagWindow.pendingAction == CardBagWindow.ACTION_LOAD_BANK_LIST)
        {
            if (MainWindowContainer.payResultState==1)
            {
                confirmMessageView.setText("请输入支付密码以添加新的银行卡完成支付");
            }
            else
            {
                confirmMessageView.setText("请输入支付密码以添加新的银行卡");
            }

            topBar.setTitle("验证支付密码");
        }
    }

    /**
     * Nothing is released on hide; inputPassword keeps its digits until initWindow or a handler
     * clears it.
     */
    @Override
    public void hideWindow() {

    }

    /**
     * Maps each keypad button id to its key code; clicks on any other view id are ignored.
     */
    @Override
    public void doClick(int viewId) {
        switch (viewId) {
            case R.id.buttonKey1:
                inputKey(KEY_1_CODE);
                break;
            case R.id.buttonKey2:
                inputKey(KEY_2_CODE);
                break;
            case R.id.buttonKey3:
                inputKey(KEY_3_CODE);
                break;
            case R.id.buttonKey4:
                inputKey(KEY_4_CODE);
                break;
            case R.id.buttonKey5:
                inputKey(KEY_5_CODE);
                break;
            case R.id.buttonKey6:
                inputKey(KEY_6_CODE);
                break;
            case R.id.buttonKey7:
                inputKey(KEY_7_CODE);
                break;
            case R.id.buttonKey8:
                inputKey(KEY_8_CODE);
                break;
            case R.id.buttonKey9:
                inputKey(KEY_9_CODE);
                break;
            case R.id.buttonKey0:
                inputKey(KEY_0_CODE);
                break;
            case R.id.buttonKeyDel:
                inputKey(KEY_DEL_CODE);
                break;
            default:
                break;
        }
    }


    /**
     * Applies one key to inputPassword and redraws the dots. Digits are accepted only while fewer
     * than six are typed, and delete is always accepted. Example: "12345" plus key 6 gives
     * "123456", shows all six dots and starts command 178; a seventh digit is then ignored until
     * delete removes one.
     */
    final void inputKey(int keyCode) {

        // Delete passes even at six digits so a full entry can be corrected; that path lands in
        // case 5 below and starts nothing.
        if (keyCode == KEY_DEL_CODE || inputPassword == null || inputPassword.length()<6) {
            switch (keyCode) {
                case KEY_0_CODE:
                    inputPassword = inputPassword + "0";
                    break;
                case KEY_1_CODE:
                    inputPassword = inputPassword + "1";
                    break;
                case KEY_2_CODE:
                    inputPassword = inputPassword + "2";
                    break;
                case KEY_3_CODE:
                    inputPassword = inputPassword + "3";
                    break;
                case KEY_4_CODE:
                    inputPassword = inputPassword + "4";
                    break;
                case KEY_5_CODE:
                    inputPassword = inputPassword + "5";
                    break;
                case KEY_6_CODE:
                    inputPassword = inputPassword + "6";
                    break;
                case KEY_7_CODE:
                    inputPassword = inputPassword + "7";
                    break;
                case KEY_8_CODE:
                    inputPassword = inputPassword + "8";
                    break;
                case KEY_9_CODE:
                    inputPassword = inputPassword + "9";
                    break;
                case KEY_DEL_CODE:
                    // substring(0, length - 1) drops the last digit, so "123" becomes "12"; the
                    // else branch keeps an empty entry empty, so substring never receives -1.
                    if(inputPassword.length()>=1)
                    {
                        inputPassword = inputPassword.substring(0, inputPassword.length() - 1);
                    }else
                    {
                        inputPassword = "";
                    }
                    break;
                default:
                    break;
            }

            // Dots are redrawn from the new length, not from the key, so inputKey(10) on an empty
            // entry hides every dot; the handler classes rely on this after clearing
            // inputPassword.
            switch(inputPassword.length())
            {
                case 0:
                    passwordBox1.setVisibility(View.INVISIBLE);
                    passwordBox2.setVisibility(View.INVISIBLE);
                    passwordBox3.setVisibility(View.INVISIBLE);
                    passwordBox4.setVisibility(View.INVISIBLE);
                    passwordBox5.setVisibility(View.INVISIBLE);
                    passwordBox6.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    passwordBox1.setVisibility(View.VISIBLE);
                    passwordBox2.setVisibility(View.INVISIBLE);
                    passwordBox3.setVisibility(View.INVISIBLE);
                    passwordBox4.setVisibility(View.INVISIBLE);
                    passwordBox5.setVisibility(View.INVISIBLE);
                    passwordBox6.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    passwordBox1.setVisibility(View.VISIBLE);
                    passwordBox2.setVisibility(View.VISIBLE);
                    passwordBox3.setVisibility(View.INVISIBLE);
                    passwordBox4.setVisibility(View.INVISIBLE);
                    passwordBox5.setVisibility(View.INVISIBLE);
                    passwordBox6.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    passwordBox1.setVisibility(View.VISIBLE);
                    passwordBox2.setVisibility(View.VISIBLE);
                    passwordBox3.setVisibility(View.VISIBLE);
                    passwordBox4.setVisibility(View.INVISIBLE);
                    passwordBox5.setVisibility(View.INVISIBLE);
                    passwordBox6.setVisibility(View.INVISIBLE);
                    break;
                case 4:
                    passwordBox1.setVisibility(View.VISIBLE);
                    passwordBox2.setVisibility(View.VISIBLE);
                    passwordBox3.setVisibility(View.VISIBLE);
                    passwordBox4.setVisibility(View.VISIBLE);
                    passwordBox5.setVisibility(View.INVISIBLE);
                    passwordBox6.setVisibility(View.INVISIBLE);
                    break;
                case 5:
                    passwordBox1.setVisibility(View.VISIBLE);
                    passwordBox2.setVisibility(View.VISIBLE);
                    passwordBox3.setVisibility(View.VISIBLE);
                    passwordBox4.setVisibility(View.VISIBLE);
                    passwordBox5.setVisibility(View.VISIBLE);
                    passwordBox6.setVisibility(View.INVISIBLE);
                    break;
                // Only the sixth appended digit reaches this case, because digits are refused at
                // six and delete only shortens the entry.
                case 6:
                    passwordBox1.setVisibility(View.VISIBLE);
                    passwordBox2.setVisibility(View.VISIBLE);
                    passwordBox3.setVisibility(View.VISIBLE);
                    passwordBox4.setVisibility(View.VISIBLE);
                    passwordBox5.setVisibility(View.VISIBLE);
                    passwordBox6.setVisibility(View.VISIBLE);
                    // Stored on device before the task below is created and started.
                    device.strCardBagPassword = CommonUtils.md5Hex(inputPassword);
                    // The task is given the container's taskHandler, and handleCommand below acts
                    // on command 178 with the returned status.
                    mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer.getString(R.string.commit_content));

                    CommandTask ctask = new CommandTask(device, mainWindowContainer.taskHandler, 178);
                    ctask.start();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only command 178, the password check started by inputKey, is handled; any other command is
     * ignored.
     */
    @Override
    public void handleCommand(int command,int status)
    {
        switch (command) {
            case 178:
            {
                handleResult(status);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Status 0 is the success path. Status -1010 opens a two-choice dialog whose result goes to
     * CardBagLoginHandler; any other nonzero status shows device.error_msg plus error_tip in a
     * one-button dialog whose callback, CardBagLoginCancelHandler, clears the entry and goes back
     * a tab.
     */
    private void handleResult(int status)
    {
        if (status != 0) {
            if (status == -1010) {
                CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                        R.layout.common_choose_dialog,
                        new CardBagLoginHandler(this), "提示", device.error_msg + device.error_tip,
                        "忘记支付密码","重试");
                dialog.show();
            } else {
                CommonUtils.showOneButtonDialog(mainWindowContainer, device.error_msg + device.error_tip, new CardBagLoginCancelHandler(this));
            }
        } else {//登录成功
            AppLog.debug("CardBagLogin", "usage=" + MainWindowContainer.payResultState);
            // With payResultState 1 the flow moves on to window 133 when unbound cards exist, or
            // to window 131 with card input enabled. Any other value sets
            // CardBagWindow.hasPendingChange and pendingLocate, then goes back a tab.
            if (MainWindowContainer.payResultState==1) {
                AppLog.debug("CardBagLogin", "usage1=" + MainWindowContainer.payResultState);
                if (device.cardBagCardBankData.getNotBindBankList().size() > 0) {
                    mainWindowContainer.changeWindow(133, true);
                } else {
                    // Set before the window switch, in the same order CardBagLoginHandler uses.
                    CardBagAddCardWindow.cardInputEnabled = true;
                    mainWindowContainer.changeWindow(131, true);
                }

            } else {
                AppLog.debug("CardBagLogin", "usage2=" + MainWindowContainer.payResultState);
                CardBagWindow.hasPendingChange=true;
                CardBagWindow.pendingLocate=true;
                mainWindowContainer.goBackTab();
            }
        }
    }
}
