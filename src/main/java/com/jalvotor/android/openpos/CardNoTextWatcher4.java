/*
 * Keeps the Next and clear controls of CardInfoWindow2 in step with the card-number field on every
 * change. It refills the last-four field from CardInfoWindow2.fullCardNo and passes input not yet
 * grouped in fours to the window's showEditText.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CardNoTextWatcher4 implements TextWatcher
{
    final CardInfoWindow2 outer;

    CardNoTextWatcher4(CardInfoWindow2 activity) {
        this.outer = activity;
    }

    @Override
    public void afterTextChanged(Editable arg0)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        String cardNo = outer.cardNoInput.getText().toString().trim();
        if (cardNo.length() <= 0) {
            outer.clearButton.setVisibility(View.GONE);
            outer.clearIcon.setVisibility(View.GONE);
            outer.nextButton.setBackgroundResource(R.drawable.common_black_button_normal);
            outer.nextButton.setClickable(false);
        }
        else {
            // Next turns on at ten non-space characters: "1234 5678 9" (nine digits) stays
            // disabled, while "1234 5678 90" enables it.
            if (cardNo.replace(" ", "").length() < 10) {
                outer.nextButton.setBackgroundResource(R.drawable.common_black_button_normal);
                outer.nextButton.setClickable(false);
            }
            else {
                outer.nextButton.setBackgroundResource(R.drawable.common_next_button_selector);
                outer.nextButton.setClickable(true);
            }
            outer.clearButton.setVisibility(View.VISIBLE);
            outer.clearIcon.setVisibility(View.VISIBLE);
            // Needs fullCardNo to hold at least four characters, as updateInputHint does.
            outer.cardNoLastInput.setText(CardInfoWindow2.fullCardNo.substring(CardInfoWindow2.fullCardNo.length() - 4));

            // Text already grouped in fours by spaces is left alone. Otherwise this change's
            // before and count go to showEditText with the bank-blank type.
            if (!CommonUtils.isGroupedBy4(cardNo, ' ')) {
                outer.showEditText(outer.cardNoInput, before, count, BaseWindow.EDIT_TEXT_TYPE_BANK_BLANK);
            }
        }
    }
}
