/*
 * Collects an Alipay net order ID and an amount, checks both, and hands them to the shared device
 * state before moving to the net preordain order window. initWindow resets the device's payment
 * fields, binds the views, restores text saved by hideWindow and ties each clear control's
 * visibility to its field's text. The host calls hideWindow on leaving so the inputs come back on
 * the next initWindow. Button clicks go to mainWindowContainer as listener and are dispatched by
 * id in doClick, where doAlipayNetOrder does the validation and navigation.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.Arrays;

import com.jalvotor.android.data.AppFeeItem;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class AlipayNetOrder extends TabContent
{
	/**
	 * Input text kept between visits: written by hideWindow and doAlipayNetOrder, put back into
	 * the fields by initWindow, and null before the first save.
	 */
	public String strAlipayNetOrderID;
	public String strAlipayNetOrderAmount;
	
	EditText editTextInputAlipayOrderId;
	EditText editTextInputAlipayNetOrderAmount;
	Button buttonClearInputAlipayNetOrderAmount;
	Button buttonClearInputAlipayOrderId;
	ImageView imageViewClearInputAlipayOrderId;
	ImageView imageViewClearInputAlipayNetOrderAmount;
	private Button buttonAlipayNetOrder;
	private Button buttonAlipayNetOrderTip;
	private CommonChooseDialog dialog;
	/**
	 * Amount limits passed to Util.judgeAmount; built on the first initWindow and reused on later
	 * visits.
	 */
	private AppFeeItem appFeeItem;
	/**
	 * Accepted order ID lengths, kept as strings, from a pipe-separated string resource; a
	 * resource of the form "16|28" would accept IDs of exactly 16 or 28 characters. As a field
	 * initializer it needs mainWindowContainer already set when the TabContent constructor
	 * returns.
	 */
	private String []sOrderIDLength = mainWindowContainer.getString(R.string.alipaynetorderid_length).split("\\|");	
	public AlipayNetOrder(Context context, MainWindowContainer mainwindowcontainer)
	{
		super(context, mainwindowcontainer, R.layout.alipayneworder);
	}
	
	
	public void initWindow()
	{
		// Each visit resets the device's payment fields, so no values from an earlier order carry
		// into this one.
		device.setStoreApplicationID("9");
		if (appFeeItem == null)
		{
			appFeeItem = new AppFeeItem();
			appFeeItem.setLower_limit("100");
			appFeeItem.setUpper_limit("300000");
			appFeeItem.setNotify_msg("");
		}
		device.bNeedCreateUserNetPreordainOrder = true;
		device.callType = 0;
		device.setStoreApplicationUserID("");
		device.setStoreApplicationUserName("");
		device.setAmountString("");
		device.payType = 0;

		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
	 	
		// Only the left button acts, going back; both right buttons are left as no-ops.
		topBar.setTopBarClickListener(new TopBarClickListener() {
			
			@Override
			public void rightBtn2Click() {
				
				
			}
			
			@Override
			public void rightBtn1Click() {
				
			}
			
			@Override
			public void leftBtnClick() {
				
				
				mainWindowContainer.backButton();
				
			}
		});
	 	
		editTextInputAlipayOrderId = (EditText)mainWindowContainer.findViewById(R.id.editTextInputAlipayOrderId);
		editTextInputAlipayNetOrderAmount = (EditText)mainWindowContainer.findViewById(R.id.editTextInputAlipayNetOrderAmount);
		buttonAlipayNetOrder = (Button)mainWindowContainer.findViewById(R.id.buttonAlipayNetOrder);
		buttonClearInputAlipayOrderId = (Button)mainWindowContainer.findViewById(R.id.buttonClearInputAlipayOrderId);
		buttonClearInputAlipayNetOrderAmount = (Button)mainWindowContainer.findViewById(R.id.buttonClearInputAlipayNetOrderAmount);
		buttonAlipayNetOrderTip = (Button)mainWindowContainer.findViewById(R.id.buttonAlipayNetOrderTip);
    	imageViewClearInputAlipayOrderId = (ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputAlipayOrderId);
		imageViewClearInputAlipayNetOrderAmount = (ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputAlipayNetOrderAmount);
		// Each clear control is an image plus a button, and the two are always toggled together.
		imageViewClearInputAlipayOrderId.setVisibility(View.GONE);
		imageViewClearInputAlipayNetOrderAmount.setVisibility(View.GONE);
		buttonClearInputAlipayOrderId.setVisibility(View.GONE);
		buttonClearInputAlipayNetOrderAmount.setVisibility(View.GONE);
		buttonClearInputAlipayOrderId.setOnClickListener(mainWindowContainer);
		buttonClearInputAlipayNetOrderAmount.setOnClickListener(mainWindowContainer);
		buttonAlipayNetOrder.setOnClickListener(mainWindowContainer);
		buttonAlipayNetOrderTip.setOnClickListener(mainWindowContainer);
		// Restores the values saved by hideWindow, so the visibility checks below match the clear
		// controls to the restored text.
		editTextInputAlipayOrderId.setText(strAlipayNetOrderID);
		editTextInputAlipayNetOrderAmount.setText(strAlipayNetOrderAmount);
		// The ID check tests the saved string, while the amount check below reads the field after
		// setText; either way a control is hidden when there is nothing to clear.
		if ((strAlipayNetOrderID == null) || (strAlipayNetOrderID.length() == 0))
        {
			imageViewClearInputAlipayOrderId.setVisibility(View.GONE);
			buttonClearInputAlipayOrderId.setVisibility(View.GONE);
        }
		else
		{
			imageViewClearInputAlipayOrderId.setVisibility(View.VISIBLE);
			buttonClearInputAlipayOrderId.setVisibility(View.VISIBLE);
		}
		if ((editTextInputAlipayNetOrderAmount == null) || (editTextInputAlipayNetOrderAmount.getText().length() == 0))
        {
			imageViewClearInputAlipayNetOrderAmount.setVisibility(View.GONE);
			buttonClearInputAlipayNetOrderAmount.setVisibility(View.GONE);
        }
		else
        {
			imageViewClearInputAlipayNetOrderAmount.setVisibility(View.VISIBLE);
			buttonClearInputAlipayNetOrderAmount.setVisibility(View.VISIBLE);
        }
		// Uses the trimmed length, so input made only of spaces keeps the clear control hidden;
		// the setText("") calls from the clear buttons also pass through here.
		editTextInputAlipayOrderId.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable arg0) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				if (editTextInputAlipayOrderId.getText().toString().trim().length() <= 0)
	             {
					 imageViewClearInputAlipayOrderId.setVisibility(View.GONE);
					 buttonClearInputAlipayOrderId.setVisibility(View.GONE);
	             }
	             else
	             {
	            	 imageViewClearInputAlipayOrderId.setVisibility(View.VISIBLE);
					 buttonClearInputAlipayOrderId.setVisibility(View.VISIBLE);
	             }
				
			}});
		editTextInputAlipayNetOrderAmount.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable arg0) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
				if (editTextInputAlipayNetOrderAmount.getText().toString().trim().length() <= 0)
                {
                	imageViewClearInputAlipayNetOrderAmount.setVisibility(View.GONE);
					buttonClearInputAlipayNetOrderAmount.setVisibility(View.GONE);	
                }
                else
                {
                	imageViewClearInputAlipayNetOrderAmount.setVisibility(View.VISIBLE);
					buttonClearInputAlipayNetOrderAmount.setVisibility(View.VISIBLE);
                }
				
			}});
		// The dialog's handler ignores every message; the dialog is only shown by the tip button
		// in doClick.
		dialog =new CommonChooseDialog(mainWindowContainer, R.style.CommonChooseMenuDialog, R.layout.common_normal_dialog, new Handler(){
            @Override
            public void handleMessage(Message msg) {
            }
        });
	}
	
	
	/**
	 * Runs on leaving the window and saves the trimmed inputs so the next initWindow can restore
	 * them.
	 */
	public void hideWindow()
	{
		strAlipayNetOrderID = editTextInputAlipayOrderId.getText().toString().trim();
		strAlipayNetOrderAmount = editTextInputAlipayNetOrderAmount.getText().toString().trim();
	}
	
	
	/**
	 * Dispatches clicks from the four buttons registered in initWindow; any other id falls through
	 * and does nothing.
	 */
	public void doClick(int buttonId)
	{
		switch(buttonId)
		{
			case R.id.buttonAlipayNetOrder:
				doAlipayNetOrder();
				break;
			case R.id.buttonClearInputAlipayOrderId:  
				doClearInputAlipayOrderId();
				break;
			case R.id.buttonClearInputAlipayNetOrderAmount:
				doClearInputAlipayNetOrderAmount();
				break;
			case R.id.buttonAlipayNetOrderTip:
				dialog.show();
				break;
		}
	}
	/**
	 * Clearing the text fires the field's TextWatcher, which hides this clear control again.
	 */
	private void doClearInputAlipayOrderId()
    {
		editTextInputAlipayOrderId.setText("");
    }
	private void doClearInputAlipayNetOrderAmount()
    {
		editTextInputAlipayNetOrderAmount.setText("");
    }

	/**
	 * Checks the ID first, then the amount, and stops at the first failure with an alert and focus
	 * on the bad field; device is left untouched unless every check passes.
	 */
	private void doAlipayNetOrder()
    {
		int nAlipayNetOrderAmount;
		
		strAlipayNetOrderID = editTextInputAlipayOrderId.getText().toString().trim();
		// The length is turned into a string to match the resource entries; for example, a
		// 16-character ID passes only if "16" is one of them.
		if (strAlipayNetOrderID.length() == 0 || !Arrays.asList(sOrderIDLength).contains(String.valueOf(strAlipayNetOrderID.length())))
		{
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.please_input_alipay_net_order_id));
			editTextInputAlipayOrderId.requestFocus();
			return;
		}
		
		strAlipayNetOrderAmount = editTextInputAlipayNetOrderAmount.getText().toString().trim();
		if (strAlipayNetOrderAmount.length() == 0)
		{
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.please_input_money_amount));
			editTextInputAlipayNetOrderAmount.requestFocus();
			return;
		}
		// Flags -1 and -2 each get their own message; any other flag counts as valid and the
		// amount is converted to an int.
		int nAmountFlag = Util.judgeAmount(strAlipayNetOrderAmount,appFeeItem);
		if (nAmountFlag == -1)
		{
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.amount_minus_0_error));
			editTextInputAlipayNetOrderAmount.requestFocus();
			return;
		}
		else if (nAmountFlag == -2)
		{
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.amount_too_long));
			editTextInputAlipayNetOrderAmount.requestFocus();
			return;
		}
		else
		{
			nAlipayNetOrderAmount = Util.DoubleYuanToIntFen(strAlipayNetOrderAmount);
		}
		
		// The order is copied into the shared device state only after all checks pass, for the
		// next window to read.
		device.strAlipayNetOrderId = strAlipayNetOrderID;
	    device.nAlipayNetOrderAmount = nAlipayNetOrderAmount;
	    
	    device.setGoodsName("支付宝订单支付");
	    device.setGoodsDetail("");
	    
	    device.setAmount(nAlipayNetOrderAmount);
	    device.setAmountString(Util.amountToString(nAlipayNetOrderAmount));
	    
	    // A user who is not logged in goes to window state 18, with the preordain order window
	    // stored as the forward target; a logged-in user goes straight there.
	    if (device.userLogined == false)
	    {
	    	mainWindowContainer.setTabContentToFoward(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
	    	mainWindowContainer.changeToWindowState(18, true);
	    }
	    else
	    {	
	    	mainWindowContainer.changeToWindowState(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
	    }
    }

}
