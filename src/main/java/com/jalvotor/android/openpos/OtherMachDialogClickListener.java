/*
 * Acts on the choice made in the dialog built by OtherMachItemClickListener, using the trade point
 * captured when the row was tapped.
 */
package com.jalvotor.android.openpos;

import android.content.DialogInterface;

import com.jalvotor.android.data.OtherMachBean;

class OtherMachDialogClickListener implements DialogInterface.OnClickListener{
	final OtherMachItemClickListener listener;
    final OtherMachBean bean; 

	OtherMachDialogClickListener(OtherMachItemClickListener listener,
			OtherMachBean otherBean) {
		this.listener = listener;
		this.bean = otherBean;
	}

	/**
	 * `which` is the item index, so the cases must follow the item order: 0 is "查看地图" (map) and 1
	 * is the call entry.
	 */
	public void onClick(DialogInterface dialog, int which) {
		switch (which){
		//查看地图
		case 0:
			listener.window.showMachOnMap(bean);
		    break;
		//拨打
		case 1:
			listener.window.callMach(bean);
			break;
		}
	} 
}
