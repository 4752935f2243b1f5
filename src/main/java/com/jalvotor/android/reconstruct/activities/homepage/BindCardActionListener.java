/*
 * Handles the bind-card dialog's action for NearbyShopFragment: a logged-out user is sent to
 * login, and otherwise the card bag screen opens.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.app.Dialog;
import android.content.Intent;

import com.jalvotor.android.reconstruct.activities.cardbag.CardBagActivity;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.dialog.BindCardDialog;

class BindCardActionListener implements BindCardDialog.ActionListener {
    final NearbyShopFragment owner;

    BindCardActionListener(NearbyShopFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onAct(Dialog dialog) {
        if (!UserInfoPreferences.getBoolean("user_logined", owner.getActivity())) {
            // 502 is the same value as NearbyShopFragment.REQUEST_BIND_CARD, whose
            // onActivityResult branch opens CardBagActivity on RESULT_OK. The launch goes through
            // the host activity, not the fragment.
            ActivityUtil.startLoginActivityForResult(owner.getActivity(), 502);
        } else {
            Intent intent = new Intent(owner.hostActivity, CardBagActivity.class);
            owner.startActivity(intent);
        }
    }
}
