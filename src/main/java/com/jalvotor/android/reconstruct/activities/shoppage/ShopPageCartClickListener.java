/*
 * Opens the shopping cart screen from the shop page, but only for a logged-in user; other users
 * are sent to the login screen through ActivityUtil, with -1 as its second argument.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.shopcart.ShopCartActivity;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

class ShopPageCartClickListener implements View.OnClickListener {
    final ShopPageActivity activity;

    ShopPageCartClickListener(ShopPageActivity shopPageActivity) {
        activity = shopPageActivity;
    }

    @Override
    public void onClick(View view) {
        if (!UserInfoPreferences.getBoolean2("user_logined", activity)) {
            ActivityUtil.startLoginActivity((Context) activity, -1);
        } else {
            activity.startActivity(new Intent(activity, ShopCartActivity.class));
            // The transition must directly follow startActivity so that fade-in and fade-out apply
            // to this screen switch.
            activity.overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
        }
    }
}
