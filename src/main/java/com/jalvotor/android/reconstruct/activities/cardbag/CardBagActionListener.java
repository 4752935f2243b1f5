/*
 * Forwards the custom action bar's navigation click to the owning card bag fragment, which then
 * goes back.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class CardBagActionListener extends CustomListenerAdapter {

    final CardBagFragment fragment;

    CardBagActionListener(CardBagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNaviClick(View view) {
        fragment.goBack();
    }

}
