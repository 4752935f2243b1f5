/*
 * Runs a six-digit payment-password keypad screen and submits the entered digits to the device.
 * initWindow binds the top bar, six masking dots and eleven keypad buttons, with
 * mainWindowContainer as their click listener, while doClick maps each keypad view id to a key
 * code for doKeyBoardButton. That method edits keyStr, redraws the dots, and on the sixth digit
 * stores the value Util.createInputStringMd5 returns on device and starts a CommunicationThread
 * with command 178. handleCommand routes the status for 178 to handleCardBagLoginCommand, which
 * moves on, offers a two-choice dialog, or shows an alert and backs out; both failure paths clear
 * keyStr through doKeyBoardButton.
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

public class CardBagChange extends TabContent{
    /**
     * Key codes for doKeyBoardButton: BUTTON_0 to BUTTON_9 equal the digit they append, and
     * BUTTON_DEL, 10, lies outside that range so it never collides with a digit.
     */
    final static private int BUTTON_0 = 0;
    final static private int BUTTON_1 = 1;
    final static private int BUTTON_2 = 2;
    final static private int BUTTON_3 = 3;
    final static private int BUTTON_4 = 4;
    final static private int BUTTON_5 = 5;
    final static private int BUTTON_6 = 6;
    final static private int BUTTON_7 = 7;
    final static private int BUTTON_8 = 8;
    final static private int BUTTON_9 = 9;
    final static private int BUTTON_DEL = 10;
    /**
     * The six masking indicators, one per entered digit; after each key press only the first
     * keyStr.length() of them are VISIBLE.
     */
    private RelativeLayout password1;
    private RelativeLayout password2;
    private RelativeLayout password3;
    private RelativeLayout password4;
    private RelativeLayout password5;
    private RelativeLayout password6;
    /**
     * Digits typed so far, at most six; reset to empty by initWindow and by both failure handlers
     * before the next attempt.
     */
    String keyStr = "";
    private LinearLayout layoutKeyBoard;
    private LinearLayout layoutInputNewPassword;
    private Button buttonKey0;
    private Button buttonKey1;
    private Button buttonKey2;
    private Button buttonKey3;
    private Button buttonKey4;
    private Button buttonKey5;
    private Button buttonKey6;
    private Button buttonKey7;
    private Button buttonKey8;
    private Button buttonKey9;
    private Button buttonKeyDel;
    private String strCardBagPassword;
    /**
     * Prompt and header texts written into textConfirmMs and tv by initWindow; msg asks for the
     * old password to verify identity, and title reads change payment password.
     */
    private String msg = "请输入旧密码以验证身份";
    private String title = "修改支付密码";
    private TextView textViewConfirmMsg;
    private TextView textViewTv;

    /**
     * Builds the tab on the set_cardbag_password layout; views are looked up only later, in
     * initWindow, so the view fields stay null until it runs.
     */
    public CardBagChange(Context context, MainWindowContainer mainWindowContainer) {
        super(context, mainWindowContainer, R.layout.set_cardbag_password);
    }


    /**
     * Binds views and listeners each time the window is shown. The six dots must be fetched before
     * any key is handled, since doKeyBoardButton dereferences them without checks, and keyStr is
     * cleared first so a reopened window starts with no digits and no dots.
     */
    @Override
    public void initWindow() {
    	((TopBar) mainWindowContainer.findViewById(R.id.topBar))
     	.setTopBarClickListener(new TopBarClickListener(){
     		// Only the left top-bar button acts, going back through the container; both right
     		// buttons do nothing.
     		public void leftBtnClick() {
    				mainWindowContainer.backButton();
     		}
			public void rightBtn1Click() {
			}
			public void rightBtn2Click() {
			}
     	});
        keyStr = "";
        textViewConfirmMsg = (TextView) mainWindowContainer.findViewById(
                R.id.textConfirmMs);
        textViewConfirmMsg.setText(msg);
        textViewTv = (TextView) mainWindowContainer.findViewById(R.id.tv);
        textViewTv.setText(title);
        layoutKeyBoard = (LinearLayout) mainWindowContainer.findViewById(
                R.id.linearLayoutKeyBoard);
        layoutInputNewPassword = (LinearLayout) mainWindowContainer.findViewById(
                R.id.linearLayoutInputNewPassword);
        password1 = (RelativeLayout) mainWindowContainer.findViewById(
                R.id.paymentCardBagPagePassword1);
        // Each dot starts INVISIBLE to match the empty keyStr set above.
        password1.setVisibility(View.INVISIBLE);
        password2 = (RelativeLayout) mainWindowContainer.findViewById(
                R.id.paymentCardBagPagePassword2);
        password2.setVisibility(View.INVISIBLE);
        password3 = (RelativeLayout) mainWindowContainer.findViewById(
                R.id.paymentCardBagPagePassword3);
        password3.setVisibility(View.INVISIBLE);
        password4 = (RelativeLayout) mainWindowContainer.findViewById(
                R.id.paymentCardBagPagePassword4);
        password4.setVisibility(View.INVISIBLE);
        password5 = (RelativeLayout) mainWindowContainer.findViewById(
                R.id.paymentCardBagPagePassword5);
        password5.setVisibility(View.INVISIBLE);
        password6 = (RelativeLayout) mainWindowContainer.findViewById(
                R.id.paymentCardBagPagePassword6);
        password6.setVisibility(View.INVISIBLE);
        //初始化界面控件
        buttonKey1 = (Button) mainWindowContainer.findViewById(
                R.id.paymentCardBagPageButton1);
        // Clicks go to the container as listener; doClick below matches these same view ids.
        buttonKey1.setOnClickListener(mainWindowContainer);
        buttonKey2 = (Button) mainWindowContainer.findViewById(
                R.id.paymentCardBagPageButton2);
        buttonKey2.setOnClickListener(mainWindowContainer);
        buttonKey3 = (Button) mainWindowContainer.findViewById(
                R.id.paymentCardBagPageButton3);
        buttonKey3.setOnClickListener(mainWindowContainer);

        buttonKey4 = (Button) mainWindowContainer.findViewById(
                R.id.paymentCardBagPageButton4);
        buttonKey4.setOnClickListener(mainWindowContainer);
        buttonKey5 = (Button) mainWindowContainer.findViewById(
                R.id.paymentCardBagPageButton5);
        buttonKey5.setOnClickListener(mainWindowContainer);
        buttonKey6 = (Button) mainWindowContainer.findViewById(
                R.id.paymentCardBagPageButton6);
        buttonKey6.setOnClickListener(mainWindowContainer);

        buttonKey7 = (Button) mainWindowContainer.findViewById(
                R.id.paymentCardBagPageButton7);
        buttonKey7.setOnClickListener(mainWindowContainer);
        buttonKey8 = (Button) mainWindowContainer.findViewById(
                R.id.paymentCardBagPageButton8);
        buttonKey8.setOnClickListener(mainWindowContainer);
        buttonKey9 = (Button) mainWindowContainer.findViewById(
                R.id.paymentCardBagPageButton9);
        buttonKey9.setOnClickListener(mainWindowContainer);

        buttonKey0 = (Button) mainWindowContainer.findViewById(
                R.id.paymentCardBagPageButton0);
        buttonKey0.setOnClickListener(mainWindowContainer);
        buttonKeyDel = (Button) mainWindowContainer.findViewById(
                R.id.paymentCardBagPageButtonDel);
        buttonKeyDel.setOnClickListener(mainWindowContainer);

        init();
    }


    /**
     * Makes the keypad and the input row visible whenever the window is initialised, whatever
     * state they were left in.
     */
    private void init() {
        layoutInputNewPassword.setVisibility(View.VISIBLE);
        layoutKeyBoard.setVisibility(View.VISIBLE);
    }


    @Override
    public void hideWindow() {
    }

    /**
     * Applies one key press. Digits are accepted only while fewer than six are entered, while
     * delete is always processed; for example, with keyStr "12345", pressing 6 gives "123456",
     * which triggers submission, and a further 7 is ignored until delete removes a digit.
     */
    final void doKeyBoardButton(int keyCode) {
        if (keyCode == BUTTON_DEL || (keyStr == null) ||
                                      (keyStr.length() < 6))
        {
            switch (keyCode) {
                case BUTTON_0:
                    keyStr = keyStr + "0";
                    break;
                case BUTTON_1:
                    keyStr = keyStr + "1";
                    break;
                case BUTTON_2:
                    keyStr = keyStr + "2";
                    break;
                case BUTTON_3:
                    keyStr = keyStr + "3";
                    break;
                case BUTTON_4:
                    keyStr = keyStr + "4";
                    break;
                case BUTTON_5:
                    keyStr = keyStr + "5";
                    break;
                case BUTTON_6:
                    keyStr = keyStr + "6";
                    break;
                case BUTTON_7:
                    keyStr = keyStr + "7";
                    break;
                case BUTTON_8:
                    keyStr = keyStr + "8";
                    break;
                case BUTTON_9:
                    keyStr = keyStr + "9";
                    break;
                case BUTTON_DEL:
                    // Delete on an empty string leaves it empty rather than calling substring(0,
                    // -1), which would throw.
                    if (keyStr.length() >= 1) {
                        keyStr = keyStr.substring(0, keyStr.length() - 1);
                    }
                    else {
                        keyStr = "";
                    }
                    break;
            }
            // Redraws the dots from the new length; lengths above six cannot occur because of the
            // guard above, so case 6 is the last and simply ends the switch.
            switch (keyStr.length()) {
                case 0:
                    password1.setVisibility(View.INVISIBLE);
                    password2.setVisibility(View.INVISIBLE);
                    password3.setVisibility(View.INVISIBLE);
                    password4.setVisibility(View.INVISIBLE);
                    password5.setVisibility(View.INVISIBLE);
                    password6.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    password1.setVisibility(View.VISIBLE);
                    password2.setVisibility(View.INVISIBLE);
                    password3.setVisibility(View.INVISIBLE);
                    password4.setVisibility(View.INVISIBLE);
                    password5.setVisibility(View.INVISIBLE);
                    password6.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    password1.setVisibility(View.VISIBLE);
                    password2.setVisibility(View.VISIBLE);
                    password3.setVisibility(View.INVISIBLE);
                    password4.setVisibility(View.INVISIBLE);
                    password5.setVisibility(View.INVISIBLE);
                    password6.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    password1.setVisibility(View.VISIBLE);
                    password2.setVisibility(View.VISIBLE);
                    password3.setVisibility(View.VISIBLE);
                    password4.setVisibility(View.INVISIBLE);
                    password5.setVisibility(View.INVISIBLE);
                    password6.setVisibility(View.INVISIBLE);
                    break;
                case 4:
                    password1.setVisibility(View.VISIBLE);
                    password2.setVisibility(View.VISIBLE);
                    password3.setVisibility(View.VISIBLE);
                    password4.setVisibility(View.VISIBLE);
                    password5.setVisibility(View.INVISIBLE);
                    password6.setVisibility(View.INVISIBLE);
                    break;
                case 5:
                    password1.setVisibility(View.VISIBLE);
                    password2.setVisibility(View.VISIBLE);
                    password3.setVisibility(View.VISIBLE);
                    password4.setVisibility(View.VISIBLE);
                    password5.setVisibility(View.VISIBLE);
                    password6.setVisibility(View.INVISIBLE);
                    break;
                case 6:
                    password1.setVisibility(View.VISIBLE);
                    password2.setVisibility(View.VISIBLE);
                    password3.setVisibility(View.VISIBLE);
                    password4.setVisibility(View.VISIBLE);
                    password5.setVisibility(View.VISIBLE);
                    password6.setVisibility(View.VISIBLE);
                    // Only the result of Util.createInputStringMd5 is stored, in both
                    // strCardBagPassword and strOldPassword on device, which is handed to the
                    // CommunicationThread below.
                    device.strCardBagPassword = Util.createInputStringMd5(
                            keyStr);
                	device.strOldPassword = device.strCardBagPassword;
                    // The progress dialog is shown before the thread starts so it covers the wait
                    // for the result.
                    mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.LOADING),mainWindowContainer.getString(R.string.SEND_DATA));
                    // Command 178 here is the same code that handleCommand routes to
                    // handleCardBagLoginCommand; keep the two in step.
                    Thread startInitThread = new CommunicationThread(device, mainWindowContainer.handler,
    				178);
    		    startInitThread.start();
                  
            }
        }
    }

    /**
     * Translates a keypad view id into a key code; ids of any other view fall to default and are
     * ignored.
     */
    @Override
    public void doClick(int buttonId) {
        switch (buttonId) {
            case R.id.paymentCardBagPageButton1:
                doKeyBoardButton(BUTTON_1);
                break;
            case R.id.paymentCardBagPageButton2:
                doKeyBoardButton(BUTTON_2);
                break;
            case R.id.paymentCardBagPageButton3:
                doKeyBoardButton(BUTTON_3);
                break;

            case R.id.paymentCardBagPageButton4:
                doKeyBoardButton(BUTTON_4);
                break;
            case R.id.paymentCardBagPageButton5:
                doKeyBoardButton(BUTTON_5);
                break;
            case R.id.paymentCardBagPageButton6:
                doKeyBoardButton(BUTTON_6);
                break;

            case R.id.paymentCardBagPageButton7:
                doKeyBoardButton(BUTTON_7);
                break;
            case R.id.paymentCardBagPageButton8:
                doKeyBoardButton(BUTTON_8);
                break;
            case R.id.paymentCardBagPageButton9:
                doKeyBoardButton(BUTTON_9);
                break;

            case R.id.paymentCardBagPageButton0:
                doKeyBoardButton(BUTTON_0);
                break;
            case R.id.paymentCardBagPageButtonDel:
                doKeyBoardButton(BUTTON_DEL);
                break;
            default:
                break;
        }
    }

    /**
     * Only command 178 is handled; any other command and its status are ignored by this window.
     */
    @Override
    public void handleCommand(int command, int status) {
        switch (command) {
        
            case 178:
            	handleCardBagLoginCommand(status);
            	break;
        }
    }
    /**
     * 处理登录结果
     * @param status
     */
    private void handleCardBagLoginCommand(int status){
    	// Status 0 takes the forward path: the not-same-text flag on CardBagSet is cleared and the
    	// container switches to window state 132.
    	if(status==0){
    		CardBagSet.bNeedShowPasswordNotSameText = false;
        	mainWindowContainer.changeToWindowState(132, true);	
    	}else{
    		// Status -1010 gets a two-choice dialog showing device.error_msg followed by
    		// device.error_tip, with the labels forgot payment password and retry; every other
    		// non-zero status gets a plain alert with the same text.
    		if(status==-1010){
    			new CommonChooseDialog(mainWindowContainer, 2131361798, 2130903120,
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                // Clearing keyStr and then sending a delete key runs the length-0
                                // redraw, hiding all six dots; this happens for every choice,
                                // before msg.what is checked.
                                keyStr = "";
                                doKeyBoardButton(BUTTON_DEL);
                                switch (msg.what) {
                                    // A what of 0 repeats the same reset, leaving the user on this
                                    // screen to type again.
                                    case 0:
                                        keyStr = "";
                                        doKeyBoardButton(BUTTON_DEL);
                                        break;
                                    case 1:
                                        // A what of 1 records the entry point in static fields on
                                        // MainWindowContainer, then picks the next window from the
                                        // device's card bank data.
                                        MainWindowContainer.
                                        cardBagPasswordSetFrom = 1;
                                        MainWindowContainer.
                                        cardBagPasswordSetInterface = 2;
                                        // With both the bound and the not-bound bank lists empty,
                                        // the flow goes to window state 131 with tenpayCheckUsage
                                        // set to 1 and CardBagInutNewCardInfo in edit mode;
                                        // otherwise it goes to window state 128.
                                        if (device.cardBagCardBankData.
                                            getBindBankList().size() == 0 &&
                                            device.cardBagCardBankData.
                                            getNotBindBankList().size() == 0)
                                        {
                                            //如果不存在绑定的银行卡
                                            MainWindowContainer.
                                            tenpayCheckUsage = 1;
                                            CardBagInutNewCardInfo.editMode =
                                                    true;
                                            mainWindowContainer.
                                            changeToWindowState(
                                                    131,
                                                    true);
                                        }
                                        else {
                                            mainWindowContainer.
                                            changeToWindowState(
                                                    128,
                                                    true);
                                        }

                                        break;
                                }
                            }
    				}, "提示",
    				device.error_msg + device.error_tip,
                    "忘记支付密码", "重试" ).show();
    		}else					
    			Util.alertInfo(mainWindowContainer,
    					device.error_msg + device.error_tip, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // After the alert's handler fires, the input is reset the same way,
                        // CardBagWindow.pendingLocate is cleared, and backFormWindowState is
                        // called on the container.
                        keyStr = "";
                        doKeyBoardButton(BUTTON_DEL);
                    	CardBagWindow.pendingLocate=false;
                    	mainWindowContainer.backFormWindowState();
                    }
                });

    	}
    }
}
