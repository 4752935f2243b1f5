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
 * 搜索历史列表: 每行显示一条历史关键字。
 */
public class SearchHistoryAdapter extends BaseListAdapter<String> {

	public SearchHistoryAdapter(Context context, ArrayList<String> list, ListView listView) {
		super(context);
		mDatas = list;
	}

	/**
	 * Only swaps the list; the caller runs notifyDataSetChanged.
	 */
	public void setList(ArrayList<String> list) {
		mDatas = list;
	}

	@Override
	protected View getActualView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.common_text_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.itemdataname)).setText(mDatas.get(position));
		return convertView;
	}
}
