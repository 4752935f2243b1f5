package com.jalvotor.android.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;

import java.util.ArrayList;

/**
 * The goods of one order: name, "X" count and price in yuan (comm_price is in fen), on the same
 * row layout as the order detail's simple goods list.
 */
public class OrderGoodsListAdapter extends BaseAdapter {
	private ArrayList<OrderGoodsBean> mArrayList;
	private LayoutInflater mInflater;

	public OrderGoodsListAdapter(Context context, ListView listView, ArrayList<OrderGoodsBean> list) {
		mArrayList = list;
		mInflater = LayoutInflater.from(context);
	}

	public void setList(ArrayList<OrderGoodsBean> list) {
		mArrayList = list;
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayList.get(position);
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
		OrderGoodsBean item = mArrayList.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(item.comm_name);
		((TextView) convertView.findViewById(R.id.quantity)).setText("X" + item.comm_num);
		((TextView) convertView.findViewById(R.id.price)).setText("￥" + item.comm_price / 100);
		return convertView;
	}
}
