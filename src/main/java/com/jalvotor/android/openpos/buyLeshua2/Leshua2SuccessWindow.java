/*
 * Shows the purchase-success screen: initWindow hooks the top bar to Leshua2SuccessTopBarListener
 * and the next button to the container, and doClick returns to window 0 when next is pressed.
 */
package com.jalvotor.android.openpos.buyLeshua2;

import android.content.Context;
import android.widget.Button;

import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.topBar.TopBar;

public class Leshua2SuccessWindow extends BaseWindow {
    private Button nextButton;
    private TopBar topBar;

    public Leshua2SuccessWindow(Context context, MainWindowContainer m) {
        super(context, m, R.layout.buy_leshua2_success);
    }

    @Override
    public void initWindow() {
        topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new Leshua2SuccessTopBarListener(this));
        nextButton = (Button) mainWindowContainer.findViewById(R.id.buttonNext);
        nextButton.setOnClickListener(mainWindowContainer);
    }

    /**
     * Empty override, so hiding this window runs none of BaseWindow's own hideWindow.
     */
    @Override
    public void hideWindow() {
    }

    @Override
    public void doClick(int locationId) {
        switch (locationId) {
            case R.id.buttonNext:
                // Any other click id falls through the switch and does nothing.
                mainWindowContainer.returnToWindow(0, true);
                break;
        }
    }
}
