/*
 * Supplies Gson with the full BankListResponse type so OtherBillFragment can turn cached bank-list
 * JSON back into an object.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import com.google.gson.reflect.TypeToken;
import com.jalvotor.android.reconstruct.model.bill.BankListResponse;

class BankListTypeToken4 extends TypeToken<BankListResponse> {

    final OtherBillFragment fragment;

    BankListTypeToken4(OtherBillFragment fragment) {
        this.fragment = fragment;
    }
}
