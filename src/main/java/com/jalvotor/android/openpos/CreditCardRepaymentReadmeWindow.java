/*
 * Loads the credit card repayment readme page from the app server into a WebView. The top bar's
 * left button goes back.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.webkit.WebView;

import com.jalvotor.android.widget.topBar.TopBar;

public class CreditCardRepaymentReadmeWindow extends BaseWindow {

    private WebView webView;

    /**
     * Built from AppConfig.SERVER_URL when the window is created.
     */
    private String readmeUrl = AppConfig.SERVER_URL + "/creditcardrepayment/readme.html";

    public CreditCardRepaymentReadmeWindow(Context context,
                                           MainWindowContainer mainWindowContainer) {
        super(context, mainWindowContainer, R.layout.credit_card_repayment_readme);
    }

    @Override
    public void initWindow() {
        ((TopBar) mainWindowContainer.findViewById(R.id.topBar)).setTopBarClickListener(
                new ReadmeTopBarListener(this));

        webView = (WebView) mainWindowContainer.findViewById(R.id.webview);
        // ReadmeWebViewClient is set before loadUrl, so links followed from the page also load
        // inside this view.
        webView.requestFocus();
        webView.setWebViewClient(new ReadmeWebViewClient(this));
        webView.loadUrl(readmeUrl);
    }
}
