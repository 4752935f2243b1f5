/*
 * Activity that, on creation, sets the translucentactivity layout and at once shows a password
 * dialog whose buttons report to TranslucentPasswordHandler. A PayDialogHandler is also built
 * along with the activity. View clicks and handleResult callbacks are ignored.
 */
package com.jalvotor.android.openpos.userCenter.nfcPay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.jalvotor.android.openpos.MyActivity;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.widget.CommonChooseDialog;

public class TranslucenceActivity extends MyActivity{

	Context appContext;
	CommonChooseDialog chooseDialog;
	
	Handler dialogHandler = new PayDialogHandler(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.translucentactivity);
		appContext = this.getApplicationContext();
		chooseDialog = new CommonChooseDialog(this, R.style.commonDialog,R.layout.choose_dialig_without_title_with_password_edittext,
				new TranslucentPasswordHandler(this), "提示","为了您的卡包安全，请先输入您的支付密码:",
				"取消", "确认",true)
				;
		chooseDialog.show();
	}
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void handleResult(ResultModel result) {
	}

}
