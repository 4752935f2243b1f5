/*
 * Lets the WebView take the hardware back key. On key-down of BACK it goes back one page if web
 * history allows and reports the key as handled; otherwise it returns false so normal back
 * handling runs.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final CreditCardFragment fragment;


    BackKeyListener(CreditCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean isHandle = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) { //表示按返回键 时的操作
            if (fragment.webView.canGoBack()) { //上一页面
                fragment.webView.goBack();
                isHandle = true;
            }
        }
        return isHandle;
    }
}
