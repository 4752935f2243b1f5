/*
 * Text watcher for the card-number field of AddCardInfoWindow. It acts only in DEFAULT_MODE: it
 * turns the next button on or off, shows the clear controls, regroups the digits and fills in bank
 * and card type from the card prefix.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CardNoTextWatcher2 implements TextWatcher {
  final AddCardInfoWindow owner;

  CardNoTextWatcher2(AddCardInfoWindow w) {
    this.owner = w;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (AddCardInfoWindow.DEFAULT_MODE) {
      String cardText = owner.cardNoEdit.getText().toString().trim();
      if (cardText.length() > 0) {
        // Next stays disabled below 14 characters, spaces ignored, which matches the lower bound
        // that submitCard checks.
        if (cardText.replace(" ", "").length() < 14) {
          owner.nextButton.setBackgroundResource(R.drawable.common_black_button_normal);
          owner.nextButton.setClickable(false);
        } else {
          owner.nextButton.setBackgroundResource(R.drawable.common_next_button_selector);
          owner.nextButton.setClickable(true);
        }
        owner.clearButton.setVisibility(View.VISIBLE);
        owner.clearImage.setVisibility(View.VISIBLE);
        // Reformatting runs only when the text is not already in space-separated groups of four.
        if (!CommonUtils.isGroupedBy4(cardText, ' ')) {
          owner.showEditText(owner.cardNoEdit, before, count, BaseWindow.EDIT_TEXT_TYPE_BANK_BLANK);
        }
        String card = cardText.replace("-", "").replace(" ", "");
        if (card.length() < 6) {
          owner.autoFilled = false;
        } else if (!owner.autoFilled) {
          // Look up bank and card type from the card prefix once per entry
          String[] bankInfo = CardBinParser.parseCardBin(card);
          if (bankInfo != null && owner.device.seqBankCodesForCardBag != null) {
            owner.autoFilled = true;
            int cardType;
            cardType = Integer.parseInt(bankInfo[0]);
            owner.restoreSelection(bankInfo[2], cardType);
          }
        }
      } else {
        owner.clearButton.setVisibility(View.GONE);
        owner.clearImage.setVisibility(View.GONE);

        owner.nextButton.setBackgroundResource(R.drawable.common_black_button_normal);
        owner.nextButton.setClickable(false);
      }
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void afterTextChanged(Editable s) {}
}
