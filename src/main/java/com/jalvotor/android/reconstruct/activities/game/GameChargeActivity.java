/*
 * Shows a game charge order and sends the user on to payment. setupData reads a serialized
 * RequestParams2 from the intent extra charge_param. setupViews fills the goods, amount and lebei
 * rows from it only when it is non-null. Paying opens ChoosePayTypActivity for a result, and a
 * RESULT_OK reply finishes this screen with RESULT_OK. The back key and the navigation button show
 * a dialog instead: its confirm listener opens the redeem web page, and its cancel listener
 * finishes with RESULT_CANCELED.
 */
package com.jalvotor.android.reconstruct.activities.game;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.paytype.ChoosePayTypActivity;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.listener.UrlConstants;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.RequestParams2;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;
import com.jalvotor.android.widget.CustomChooseItemLayout;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

import java.net.URLDecoder;

public class GameChargeActivity extends BaseActivity implements View.OnClickListener, UrlConstants {

	/**
	 * Order data taken from the intent. If it is null, every row keeps its layout default and
	 * orderId and cashPay stay null.
	 */
	RequestParams2 chargeParams;
	CustomChooseItemLayout goodsLayout;
	CustomChooseItemLayout shouldPayLayout;
	CustomChooseItemLayout actualPayLayout;
	CustomChooseItemLayout lebeiTradeLayout;
	CustomChooseItemLayout lebeiConsumeLayout;
	
	CustomActionBar actionBar;
	
	TextView payButton;
	TextView infoText;

	/**
	 * orderId and cashPay are forwarded to the payment screen. Each stays null if parsing failed
	 * before it was assigned; cashPay is assigned near the end of the block.
	 */
	String orderId;
	String cashPay;
	
	/**
	 * Matched in onActivityResult to recognize the payment screen's reply.
	 */
	private static final int REQUEST_CODE_PAY = 101;
	CustomListenerAdapter navListener = new GameChargeNaviListener(this);
	private Activity hostActivity;
	/**
	 * The amount of lebei used is reused in the text of the back-key dialog.
	 */
	String usedLebei;
	private String tag = "GameChargeActivity";

	@Override
	protected void setupViews() {
		setContentView(R.layout.activity_game_charge);
		
		actionBar = (CustomActionBar) findViewById(android.support.design.R.id.action_bar);
		actionBar.setActionBarListener(navListener);
		
		goodsLayout = (CustomChooseItemLayout) findViewById(R.id.layout_goods);
		shouldPayLayout = (CustomChooseItemLayout) findViewById(R.id.layout_should_pay);
		actualPayLayout = (CustomChooseItemLayout) findViewById(R.id.layout_actual_pay);
		lebeiTradeLayout = (CustomChooseItemLayout) findViewById(R.id.layout_lebei_trade);
		lebeiConsumeLayout = (CustomChooseItemLayout) findViewById(R.id.layout_lebei_consume);
		payButton = (TextView) findViewById(R.id.tv_pay);
		infoText = (TextView) findViewById(R.id.tv_info);
		
		// The user name is read from saved preferences and put into the info line's format string.
		String userName = UserInfoPreferences.getString("user_name", this);
		infoText.setText(String.format(getString(R.string.leshua_game_charge_user), userName));
		payButton.setOnClickListener(this);
		lebeiConsumeLayout.setOnClickListener(this);
		
		CommonUtils.setStatusBarColor(getResources().getColor(R.color.theme_red), this);
		
		// Any failure is only printed. Rows after the failing step keep their layout defaults.
		try{
			if(chargeParams != null){
				orderId = chargeParams.getParam("orderId");
				AppLog.debug(tag, "orderId="+orderId);
				// goodsName arrives URL-encoded. The one-argument decode uses the platform default
				// charset.
				goodsLayout.setRightText(URLDecoder.decode(chargeParams.getParam("goodsName")));
				String totalPay = chargeParams.getParam("totalPay");
				// Money amounts arrive in fen (hundredths of a yuan) and are converted to yuan
				// text before formatting.
				shouldPayLayout.setRightText(String.format(getString(R.string.leshua_many_money), CommonUtils.fenToYuanString(totalPay)));
				usedLebei = chargeParams.getParam("usedLebei");
				String leftLebei = chargeParams.getParam("leftLebei");
				lebeiConsumeLayout.setLeftText(String.format(getString(R.string.lebei_info), usedLebei, leftLebei));
				String lebeiPay  = chargeParams.getParam("lebeiPay");
				// lebeiPay is shown as given, without conversion, in the coin format.
				lebeiTradeLayout.setRightText(String.format(getString(R.string.leshua_many_coin), lebeiPay));
				// This local shadows the field and is copied to it so that startPay can send it
				// on.
				String cashPay = chargeParams.getParam("cashPay");
				this.cashPay = cashPay;
				String formatedPrice = String.format(getString(R.string.leshua_many_money2), CommonUtils.fenToYuanString(cashPay));
				// Only the cash amount gets the GameTextStyle styling.
				actualPayLayout.setRightText(CommonUtils.createStyledText(this, formatedPrice, R.style.GameTextStyle, 1));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	
	@Override
	protected void onStop(){
		super.onStop();
		// Hides any wait dialog when the screen is no longer visible.
		hideWaitDialog();
	}

	@Override
	protected void setupData() {
		chargeParams = (RequestParams2) getIntent().getSerializableExtra("charge_param");
		hostActivity = this;
	}

	@Override
	protected void releaseResources() {

	}

	@Override
	public void onClick(View v) {
		// Only the pay button leads to an action. Clicks on the lebei row also arrive here but
		// match no case.
		switch(v.getId()){
		case R.id.tv_pay:
			startPay();
			break;
		}
	}
	
	private void startPay(){
		Intent intent = new Intent(this, ChoosePayTypActivity.class);
		intent.putExtra("payOrderId", orderId);
		intent.putExtra("payAmount", cashPay);
		startActivityForResult(intent, REQUEST_CODE_PAY);
		// Replaces the default transition with the slide animations for the payment screen.
		this.overridePendingTransition(R.anim.tuitui_share_dialog_enter_up_anim, R.anim.tuitui_share_dialog_exit_down_anim);
	}

	@Override
	public void onBackPressed() {
		// Back never finishes directly; it always goes through the confirm dialog.
		showCancelLebeiDialog(usedLebei);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful payment closes this screen. A cancel or any other result leaves the
		// user on the order.
		if(requestCode == REQUEST_CODE_PAY && resultCode == RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * The message embeds the lebei amount. The confirm and cancel listeners decide whether to go
	 * to the redeem page or to finish as cancelled.
	 */
	private void showCancelLebeiDialog(String lebeiAmount) {
		CustomConfirmDialog cancelLebeiDialog = new CustomConfirmDialog(this, 
				"", 
				String.format(getString(R.string.leshua_cancel_lebei), lebeiAmount), 
				getString(R.string.leshua_unfree), 
				getString(R.string.leshua_continue_game), 
				new GameExitConfirmListener(this), 
				new GameCancelListener(this));
		cancelLebeiDialog.show();
		cancelLebeiDialog.setTextColor(getResources().getColor(R.color.theme_red));
	}

}
