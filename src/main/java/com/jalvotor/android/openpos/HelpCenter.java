/*
 * Shows the help menu as a ListView whose rows come from splitting the help_items string. A tapped
 * row reports its click code, stores the matching page layout in HelpItem.layoutResource and asks
 * mainWindowContainer for window state 16. initWindow finds the list, fills it through
 * initMoreView and makes the top bar's left button call backButton.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpCenter extends TabContent
{
	private ListView listViewHelpCenter;
	
	/**
	 * Indexed by row position and in reverse name order, so row 0 opens openpos_help_item5 and row
	 * 4 opens openpos_help_item1.
	 */
	int[] layoutResources = new int[]{R.layout.openpos_help_item5, R.layout.openpos_help_item4, R.layout.openpos_help_item3, R.layout.openpos_help_item2, R.layout.openpos_help_item1};
	/**
	 * Both arrays have five entries, so help_items must split into at most five rows for a tap to
	 * find its entries.
	 */
	int[] help_item_click_total = new int[]{68, 69, 70, 71, 72};

	public HelpCenter(Context context, MainWindowContainer mainWindowContainer)
	{
		super(context, mainWindowContainer, R.layout.openpos_help_center);
	}
	
	private void initMoreView()
	{
		listViewHelpCenter.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
            {
                doCollectUserClickReoprt(help_item_click_total[position]);
                // HelpItem's constructor reads this static field, which is why it is set before
                // the window state changes.
                HelpItem.layoutResource = layoutResources[position];
                mainWindowContainer.changeToWindowState(16, true);
            }
        });
		listViewHelpCenter.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener()
		{
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
			}
		});
		// 帮助条目以 "|" 分隔
		String str = mainWindowContainer.getString(R.string.help_items);
		// split takes a regex, so the bar is escaped, since a bare "|" would split between every
		// character. Trailing empty pieces are dropped, so "a|b|" gives two rows.
		String[] strarray = str.split("\\|");
		List<Map<String, Object>> listsItem = new ArrayList<Map<String, Object>>();
		for (String s : strarray)
        {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ItemMoreName", s);
			listsItem.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(mainWindowContainer, listsItem, R.layout.openpos_adapter_more, new String[] { "ItemMoreName" }, new int[] {
				R.id.txtViewItemMoreName});
		listViewHelpCenter.setAdapter(adapter);
	}

	@Override
	public void initWindow()
	{
		// The list must be found before initMoreView, which sets its listeners and adapter.
		listViewHelpCenter = (ListView) mainWindowContainer.findViewById(R.id.listViewHelpCenter);
		initMoreView();
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.usr_topBar_help_center);
		topBar.setTopBarClickListener(new TopBarClickListener()
		{
			@Override
			public void rightBtn2Click()
			{
			}
			
			@Override
			public void rightBtn1Click()
			{
			}
			
			@Override
			public void leftBtnClick()
			{
				mainWindowContainer.backButton();
			}
		});
	}
	
}
