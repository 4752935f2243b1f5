/*
 * Guide window that pages through views supplied by NfcGuideAdapter in a view flow from the
 * nfc_guide layout, with seven indicator images. initWindow wires the top bar's back button,
 * attaches the adapter and looks up the indicators. It then registers NfcGuidePageSwitchListener,
 * which updates the indicators as pages change.
 */
package com.jalvotor.android.openpos.userCenter.nfcPay;

import android.content.Context;
import android.widget.ImageView;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.PaymentTabContent;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.NfcGuideAdapter;
import com.jalvotor.android.widget.ViewFlowForBeginGuide;
import com.jalvotor.android.widget.topBar.TopBar;

public class NfcGuideWindow extends PaymentTabContent {

    public static int currentPage = 0;
    private ViewFlowForBeginGuide viewFlow;
    private NfcGuideAdapter guideAdapter;
    /**
     * These are package-private so NfcGuidePageSwitchListener can set their images; they stay null
     * until initWindow runs.
     */
    ImageView indicator1, indicator2, indicator3, indicator4, indicator5, indicator6, indicator7;

	public NfcGuideWindow(Context mainContext,
						  MainWindowContainer mainWindowContainer) {
		super(mainContext, mainWindowContainer, R.layout.nfc_guide);
	}

	@Override
	public void initWindow() {
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new NfcGuideTopBarListener(this));

        viewFlow = (ViewFlowForBeginGuide) mainWindowContainer.findViewById(R.id.viewflowFoBeginGuide);
        // The adapter is created only once and is reused when initWindow runs again.
        if (guideAdapter == null) {
            guideAdapter = new NfcGuideAdapter(mainWindowContainer);
        }
        viewFlow.setAdapter(guideAdapter);
        indicator1 = (ImageView) mainWindowContainer.findViewById(R.id.select1);
        indicator2 = (ImageView) mainWindowContainer.findViewById(R.id.select2);
        indicator3 = (ImageView) mainWindowContainer.findViewById(R.id.select3);
        indicator4 = (ImageView) mainWindowContainer.findViewById(R.id.select4);
        indicator5 = (ImageView) mainWindowContainer.findViewById(R.id.select5);
        indicator6 = (ImageView) mainWindowContainer.findViewById(R.id.select6);
        indicator7 = (ImageView) mainWindowContainer.findViewById(R.id.select7);
        // Registered last, after all seven indicators are found, because the listener reads them
        // on each switch.
        viewFlow.setOnViewSwitchListener(new NfcGuidePageSwitchListener(this));

    }
}
