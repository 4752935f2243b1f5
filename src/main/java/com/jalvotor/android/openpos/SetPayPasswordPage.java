/*
 * First step of setting the payment password: the user types six digits on an on-screen keypad
 * with no Next button. When the sixth digit arrives, the page stores the md5Hex digest in
 * device.strNewPassword. If that digest equals the stored "user_password" preference, a dialog's
 * PasswordMismatchHandler clears the entry; otherwise the container changes to window 178.
 * ConfirmPayPasswordPage later compares against strNewPassword and sets the static passwordNotSame
 * on a mismatch, which initWindow here reads to show the not-same message. The back key and the
 * top-bar left button open a discard dialog.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

/**
 * 设置支付密码界面
 *
 */
public class SetPayPasswordPage extends BaseWindow {

    /**
     * Key codes for handleKeyInput. PasswordMismatchHandler passes a raw 10 for delete, so
     * KEY_DELETE must keep that value.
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

    private TextView titleView;
    private TextView confirmMsgView;
    private LinearLayout keyboardLayout;
    private LinearLayout inputLayout;
    private String pendingText;
    /**
     * The six dot boxes. The first n are visible for an entry of n digits.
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
     * Plain digits typed so far, between 0 and 6 characters. It is package-visible so
     * PasswordMismatchHandler can clear it.
     */
    String inputPassword = "";
    private String messageText = "请设置支付密码，建议勿与银行卡取款密码相同";
    private String titleString = "设置支付密码";
    /**
     * ConfirmPayPasswordPage sets this true when the second entry differs; this class only reads
     * it in initWindow.
     */
    public static boolean passwordNotSame = false;
    /**
     * Message shown only while passwordNotSame is true.
     */
    private TextView notSameView;
    /**
     * Passes layout card_bag_login to BaseWindow. Views are looked up in initWindow.
     */
    public SetPayPasswordPage(Context context,MainWindowContainer parent){
        super(context,parent, R.layout.card_bag_login);
    }


    /**
     * Resets the page: clears the entry, shows or hides the not-same message, hides all dots and
     * binds every keypad button to mainWindowContainer.
     */
    @Override
    public void initWindow(){
        // ConfirmPayPasswordPage sets the same index to 0 before it calls handleBackKey.
        subContentIndex = 1;
        TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new SetPasswordTopBarListener(this));
        // Clearing keeps the entry consistent with the dots hidden below; otherwise digits from a
        // previous showing would remain.
        inputPassword = "";
        confirmMsgView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmMsg);
        confirmMsgView.setText(messageText);
        titleView = (TextView) mainWindowContainer.findViewById(R.id.topBar_tv);
        titleView.setText(titleString);
        notSameView = (TextView) mainWindowContainer.findViewById(R.id.textViewPasswordNotSame);
        // GONE, not INVISIBLE, so the hidden message takes no space in the layout.
        if (passwordNotSame){
            notSameView.setVisibility(View.VISIBLE);

        }else{
            notSameView.setVisibility(View.GONE);
        }
        keyboardLayout = (LinearLayout) mainWindowContainer.findViewById(R.id.layoutKeyBoard);
        inputLayout = (LinearLayout) mainWindowContainer.findViewById(R.id.layoutInputNewPassword);
        // Dots start hidden to match the empty inputPassword.
        passwordBox1 = (RelativeLayout)mainWindowContainer.findViewById(R.id.password1);
        passwordBox1.setVisibility(View.INVISIBLE);
        passwordBox2 =  (RelativeLayout) mainWindowContainer.findViewById(R.id.password2);
        passwordBox2.setVisibility(View.INVISIBLE);
        passwordBox3 =  (RelativeLayout) mainWindowContainer.findViewById(R.id.password3);
        passwordBox3.setVisibility(View.INVISIBLE);
        passwordBox4 =  (RelativeLayout)mainWindowContainer.findViewById(R.id.password4);
        passwordBox4.setVisibility(View.INVISIBLE);
        passwordBox5 = (RelativeLayout)mainWindowContainer.findViewById(R.id.password5);
        passwordBox5.setVisibility(View.INVISIBLE);
        passwordBox6 = (RelativeLayout)mainWindowContainer.findViewById(R.id.password6);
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
        // Reveals the entry row and keypad after the listeners are attached.
        showKeyboard();
    }

    /**
     * Shows the entry row and keypad; nothing in this class hides them.
     */
    private void showKeyboard(){
        inputLayout.setVisibility(View.VISIBLE);
        keyboardLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Overrides BaseWindow.hideWindow with an empty body, so hiding this window runs no base
     * behaviour.
     */
    @Override
    public void hideWindow(){

    }

    /**
     * Only keypad ids are handled here, because this layout has no Next button: the sixth digit
     * itself completes the entry.
     */
    @Override
    public void doClick(int id){
        switch (id) {
            case R.id.buttonKey1:handleKeyInput(KEY_1);
                break;
            case R.id.buttonKey2:handleKeyInput(KEY_2);
                break;
            case R.id.buttonKey3:handleKeyInput(KEY_3);
                break;
            case R.id.buttonKey4:handleKeyInput(KEY_4);
                break;
            case R.id.buttonKey5:handleKeyInput(KEY_5);
                break;
            case R.id.buttonKey6:handleKeyInput(KEY_6);
                break;
            case R.id.buttonKey7:handleKeyInput(KEY_7);
                break;
            case R.id.buttonKey8:handleKeyInput(KEY_8);
                break;
            case R.id.buttonKey9:handleKeyInput(KEY_9);
                break;
            case R.id.buttonKey0:handleKeyInput(KEY_0);
                break;
            case R.id.buttonKeyDel:handleKeyInput(KEY_DELETE);
                break;


        }

    }

    /**
     * Task results delivered to this page are ignored.
     */
    @Override
    public void handleCommand(int what, int result) {

    }

    /**
     * Adds or removes one digit, then repaints the dots, and acts on the entry once it reaches six
     * digits. Digits are ignored once six are typed, while delete always passes. It is
     * package-visible so PasswordMismatchHandler can call it.
     */
    final void handleKeyInput(int key) {
        if(key!=KEY_DELETE&&inputPassword!=null&&inputPassword.length()>=6){
            return;
        }
        switch (key){
            case KEY_0:inputPassword+="0";
                break;
            case KEY_1:inputPassword+="1";
                break;
            case KEY_2:inputPassword+="2";
                break;
            case KEY_3:inputPassword+="3";
                break;
            case KEY_4:inputPassword+="4";
                break;
            case KEY_5:inputPassword+="5";
                break;
            case KEY_6:inputPassword+="6";
                break;
            case KEY_7:inputPassword+="7";
                break;
            case KEY_8:inputPassword+="8";
                break;
            case KEY_9:inputPassword+="9";
                break;
            // Delete on an empty entry leaves "", so the length stays at 0.
            case KEY_DELETE:
                if(inputPassword.length()>=1){
                    inputPassword = inputPassword.substring(0, inputPassword.length()-1);
                }else{
                    inputPassword = "";
                }
                break;
        }
        // Repaints from the length, making dots 1 to n visible and the rest invisible.
        switch (inputPassword.length()){
            case 0: passwordBox1.setVisibility(View.INVISIBLE);
                    passwordBox2.setVisibility(View.INVISIBLE);
                    passwordBox3.setVisibility(View.INVISIBLE);
                    passwordBox4.setVisibility(View.INVISIBLE);
                    passwordBox5.setVisibility(View.INVISIBLE);
                    passwordBox6.setVisibility(View.INVISIBLE);
                    break;
            case 1: passwordBox1.setVisibility(View.VISIBLE);
                passwordBox2.setVisibility(View.INVISIBLE);
                passwordBox3.setVisibility(View.INVISIBLE);
                passwordBox4.setVisibility(View.INVISIBLE);
                passwordBox5.setVisibility(View.INVISIBLE);
                passwordBox6.setVisibility(View.INVISIBLE);break;
            case 2: passwordBox1.setVisibility(View.VISIBLE);
                passwordBox2.setVisibility(View.VISIBLE);
                passwordBox3.setVisibility(View.INVISIBLE);
                passwordBox4.setVisibility(View.INVISIBLE);
                passwordBox5.setVisibility(View.INVISIBLE);
                passwordBox6.setVisibility(View.INVISIBLE);break;
            case 3: passwordBox1.setVisibility(View.VISIBLE);
                passwordBox2.setVisibility(View.VISIBLE);
                passwordBox3.setVisibility(View.VISIBLE);
                passwordBox4.setVisibility(View.INVISIBLE);
                passwordBox5.setVisibility(View.INVISIBLE);
                passwordBox6.setVisibility(View.INVISIBLE);break;
            case 4: passwordBox1.setVisibility(View.VISIBLE);
                passwordBox2.setVisibility(View.VISIBLE);
                passwordBox3.setVisibility(View.VISIBLE);
                passwordBox4.setVisibility(View.VISIBLE);
                passwordBox5.setVisibility(View.INVISIBLE);
                passwordBox6.setVisibility(View.INVISIBLE);break;
            case 5: passwordBox1.setVisibility(View.VISIBLE);
                passwordBox2.setVisibility(View.VISIBLE);
                passwordBox3.setVisibility(View.VISIBLE);
                passwordBox4.setVisibility(View.VISIBLE);
                passwordBox5.setVisibility(View.VISIBLE);
                passwordBox6.setVisibility(View.INVISIBLE);break;
            // At six digits the entry is complete. While it stays at six, further digits are
            // ignored until delete or PasswordMismatchHandler shortens it.
            case 6:
                passwordBox1.setVisibility(View.VISIBLE);
                passwordBox2.setVisibility(View.VISIBLE);
                passwordBox3.setVisibility(View.VISIBLE);
                passwordBox4.setVisibility(View.VISIBLE);
                passwordBox5.setVisibility(View.VISIBLE);
                passwordBox6.setVisibility(View.VISIBLE);
                // The digest is stored before the check, so ConfirmPayPasswordPage can compare the
                // second entry against it.
                device.strNewPassword = CommonUtils.md5Hex(inputPassword);
                // 支付密码不能与登录密码相同
                String userPassword = mainWindowContainer.userPrefs.getString("user_password", "");
                // Equal to the stored user password: the dialog's handler clears inputPassword and
                // repaints, leaving all dots hidden. For example, entering the same six digits as
                // that password produces the same digest and opens the dialog. A different digest
                // moves on through changeWindow(178, true).
                if (device.strNewPassword.equals(userPassword)) {
                    CommonUtils.showOneButtonDialog(mainWindowContainer, mainWindowContainer.getString(R.string.new_card_password_confirm_is_not_equal_user_password), new PasswordMismatchHandler(this));
                } else {
                    mainWindowContainer.changeWindow(178, true);
                }
                break;
        }
    }



    /**
     * Asks whether to abandon setting the payment password; DiscardDialogHandler acts on the
     * reply. It is package-visible so SetPasswordTopBarListener can call it.
     */
    final void showDiscardDialog(){
        CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                R.layout.common_choose_dialig, new DiscardDialogHandler(this), "提示", "是否放弃设置支付密码？", "确定", "取消");
        dialog.show();
    }

    @Override
    public void doSubContentBack(){
        showDiscardDialog();
    }

}
