/*
 * Action listener for the goods order list's empty-state layout. When the empty action fires, it
 * shows a fixed toast in the fragment's activity.
 */
package com.jalvotor.android.reconstruct.activities.myorder;

import android.view.View;

import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.widget.EmptyLayout;

class GoodsOrderEmptyListener implements EmptyLayout.EmptyActionListener {
	final GoodsOrderListFragment fragment;
	
	GoodsOrderEmptyListener(GoodsOrderListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onEmpty(View v) {
		DialogUtil.showToast(fragment.getActivity(), "哈哈哈哈");
	}
}
