package com.jalvotor.android.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Delivery address rows: receiver, phone and address, with an edit and a delete button. A button
 * sends what 11 (edit) or 10 (delete) with arg1 = row index to the owner's handler.
 */
public class AddressListAdapter extends BaseAdapter {
	private static final int DELETE = 10;
	private static final int EDIT = 11;
	private final Context context;
	private final Handler handler;
	private List<DeliveryAddressBean> list;

	public AddressListAdapter(Context context, List<DeliveryAddressBean> list, Handler handler) {
		this.context = context;
		this.list = list;
		this.handler = handler;
	}

	public void setList(List<DeliveryAddressBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DeliveryAddressBean bean = list.get(position);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(context);
		text.setText((bean.isDefault ? "[默认] " : "") + bean.name + "  " + bean.phone + "\n" + bean.addr);
		row.addView(text);
		row.addView(button("编辑", EDIT, position));
		row.addView(button("删除", DELETE, position));
		return row;
	}

	private Button button(String label, final int what, final int position) {
		Button button = new Button(context);
		button.setText(label);
		button.setFocusable(false);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message.obtain(handler, what, position, 0).sendToTarget();
			}
		});
		return button;
	}
}
