/*
 * Keeps the guide's seven page dots in step with the visible page. When the view flow reports a
 * switch to position 0 through 6, the dot at that position gets the ico_y_on image and the other
 * six get ico_y_f. It reads the indicator fields that NfcGuideWindow fills in initWindow. That
 * method registers this listener only after those lookups, so the fields are set before any switch
 * arrives.
 */
package com.jalvotor.android.openpos.userCenter.nfcPay;

import android.view.View;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.ViewFlowForBeginGuide;

/**
 * Holds its window so it can reach the package-private indicator fields directly.
 */
class NfcGuidePageSwitchListener implements ViewFlowForBeginGuide.ViewSwitchListener {

    final NfcGuideWindow window;

    NfcGuidePageSwitchListener(NfcGuideWindow window) {
        this.window = window;
    }

    /**
     * Position is zero-based while the indicators are numbered from one, so position n lights
     * indicator n+1. For example, a switch to position 3 turns indicator4 on and indicators 1 to 3
     * and 5 to 7 off.
     */
    @Override
    public void onSwitched(View view, int position) {
        // Each case sets all seven images, so the result does not depend on which dot was lit
        // before, even when a switch skips several pages.
        switch (position) {
            // Position 0 is the first page, so only indicator1 is lit.
            case 0:
                window.indicator1.setImageResource(R.drawable.ico_y_on);
                window.indicator2.setImageResource(R.drawable.ico_y_f);
                window.indicator3.setImageResource(R.drawable.ico_y_f);
                window.indicator4.setImageResource(R.drawable.ico_y_f);
                window.indicator5.setImageResource(R.drawable.ico_y_f);
                window.indicator6.setImageResource(R.drawable.ico_y_f);
                window.indicator7.setImageResource(R.drawable.ico_y_f);
                break;
            case 1:
                window.indicator1.setImageResource(R.drawable.ico_y_f);
                window.indicator2.setImageResource(R.drawable.ico_y_on);
                window.indicator3.setImageResource(R.drawable.ico_y_f);
                window.indicator4.setImageResource(R.drawable.ico_y_f);
                window.indicator5.setImageResource(R.drawable.ico_y_f);
                window.indicator6.setImageResource(R.drawable.ico_y_f);
                window.indicator7.setImageResource(R.drawable.ico_y_f);
                break;
            case 2:
                window.indicator1.setImageResource(R.drawable.ico_y_f);
                window.indicator2.setImageResource(R.drawable.ico_y_f);
                window.indicator3.setImageResource(R.drawable.ico_y_on);
                window.indicator4.setImageResource(R.drawable.ico_y_f);
                window.indicator5.setImageResource(R.drawable.ico_y_f);
                window.indicator6.setImageResource(R.drawable.ico_y_f);
                window.indicator7.setImageResource(R.drawable.ico_y_f);
                break;
            case 3:
                window.indicator1.setImageResource(R.drawable.ico_y_f);
                window.indicator2.setImageResource(R.drawable.ico_y_f);
                window.indicator3.setImageResource(R.drawable.ico_y_f);
                window.indicator4.setImageResource(R.drawable.ico_y_on);
                window.indicator5.setImageResource(R.drawable.ico_y_f);
                window.indicator6.setImageResource(R.drawable.ico_y_f);
                window.indicator7.setImageResource(R.drawable.ico_y_f);
                break;
            case 4:
                window.indicator1.setImageResource(R.drawable.ico_y_f);
                window.indicator2.setImageResource(R.drawable.ico_y_f);
                window.indicator3.setImageResource(R.drawable.ico_y_f);
                window.indicator4.setImageResource(R.drawable.ico_y_f);
                window.indicator5.setImageResource(R.drawable.ico_y_on);
                window.indicator6.setImageResource(R.drawable.ico_y_f);
                window.indicator7.setImageResource(R.drawable.ico_y_f);
                break;
            case 5:
                window.indicator1.setImageResource(R.drawable.ico_y_f);
                window.indicator2.setImageResource(R.drawable.ico_y_f);
                window.indicator3.setImageResource(R.drawable.ico_y_f);
                window.indicator4.setImageResource(R.drawable.ico_y_f);
                window.indicator5.setImageResource(R.drawable.ico_y_f);
                window.indicator6.setImageResource(R.drawable.ico_y_on);
                window.indicator7.setImageResource(R.drawable.ico_y_f);
                break;
            case 6:
                window.indicator1.setImageResource(R.drawable.ico_y_f);
                window.indicator2.setImageResource(R.drawable.ico_y_f);
                window.indicator3.setImageResource(R.drawable.ico_y_f);
                window.indicator4.setImageResource(R.drawable.ico_y_f);
                window.indicator5.setImageResource(R.drawable.ico_y_f);
                window.indicator6.setImageResource(R.drawable.ico_y_f);
                window.indicator7.setImageResource(R.drawable.ico_y_on);
                break;
            // A position outside 0 to 6 leaves every dot unchanged, so adding a guide page needs a
            // new indicator field and a new case here.
            default:
                break;
        }
    }
}
