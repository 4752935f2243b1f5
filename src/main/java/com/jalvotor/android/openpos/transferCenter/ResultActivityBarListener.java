/*
 * Top bar handler for the query result detail activity: the left button finishes it, and both
 * right buttons do nothing.
 */
package com.jalvotor.android.openpos.transferCenter;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ResultActivityBarListener implements TopBarClickListener {

    final CardTransQueryResultDetailActivity outter;
    ResultActivityBarListener(CardTransQueryResultDetailActivity a){
	this.outter = a;
    }
    
    @Override
    public void leftBtnClick() {
	this.outter.finish();
    }

    @Override
    public void rightBtn1Click() {
    }

    @Override
    public void rightBtn2Click() {
    }

}
