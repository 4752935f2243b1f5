/*
 * Reacts to each edit of the card number, only while cardInputEnabled is true. It shows or hides
 * the clear controls, enables Next from 14 digits on and regroups the text in fours. Once six
 * digits are present it asks CardBinParser for the card's type and bank and applies them through
 * the owner's restoreSelection, guarded by bankLookedUp.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CardNoTextWatcher implements TextWatcher {
    final CardBagAddCardWindow owner;
    CardNoTextWatcher(CardBagAddCardWindow owner) { this.owner = owner; }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (CardBagAddCardWindow.cardInputEnabled) {
            String cardNo = owner.cardNoInput.getText().toString().trim();
            if (cardNo.length() <= 0) {
                owner.clearButton.setVisibility(View.GONE);
                owner.clearImage.setVisibility(View.GONE);
                owner.nextButton.setBackgroundResource(R.drawable.common_black_button_normal);
                owner.nextButton.setClickable(false);
            } else {
                String cardNoStrip = cardNo.replace(" ", "");
                // Spaces are left out of the count, matching the lower bound that onNextClicked
                // checks.
                if (cardNoStrip.length() < 14) {
                    owner.nextButton.setBackgroundResource(R.drawable.common_black_button_normal);
                    owner.nextButton.setClickable(false);
                } else {
                    owner.nextButton.setBackgroundResource(R.drawable.common_next_button_selector);
                    owner.nextButton.setClickable(true);
                }
                owner.clearButton.setVisibility(View.VISIBLE);
                owner.clearImage.setVisibility(View.VISIBLE);
                // Reformatting runs only when the text is not already grouped in fours by spaces.
                if (!CommonUtils.isGroupedBy4(cardNo, ' ')) {
                    owner.showEditText(owner.cardNoInput, before, count, BaseWindow.EDIT_TEXT_TYPE_BANK_BLANK);
                }

                // Bank lookup by card BIN
                String digits = cardNo.replace("-", "").replace(" ", "");
                // The lookup runs once as the digits reach six; falling below six clears the flag
                // so a changed prefix is looked up again. Element 0 of the result is the card-type
                // code and element 2 the bank code.
                if (digits.length() < 6) {
                    owner.bankLookedUp = false;
                } else if (!owner.bankLookedUp) {
                    String[] bin = CardBinParser.parseCardBin(digits);
                    if (bin != null && owner.device.seqBankCodesForCardBag != null) {
                        owner.bankLookedUp = true;
                        int newCardType = Integer.parseInt(bin[0]);
                        owner.restoreSelection(bin[2], newCardType);
                    }
                }
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public void afterTextChanged(Editable s) {}
}
