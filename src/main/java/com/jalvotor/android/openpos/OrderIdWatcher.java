/*
 * Shows or hides the payee-account clear button as the account field changes. ShopPayWindow
 * registers it on orderIdInput, and only onTextChanged acts; unlike the other watchers it has no
 * image to toggle.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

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
     * it.
     */
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
    {
        // Reads the whole field rather than the callback arguments, so the result depends only on
        // the current text after the edit.
        String orderIdString = window.orderIdInput.getText().toString().trim();
        if(orderIdString.length() <= 0)
        {
            window.clearOrderIdButton.setVisibility(View.GONE);
        } else
        {
            window.clearOrderIdButton.setVisibility(View.VISIBLE);
        }
    }
}
