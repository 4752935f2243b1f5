/*
 * Plain window over the three-month layout; its only setup is giving the top bar a
 * ThreeMonthTopBarListener, so the left button goes back.
 */
package com.jalvotor.android.openpos;

import android.content.Context;

import com.jalvotor.android.widget.topBar.TopBar;

public class ThreeMonthWindow extends BaseWindow {
    public ThreeMonthWindow(Context context, MainWindowContainer mainWindowContainer) {
        super(context, mainWindowContainer, R.layout.three_month);
    }

    @Override
    public void initWindow() {
        TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new ThreeMonthTopBarListener(this));
    }

}
