/*
 * Click listener for the explanation text beside the read-instructions checkbox. Each click logs
 * the current checked state and flips the checkbox, which in turn fires
 * ReadInstructionsCheckListener.
 */
package com.jalvotor.android.openpos;

import android.util.Log;
import android.view.View;

class ExplainClickListener implements android.view.View.OnClickListener
{
    final ShopPayWindow window;

    ExplainClickListener(ShopPayWindow win)
    {
        super();
        window = win;
    }

    public void onClick(View v)
    {
        Log.d("ShopPay", (new StringBuilder("onClick/isChecked=")).append(window.readCheckBox.isChecked()).toString());
        if(window.readCheckBox.isChecked())
            window.readCheckBox.setChecked(false);
        else
            window.readCheckBox.setChecked(true);
    }
}
