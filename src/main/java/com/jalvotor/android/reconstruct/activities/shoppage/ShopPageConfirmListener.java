/*
 * Clears the current user's whole cart once the user confirms the dialog, then reloads the goods
 * adapter's cart and recomputes the totals on the ShopPageActivity.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

import android.app.Dialog;

import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

class ShopPageConfirmListener implements CustomConfirmDialog.ConfirmListener {
    final ShopPageActivity activity;

    ShopPageConfirmListener(ShopPageActivity shopPageActivity) {
        activity = shopPageActivity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        // With no cartDao, nothing happens, not even the totals update.
        if (activity.cartDao != null) {
            String userName = UserInfoPreferences.getString("user_name", activity);
            activity.cartDao.deleteByUser(userName);
            if (activity.goodsAdapter != null) {
                activity.goodsAdapter.reloadCart();
            }
            activity.updateCartTotals();
        }
    }
}
