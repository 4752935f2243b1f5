package com.jalvotor.android.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseListAdapter;

import java.util.ArrayList;

/**
 * 商户广告文字列表: 每行一条广告文字, 被选中的一行处于选中状态。
 */
public class MerchantAdvertisingAdapter extends BaseListAdapter<String> {
	private int selected;

	public MerchantAdvertisingAdapter(Context context, ArrayList<String> list) {
		super(context);
		mDatas = list;
	}

	/**
	 * Only swaps the list; the caller runs notifyDataSetChanged.
	 */
	public void setList(ArrayList<String> list) {
		mDatas = list;
	}

	public void setSelected(int position) {
		selected = position;
	}

	@Override
	protected View getActualView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.common_text_list_item, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.itemdataname);
		text.setText(mDatas.get(position));
		text.setSelected(position == selected);
		return convertView;
	}
}
