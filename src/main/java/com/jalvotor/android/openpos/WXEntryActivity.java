/*
 * Receives callbacks from the WeChat SDK. It builds an IWXAPI and passes each incoming intent,
 * both at creation and in onNewIntent, to handleIntent with itself as the handler. Each response's
 * errCode becomes a string resource shown as a toast, after which the activity finishes;
 * handleResult reports the outcome of a share-cancel request.
 */
package com.jalvotor.android.openpos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jalvotor.android.phone.ResultModel;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends MyActivity implements IWXAPIEventHandler {
	private static final int TIMELINE_SUPPORTED_VERSION = 553779201;
	private IWXAPI api;

	@Override
	public void handleResult(ResultModel resultModel) {

		// A non-zero status means failure, and the toast then adds the status, error message and
		// tip.
		if (resultModel.isMethod("tuituiCancleWechatShare")) {
			if (resultModel.getResultStatus() != 0) {
				Toast.makeText(this,
						"取消微信分享失败,状态码:" + resultModel.getResultStatus() + "错误原因:" + resultModel.getErrorMsg() + resultModel.getErrorTip(), Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(this, "取消微信分享成功", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.wxentry_layout);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

		api.handleIntent(getIntent(), this);


	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so that later getIntent calls return the newest intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// No request type is handled; every request falls to default.
		switch (req.getType()) {

		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// Every branch below overwrites this initial 0.
		int result = 0;

		// WeChat response error codes: 0 ok, -2 user cancel, -4 auth denied
		switch (resp.errCode) {
		case 0:
			result = R.string.wechat_errcode_success;
			break;
		case -2:
			result = R.string.wechat_errcode_cancel;
			break;
		case -4:
			result = R.string.wechat_errcode_deny;
			break;
		default:
			result = R.string.wechat_errcode_unknown;
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();

		// The toast stays visible after the activity finishes.
		finish();
	}
}
