/*
 * Shows a credit card repayment help page: initWindow wires the back button, then loads a fixed
 * page under AppConfig.SERVER_URL in a WebView with JavaScript enabled.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class CreditCardRepaymentReadme  extends TabContent {
	
	private WebView webview;
	public CreditCardRepaymentReadme(Context context,MainWindowContainer rContainer){
		super(context,rContainer,2130903153);
	}
	
	private String url = AppConfig.SERVER_URL + "/creditcardrepayment/readme.html";
	
	@Override
	public void initWindow() {
    	TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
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
		
		webview = (WebView) mainWindowContainer.findViewById(R.id.creditCardRepaymentReadmeResult);
		webview.getSettings().setJavaScriptEnabled(true);
        webview.requestFocus();
        // Loading the link here and returning true keeps every followed link inside this WebView
        // instead of handing it to another app.
        webview.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
             view.loadUrl(url);
             return true;
            }
        });
        webview.loadUrl(url);
	}
}
