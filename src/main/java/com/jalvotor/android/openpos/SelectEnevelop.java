/*
 * Shows the envelope items held in the static personEnvelopList as a selectable list, or a no-data
 * layout when that list is empty. initWindow wires the top bar, looks up the layouts and list,
 * then fills the list through EnvelopAdapter. Checking a row's checkbox stores that item on
 * device.personEnvelopItem and returns to the previous window state, while the back button clears
 * the selection first. Results for command 242 come back through handleCommand, which refreshes
 * the list on success or shows the device error on failure.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.data.PersonEnvelopItem;
import com.jalvotor.android.phone.AsyncImageLoader;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.ArrayList;
import java.util.List;

public class SelectEnevelop extends TabContent {
	private ListView listView;
	private RelativeLayout layoutData;
	private RelativeLayout layoutNoData;
	private EnvelopAdapter EnvelopAdapter;
	/**
	 * Static, so every instance shares it. It must be assigned before initWindow runs, because
	 * initListView calls size() on it with no null check, and the row checkbox listener also reads
	 * from it by position.
	 */
	static public ArrayList<PersonEnvelopItem> personEnvelopList;

	public SelectEnevelop(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.page_selectenvelop);
	}

	@Override
	public void doClick(int resId) {

	}

	@Override
	public void initWindow() {
		TopBar topBar = (TopBar) mainWindowContainer
				.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtn2Click() {
			}

			@Override
			public void rightBtn1Click() {
			}

			@Override
			public void leftBtnClick() {
				// Clears any earlier choice so that leaving by the back button returns with no
				// envelope selected.
				device.personEnvelopItem=null;
				mainWindowContainer.backButton();
			}
		});

		layoutData =(RelativeLayout)mainWindowContainer.findViewById(R.id.layoutData);
		layoutNoData =(RelativeLayout)mainWindowContainer.findViewById(R.id.layoutNoData);
		listView =(ListView)mainWindowContainer.findViewById(R.id.listView);
		// Runs only after the three views are looked up, because initListView sets their
		// visibility.
		initListView();
	}

	private void initListView(){
		// On an empty list only the visibility is switched and no adapter is created, so
		// EnvelopAdapter stays null on this path.
		if(personEnvelopList.size()==0){
			layoutNoData.setVisibility(View.VISIBLE);
			layoutData.setVisibility(View.GONE);
		}else{
			EnvelopAdapter = new EnvelopAdapter(this,
					this.personEnvelopList);
			listView.setAdapter(EnvelopAdapter);
			// Reuses the success branch with failed set to 0 to choose the visible layout and push
			// the current list into the new adapter.
			handleQuerypersonEnvelopListCommand(0);
		}
	}

	/**
	 * Shows a cancelable progress dialog, then starts a CommunicationThread for command 242 that
	 * reports to mainWindowContainer.handler, and the result arrives back through handleCommand.
	 */
	private void loadData() {
		mainWindowContainer.showCancelableProgressDialog(
				mainWindowContainer
						.getString(R.string.common_communication_bad),
				mainWindowContainer
						.getString(R.string.common_communication_bad_wating));

		CommunicationThread thread = new CommunicationThread(device,
				mainWindowContainer.handler,
				242);
		thread.start();
	}

	@Override
	public void handleCommand(int command, int failed) {
		switch (command) {
		case 242:
			handleQuerypersonEnvelopListCommand(failed);
			break;
		}

	}

	/**
	 * A failed value of 0 means success. Any other value shows device.error_msg followed by
	 * device.error_tip in an alert with an empty title.
	 */
	private void handleQuerypersonEnvelopListCommand(int failed) {
		if(failed ==0 ){
			if(personEnvelopList.size()==0){
				layoutNoData.setVisibility(View.VISIBLE);
				layoutData.setVisibility(View.GONE);
			}else{
				layoutNoData.setVisibility(View.GONE);
				layoutData.setVisibility(View.VISIBLE);
				// Points the adapter at whatever list personEnvelopList refers to now before
				// notifying, so a replaced list is picked up as well as changed contents.
				EnvelopAdapter.setArrayList(personEnvelopList);
				EnvelopAdapter.notifyDataSetChanged();
			}
		}else{
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg+device.error_tip);
		}
	}

	/**
	 * A static nested class that keeps an explicit reference to the page so it can reach its
	 * device and window container.
	 */
	static class EnvelopAdapter extends BaseAdapter {
		private List<PersonEnvelopItem> mList;
		private LayoutInflater mInflater;
		private AsyncImageLoader asyncImageLoader;
		final private SelectEnevelop selectEnevelop;

		public EnvelopAdapter(SelectEnevelop selectEnevelop,
				ArrayList<PersonEnvelopItem> arrayList) {
			this.selectEnevelop = selectEnevelop;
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
			return position;
		}

		public void setArrayList(ArrayList<PersonEnvelopItem> arrayList) {
			mList = arrayList;
		}

		/**
		 * A recycled convertView brings its ChildViewHolder in the tag. Otherwise a new row is
		 * inflated and its child views are cached in a new holder.
		 */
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
			// With no descr, the name, validity and limit texts are blanked so a recycled row does
			// not keep the previous item's text. The amount line is set in both cases.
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
			// A new listener is attached on every bind and replaces the one left from the row's
			// previous position. Any change in checked state stores the item at this position of
			// the static list on device and goes back through backFormWindowState.
			holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {   

				@Override
				public void onCheckedChanged(CompoundButton button,
						boolean checked) {
					selectEnevelop.device.personEnvelopItem= SelectEnevelop.personEnvelopList.get(position);
					selectEnevelop.mainWindowContainer.backFormWindowState();
				}
			});
			return convertView;
		}

		static final class ChildViewHolder {
			TextView textViewName;
			TextView textViewValiteDate;
			TextView textViewAmount;
			TextView textViewCustLimit;
			CheckBox checkBox;
		}
	}
}
