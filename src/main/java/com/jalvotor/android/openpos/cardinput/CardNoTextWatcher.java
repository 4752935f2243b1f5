/*
 * Reacts to each edit of the card number field, but only while CardInfoWindow2.inputEnabled is
 * set. It shows the clear controls whenever the field holds text, makes the next button clickable
 * from 14 digits on, regroups text that is not in blocks of four, and from six digits asks
 * CardBinParser for card type and bank and passes them to applyRecognizedCard. The window's
 * autoRecognized flag keeps recognition from repeating until the number drops below six digits.
 */
package com.jalvotor.android.openpos.cardinput;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.CardBinParser;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;

/**
 * Card number input box authenticator.
 */
class CardNoTextWatcher implements TextWatcher {
    final CardInfoWindow2 window;

    CardNoTextWatcher(CardInfoWindow2 cardInfoWindow) {
        window = cardInfoWindow;
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        if (CardInfoWindow2.inputEnabled) {
            String cardNo = window.cardNoInput.getText().toString().trim();
            int length = cardNo.length();
            if (length <= 0) {
                window.clearButton.setVisibility(View.GONE);
                window.clearIcon.setVisibility(View.GONE);

                window.nextButton.setBackgroundResource(R.drawable.common_black_button_normal);
                window.nextButton.setClickable(false);
            } else {
                // Spaces are not counted, so "6222 0212 3456 78" counts as 14 digits and enables
                // the button.
                if (cardNo.replace(" ", "").length() < 14) {
                    window.nextButton.setBackgroundResource(R.drawable.common_black_button_normal);
                    window.nextButton.setClickable(false);
                } else {
                    window.nextButton.setBackgroundResource(R.drawable.common_next_button_selector);
                    window.nextButton.setClickable(true);
                }
                window.clearButton.setVisibility(View.VISIBLE);
                window.clearIcon.setVisibility(View.VISIBLE);
                if (!CommonUtils.isGroupedBy4(cardNo, ' ')) {
                    // arg2 and arg3 are the removed and inserted character counts from
                    // onTextChanged, passed on to showEditText.
                    window.showEditText(window.cardNoInput, arg2, arg3, BaseWindow.EDIT_TEXT_TYPE_BANK_BLANK);
                }
                cardNo = cardNo.replace("-", "").replace(" ", "");
                if (cardNo.length() < 6) {
                    window.autoRecognized = false;
                } else if (!window.autoRecognized) {
                    String[] args = CardBinParser.parseBin(cardNo);
                    if (args != null && window.device.seqBankCodesForTft != null) {
                        window.autoRecognized = true;
                        // args[0] is read as the card type number and args[2] as the bank code.
                        int autoRecognitionCardType = Integer.parseInt(args[0]);
                        window.applyRecognizedCard(args[2], autoRecognitionCardType);
                    }
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

}
