/*
 * Opens a tapped system message. It logs the click, marks the message read, rewrites both saved
 * preference strings from the whole pushItems list, then hands the title, content and date to
 * PushInfoDetailWindow and changes window.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

class PushInfoItemClickListener implements AdapterView.OnItemClickListener {
	final SystemMsgWindow owner;
	
	PushInfoItemClickListener(SystemMsgWindow owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		owner.doCollectUserClickReoprt(62);

		// Rows are added in pushItems order, so the row position is the pushItems index. Positions
		// at or beyond the shown rows (the footer) are ignored.
		if(position<owner.adapterData.size())
		{
			owner.pushItem = owner.pushItems.get(position);
			// Only a change from unread to read rewrites the saved strings; tapping a message
			// already read just opens it.
			if(owner.pushItem.read == false)
			{
				owner.pushItem.read = true;	
				//保存更改
				String userSavedPushInfoNotReaded = "";
				String userSavedPushInfoReaded = "";
				for(int i = 0;i<owner.pushItems.size();i++){
					PushInfoItem pushInfoItem = owner.pushItems.get(i);
					if(!pushInfoItem.read)
					{
						if(userSavedPushInfoNotReaded.equals(""))
						{
							userSavedPushInfoNotReaded = pushInfoItem.title + "_" + pushInfoItem.content
									+ "_" + pushInfoItem.source + "_" + pushInfoItem.date;
						}
						else{
							userSavedPushInfoNotReaded = userSavedPushInfoNotReaded + "|" + pushInfoItem.title + "_" + pushInfoItem.content
									+ "_" + pushInfoItem.source + "_" + pushInfoItem.date;				
						}
					}
					else
					{
						if(userSavedPushInfoReaded.equals(""))
						{
							userSavedPushInfoReaded = pushInfoItem.title + "_" + pushInfoItem.content
									+ "_" + pushInfoItem.source + "_" + pushInfoItem.date;
						}
						else{
							userSavedPushInfoReaded = userSavedPushInfoReaded + "|" + pushInfoItem.title + "_" + pushInfoItem.content
									+ "_" + pushInfoItem.source + "_" + pushInfoItem.date;				
						}
					}					
				}	
				// Keys carry the user name, so each user has separate lists; record order follows
				// pushItems, which loadMessages sorts again on the next load.
				owner.mainWindowContainer.sharedPreferences.edit().putString(
								owner.device.userName + "_userSavedPushInfoNotReaded", userSavedPushInfoNotReaded).commit();
				owner.mainWindowContainer.sharedPreferences.edit().putString(
								owner.device.userName + "_userSavedPushInfoReaded", userSavedPushInfoReaded).commit();
			}
			
			// Set before changing window so the detail window finds them in initWindow.
			PushInfoDetailWindow.pushTitle = owner.pushItem.title;
			PushInfoDetailWindow.pushContent = owner.pushItem.content;
			PushInfoDetailWindow.pushDate = owner.pushItem.date;
			
			owner.mainWindowContainer.changeWindow(52, true);
		}
		
	}
}
