/*
 * Handles the action bar's navigation click for CardBagMoreFragment by calling onBackPressed on
 * its activity.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class CardBagMoreNaviListener extends CustomListenerAdapter {

    final CardBagMoreFragment fragment;

    CardBagMoreNaviListener(CardBagMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNaviClick(View view) {
        // The instanceof check also skips the call when the fragment is detached and getActivity
        // returns null.
        if (fragment.getActivity() instanceof CardBagActivity)
            ((CardBagActivity) fragment.getActivity()).onBackPressed();
    }
}
