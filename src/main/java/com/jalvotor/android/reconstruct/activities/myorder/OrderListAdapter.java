/*
 * Untyped list adapter on BaseListAdapter that overrides only getActualView.
 */
package com.jalvotor.android.reconstruct.activities.myorder;

import android.view.View;
import android.view.ViewGroup;

import com.jalvotor.android.reconstruct.base.BaseListAdapter;

public class OrderListAdapter extends BaseListAdapter {
	
	@Override
	protected View getActualView(int i, View view, ViewGroup viewGroup) {
		return null;
	}
}
