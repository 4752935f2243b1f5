package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;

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
     * The clear button and its image show only while the trimmed amount is non-empty. 8 is
     * View.GONE and 0 is View.VISIBLE.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        String moneyString = window.moneyInput.getText().toString().trim();
        if(moneyString.length() <= 0)
        {
            window.clearMoneyButton.setVisibility(8);
            window.clearMoneyImage.setVisibility(8);
        } else
        {
            window.clearMoneyButton.setVisibility(0);
            window.clearMoneyImage.setVisibility(0);
        }
    }
}
