/*
 * Drives the guide fragment's step sequence: each message animates one view and schedules the
 * following message, so one STEP_1 produces the people, container, weekday, slogan and just-go
 * animations at 0, 1000, 2000, 3000 and 4000 ms.
 */
package com.jalvotor.android.reconstruct.activities.guidepage;

import android.os.Handler;
import android.os.Message;

class GuideStepHandler extends Handler {

    final GuidePageFragment host;

    GuideStepHandler(GuidePageFragment host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case GuidePageFragment.STEP_1:
                host.animateThenSchedule(host.peopleImage, GuidePageFragment.STEP_2, this);
                break;
            case GuidePageFragment.STEP_2:
                host.animateThenSchedule(host.container, GuidePageFragment.STEP_3, this);
                break;
            case GuidePageFragment.STEP_3:
                host.animateThenSchedule(host.weekDayImage, GuidePageFragment.STEP_4, this);
                break;
            case GuidePageFragment.STEP_4:
                host.animateThenSchedule(host.sloganImage, GuidePageFragment.STEP_5, this);
                break;
            case GuidePageFragment.STEP_5:
                // Setting skipDelay first stops animateThenSchedule from posting the 0 passed as
                // the next step, so the chain ends here.
                host.skipDelay = true;
                host.animateThenSchedule(host.justGoButton, 0, this);
                break;
            case GuidePageFragment.STEP_6:
                break;
        }
    }
}
