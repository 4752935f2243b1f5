/*
 * Watches the card-number field of ModifyOtherBillFragment. Any non-empty text shows the clear
 * icon. Once the text passes the Luhn check, its first six characters go to a BankTypeTask on the
 * shared thread pool, which looks up the bank name and card type.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.jalvotor.android.reconstruct.util.LuhnChecker;
import com.jalvotor.android.reconstruct.util.ThreadPoolManager;

import java.lang.ref.WeakReference;

class CardNumberWatcher3 implements TextWatcher {
    final ModifyOtherBillFragment owner;

    CardNumberWatcher3(ModifyOtherBillFragment owner) {
        this.owner = owner;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void afterTextChanged(Editable s) {
        // This only shows the icon; emptying the field does not hide it here.
        if (s.toString().length() > 0) {
            owner.clearCardImage.setVisibility(View.VISIBLE);
        }
        try {
            if (LuhnChecker.isLuhnValid(s.toString())) {
                // The task holds the fragment through a weak reference, so it does not keep the
                // fragment reachable while the lookup runs.
                WeakReference<ModifyOtherBillFragment> fragmentRef = new WeakReference<ModifyOtherBillFragment>(owner);
                owner.bankTypeTask = new ModifyOtherBillFragment.BankTypeTask(fragmentRef, s.toString().substring(0, 6));  //根据银行卡号,查询银行卡名称和类型
                owner.bankTypeTask.executeOnExecutor(ThreadPoolManager.getExecutor());
            }
        } catch (Exception e) {
            // Any exception from the Luhn check, the substring or starting the task is printed and
            // swallowed, so editing continues.
            e.printStackTrace();
        }
    }
}
