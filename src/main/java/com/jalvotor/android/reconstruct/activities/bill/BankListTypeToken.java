/*
 * Supplies the Gson type token used to turn the cached bank-list JSON back into a
 * BankListResponse.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import com.google.gson.reflect.TypeToken;
import com.jalvotor.android.reconstruct.model.bill.BankListResponse;

class BankListTypeToken extends TypeToken<BankListResponse> {
    final ModifyBankBillFragment fragment;

    BankListTypeToken(ModifyBankBillFragment fragment) {
        this.fragment = fragment;
    }
}
