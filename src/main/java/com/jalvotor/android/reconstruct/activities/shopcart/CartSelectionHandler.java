/*
 * Keeps the cart screen's bottom controls and select-all mark in step with the adapter's
 * selection. It is called after each selection change and reads and writes the activity's fields
 * directly, ending with a recomputation of the totals.
 */
package com.jalvotor.android.reconstruct.activities.shopcart;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.DebugUtil;
import com.jalvotor.android.reconstruct.util.ListUtils;

class CartSelectionHandler implements CartGoodsAdapter.SelectionListener {

    final ShopCartActivity activity;

    CartSelectionHandler(ShopCartActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing until the activity has an adapter.
     */
    @Override
    public void onSelectionChanged() {
        if (activity.goodsAdapter != null) {
            // With nothing selected, the button for the current mode (commit normally, delete in
            // edit mode) is disabled and the container greyed; the other mode's button is left as
            // it is.
            if (ListUtils.isEmpty(activity.goodsAdapter.getSelectedGoods())) {
                if (!activity.editMode) {
                    activity.commitText.setEnabled(false);
                } else {
                    activity.deleteText.setEnabled(false);
                }
                activity.containerLayout.setEnabled(false);
                activity.containerLayout.setBackgroundResource(R.drawable.button_roundcorner_grey);
            } else {
                if (!activity.editMode) {
                    activity.commitText.setEnabled(true);
                } else {
                    activity.deleteText.setEnabled(true);
                }
                activity.containerLayout.setEnabled(true);
                activity.containerLayout.setBackgroundResource(R.drawable.button_roundcorner_blue);
            }

            // Only the sizes are compared: with 3 cart goods, 3 selected ticks the select-all mark
            // and 2 selected clears it.
            if (activity.goodsAdapter.getSelectedGoods().size() == activity.cartGoods.size()) {
                activity.indicatorImage.setSelected(true);
                activity.indicatorImage.setImageResource(R.drawable.icon_cart_pressed2);
            } else {
                activity.indicatorImage.setSelected(false);
                activity.indicatorImage.setImageResource(R.drawable.icon_cart_default2);
            }
            // Totals are recomputed from the selection on every change.
            activity.updateTotals(activity.goodsAdapter.getSelectedGoods());
            DebugUtil.debug("money_callback", "正在回调" + activity.goodsAdapter.getSelectedGoods().size());
        }
    }
}
