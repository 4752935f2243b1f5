/*
 * Shows the current user's saved push messages as a list, built from two strings in the settings
 * store that are keyed by the user name, one holding unread messages and one holding read ones.
 * handleQueryUserPushInfoCommand parses both strings into UserPushInfoItem objects, sorts them
 * newest first and shows up to three rows; the footer's handler appends the rest. Clicking a row
 * marks it read, rewrites both saved strings from the in-memory list, and passes title, message
 * and time to UserPushInfoDetail through its static fields before switching window.
 * arrayOrderItems and listItem are filled in the same order, and the click handler relies on that.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jalvotor.android.widget.ImageSimpleAdapter;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

public class UserPushInfo extends TabContent{

	/**
	 * Total of saved unread plus read entries, counted by initUserPushInfo from the number of
	 * "|"-separated pieces in each saved string.
	 */
	private int userPushInfoCount = 0;
	ListView listView;
	SimpleAdapter listItemAdapter;
	/**
	 * Row maps bound to the adapter; entry i shows arrayOrderItems entry i, because both are
	 * filled in the same sorted order.
	 */
	ArrayList<HashMap<String, Object>> listItem;
	UserPushInfoItem orderItem;
	/**
	 * Every parsed message, unread and read, sorted newest first; only the first showCount of them
	 * have been copied into listItem.
	 */
	ArrayList<UserPushInfoItem> arrayOrderItems;
	/**
	 * Number of items copied into listItem so far; it caps the first page at three and marks where
	 * the footer handler resumes.
	 */
	public int showCount;
	TransactionQueryOrderListFooterView footerView;

	public UserPushInfo(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.view_userpushinfo);
	}

	@Override
	public void initWindow() {
		doCollectUserClickReoprt(61);
		TopBar topBar = (TopBar) mainWindowContainer
				.findViewById(R.id.tab_content_beemember_topbar);
		topBar.setTopBarClickListener(new TopBarClickListener() {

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
		// Reset before loading, because the first-page loop stops once showCount reaches 3.
		showCount = 0;
		listView = (ListView) mainWindowContainer.findViewById(R.id.userpushinfo_list_content);
		initListView();
		initUserPushInfo();
	}
	
	private void initUserPushInfo()
	{
		// An empty string means nothing is saved; otherwise each "|" separates one entry, so
		// "a|b|c" counts as 3.
		String savedUserPushInfoNotReaded = mainWindowContainer.settingsForNormal.getString(device.userName + "_" + "userSavedPushInfoNotReaded", "");
		if(savedUserPushInfoNotReaded.equals("")) userPushInfoCount = 0;
		else userPushInfoCount = savedUserPushInfoNotReaded.split("\\|").length;
		String savedUserPushInfoReaded = mainWindowContainer.settingsForNormal.getString(device.userName + "_" + "userSavedPushInfoReaded", "");
		int countReaded = 0;
		if(savedUserPushInfoReaded.equals("")) countReaded = 0;
		else countReaded = savedUserPushInfoReaded.split("\\|").length;
		userPushInfoCount += countReaded;
	}

	@Override
	public void doClick(int viewId) {
	}
	/**
	 * Clears the store-application fields on device; if not logged in, it records forward target 0
	 * and switches to window state 18, otherwise it goes straight to state 0.
	 */
	private void doMyCard() {
		doCollectUserClickReoprt(112);
		device.callType = 0;
		device.setStoreApplicationID("15");
		device.setStoreApplicationUserID("");
		device.setStoreApplicationUserName("");
		device.setAmountString("");
		device.bFluse = true;
		
		if (!device.userLogined) {
			mainWindowContainer.setTabContentToFoward(0);
			mainWindowContainer.changeToWindowState(18, true);
		} else {
			mainWindowContainer.changeToWindowState(0, false);
		}
	}
	/**
	 * Same login gate as doMyCard, but with forward target 29.
	 */
	private void doUserPushInfo() {
		doCollectUserClickReoprt(9);
		if (!device.userLogined) {
			mainWindowContainer.setTabContentToFoward(29);
			mainWindowContainer.changeToWindowState(18, true);
		} else {
			mainWindowContainer.changeToWindowState(29, false);
		}
	}
	private void doMore() {
		doCollectUserClickReoprt(6);
		mainWindowContainer.changeToWindowState(12, false);
	}
	
	private void initListView()
	{
		listItem = new ArrayList<HashMap<String, Object>>();
		arrayOrderItems = new ArrayList<UserPushInfoItem>();
		footerView =
				new TransactionQueryOrderListFooterView(mainWindowContainer, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// Appends every remaining item in one pass, from showCount to the end, so
						// after one press nothing is left and the footer switches to its
						// no-more-messages text.
						int count = arrayOrderItems.size();
						if (showCount < count) {
							for (int i = showCount; i < count; i++) {
								orderItem = arrayOrderItems.get(i);
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("ItemTitle", orderItem.title);
								map.put("ItemDate", orderItem.createTime);
								map.put("ItemContent", orderItem.message);
								map.put("ItemImage", orderItem.isReaded ? R.drawable.my_card_zhuanzhai : R.drawable.my_card_xinyong);
								listItem.add(map);
								showCount++;
							}
						}
						// Removing before adding keeps the list from holding the footer twice.
						listView.removeFooterView(footerView);
						listView.addFooterView(footerView);
						footerView.setButtonView(false,
								"您没有更多的系统消息！");

						listItemAdapter.notifyDataSetChanged();
					}
				});;
		// The four keys are bound in order to the four view ids, so ItemImage, a drawable id
		// chosen by read state, goes to the image view.
		listItemAdapter= new ImageSimpleAdapter(
				mainWindowContainer,
				listItem,
				R.layout.listview_item_userpushinfo,
				new String[]{"ItemTitle", "ItemDate", "ItemContent", "ItemImage"},
				new int[]{R.id.listview_item_user_pushInfo_title, R.id.listview_item_user_pushInfo_date, R.id.listview_item_user_pushInfo_content, R.id.listview_item_user_pushInfo_image}
				);
		listView.addFooterView(footerView);
		listView.setAdapter(listItemAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				doCollectUserClickReoprt(62);
				// Positions at or past listItem.size() belong to the footer and are ignored.
				if(position < listItem.size())
				{
					// The list position doubles as an index into arrayOrderItems because both
					// lists share one order.
					orderItem = arrayOrderItems.get(position);
					if(!orderItem.isReaded)
					{
						orderItem.isReaded = true;
						// Rebuilds both saved strings from the whole in-memory list, so after a
						// click the stored entries follow the sorted order; each entry is
						// title_message_toApplicationNo_createTime, and entries are joined by "|".
						String UserPushInfoNotReadedClickedString = "";
						String UserPushInfoReadedClickedString = "";
						for(int i=0; i< arrayOrderItems.size(); i++)
						{
							
							UserPushInfoItem userPushInfoItemTemp1 = arrayOrderItems.get(i);
							if(!userPushInfoItemTemp1.isReaded)
							{
								if(UserPushInfoNotReadedClickedString.equals(""))
								{
									UserPushInfoNotReadedClickedString = userPushInfoItemTemp1.title+"_"+userPushInfoItemTemp1.message+"_"+userPushInfoItemTemp1.toApplicationNo+"_"+userPushInfoItemTemp1.createTime;
								} 
								else
								{
									UserPushInfoNotReadedClickedString += "|"+userPushInfoItemTemp1.title+"_"+userPushInfoItemTemp1.message+"_"+userPushInfoItemTemp1.toApplicationNo+"_"+userPushInfoItemTemp1.createTime;
								}
							} 
							else
							{
								if(UserPushInfoReadedClickedString.equals(""))
								{
									UserPushInfoReadedClickedString = userPushInfoItemTemp1.title+"_"+userPushInfoItemTemp1.message+"_"+userPushInfoItemTemp1.toApplicationNo+"_"+userPushInfoItemTemp1.createTime;
								} 
								else
								{
									UserPushInfoReadedClickedString += "|"+userPushInfoItemTemp1.title+"_"+userPushInfoItemTemp1.message+"_"+userPushInfoItemTemp1.toApplicationNo+"_"+userPushInfoItemTemp1.createTime;
								}
							}
						}
						mainWindowContainer.settingsForNormal.edit().putString(device.userName + "_" + "userSavedPushInfoNotReaded", UserPushInfoNotReadedClickedString).commit();
						mainWindowContainer.settingsForNormal.edit().putString(device.userName + "_" + "userSavedPushInfoReaded", UserPushInfoReadedClickedString).commit();
					}
					// UserPushInfoDetail reads these static fields in its initWindow, so they must
					// be set before the window change.
					UserPushInfoDetail.strTitle = orderItem.title;
					UserPushInfoDetail.strContent = orderItem.message;
					UserPushInfoDetail.strDate = orderItem.createTime;
					mainWindowContainer.changeToWindowState(52, true);
				}
			}
		});
		handleQueryUserPushInfoCommand(0);
	}
	
	/**
	 * Parses both saved strings into arrayOrderItems, sorts them, fills the first page of up to
	 * three rows and sets up the footer; ret is not read.
	 */
	private void handleQueryUserPushInfoCommand(int ret)
	{
		String savedUserPushInfoNotReaded = mainWindowContainer.settingsForNormal.getString(device.userName + "_" + "userSavedPushInfoNotReaded", "");
		String savedUserPushInfoReaded = mainWindowContainer.settingsForNormal.getString(device.userName + "_" + "userSavedPushInfoReaded", "");
		try
		{
			if(! savedUserPushInfoNotReaded.equals(""))
			{
				String[] userPushInfosNotReaded = savedUserPushInfoNotReaded.split("\\|");
				for(int i=0; i< userPushInfosNotReaded.length; i++)
				{
					orderItem = new UserPushInfoItem();
					// Four pieces map directly to the fields. With more than four, the message
					// held underscores, so the middle pieces are rejoined: "T_a_b_N_C" gives
					// message "a_b". Entries with fewer than four pieces are skipped.
					String[] itemString = userPushInfosNotReaded[i].split("\\_");
					if (itemString.length == 4) {
						orderItem.title = itemString[0];
						orderItem.message = itemString[1];
						orderItem.toApplicationNo = itemString[2];
						orderItem.createTime = itemString[3];
					} else if(itemString.length > 4) {
						orderItem.title = itemString[0];
						orderItem.toApplicationNo = itemString[itemString.length - 2];
						orderItem.createTime = itemString[itemString.length - 1];
						//首尾元素已分别放入title、toApplicationNo和createTime中，接下来将中间元素拼接为message
						for (int j = 1; j < itemString.length - 2; j++) {
							if (j == 1) {
								orderItem.message = itemString[j];
							} else {
								orderItem.message += "_" + itemString[j];
							}
						}
					} else {
						continue;
					}
					// Unread entries are added first, but the sort below reorders everything by
					// time.
					orderItem.isReaded = false;
					arrayOrderItems.add(orderItem);
				}
			}
			
			if(! savedUserPushInfoReaded.equals(""))
			{
				String[] userPushInfosReaded = savedUserPushInfoReaded.split("\\|");
				for(int i=0; i<userPushInfosReaded.length; i++)
				{
					orderItem = new UserPushInfoItem();
					// Same parsing as the unread loop; only the isReaded flag differs.
					String[] itemString = userPushInfosReaded[i].split("\\_");
					if (itemString.length == 4) {
						orderItem.title = itemString[0];
						orderItem.message = itemString[1];
						orderItem.toApplicationNo = itemString[2];
						orderItem.createTime = itemString[3];
					} else if(itemString.length > 4) {
						orderItem.title = itemString[0];
						orderItem.toApplicationNo = itemString[itemString.length - 2];
						orderItem.createTime = itemString[itemString.length - 1];
						//首尾元素已分别放入title、toApplicationNo和createTime中，接下来将中间元素拼接为message
						for (int j = 1; j < itemString.length - 2; j++) {
							if (j == 1) {
								orderItem.message = itemString[j];
							} else {
								orderItem.message += "_" + itemString[j];
							}
						}
					} else {
						continue;
					}
					orderItem.isReaded = true;
					arrayOrderItems.add(orderItem);
				}
			}
			ComparatorSystemNews comp = new ComparatorSystemNews();
			Collections.sort(arrayOrderItems, comp);
			// First page holds at most three rows; the footer handler adds the rest.
			for(int i=0; i<arrayOrderItems.size() && showCount < 3; i++)
			{
				orderItem = arrayOrderItems.get(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemTitle", orderItem.title);
				map.put("ItemDate", orderItem.createTime);
				map.put("ItemContent", orderItem.message);
				map.put("ItemImage", orderItem.isReaded ? R.drawable.my_card_zhuanzhai : R.drawable.my_card_xinyong);
				listItem.add(map);
				showCount++;
			}
		} 
		catch (Exception e)
		{
			// An exception while parsing clears both saved strings for this user; items parsed
			// before it stay in arrayOrderItems.
			mainWindowContainer.settingsForNormal.edit().putString(device.userName + "_" + "userSavedPushInfoNotReaded", "").commit();
			mainWindowContainer.settingsForNormal.edit().putString(device.userName + "_" + "userSavedPushInfoReaded", "").commit();
		}
		// With no rows, the footer shows the empty-list text. With one or two rows everything
		// fits, so the footer is removed. With three or more, the footer stays as it was added in
		// initListView.
		if(showCount == 0) {
			listView.removeFooterView(footerView);
			listView.addFooterView(footerView);
			footerView.setButtonView(false,
					"您暂时还没有系统消息！");
		} else if(showCount < 3) {
			listView.removeFooterView(footerView);
		}
		listItemAdapter.notifyDataSetChanged();
		
	}
	
	/**
	 * Orders by createTime descending ("yyyy-MM-dd HH:mm:ss"). A date that fails to parse counts
	 * as the current time and sorts ahead of past dates.
	 */
	public class ComparatorSystemNews implements Comparator<UserPushInfoItem> {
        /**
         * Returns date1.compareTo(date0), which reverses the natural order so newer items come
         * first. Both fallbacks are the same instant, so two unparseable times, such as "x" and
         * "y", compare equal (0).
         */
        public int compare(UserPushInfoItem arg0, UserPushInfoItem arg1) {
                UserPushInfoItem user0 = arg0;
                UserPushInfoItem user1 = arg1;
                SimpleDateFormat sdf = new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date0 = new Date();
                Date date1 = date0;
                try {
                    date0 = sdf.parse(user0.createTime);
                } catch (ParseException e) {
                    // 解析失败的日期保持为当前时间
                }
                try {
                    date1 = sdf.parse(user1.createTime);
                } catch (ParseException e) {
                    // 解析失败的日期保持为当前时间
                }
                int flag = date1.compareTo(date0);
                return flag;

        }
	}
}
