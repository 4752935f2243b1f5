/*
 * Click handler for the reward-points renew control: a click on the tv_renew view reloads the
 * fragment's web view when it exists, and clicks from any other view are ignored.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.view.View;

import com.jalvotor.android.openpos.R;

class RenewClickListener implements View.OnClickListener {

    final RewardPointsFragment fragment;

    RenewClickListener(RewardPointsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_renew:
                if(fragment.webView != null){
                    fragment.webView.reload();
                }
                break;
        }

    }
}
