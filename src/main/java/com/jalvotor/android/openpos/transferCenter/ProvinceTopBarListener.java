/*
 * Cancels province selection from both the left button and the first right button. Each one sets
 * RESULT_CANCELED with an intent whose extras are empty, then finishes through activity.activity.
 * The second right button is a no-op.
 */
package com.jalvotor.android.openpos.transferCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ProvinceTopBarListener implements TopBarClickListener
{
    final SelectCardTransCardProvinceActivity activity;

    ProvinceTopBarListener(SelectCardTransCardProvinceActivity a)
    {
        this.activity = a;
    }

    @Override
    public void leftBtnClick()
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        // No province code is returned, so the caller sees only the cancel result.
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.activity.finish();
    }

    @Override
    public void rightBtn1Click()
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.activity.finish();
    }

    @Override
    public void rightBtn2Click()
    {
    }

}
