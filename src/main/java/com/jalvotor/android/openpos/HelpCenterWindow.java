/*
 * Builds the help screen from the help_center layout: initWindow finds the list, fills it and
 * wires top-bar clicks. Row text comes from one string resource split on '|', while taps index the
 * two parallel arrays, so the row order in that string must match the array order.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jalvotor.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 帮助界面
 * 
 */
public class HelpCenterWindow extends BaseWindow{
	
	private ListView helpList;
	
	/**
	 * Row i opens helpPageLayouts[i] and reports helpPageIds[i]; both arrays hold five entries,
	 * and a sixth row would index past them.
	 */
	int[] helpPageLayouts = {
		R.layout.help_item_use_card_reader_resource,
		R.layout.help_item_support_bank_resource,
		R.layout.help_item_store_fail_resource,
		R.layout.help_item_is_safe_resource,
		R.layout.help_item_about_me_resource};
	
	// 各帮助项对应的点击统计编号
	int[] helpPageIds = {
		68, 
		69,
		70, 
		71,
		72};

	
	public HelpCenterWindow(Context context,MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.help_center);
	}
	
	@Override
	public void initWindow() {
		// Must run before populateHelpList, which dereferences helpList.
		helpList = (ListView)this.mainWindowContainer.findViewById(R.id.listViewHelpCenter);
		populateHelpList();
		
		// 设置侦听器
		TopBar topBar = (TopBar)this.mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new HelpCenterTopBarListener(this));
	}

	/**
	 * 加载帮助列表
	 */
	private void populateHelpList() {
		// 添加列表项事件
		helpList.setOnItemClickListener(new HelpCenterItemClickListener(this));
		// 创建上下文菜单
		helpList.setOnCreateContextMenuListener(new HelpCenterContextMenuListener(this));
		
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		String helpListContent =  this.mainWindowContainer.getString(R.string.help_list);
		// The pipe is escaped because split takes a regex, and a bare | would split between every
		// character; "A|B|C" gives three rows, and trailing empty pieces are dropped.
		String[] helpItems = helpListContent.split("\\|");
		for(String item : helpItems) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("ItemMoreName", item);
			list.add(hashMap);
		}
		// Binds each map's ItemMoreName value to the ItemMoreName text view in list_string_item.
		SimpleAdapter adapter = new SimpleAdapter(this.mainWindowContainer, list,
				R.layout.list_string_item, new String[] { "ItemMoreName" },
				new int[] { R.id.ItemMoreName });
		helpList.setAdapter(adapter);
	}
}
