/*
 * Handles the payment success screen's top bar. The left button sets RESULT_OK and finishes the
 * activity, the same as the application-center button; both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class PaySuccessTopBarListener implements TopBarClickListener {

    final CardBagPaySuccessWindow w;
    PaySuccessTopBarListener(CardBagPaySuccessWindow window) {
        w = window;
    }

    @Override
    public void leftBtnClick() {
        w.mainWindowContainer.setResult(Activity.RESULT_OK);
        w.mainWindowContainer.finish();
    }

    @Override
    public void rightBtn1Click() {

    }

    @Override
    public void rightBtn2Click() {

    }

}
