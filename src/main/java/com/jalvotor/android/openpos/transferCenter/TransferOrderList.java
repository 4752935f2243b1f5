/*
 * Tab content for the transfer order list; it only binds the trans_order_list layout through the
 * TabContent constructor and adds no behaviour of its own.
 */
package com.jalvotor.android.openpos.transferCenter;

import android.content.Context;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;

/**
 * 转账订单类表
 *
 */

public class TransferOrderList extends TabContent {

	public TransferOrderList(Context context,
            MainWindowContainer mainWindowContainer) {
        super(context, mainWindowContainer, R.layout.trans_order_list);
    }
    
    
}
