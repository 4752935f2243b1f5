/*
 * Handles a tap on a row of OtherMachListWindow by offering two actions for that trade point.
 */
package com.jalvotor.android.openpos;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.jalvotor.android.data.OtherMachBean;

/**
 * @desc 点击其他商贸点列表的监听器
 */
class OtherMachItemClickListener implements AdapterView.OnItemClickListener{
	final OtherMachListWindow window;
	
	OtherMachItemClickListener(OtherMachListWindow otherMachListWindow) {
	    window = otherMachListWindow;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
	    // The position indexes window.machs directly, which is the same list handed to the
	    // adapter.
	    final OtherMachBean machBean=window.machs.get(position);
	    //弹出一个选择对话框，并注册监听事件
	    new AlertDialog.Builder(window.mainWindowContainer).setTitle("请选择你的操作") 
	    .setItems(new String[] { "查看地图","拨打" + machBean.getTelephone()},
	    		new OtherMachDialogClickListener(this,machBean)).show();
	}
}
