package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class TopBarClickAdapter implements TopBarClickListener{
    final PaymentState controller;
    TopBarClickAdapter(PaymentState paymentState) {
        controller = paymentState;
    }
    @Override
    public void leftBtnClick() {
        controller.refreshWindow();
    }
    @Override
    public void rightBtn1Click() {
    }
    @Override
    public void rightBtn2Click() {
    }
}
