/*
 * Shows a list of machine entries fetched in the background, and lets the user open one on a map
 * or phone it. initWindow binds the views, installs listeners and calls initViewData, which shows
 * a progress dialog and starts a CommunicationThread with command 129. The result comes back
 * through handleCommand, which parses device.queryOtherMachListStr into the list and a fresh
 * adapter. The scroll listener records the first visible row and its pixel offset in pos and
 * scrollTop. Both loading paths restore that position after clamping it to the list size.
 */
package com.jalvotor.android.openpos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvotor.android.data.CityMachBean;
import com.jalvotor.android.data.JSONBeanUtil;
import com.jalvotor.android.data.MachAdapter;
import com.jalvotor.android.data.OtherMachBean;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.ArrayList;

public class OtherMachList extends TabContent {
	ListView otherMachList;
	ArrayList<OtherMachBean> arrayList = new ArrayList<OtherMachBean>();
	private MachAdapter adapter;
	private View view;

	/**
	 * Index of the first visible row, saved when scrolling stops; scrollTop is that row's top
	 * offset, and the two are used together in setSelectionFromTop.
	 */
	int pos = 0;
	int scrollTop = 0;
	
	public OtherMachList(Context ac, MainWindowContainer mc) {
		super(ac, mc, R.layout.n_other_mach_list);
	}

	/**
	 * An empty or null telephone gives a tip instead of a call; otherwise it starts ACTION_CALL
	 * with a tel: URI, which Android allows only with the CALL_PHONE permission.
	 */
	final void call(OtherMachBean bean) {
		if (bean.getTelephone() == null || bean.getTelephone().equals("")) {
			
			Util.alertInfoWithTip(mainWindowContainer, "", "拨打号码不存在!");
		} else {
		
			Intent my_Intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + bean.getTelephone()));
			mainWindowContainer.startActivity(my_Intent);
		}
	}
	
	private void handleOtherMachListCommand(int arg) {
		// arg 0 means success; any other value shows the device's error message followed by its
		// tip. A success with a null or empty result string changes nothing.
		if (arg == 0) {
			if (device.queryOtherMachListStr != null &&  !device.queryOtherMachListStr.equals("")) {
				CityMachBean cityMach = JSONBeanUtil.parseMachList(device.queryOtherMachListStr,mainWindowContainer);
				
				arrayList.clear();
				arrayList = cityMach.getMachs();
				// The altern view is shown only when the parsed list has entries.
				if (arrayList.size() > 0)
					view.setVisibility(View.VISIBLE);
				else
					view.setVisibility(View.GONE);
				adapter = new  MachAdapter(contextContainer, otherMachList, arrayList);
				
				otherMachList.setAdapter(adapter);
				
				// Clamps a stale position: with 3 machines and pos 5, 5 > 2 resets pos to 0; with
				// an empty list, 0 > -1 also yields 0.
				if (pos > arrayList.size() - 1)
					pos = 0;
				otherMachList.setSelectionFromTop(pos, scrollTop);
			}	
		} else {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}
	


	private void initViewData() {
		if (pos > arrayList.size() - 1)
			pos = 0;
		otherMachList.setSelectionFromTop(pos, scrollTop);
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.qr_dialog_title), mainWindowContainer.getString(R.string.qr_dialog_content));
		new CommunicationThread(device, mainWindowContainer.handler, 129).start();
	} 

	private void initViewListenser() {
		otherMachList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

					// In the dialog, item 0 opens the map screen and item 1 calls the number shown
					// in its label.
					final  OtherMachBean bean = arrayList.get(arg2);
					
					new AlertDialog.Builder(mainWindowContainer)
					.setTitle("请选择你的操作")
					.setItems(new String[] { "查看地图", "拨打" + bean.getTelephone()},
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case 0:
										
										toMachMap(bean);
										break;
									case 1:
										call(bean);
										break;

									}
								}

							}).show();

			}
		});

		otherMachList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// pos updates only at idle, but scrollTop is refreshed on every state change; with
				// no child row it falls back to 0.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					pos = otherMachList.getFirstVisiblePosition();
				}
				if (arrayList != null) {
					View firstView = otherMachList.getChildAt(0);
					if(firstView!=null){
						scrollTop = firstView.getTop();//listView滚动切页的时候，保存当前滚动条的位置数据
					}else {
						scrollTop=0;
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

	}

    /**
     * Passes the machine's name, description and x/y coordinates to LocationOverlay under the keys
     * name, desc, x and y.
     */
    final void toMachMap(OtherMachBean bean){
		Intent in = new Intent();
		Bundle bl = new Bundle();
		bl.putString("name", bean.getMach_name());
		bl.putString("desc", bean.getMach_desc());
		bl.putDouble("x", bean.getX());
		bl.putDouble("y", bean.getY());
		in.setClass(mainWindowContainer, LocationOverlay.class);
		in.putExtras(bl);
		mainWindowContainer.startActivity(in);
    }
	
	@Override
	public void initWindow() {
		TopBar bar = (TopBar) mainWindowContainer.findViewById(R.id.other_mach_list_topbar);

		bar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtn2Click() {
			}

			@Override
			public void rightBtn1Click() {						
			}

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}
		});

		otherMachList = (ListView)mainWindowContainer.findViewById(R.id.other_mach_list);
		view = mainWindowContainer.findViewById(R.id.altern);

		/**
		 * 初始化View监听事件
		 */
		initViewListenser();
		/**
		 * 初始化View数据
		 */
		initViewData();
    	
	}
	@Override
	public void handleCommand(int command, int arg) {
		switch(command){
		case 129:
			handleOtherMachListCommand(arg);
			break;
		}
	}
}
