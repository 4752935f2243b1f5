package com.jalvotor.android.openpos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.jalvotor.android.data.PersonEnvelopItem;
import com.jalvotor.android.phone.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over envelope items. Checking a row's box hands that item back to the selecting page.
 */
class EnvelopAdapter extends BaseAdapter {
	private List<PersonEnvelopItem> mList;
	private LayoutInflater mInflater;
	private AsyncImageLoader asyncImageLoader;
	final private SelectEnevelop selectEnevelop;

	public EnvelopAdapter(SelectEnevelop selectEnevelop,
			ArrayList<PersonEnvelopItem> arrayList) {
		this.selectEnevelop = selectEnevelop;
		// Holds the list by reference. After setArrayList, callers must call notifyDataSetChanged
		// to redraw.
		mList = arrayList;
		asyncImageLoader = new AsyncImageLoader(
				selectEnevelop.mainWindowContainer);
		this.mInflater = LayoutInflater
				.from(selectEnevelop.mainWindowContainer);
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
		// The row id is the position, so ids change when the list changes.
		return position;
	}

	public void setArrayList(ArrayList<PersonEnvelopItem> arrayList) {
		mList = arrayList;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {

		ChildViewHolder holder = null;
		final PersonEnvelopItem item = mList.get(position);
		if (convertView == null) {
			holder = new ChildViewHolder();

			convertView = mInflater.inflate(
					R.layout.listitemselectenvelop, null);
			holder.textViewName = (TextView) convertView.findViewById(R.id.textViewName);
			holder.textViewValiteDate = (TextView) convertView
					.findViewById(R.id.textViewValiteDate);
			holder.textViewAmount = (TextView) convertView
					.findViewById(R.id.textViewAmount);
			holder.textViewCustLimit = (TextView) convertView
					.findViewById(R.id.textViewCustLimit);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkBox);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		// With no description only the amount is shown. The other lines are blanked so a recycled
		// row keeps no old text.
		if(item.getDescr()==null){
			holder.textViewName.setText("");
			holder.textViewValiteDate.setText("");
			holder.textViewCustLimit.setText("");
		}else{
			holder.textViewName.setText(item.getDescr().getName());
			holder.textViewValiteDate.setText("有效期:"+item.getValidtimeBegin()+"至"+item.getValidtimeEnd());
			holder.textViewCustLimit.setText("满"+Util.amountToStringWithoutTail(item.getCustLimitInt())+"可用");
		}
		holder.textViewAmount.setText("¥"
				+Util.amountToStringWithoutTail(item.getAmountInt()));
		// The listener is set again on every bind so a recycled row always acts on its current
		// position.
		holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {   
			
			@Override
			public void onCheckedChanged(CompoundButton button,
					boolean checked) {
				// Stores the item at this position of the static list as the device's pick, then
				// returns to the previous window state.
				selectEnevelop.device.personEnvelopItem= SelectEnevelop.personEnvelopList.get(position);
				selectEnevelop.mainWindowContainer.backFormWindowState();
			}
		});
		return convertView;
	}
}
