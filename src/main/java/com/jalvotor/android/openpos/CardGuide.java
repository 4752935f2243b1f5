/*
 * Shows a swipeable guide. initWindow wires the top bar's left button to go back, then binds a
 * ViewFlow to a CardGuideAdapter and jumps to the page in showWhichScreen. Because that field is
 * public and static, it can be set before the window opens.
 */
package com.jalvotor.android.openpos;

import android.content.Context;

import com.jalvotor.android.data.CardGuideAdapter;
import com.jalvotor.android.widget.ViewFlow;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class CardGuide extends TabContent {
    private ViewFlow viewflowFoBeginGuide;
    private CardGuideAdapter adapter;
    public static int showWhichScreen = 0;

    public CardGuide(Context context, MainWindowContainer mainWindowContainer) {
        super(context, mainWindowContainer, R.layout.activity_card_guide);
    }

    @Override
    public void initWindow() {
        TopBar tb = (TopBar) mainWindowContainer.findViewById(R.id.topbar);
        tb.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                mainWindowContainer.backButton();
            }

            @Override
            public void rightBtn1Click() {
            }

            @Override
            public void rightBtn2Click() {

            }
        });

        viewflowFoBeginGuide = (ViewFlow) mainWindowContainer.findViewById(R.id.viewflow_for_refund);

        // The adapter is created once and reused on later initWindow calls, while the ViewFlow is
        // looked up again each time.
        if (adapter == null) {
            adapter = new CardGuideAdapter(mainWindowContainer);
        }
        viewflowFoBeginGuide.setAdapter(adapter);
        viewflowFoBeginGuide.setCurrentItem(showWhichScreen);
    }

}
