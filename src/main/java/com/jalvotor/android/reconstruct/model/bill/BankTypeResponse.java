package com.jalvotor.android.reconstruct.model.bill;

import com.jalvotor.android.data.BaseBean;

/**
 * Reply of Device.getCardBank (card number or BIN): the issuing bank's name and code, and the card
 * type ("0" savings card, otherwise credit card).
 */
public class BankTypeResponse extends BaseBean {
    public String bank_name;
    public String bank_code;
    public String card_type;

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_code() {
        return bank_code;
    }

    public String getCard_type() {
        return card_type;
    }
}
