/*
 * Feeds a list view with the items of a QuestionDialog. It inflates one question_dialog_item row
 * per position and reuses rows through a view holder kept in each row's tag. getView picks the
 * layout per item: user items show only their own text. Other items show their content alone, or,
 * when it is empty, the ask text over a second line built from replyPrefix and the user's content.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class QuestionDialogAdapter extends BaseAdapter {

	final QuestionDialog questionDialog;

	private ArrayList<QuestionDialogAdapterItem> mArrayList;

	private LayoutInflater mInflater;

	private String replyPrefix = "回复我的反馈:";

	private MainWindowContainer mainWindowContainer;

	/**
	 * The context is cast to MainWindowContainer, so it must be one, and the raw list must hold
	 * only QuestionDialogAdapterItem objects because getView reads elements as that type.
	 */
	@SuppressWarnings("rawtypes")
	public QuestionDialogAdapter(QuestionDialog dialog, Context context,
			ArrayList list) {
		super();

		questionDialog = dialog;
		mainWindowContainer = (MainWindowContainer) context;
		mArrayList = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayList.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift when items are inserted or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final QuestionDialogAdapterItem item = mArrayList.get(position);
		final QuestionDialogAdapterViewHolder holder;
		// A new row is inflated and its child views are looked up once; a recycled row gets the
		// same holder back from its tag and skips findViewById.
		if (convertView == null) {
			holder = new QuestionDialogAdapterViewHolder(this);
			convertView = mInflater.inflate(R.layout.question_dialog_item,
					null);

			holder.askText = (TextView) convertView.findViewById(R.id.ask);
			holder.askText2 = (TextView) convertView.findViewById(R.id.ask2);
			holder.userText = (TextView) convertView.findViewById(R.id.usertext);
			holder.line = convertView.findViewById(R.id.line);
			holder.answer = (RelativeLayout) convertView.findViewById(R.id.question); 
			holder.ask = (RelativeLayout) convertView.findViewById(R.id.answer); 

			convertView.setTag(holder);

		} else {
			holder = (QuestionDialogAdapterViewHolder) convertView.getTag();
		}

		// Each branch sets the visibility of the views it uses, because a recycled row still
		// carries the state of the item it last showed.
		if (item.bUser) {
			holder.answer.setVisibility(View.GONE);
			holder.ask.setVisibility(View.VISIBLE);
			holder.userText.setText(item.sContent);

		} else {
			holder.answer.setVisibility(View.VISIBLE);
			holder.ask.setVisibility(View.GONE);
			if (item.sContent != null && !item.sContent.equals("")) {
				holder.askText.setVisibility(View.VISIBLE);
				holder.line.setVisibility(View.GONE);
				holder.askText2.setVisibility(View.GONE);

				holder.askText.setText(item.sContent);

			} else {

				// A null or empty sContent lands here: an item with sContent "" shows SAskContent,
				// the divider, and replyPrefix followed by sUserContent.
				holder.line.setVisibility(View.VISIBLE);
				holder.askText.setVisibility(View.VISIBLE);
				holder.askText2.setVisibility(View.VISIBLE);

				holder.askText.setText(item.SAskContent);

				holder.askText2
						.setText(replyPrefix + item.sUserContent);

			}

		}
		return convertView;
	}

}
