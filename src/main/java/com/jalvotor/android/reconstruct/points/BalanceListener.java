/*
 * Declares a callback that receives a balance's new value and its change from the previous value.
 */
package com.jalvotor.android.reconstruct.points;

public interface BalanceListener<T> {
    void onBalanceChanged(T newValue, T changedValue);
}
