package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jalvotor.android.data.PersonEnvelopItem;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.ArrayList;

/**
 * Page for picking one envelope item. It reads the static personEnvelopList, which must be
 * non-null before initWindow runs.
 */
public class SelectEnevelop extends TabContent {
	private ListView listView;
	private RelativeLayout layoutData;
	private RelativeLayout layoutNoData;
	private EnvelopAdapter EnvelopAdapter;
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
				// Going back clears any earlier pick, so no envelope item stays selected.
				device.personEnvelopItem=null;
				mainWindowContainer.backButton();
			}
		});

		layoutData =(RelativeLayout)mainWindowContainer.findViewById(R.id.layoutData);
		layoutNoData =(RelativeLayout)mainWindowContainer.findViewById(R.id.layoutNoData);
		listView =(ListView)mainWindowContainer.findViewById(R.id.listView);
		initListView();
	}

	private void initListView(){
		// An empty list shows only the no-data layout and builds no adapter.
		if(personEnvelopList.size()==0){
			layoutNoData.setVisibility(View.VISIBLE);
			layoutData.setVisibility(View.GONE);
		}else{
			EnvelopAdapter = new EnvelopAdapter(this,
					this.personEnvelopList);
			listView.setAdapter(EnvelopAdapter);
			// Passes zero as the failure code so the same visibility switch and refresh run as
			// after a query reply.
			handleQuerypersonEnvelopListCommand(0);
		}
	}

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
	 * A nonzero failed code shows the device error message with its tip appended and leaves both
	 * layouts as they were.
	 */
	private void handleQuerypersonEnvelopListCommand(int failed) {
		if(failed ==0 ){
			if(personEnvelopList.size()==0){
				layoutNoData.setVisibility(View.VISIBLE);
				layoutData.setVisibility(View.GONE);
			}else{
				layoutNoData.setVisibility(View.GONE);
				layoutData.setVisibility(View.VISIBLE);
				EnvelopAdapter.setArrayList(personEnvelopList);
				EnvelopAdapter.notifyDataSetChanged();
			}
		}else{
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg+device.error_tip);
		}
	}
}
