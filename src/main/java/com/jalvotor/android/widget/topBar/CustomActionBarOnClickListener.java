package com.jalvotor.android.widget.topBar;

import android.view.View;

/**
 * Two-sided form of CustomBarListener: the navigation (left) button calls doLeft, the right
 * button (menu 2 or the right text) calls doRight; menu 1 does nothing.
 */
public interface CustomActionBarOnClickListener extends CustomBarListener {
    void doLeft();

    void doRight();

    @Override
    default void onNaviClick(View v) {
        doLeft();
    }

    @Override
    default void onMenu1Click(View v) {
    }

    @Override
    default void onMenu2Click(View v) {
        doRight();
    }
}
