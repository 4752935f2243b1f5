/*
 * Receives balance changes and, only while the fragment reports a login, writes the amount into
 * the fragment's balance row through the lebei_i_have format string; every update is logged, and
 * userId is not checked.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.points.BalanceListener;
import com.jalvotor.android.reconstruct.util.AppLog;

class BalanceChangeListener implements BalanceListener<Integer> {
    final MyLeshuaFragment fragment;

    BalanceChangeListener(MyLeshuaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBalanceChanged(Integer amount, Integer userId) {
        AppLog.debug(fragment.logTag, "receive amount=" + amount);
        if (fragment.isLogin()) {
            fragment.lebeiItem.setRightText(String.format(fragment.getString(R.string.lebei_i_have), amount));
        }
    }
}
