/*
 * Copies the checkbox state into ShopPayWindow.instructionsRead on every checked change and logs
 * it first. The change can come from a direct tap or from ExplainClickListener toggling the box.
 */
package com.jalvotor.android.openpos;

import android.util.Log;
import android.widget.CompoundButton;

class ReadInstructionsCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final ShopPayWindow window;
    
    ReadInstructionsCheckListener(ShopPayWindow win)
    {
        super();
        window = win;
    }

    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		Log.d("ShopPay", (new StringBuilder("onCheckedChanged/isChecked=")).append(window.readCheckBox.isChecked()).toString());
		window.instructionsRead=window.readCheckBox.isChecked();
	}
}
