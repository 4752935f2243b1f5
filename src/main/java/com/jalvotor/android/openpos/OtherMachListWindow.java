/*
 * Lists other trade points. initWindow wires the top bar and the click and scroll listeners, then
 * queryMachList restores the saved scroll spot and starts CommandTask 129. handleCommand passes
 * the result to handleQueryResult, which parses device.queryOtherMachListStr into machs, sets a
 * new adapter and restores the scroll spot again. OtherMachScrollListener writes savedPosition and
 * savedOffset, and row taps lead through a dialog to callMach or showMachOnMap.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.jalvotor.android.data.CityMachBean;
import com.jalvotor.android.data.JSONBeanUtil;
import com.jalvotor.android.data.MachAdapter;
import com.jalvotor.android.data.OtherMachBean;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.ArrayList;

public class OtherMachListWindow extends BaseWindow {

	ListView machListView;									//商贸点列表的实例
	private View footerView;  								//列表底部提示View的实例
	private MachAdapter adapter;						//列表Adapter实例
	ArrayList<OtherMachBean> machs = new ArrayList<OtherMachBean>();	//记录商贸点的ArrayList对象
	/**
	 * savedPosition is the first visible row, and savedOffset is that row's top in pixels;
	 * OtherMachScrollListener updates both.
	 */
	int savedPosition = 0; 									//列表当前位置
	int savedOffset = 0;
	
	public OtherMachListWindow(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.other_mach_list);
	}

	public void initWindow() {
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new OtherMachListTopBarListener(this));
		
        machListView = (ListView)mainWindowContainer.findViewById(R.id.otherMachList);
        footerView = mainWindowContainer.findViewById(R.id.lastView);
        setupListeners();
        queryMachList();
	}
	
	private void setupListeners() {
		machListView.setOnItemClickListener(new OtherMachItemClickListener(this));			
		machListView.setOnScrollListener(new OtherMachScrollListener(this));
	}
	
	public void handleCommand(int command, int result) {
		switch(command){
		case 129:
			handleQueryResult(result);
			break;
		}
	}
		
	private void queryMachList() {
		// Clamps the saved row to the list: with an empty list, size()-1 is -1, so the row resets
		// to 0. A saved row of 5 with 3 items also resets to 0.
		if(savedPosition > machs.size() - 1){
        	savedPosition = 0;
        }
		// Applied before the query, so the list being shown keeps its place while loading.
		machListView.setSelectionFromTop(savedPosition, savedOffset);
		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_mach_list_title),
				mainWindowContainer.getString(R.string.query_mach_list_content));
		new CommandTask(device, mainWindowContainer.taskHandler, 
				129).start();
	}
	
	private void handleQueryResult(int result) {
		if(result == 0){
            // A success with a null or empty string leaves the current list and adapter unchanged.
            if(device.queryOtherMachListStr != null && !device.queryOtherMachListStr.equals("")){
            	 CityMachBean bean = JSONBeanUtil.parseMachList(device.queryOtherMachListStr, mainWindowContainer);
            	 machs.clear();
                 // The clear acts on the old list, which is then replaced by the parsed one. The
                 // item listener reads window.machs, so it sees the new list.
                 machs = bean.getMachs();
                 // A size is never negative, so the else-if works like a plain else: the footer is
                 // shown only when there are rows.
                 if(machs.size() > 0){
                	 footerView.setVisibility(View.VISIBLE);
                 }else if(machs.size() == 0){
                	 footerView.setVisibility(View.GONE);
                 }
                 adapter = new MachAdapter(contextContainer, machListView,machs);  
                 machListView.setAdapter(adapter);
                 // Clamped again against the new size before restoring, for example saved row 7
                 // with 4 new items gives row 0.
                 if(savedPosition > machs.size() - 1){
                 	 savedPosition = 0;
                 }
                 machListView.setSelectionFromTop(savedPosition, savedOffset);
            }
       }else{
         	CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg
  	                 + device.error_tip);
       }
	}
	
	/**
	 * A null or empty number only shows a dialog. Otherwise an ACTION_CALL intent dials "tel:"
	 * plus the number, which on Android needs the CALL_PHONE permission.
	 */
	final void callMach(OtherMachBean machBean) {
		if (machBean.getTelephone() == null
				|| machBean.getTelephone().equals("")) {
			CommonUtils.showCommonDialog(mainWindowContainer, "", "拨打号码不存在!");
		} else {
			Intent intent = new Intent("android.intent.action.CALL", Uri
					.parse("tel:" + machBean.getTelephone()));
			mainWindowContainer.startActivity(intent);
		}
	}
	
    /**
     * Opens LocationOverlay with the trade point's name, description and x/y coordinates as
     * extras.
     */
    final void showMachOnMap(OtherMachBean machBean) {
    	Intent intent = new Intent();   
        Bundle bundle = new Bundle();
        bundle.putString("name", machBean.getMach_name());
        bundle.putString("desc", machBean.getMach_desc());
        bundle.putDouble("x", machBean.getX());
        bundle.putDouble("y", machBean.getY());
        intent.setClass(mainWindowContainer, LocationOverlay.class);
        intent.putExtras(bundle);
        mainWindowContainer.startActivity(intent);
    }
}
