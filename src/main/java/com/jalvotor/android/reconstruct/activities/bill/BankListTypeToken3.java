/*
 * Lets Gson see the full generic type BankListResponse when the cached bank list JSON is parsed.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import com.google.gson.reflect.TypeToken;
import com.jalvotor.android.reconstruct.model.bill.BankListResponse;

class BankListTypeToken3 extends TypeToken<BankListResponse> {
    final CreditCardBillFragment fragment;

    BankListTypeToken3(CreditCardBillFragment fragment) {
        this.fragment = fragment;
    }
}
