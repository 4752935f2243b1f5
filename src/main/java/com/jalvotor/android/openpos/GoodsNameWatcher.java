/*
 * Keeps the goods-name clear button and its image in step with the goods-name field. ShopPayWindow
 * registers it on goodsNameInput, and only onTextChanged acts; the other two callbacks are empty.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class GoodsNameWatcher implements TextWatcher
{
    final ShopPayWindow window;
    
    GoodsNameWatcher(ShopPayWindow win)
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
     * The clear button and its image show only while the trimmed goods name is non-empty.
     */
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
    {
        // Reads the field itself rather than the callback arguments, so the check sees the whole
        // current text; for example "  " trims to length 0 and hides both views.
        String s = window.goodsNameInput.getText().toString().trim();
        if(s.length() <= 0)
        {
            window.clearGoodsNameButton.setVisibility(View.GONE);
            window.clearGoodsNameImage.setVisibility(View.GONE);
        } else
        {
            window.clearGoodsNameButton.setVisibility(View.VISIBLE);
            window.clearGoodsNameImage.setVisibility(View.VISIBLE);
        }
    }

}
