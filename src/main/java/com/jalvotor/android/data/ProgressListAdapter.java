/*
 * Adapts a list of ProgressItemBean steps to list rows. It inflates progress_list_item once per
 * new row and reuses the view through a ViewHolder tag. Each getView call resets the two line
 * views, hides line1 on the first row and line2 on the last, hides an empty remark, and sets
 * colors and icon by completion.
 */
package com.jalvotor.android.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;

import java.util.ArrayList;

public class ProgressListAdapter extends BaseAdapter {

	private ArrayList<ProgressItemBean> mArrayList = new ArrayList<ProgressItemBean>();
	private LayoutInflater mInflater;
	private Context mContext;

	public ProgressListAdapter(Context context,
			ArrayList<ProgressItemBean> list) {
		mContext = context;
		mArrayList = list;
		mInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Replaces the backing list but does not call notifyDataSetChanged, so callers trigger that
	 * themselves to redraw.
	 */
	public void setList(ArrayList<ProgressItemBean> list){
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
	public View getView(int position, View view, ViewGroup arg2) {
		final ProgressItemBean bean = mArrayList.get(position);
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.progress_list_item, null);
			holder.stateIcon = (ImageView) view.findViewById(R.id.stateIcon);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.remark = (TextView) view.findViewById(R.id.remark);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.line1 = view.findViewById(R.id.line1);
			holder.line2 = view.findViewById(R.id.line2);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Rows are recycled, so both lines are shown again before the position checks. Otherwise a
		// view once used as the first or last row would keep a hidden line.
		holder.line1.setVisibility(View.VISIBLE);
		holder.line2.setVisibility(View.VISIBLE);
		if (position == 0) {
			holder.line1.setVisibility(View.GONE);
		} else if (position == getCount() - 1) {
			holder.line2.setVisibility(View.GONE);
		}

		holder.name.setText(bean.name);
		// Hides the remark when it is null or empty. The else branch makes it visible again
		// because a recycled view may have hidden it.
		if (bean.remark == null || bean.remark.equals("")) {
			holder.remark.setVisibility(View.GONE);
		} else {
			holder.remark.setVisibility(View.VISIBLE);
			holder.remark.setText(bean.remark);
		}
		holder.time.setText(bean.time);

		// Both branches set every line color, the name color and the icon, so nothing carries over
		// from a recycled row. Completed steps share one opaque color for the lines and name;
		// pending steps use another color for the lines and black name text.
		if (bean.complete) {
			holder.line1.setBackgroundColor(0xff32cd32);
			holder.line2.setBackgroundColor(0xff32cd32);
			holder.name.setTextColor(0xff32cd32);
			holder.stateIcon.setImageResource(R.drawable.complete_icon);
		} else {
			holder.line1.setBackgroundColor(0xffdbdbdb);
			holder.line2.setBackgroundColor(0xffdbdbdb);
			holder.name.setTextColor(0xff000000);
			holder.stateIcon.setImageResource(R.drawable.wait_icon);
		}

		return view;
	}

	/**
	 * Caches the child views, found once at inflation and stored as the row's tag.
	 */
	class ViewHolder {
		private ImageView stateIcon;
		private TextView name;
		private TextView remark;
		private TextView time;
		private View line1;
		private View line2;
	}
}
