package com.jalvotor.android.openpos.transferCenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.jalvotor.android.openpos.AppConfig;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.topBar.TopBar;

/**
 * Shows the repayment readme page (the agreement linked from the transfer form) in its own
 * activity.
 */
public class CreditCardRepaymentReadmeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.credit_card_repayment_readme);
		((TopBar) findViewById(R.id.topBar)).setTopBarClickListener(new ReadmeBarListener(this));
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new ReadmeWebViewClient(this));
		webView.loadUrl(AppConfig.SERVER_URL + "/creditcardrepayment/readme.html");
	}
}
