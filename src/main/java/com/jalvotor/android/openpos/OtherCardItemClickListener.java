/*
 * Handles a tap on a bound card. After a bounds check it marks that row as the only selected one,
 * blanks the device's manually entered card fields, and copies the chosen card's id, type, bank
 * and number into device state. It then derives payType and a summary line for
 * CardBagPayLoginWindow and opens window 170. Any exception stops the handler without a message,
 * leaving whatever was set before it.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

class OtherCardItemClickListener implements AdapterView.OnItemClickListener {
    final CardBagOtherCardWindow window;
    OtherCardItemClickListener(CardBagOtherCardWindow owner) {
        window = owner;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The count comes from the ListView's adapter, which includes the footer row once a
            // footer is added.
            if (position < 0 || position > window.bankListView.getAdapter().getCount() - 1) {
                return;
            }
            window.bankAdapter.resetChecked();
            window.selectedIndex = position;
            window.bankAdapter.getCheckedMap().put(window.selectedIndex, true);
            window.device.setCardName("");
            window.device.setCardIdentity("");
            window.device.setCardMobile("");
            window.device.setCardCVV("");
            window.device.setCardValidDate("");
            window.device.setCardBank("");
            window.device.setCardBankName("");
            BankInfoItem bkcard = (BankInfoItem) window.bankListView.getAdapter().getItem(position);
            window.initialSelection = position;
            window.device.cardBagId = bkcard.id;
            // card_type is parsed as an int; a non-numeric value throws and ends the handler here.
            int cardtype = Integer.parseInt(bkcard.card_type);
            window.device.cardType = cardtype;
            window.device.setCardType(cardtype);
            
            // Credit cards (type 2) pay with type 5, savings cards (type 0) with type 4
            if (window.device.payType != 3)
            {
                if (window.device.cardType == 2) {
                    window.device.payType = 5;
                } else if (window.device.cardType == 0) {
                    window.device.payType = 4;
                }
            }

            window.device.card_type_name = window.device.cardTypeNames.get(window.device.cardType + "");
            CardPayState.cardBagSelected = true;
            
            window.device.setCardBank(bkcard.bank_abby);
            window.device.card_bank_code = bkcard.bank_abby;
            window.device.card_bank_name = bkcard.bank_name;
            window.device.setCardBankName(window.device.card_bank_name);
            String cardNo = bkcard.card_id;
            window.device.addCardStrCardNO = cardNo;
            // Takes the last four characters, so "...1234" gives "1234"; a number shorter than 4
            // characters throws.
            String cardNoTail = cardNo.substring(cardNo.length() - 4, cardNo.length());
            String cardTypeName = "";
            if(window.device.cardType == 2)
            {
                cardTypeName = "信用卡";
            }
            else if(window.device.cardType == 0)
            {
                cardTypeName = "储蓄卡";
            }
            // For example, bank_name X on a type 2 card with tail 1234 gives 使用X信用卡（尾号1234）付款;
            // types other than 2 and 0 leave the type word out.
            CardBagPayLoginWindow.cardInfoText = "使用" + bkcard.bank_name + cardTypeName + "（尾号" + cardNoTail + "）付款";
            CardBagPayLoginWindow.cardInfoShown = true;
            window.mainWindowContainer.openWindow(170, true);

        } catch (Exception e) {

        }

    }
}
