/*
 * Keeps the amount clear button and its image in step with the amount field. ShopPayWindow
 * registers it on moneyInput, and only onTextChanged acts; the other two callbacks are empty.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class MoneyWatcher implements TextWatcher
{
    final ShopPayWindow window;
    
    MoneyWatcher(ShopPayWindow win)
    {
        super();
        window = win;
    }

    public void afterTextChanged(Editable arg0)
    {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    /**
     * The clear button and its image show only while the trimmed amount is non-empty.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Reads the field itself rather than the callback arguments, so the check sees the whole
        // current text; for example " 5 " trims to "5" and shows both views.
        String moneyString = window.moneyInput.getText().toString().trim();
        if(moneyString.length() <= 0)
        {
            window.clearMoneyButton.setVisibility(View.GONE);
            window.clearMoneyImage.setVisibility(View.GONE);
        } else
        {
            window.clearMoneyButton.setVisibility(View.VISIBLE);
            window.clearMoneyImage.setVisibility(View.VISIBLE);
        }
    }
}
