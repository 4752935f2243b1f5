/*
 * Adapts a list of goods-sort entries into list rows, drawing each row highlighted or plain
 * according to its isSelected flag. Rows are inflated once and reused through a holder kept in the
 * view's tag. A tap on a row sends a message carrying that row's index to the Handler given at
 * construction, so the Handler's owner decides what choosing a sort does.
 */
package com.jalvotor.android.data;

import com.jalvotor.android.openpos.R;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class GoodsSortNameListAdapter extends BaseAdapter {
	
	private Context mContext;
	
	/**
	 * 外部数据
	 */
	private ArrayList<MerchantGoodsSortStringBean> mArrayList = new ArrayList<MerchantGoodsSortStringBean>();
	Handler mHandler;

	// 构造函数
	public GoodsSortNameListAdapter(Context context, ArrayList<MerchantGoodsSortStringBean> arrayList, Handler handler) {
		mContext = context;
		// Keeps the caller's list itself rather than a copy, so changes the caller makes show up
		// here once the list is redrawn.
		this.mArrayList = arrayList;
		mInflater = LayoutInflater.from(context);	
		mHandler = handler;
	}

	public int getCount() {
		return mArrayList.size();
	}

	public Object getItem(int position) {
		return mArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private LayoutInflater mInflater;

	
	public View getView(final int index, View convertView, ViewGroup parent) {
		
		GoodsSortNameViewHolder holder;
		
		MerchantGoodsSortStringBean sort = mArrayList.get(index);
		
		if (convertView == null) {
			holder = new GoodsSortNameViewHolder(this);
			convertView = mInflater.inflate(R.layout.goods_list_sort_item, null);
	
			holder.sortLayout = convertView.findViewById(R.id.goods_sort_layout);
			holder.sortName = (TextView) convertView.findViewById(R.id.goods_sort_name);

			convertView.setTag(holder);
		} else {
			// 取出holder
			holder = (GoodsSortNameViewHolder) convertView.getTag();
		}
		
		// Both branches set the background and the text colour, because a recycled row may still
		// carry the other style.
		if (sort.isSelected == true) {
			holder.sortLayout.setBackgroundColor(0xFF3799DB);
			holder.sortName.setTextColor(Color.WHITE);
		} else {
			holder.sortLayout.setBackgroundColor(Color.TRANSPARENT);
			holder.sortName.setTextColor(0xFF323232);
		}
		holder.sortName.setText(sort.sortName);
		// The listener is set again on every bind, so a recycled row reports its current index
		// rather than the one it was first built for.
		holder.sortLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击列表项处理
				Log.d("GoodsSortNameListAdapter","onClick/OPERATE_CHANGE_SORT");
				Message msg = new Message();
				// OPERATE_CHANGE_SORT
				msg.what = 17;
				msg.arg1 = index;
				mHandler.sendMessage(msg);
			}

		});

		return convertView;
	}

	/**
	 * This only swaps the reference; nothing here calls notifyDataSetChanged, so the caller must
	 * call it for the list to redraw.
	 */
	public void setList(ArrayList<MerchantGoodsSortStringBean> arrayList) {
		this.mArrayList = arrayList;
	}
}
