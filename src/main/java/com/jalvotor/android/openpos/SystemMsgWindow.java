/*
 * Lists the user's saved system messages. loadMessages parses the unread and read strings kept in
 * SharedPreferences under keys prefixed with the user name, sorts them newest first and shows at
 * most three rows. SystemMsgLoadHandler, given to the footer, appends the rest. pushItems,
 * adapterData and shownCount are shared with that handler and with PushInfoItemClickListener,
 * which rely on row i showing pushItems[i].
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.ImageSimpleAdapter;
import com.jalvotor.android.widget.topBar.TopBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

public class SystemMsgWindow extends BaseWindow {

	/** 列表 */
	ListView listView;
	SimpleAdapter adapter;
	/**
	 * Row maps keyed ItemTitle, ItemDate, ItemContent and ItemImage, matching the adapter's from
	 * array.
	 */
	ArrayList<HashMap<String, Object>> adapterData;
	/**
	 * Every parsed message, newest first after loading.
	 */
	ArrayList<PushInfoItem> pushItems;
	PushInfoItem pushItem;
	private int totalCount = 0;
	/** listview底部的加载更多控件 */
	LoadMoreView footerView;
	/**
	 * Number of rows already built from pushItems; reset in initWindow and capped at three by the
	 * first load.
	 */
	public int shownCount ;
	Handler handler;
	
	public SystemMsgWindow(Context context, MainWindowContainer container) {
		super(context, container, R.layout.user_push_info);
		this.handler = new SystemMsgLoadHandler(this);
	}

	@Override
	public void initWindow() {
		doCollectUserClickReoprt(61);
		
		TopBar topBar = ((TopBar) mainWindowContainer.findViewById(R.id.topBar));
		topBar.setTopBarClickListener(new SystemMsgTopBarListener(this));
		// Must be zero before setupList, since loadMessages stops adding rows once it reaches
		// three.
		shownCount = 0;
		listView = (ListView)mainWindowContainer.findViewById(R.id.systemMsg_listview);
		
		setupList();
		countMessages();
	}

	@Override
	public void doClick(int id) {
	}

	/**
	 * 设置listview
	 */
	private void setupList() {
		adapterData = new ArrayList<HashMap<String, Object>>();
		pushItems = new ArrayList<PushInfoItem>();

		footerView = new LoadMoreView(mainWindowContainer, handler);

		adapter = new ImageSimpleAdapter(mainWindowContainer, adapterData,
				R.layout.user_push_info_item, new String[] { "ItemTitle",
						"ItemDate", "ItemContent", "ItemImage" }, new int[] {
						R.id.ItemTitle, R.id.ItemDate, R.id.ItemContent,
						R.id.user_push_info_item_img });

		// The footer starts attached; loadMessages then keeps it, re-adds it or removes it
		// depending on how many rows it built.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new PushInfoItemClickListener(this));
		// 初始显示条目
		loadMessages(0);
	}

	/**
	 * 读取已保存的消息，按时间排序后显示前三条
	 * @param startIndex
	 */
	private void loadMessages(int startIndex) {
		// 加载缓存数据
		String userSavedPushInfoNotReaded = mainWindowContainer.sharedPreferences
				.getString(device.userName + "_userSavedPushInfoNotReaded", "");
		
		String userSavedPushInfoReaded = mainWindowContainer.sharedPreferences
				.getString( device.userName + "_userSavedPushInfoReaded", "");

		// Any exception clears both saved strings so the same data isn't parsed again; the window
		// then shows whatever rows were built before the failure.
		try{
			if (!userSavedPushInfoNotReaded.equals("")) {			
				String[] pushInfoStrs = userSavedPushInfoNotReaded.split("\\|");
				for (int i = 0; i < pushInfoStrs.length; i++) {
					pushItem = new PushInfoItem();
			
					// Fields are title, content, source and date, split on '_'.
					String[] pushInfo = pushInfoStrs[i].split("\\_");
					
					// "T_C_S_D" gives title T, content C, source S and date D.
					if(pushInfo.length == 4){
					
						pushItem.title = pushInfo[0];
						pushItem.content = pushInfo[1];
						pushItem.source = pushInfo[2];
						pushItem.date = pushInfo[3];
					}
					else if(pushInfo.length>4)
					{
						// More than four fields means the content held underscores: the first
						// field is the title, the last two are source and date, and the middle is
						// rejoined, so "T_a_b_S_D" gives content "a_b".
						pushItem.title = pushInfo[0];		
						pushItem.source = pushInfo[pushInfo.length-2];
						pushItem.date = pushInfo[pushInfo.length-1];
						
						for(int j=1;j<pushInfo.length-2;j++)
						{
							if(j==1)
								pushItem.content = pushInfo[j];
							else 
								pushItem.content += "_"+pushInfo[j];
						}
					}
					else
					{
						continue;
					}
									
					// Read state comes from which string held the record, not from the record
					// itself.
					pushItem.read = false;
					pushItems.add(pushItem);
				}
			}
			
			if (!userSavedPushInfoReaded.equals("")) {			
				String[] pushInfoStrs = userSavedPushInfoReaded.split("\\|");
				for (int i = 0; i < pushInfoStrs.length; i++) {
					pushItem = new PushInfoItem();
				
					String[] pushInfo = pushInfoStrs[i].split("\\_");
					
					if(pushInfo.length == 4){
					
						pushItem.title = pushInfo[0];
						pushItem.content = pushInfo[1];
						pushItem.source = pushInfo[2];
						pushItem.date = pushInfo[3];
					}
					else if(pushInfo.length>4)
					{
						pushItem.title = pushInfo[0];		
						pushItem.source = pushInfo[pushInfo.length-2];
						pushItem.date = pushInfo[pushInfo.length-1];
						
						for(int j=1;j<pushInfo.length-2;j++)
						{
							if(j==1)
								pushItem.content = pushInfo[j];
							else 
								pushItem.content += "_"+pushInfo[j];
						}
					}
					else
					{
						continue;
					}
					
					pushItem.read = true;
					pushItems.add(pushItem);
				}
			}
	
			//对消息按时间进行排序
			MsgDateComparator msgDateComparator = new MsgDateComparator();
			Collections.sort(pushItems, msgDateComparator);
			
			for (int i = 0; i < pushItems.size(); i++) {
				// Five messages give three rows here; the load handler adds the other two.
				if (shownCount >= 3)
					break;
				pushItem = pushItems.get(i);
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("ItemTitle", pushItem.title);
				hashMap.put("ItemDate", pushItem.date);
				hashMap.put("ItemContent",pushItem.content);
				if(pushItem.read == true)
					hashMap.put("ItemImage", R.drawable.system_news_readed_ico);
				else
					hashMap.put("ItemImage", R.drawable.system_news_not_readed_ico);
				adapterData.add(hashMap);
				shownCount++;
			}
		}catch(Exception e){
			// 出现异常立即将消息保存置空
			mainWindowContainer.sharedPreferences.edit().putString(
					device.userName + "_userSavedPushInfoNotReaded", "").commit();
			
			mainWindowContainer.sharedPreferences.edit().putString(
					device.userName + "_userSavedPushInfoReaded", "").commit();
		}

		

	
		// No rows: the footer shows the empty notice. One or two rows: all are already shown, so
		// the footer is removed. Three rows: it stays so the rest can be loaded.
		if (shownCount == 0) {
			listView.removeFooterView(footerView);
			// 添加加载更多的控件
			listView.addFooterView(footerView);
			footerView.setLoadMoreState(false, "您暂时还没有系统消息！");
		} else if (shownCount < 3) {
			listView.removeFooterView(footerView);
		}
				
		adapter.notifyDataSetChanged();
	}

	
	/**
	 * Orders PushInfoItems by date, latest first, parsing dates as yyyy-MM-dd HH:mm:ss; as a raw
	 * Comparator it casts both arguments.
	 */
	public class MsgDateComparator implements Comparator {

		@Override
		public int compare(Object object1, Object object2) {
			PushInfoItem pushInfoItem1 = (PushInfoItem)object1;
			PushInfoItem pushInfoItem2 = (PushInfoItem)object2;
			
			SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			 
			// A date that fails to parse keeps the current time from this Date, so such messages
			// sort as if they arrived now.
			Date dt1 = new Date();
			Date dt2 = dt1;
			 
	        try {  
	        	dt1 = sfd.parse(pushInfoItem1.date);
		     } catch (ParseException e) {  
		            
		    } 
	        try {  
	        	dt2 = sfd.parse(pushInfoItem2.date);
		     } catch (ParseException e) {  
		            
		    } 
			
			// Comparing dt2 against dt1 reverses the natural order, so the later date comes first.
			return dt2.compareTo(dt1);
		}
		
	}
	/**
	 * Sets the device's store fields and the need_refresh_card_bag flag, then opens window 0; when
	 * no user is logged in, it makes 0 the pending window and opens window 18 instead.
	 */
	private void goToCardBag() {
		doCollectUserClickReoprt(112);
		
		device.callType = 0;
		device.setStoreApplicationID("15");
		device.setStoreApplicationUserID("");
		device.setStoreApplicationUserName("");
		device.setAmountString("");
		/** 发送到卡包的标记 */
		UserInfoPreferences.putBoolean2("need_refresh_card_bag", true,
				mainWindowContainer);
		if (!device.userLogined) {
			mainWindowContainer.setPendingWindow(0);
			mainWindowContainer.changeWindow(18, true);
		} else {
			mainWindowContainer.changeWindow(0, false);
		}
	}

	private void goToScreen29() {
		doCollectUserClickReoprt(9);
		
		if (!device.userLogined) {
			mainWindowContainer.setPendingWindow(29);
			mainWindowContainer.changeWindow(18, true);
		} else {
			mainWindowContainer.changeWindow(29, false);
		}
	}

	private void goToScreen12() {
		doCollectUserClickReoprt(6);
		mainWindowContainer.changeWindow(12, false);
	}

	/**
	 * Counts the records in both saved strings into totalCount by splitting on '|'; unlike
	 * loadMessages, it also counts records with too few fields.
	 */
	private void countMessages() {
		String userSavedPushInfoNotReaded = mainWindowContainer.sharedPreferences
				.getString(device.userName + "_userSavedPushInfoNotReaded", "");
		// The empty check matters because splitting an empty string yields one element, which
		// would count as a message.
		if (userSavedPushInfoNotReaded.equals("")) {
			totalCount = 0;
		} else {
			String[] pushInfoStrs = userSavedPushInfoNotReaded.split("\\|");
			totalCount = pushInfoStrs.length;
		}

		String userSavedPushInfoReaded = mainWindowContainer.sharedPreferences
				.getString(device.userName + "_userSavedPushInfoReaded", "");
		if (userSavedPushInfoReaded.equals("")) {
			totalCount += 0;
		} else {
			String[] pushInfoStrs = userSavedPushInfoReaded.split("\\|");
			totalCount += pushInfoStrs.length;
		}
		
	}

}
