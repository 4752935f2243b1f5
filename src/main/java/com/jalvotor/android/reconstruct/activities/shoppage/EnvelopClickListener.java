/*
 * On a click, uses the clicked view's numeric id as the envelope id and may record the item's
 * formatted amount on the activity. It then asks the activity to receive that envelope.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

import android.view.View;

import com.jalvotor.android.data.MachEnvelopItem;
import com.jalvotor.android.openpos.CommonUtils;

class EnvelopClickListener implements View.OnClickListener {
    final ShopPageActivity activity;
    final int position;
    final MachEnvelopItem item;

    EnvelopClickListener(ShopPageActivity activity, int i, MachEnvelopItem machEnvelopItem) {
        this.activity = activity;
        position = i;
        item = machEnvelopItem;
    }

    @Override
    public void onClick(View v) {
        String id = "" + v.getId();
        // The amount is stored only when position is above zero and the item's envelope equals the
        // id text; receiveEnvelope runs either way.
        for (int i = 0; i < position; i++) {
            if (item.getEnvelop().equals(id)) {
                activity.envelopShopName = CommonUtils.formatFenAsYuanShort(item.getAmountInt());
                break;
            }
        }
        activity.receiveEnvelope(id);
    }}
