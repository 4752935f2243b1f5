/*
 * Drives a six-digit payment-password entry screen. initWindow binds the top bar, the labels, six
 * dot views and eleven keypad buttons, whose clicks go to the container and come back through
 * doClick. doClick turns each button id into a key code for doKeyBoardButton, which edits keyStr
 * and shows one dot per digit held. On the sixth digit the entry goes through
 * Util.createInputStringMd5 into device.strNewPassword. A match with the stored user_password
 * resets the entry after an alert; otherwise the container moves to window state 178, and both
 * ways back ask for confirmation first.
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
 * Tab content that keeps the typed digits in keyStr and mirrors their count in the six password
 * dot views; input arrives only if the container forwards keypad clicks to doClick.
 */
public class CardBagSet extends TabContent{
	private RelativeLayout password1,password2,password3,password4,password5,password6;
	/**
	 * Key codes for doKeyBoardButton: 0 to 9 append that digit and BUTTON_DEL (10) removes the
	 * last one; doClick is the only place that maps view ids to these codes.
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
	 * Static, so its value outlives any one instance; each initWindow call reads it to pick
	 * VISIBLE or GONE for the mismatch label.
	 */
	public static boolean bNeedShowPasswordNotSameText = false;//标识在输入账户口令界面是否显示口令不一致
	private String msg = "请设置支付密码，建议勿与银行卡取款密码相同";
	private String title = "设置支付密码";
	private LinearLayout layoutKeyBoard;
	private LinearLayout layoutInputNewPassword;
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
	private TextView textViewConfirmMsg;
	private TextView textViewTv;
	private TextView textViewPasswordNotSame;
	
	/**
	 * Digits entered so far, at most six, since doKeyBoardButton rejects a digit once six are
	 * held.
	 */
	String keyStr = "";

	private String strCardBagPassword;
	public CardBagSet(Context context, MainWindowContainer container){
		super(context, container, R.layout.cardbagset);
	}

	@Override
	public void hideWindow() {
	}

	@Override
	public void initWindow() {
		subContentIndex = 1;
		((TopBar)mainWindowContainer.findViewById(R.id.top_bar)).setTopBarClickListener(new TopBarClickListener() {

			// The left top-bar button opens the same confirmation dialog as doSubContentBack, so
			// both ways out ask before leaving.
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
		// Reset on every initWindow so digits from an earlier visit don't carry over; the dots are
		// hidden below to match the empty string.
		keyStr = "";
		textViewConfirmMsg = (TextView)mainWindowContainer.findViewById(R.id.confirm_setting_msg);
		textViewConfirmMsg.setText(msg);
		textViewTv = (TextView)mainWindowContainer.findViewById(R.id.tv);
		textViewTv.setText(title);
		textViewPasswordNotSame = (TextView)mainWindowContainer.findViewById(R.id.password_not_same);
		if(bNeedShowPasswordNotSameText){
			textViewPasswordNotSame.setVisibility(View.VISIBLE);
		}else{
			textViewPasswordNotSame.setVisibility(View.GONE);
		}
		layoutKeyBoard = (LinearLayout)mainWindowContainer.findViewById(R.id.layout_keyboard);
		layoutInputNewPassword = (LinearLayout)mainWindowContainer.findViewById(R.id.layout_input_new_password);
		
		password1 =(RelativeLayout)mainWindowContainer.findViewById(R.id.password1);
	    // INVISIBLE keeps each dot's layout space, so the row does not shift as dots appear.
	    password1.setVisibility(View.INVISIBLE);
	    password2 =(RelativeLayout)mainWindowContainer.findViewById(R.id.password2);
	    password2.setVisibility(View.INVISIBLE);
	    password3 =(RelativeLayout)mainWindowContainer.findViewById(R.id.password3);
	    password3.setVisibility(View.INVISIBLE);
	    password4 =(RelativeLayout)mainWindowContainer.findViewById(R.id.password4);
	    password4.setVisibility(View.INVISIBLE);
	    password5 =(RelativeLayout)mainWindowContainer.findViewById(R.id.password5);
	    password5.setVisibility(View.INVISIBLE);
	    password6 =(RelativeLayout)mainWindowContainer.findViewById(R.id.password6);
	    password6.setVisibility(View.INVISIBLE);
	    
	    buttonKey1 = (Button)mainWindowContainer.findViewById(R.id.num1);
	    // The container, not this object, is registered as listener; clicks reach doClick only if
	    // the container passes them on.
	    buttonKey1.setOnClickListener(mainWindowContainer);
	    
	    buttonKey2 = (Button)mainWindowContainer.findViewById(R.id.num2);
	    buttonKey2.setOnClickListener(mainWindowContainer);
	    
	    buttonKey3 = (Button)mainWindowContainer.findViewById(R.id.num3);
	    buttonKey3.setOnClickListener(mainWindowContainer);
	    
	    buttonKey4 = (Button)mainWindowContainer.findViewById(R.id.num4);
	    buttonKey4.setOnClickListener(mainWindowContainer);
	    
	    buttonKey5 = (Button)mainWindowContainer.findViewById(R.id.num5);
	    buttonKey5.setOnClickListener(mainWindowContainer);
	    
	    buttonKey6 = (Button)mainWindowContainer.findViewById(R.id.num6);
	    buttonKey6.setOnClickListener(mainWindowContainer);
	    
	    buttonKey7 = (Button)mainWindowContainer.findViewById(R.id.num7);
	    buttonKey7.setOnClickListener(mainWindowContainer);
	    
	    buttonKey8 = (Button)mainWindowContainer.findViewById(R.id.num8);
	    buttonKey8.setOnClickListener(mainWindowContainer);
	    
	    buttonKey9 = (Button)mainWindowContainer.findViewById(R.id.num9);
	    buttonKey9.setOnClickListener(mainWindowContainer);
	    
	    buttonKey0 = (Button)mainWindowContainer.findViewById(R.id.num0);
	    buttonKey0.setOnClickListener(mainWindowContainer);

	    buttonKeyDel = (Button)mainWindowContainer.findViewById(R.id.num_del);
	    buttonKeyDel.setOnClickListener(mainWindowContainer);
	    
	    // Runs after every view is bound, because init uses the two layouts found above.
	    init();
	}
	/**
	 * A digit is taken only while fewer than six are held, but BUTTON_DEL always passes the guard.
	 * Example: with "12345", pressing 7 gives "123457" and runs the six-digit check; a further 8
	 * is ignored until a deletion.
	 */
	final void doKeyBoardButton(int keyValue){
		if (keyValue == BUTTON_DEL ||
				(keyStr == null || keyStr.length() < 6)){
			switch(keyValue){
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
					// Deleting from an empty entry keeps it empty rather than calling substring
					// with an end of -1, which would throw.
					if (keyStr.length() >= 1){
						keyStr = keyStr.substring(0, keyStr.length() - 1);
					} else {
						keyStr = "";
					}
					break;
			}
			
			// Dots 1 to n are VISIBLE and the rest INVISIBLE, where n is the digit count; deleting
			// from six digits to five hides only password6.
			switch(keyStr.length()){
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
						
					// Reached only at exactly six digits. The result is written to
					// device.strNewPassword before the comparison, so it is kept even when the
					// entry is rejected.
					device.strNewPassword = Util.createInputStringMd5(keyStr);
					// Read from settingsForNormal under "user_password", "" when the key is
					// absent; it is compared with the transformed entry, not the raw digits.
					String settingsPassword = mainWindowContainer.settingsForNormal.getString("user_password", "");
					// the payment password must differ from the login password
					if(device.strNewPassword.equals(settingsPassword)){
						Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.CardBagSet_same_as_slot_paasword), new Handler(){

							@Override
							public void handleMessage(Message msg) {
								// Clearing keyStr and then sending BUTTON_DEL runs the length
								// switch with 0, hiding all six dots so entry starts again from
								// nothing.
								keyStr = "";
								doKeyBoardButton(BUTTON_DEL);								
							}
							
						});
					} else {
						// Only a six-digit entry that differs from the stored value leaves this
						// screen.
						mainWindowContainer.changeToWindowState(178, true);
					}
					break;
	
			}
		}		
	}
	/**
	 * Makes the entry row and the keypad visible.
	 */
	private void init(){
    	layoutInputNewPassword.setVisibility(View.VISIBLE);
    	layoutKeyBoard.setVisibility(View.VISIBLE);
	}
	final void showConfirmDialog(){
		   // Only a reply with what == 1 acts, returning the container through
		   // backToGivenSaveWidow(0); any other reply leaves the user here with the digits intact.
		   CommonChooseDialog confirmExit = new CommonChooseDialog(mainWindowContainer, 2131361798, R.layout.dialog_common, new Handler(){
			   @Override
			   public void handleMessage(Message msg){
				   switch(msg.what){
				   case 1: // confirmed
					   mainWindowContainer.backToGivenSaveWidow(0);
					   break;
				   }
			   }
		   }, "提示", "是否放弃设置支付密码？", "确定", "取消");
		   confirmExit.show();		
	}
	@Override
	public void doClick(int id) {
		// Ids other than the eleven keypad ids fall through the switch with no effect.
		switch(id){
		case R.id.num1:
			doKeyBoardButton(BUTTON_1);
			break;
		case R.id.num2:
			doKeyBoardButton(BUTTON_2);
			break;
		case R.id.num3:
			doKeyBoardButton(BUTTON_3);
			break;
		case R.id.num4:
			doKeyBoardButton(BUTTON_4);
			break;
		case R.id.num5:
			doKeyBoardButton(BUTTON_5);
			break;
		case R.id.num6:
			doKeyBoardButton(BUTTON_6);
			break;
		case R.id.num7:
			doKeyBoardButton(BUTTON_7);
			break;
		case R.id.num8:
			doKeyBoardButton(BUTTON_8);
			break;
		case R.id.num9:
			doKeyBoardButton(BUTTON_9);
			break;
		case R.id.num0:
			doKeyBoardButton(BUTTON_0);
			break;
		case R.id.num_del:
			doKeyBoardButton(BUTTON_DEL);
			break;

		}
	}

	@Override
	public void doSubContentBack() {
		// Back from the container opens the same exit confirmation as the top-bar left button.
		showConfirmDialog();

	}
	@Override
	public void handleCommand(int cmd, int val) {
	}

}
