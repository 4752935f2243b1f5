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
 * 搜索历史列表: 每行显示一条历史关键字。
 */
public class SearchHistoryAdapter extends BaseAdapter {
	private ArrayList<String> mList;
	private LayoutInflater mInflater;

	public SearchHistoryAdapter(Context context, ArrayList<String> list, ListView listView) {
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the list; the caller runs notifyDataSetChanged.
	 */
	public void setList(ArrayList<String> list) {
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
			convertView = mInflater.inflate(R.layout.common_text_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.itemdataname)).setText(mList.get(position));
		return convertView;
	}
}
