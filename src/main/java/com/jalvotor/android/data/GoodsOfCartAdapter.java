package com.jalvotor.android.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.entity.GoodsOfCartBean;

import java.util.List;

/**
 * The cart goods of an order being submitted: name, "X" quantity and price in yuan (price is in
 * fen), on the order detail's goods row layout.
 */
public class GoodsOfCartAdapter extends BaseAdapter {
	private List<GoodsOfCartBean> mList;
	private LayoutInflater mInflater;

	public GoodsOfCartAdapter(Context context, ListView listView, List<GoodsOfCartBean> list) {
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	public void setList(List<GoodsOfCartBean> list) {
		mList = list;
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
			convertView = mInflater.inflate(R.layout.order_details_goods_list_item, null);
		}
		GoodsOfCartBean item = mList.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(item.name);
		((TextView) convertView.findViewById(R.id.quantity)).setText("X" + item.quantity);
		((TextView) convertView.findViewById(R.id.price)).setText("￥" + item.price / 100);
		return convertView;
	}
}
