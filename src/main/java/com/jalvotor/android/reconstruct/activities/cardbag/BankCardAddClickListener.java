/*
 * Routes add-card clicks from the empty view and list footer to BankCardFragment.onAddCardClicked,
 * which decides where to go.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import android.view.View;

class BankCardAddClickListener implements View.OnClickListener {
    final BankCardFragment fragment;

    BankCardAddClickListener(BankCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onAddCardClicked();
    }
}
