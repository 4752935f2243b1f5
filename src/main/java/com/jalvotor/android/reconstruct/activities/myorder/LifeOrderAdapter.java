/*
 * List adapter over LifeOrderInfo items. It builds on the shared BaseListAdapter and overrides
 * only getActualView, the per-row view method.
 */
package com.jalvotor.android.reconstruct.activities.myorder;

import android.view.View;
import android.view.ViewGroup;

import com.jalvotor.android.reconstruct.base.BaseListAdapter;
import com.jalvotor.android.reconstruct.entity.LifeOrderInfo;

public class LifeOrderAdapter extends BaseListAdapter<LifeOrderInfo> {
	
	@Override
	protected View getActualView(int i, View view, ViewGroup viewGroup) {
		return null;
	}
}
