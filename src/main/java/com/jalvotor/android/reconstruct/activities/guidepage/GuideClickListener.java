/*
 * Click handler for the guide's last button: it opens HomePageActivity, stores false under
 * need_begin_guide_280000 in the user preferences, and finishes the host activity so Back does not
 * lead to the guide.
 */
package com.jalvotor.android.reconstruct.activities.guidepage;

import android.content.Intent;
import android.view.View;

import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

class GuideClickListener implements View.OnClickListener {

    final GuidePageFragment host;

    GuideClickListener(GuidePageFragment host) {
        this.host = host;
    }


    @Override
    public void onClick(View v) {
        host.startActivity(new Intent(host.getActivity(), HomePageActivity.class));
        UserInfoPreferences.putBoolean2("need_begin_guide_280000", false, host.getActivity());
        host.getActivity().finish();
    }
}
