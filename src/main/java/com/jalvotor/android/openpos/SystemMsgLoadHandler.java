/*
 * Handler given to the system message list footer: appends a row for each pushItems entry not yet
 * shown, then leaves the footer in its no-more state and refreshes the list.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class SystemMsgLoadHandler extends Handler {
	final SystemMsgWindow owner;
	
	SystemMsgLoadHandler(SystemMsgWindow owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int totalCount = owner.pushItems.size();
		// 显示剩余的全部消息
		if (owner.shownCount < totalCount) {
			for (int i = owner.shownCount; i < totalCount; i++) {
				owner.pushItem = owner.pushItems.get(i);
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("ItemTitle", owner.pushItem.title);
				hashMap.put("ItemDate", owner.pushItem.date);
				hashMap.put("ItemContent",owner.pushItem.content);
				if(owner.pushItem.read == true)
					hashMap.put("ItemImage", R.drawable.system_news_readed_ico);
				else
					hashMap.put("ItemImage", R.drawable.system_news_not_readed_ico);
				
				owner.adapterData.add(hashMap);
				// shownCount advances with each row, so a second message adds no duplicate rows.
				owner.shownCount++;
			}
		}
		// Removing before adding keeps exactly one footer attached, whether or not loadMessages
		// had removed it.
		owner.listView.removeFooterView(owner.footerView);
		owner.listView.addFooterView(owner.footerView);
		owner.footerView.setLoadMoreState(false, "您没有更多的系统消息！");
		
		owner.adapter.notifyDataSetChanged();
	}
}
