package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;

class OrderIdWatcher implements TextWatcher
{
    final ShopPayWindow window;

    OrderIdWatcher(ShopPayWindow win)
    {
        super();
        window = win;
    }

    public void afterTextChanged(Editable arg0)
    {
    }

    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
    {
    }

    /**
     * The clear button shows only while the trimmed text is non-empty, so whitespace alone hides
     * it. 8 is View.GONE and 0 is View.VISIBLE.
     */
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
    {
        String orderIdString = window.orderIdInput.getText().toString().trim();
        if(orderIdString.length() <= 0)
        {
            window.clearOrderIdButton.setVisibility(8);
        } else
        {
            window.clearOrderIdButton.setVisibility(0);
        }
    }
}
