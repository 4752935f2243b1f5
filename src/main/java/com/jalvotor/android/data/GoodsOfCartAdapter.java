package com.jalvotor.android.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseListAdapter;
import com.jalvotor.android.reconstruct.entity.GoodsOfCartBean;

import java.util.List;

/**
 * The cart goods of an order being submitted: name, "X" quantity and price in yuan (price is in
 * fen), on the order detail's goods row layout.
 */
public class GoodsOfCartAdapter extends BaseListAdapter<GoodsOfCartBean> {

	public GoodsOfCartAdapter(Context context, ListView listView, List<GoodsOfCartBean> list) {
		super(context);
		mDatas = list;
	}

	public void setList(List<GoodsOfCartBean> list) {
		mDatas = list;
	}

	@Override
	protected View getActualView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.order_details_goods_list_item, null);
		}
		GoodsOfCartBean item = mDatas.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(item.name);
		((TextView) convertView.findViewById(R.id.quantity)).setText("X" + item.quantity);
		((TextView) convertView.findViewById(R.id.price)).setText("￥" + item.price / 100);
		return convertView;
	}
}
