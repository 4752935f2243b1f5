package com.jalvotor.android.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseListAdapter;

import java.util.ArrayList;

/**
 * The goods of one order: name, "X" count and price in yuan (comm_price is in fen), on the same
 * row layout as the order detail's simple goods list.
 */
public class OrderGoodsListAdapter extends BaseListAdapter<OrderGoodsBean> {

	public OrderGoodsListAdapter(Context context, ListView listView, ArrayList<OrderGoodsBean> list) {
		super(context);
		mDatas = list;
	}

	public void setList(ArrayList<OrderGoodsBean> list) {
		mDatas = list;
	}

	@Override
	protected View getActualView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.order_details_goods_list_item, null);
		}
		OrderGoodsBean item = mDatas.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(item.comm_name);
		((TextView) convertView.findViewById(R.id.quantity)).setText("X" + item.comm_num);
		((TextView) convertView.findViewById(R.id.price)).setText("￥" + item.comm_price / 100);
		return convertView;
	}
}
