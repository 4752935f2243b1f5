/*
 * Watches the card-number field and, once the text passes the Luhn check, starts a
 * BankCardQueryTask on the shared thread pool. The task looks up the issuing bank from the first
 * six characters of the number.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalvotor.android.reconstruct.util.LuhnChecker;
import com.jalvotor.android.reconstruct.util.ThreadPoolManager;

class CardNumberWatcher2 implements TextWatcher {
    final ModifyBankBillFragment fragment;

    CardNumberWatcher2(ModifyBankBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            if (LuhnChecker.isLuhnValid(s.toString())) {
//                运行异步任务,首先根据银行卡号获取银行代码
                fragment.bankQueryTask = fragment.new BankCardQueryTask(s.toString().substring(0, 6));
                fragment.bankQueryTask.executeOnExecutor(ThreadPoolManager.getExecutor());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        /*字符变化中*/
    }
}
