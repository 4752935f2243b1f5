/*
 * Captures the generic type BankListResponse so Gson can rebuild the cached bank list from its
 * JSON form.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import com.google.gson.reflect.TypeToken;
import com.jalvotor.android.reconstruct.model.bill.BankListResponse;

class BankListTypeToken2 extends TypeToken<BankListResponse> {
    final ModifyOtherBillFragment fragment;

    BankListTypeToken2(ModifyOtherBillFragment fragment) {
        this.fragment = fragment;
    }
}
