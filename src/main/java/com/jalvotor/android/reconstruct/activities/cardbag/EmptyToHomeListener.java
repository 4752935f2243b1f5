/*
 * Takes the user from the red-envelope list's empty view to the home page. It sets the home page's
 * start index to 1 before starting the activity, and it swaps the default screen transition for a
 * fade.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import android.content.Intent;
import android.view.View;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.widget.EmptyLayout;

class EmptyToHomeListener implements EmptyLayout.EmptyActionListener {
    final RedEnvelopFragment fragment;

    EmptyToHomeListener(RedEnvelopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmpty(View v) {
        Intent intent = new Intent(fragment.getActivity(), HomePageActivity.class);
        // With FLAG_ACTIVITY_SINGLE_TOP, a home page already on top of the stack is reused rather
        // than a second one being created. The static start index is set before the start call.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        HomePageActivity.setStartIndex(1);
        fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
    }
}
