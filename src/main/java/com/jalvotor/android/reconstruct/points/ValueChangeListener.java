/*
 * Declares a generic callback taking a new value and its change; PointsManager implements it for
 * Integer balances.
 */
package com.jalvotor.android.reconstruct.points;

public interface ValueChangeListener<T> {
    void onValueChanged(T newValue, T changedValue);
}
