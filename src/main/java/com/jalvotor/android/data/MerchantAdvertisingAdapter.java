package com.jalvotor.android.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;

import java.util.ArrayList;

/**
 * 商户广告文字列表: 每行一条广告文字, 被选中的一行处于选中状态。
 */
public class MerchantAdvertisingAdapter extends BaseAdapter {
	private ArrayList<String> mList;
	private LayoutInflater mInflater;
	private int selected;

	public MerchantAdvertisingAdapter(Context context, ArrayList<String> list) {
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the list; the caller runs notifyDataSetChanged.
	 */
	public void setList(ArrayList<String> list) {
		mList = list;
	}

	public void setSelected(int position) {
		selected = position;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.common_text_list_item, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.itemdataname);
		text.setText(mList.get(position));
		text.setSelected(position == selected);
		return convertView;
	}
}
