/*
 * Binds settlement records to ListView rows and groups them by month. Each settlement_item row
 * holds both a month header and a detail block. getView shows exactly one of them, depending on
 * whether the record's monthLabel differs from the previous record's. Detail rows turn the state
 * code into a label, colour failed payouts red and show the amount parsed from an integer string.
 * setList swaps the backing list without notifying the ListView.
 */
package com.jalvotor.android.data;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.SettlementInquiryWindow;

import java.util.ArrayList;

public class SettlementAdapter extends BaseAdapter {
	private Context mContext;
	private ListView mListView;
	private LayoutInflater mInflater;

	/**
	 * State codes are strings and are matched against item.state with equals.
	 */
	public static final String TYPE_NO_PAY = "0";// 0：未打款
	public static final String TYPE_IN_PAY = "1";// 1：打款中
	public static final String TYPE_PAY_SUCCESS = "2";// 2：已结算
	public static final String TYPE_PAY_FAIL = "3";// 3：打款失败

	private ArrayList<SettlementInquiryWindow.SettlementItem> mArrayList = new ArrayList<SettlementInquiryWindow.SettlementItem>();

	public SettlementAdapter(Context containerActivity, ListView listView,
			ArrayList<SettlementInquiryWindow.SettlementItem> arrayList) {
		mContext =  containerActivity;
		mListView = listView;
		mArrayList = arrayList;
		mInflater = LayoutInflater.from(mContext);
	}
	public void setList(ArrayList<SettlementInquiryWindow.SettlementItem> arrayList){
		mArrayList=arrayList;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		SettlementInquiryWindow.SettlementItem item = mArrayList.get(position);
		ViewHolder holder;
		if(position>=mArrayList.size()){
			return null;
		}
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.settlement_item, null);
			holder.monthLayout = convertView.findViewById(R.id.monthLayout);
			holder.month = (TextView) convertView.findViewById(R.id.textMonth);
			holder.item = convertView.findViewById(R.id.itemLayout);
			holder.date = (TextView) convertView.findViewById(R.id.textDate);
			holder.money = (TextView) convertView.findViewById(R.id.textMoney);
			holder.state = (TextView) convertView.findViewById(R.id.textState);
			// The layout's original text colours are saved once per inflated row, so a reused row
			// can be reset after it has shown red.
			holder.defaultStateColors = holder.state.getTextColors();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String month_str = item.monthLabel;
		// Position 0 compares against a single space, so the first record shows a header unless
		// its label is exactly " ". Example: labels Jan, Jan, Feb give header, detail, header.
		String preMonth = " ";
		if(position-1>=0){
			preMonth = mArrayList.get(position-1).monthLabel;
		}
		
		// A header row hides its detail block, so that record's state, amount and date are not
		// displayed.
		if(!preMonth.equals(month_str)){
			holder.monthLayout.setVisibility(View.VISIBLE);
			holder.month.setText(month_str);
			holder.item.setVisibility(View.GONE);
			
		}else{
			holder.monthLayout.setVisibility(View.GONE);
			holder.item.setVisibility(View.VISIBLE);
			
			String state = "";
			// The colour is reset before each state is chosen; without this, a reused row that
			// once showed a failed payout would stay red.
			holder.state.setTextColor(holder.defaultStateColors);
			if(item.state.equals(TYPE_NO_PAY)){
				state="未打款";
			}else if(item.state.equals(TYPE_IN_PAY)){
				state="打款中";
			}else if(item.state.equals(TYPE_PAY_SUCCESS)){
				state="已结算";
			}else if(item.state.equals(TYPE_PAY_FAIL)){
				state="打款失败";
				holder.state.setTextColor(Color.RED);
			}
			// An unrecognised state code leaves the label blank.
			holder.state.setText(state);
			// settleAmount must be an integer string, because Integer.parseInt throws on null or
			// non-numeric text; the parsed value goes to CommonUtils.formatFenAsYuan for display.
			String settleAmount =  CommonUtils.formatFenAsYuan(Integer.parseInt(item.settleAmount));
			holder.money.setText("￥"+settleAmount);
			holder.date.setText(item.createTime);
		}

		return convertView;
	}

	class ViewHolder {
		private View monthLayout;
		private TextView month;

		private View item;
		private TextView date;
		private TextView state;
		private ColorStateList defaultStateColors;
		private TextView money;
	}
}
