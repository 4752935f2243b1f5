/*
 * Supplies four fixed guide pages to a paging widget, and supplies their indicator names through
 * TitleProvider. getItemViewType returns the position itself, so each page has its own view type
 * and a recycled view always already holds the right layout. The third page wires a text link and
 * a button to the same action. That action stores a URL and title on the application's shared data
 * model, calls changeWindow(118, true), and then sets CardGuideWindow.initialPosition to 2.
 */
package com.jalvotor.android.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.openpos.CardGuideWindow;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.widget.TitleProvider;

/**
 * 卡管家引导页Adapter
 */
public class CardGuideAdapter extends BaseAdapter implements TitleProvider{
	// 页面布局类型
	private static final int VIEW1 = 0;
	/**
	 * The type constants equal the page positions, which is what lets getView switch directly on
	 * the value from getItemViewType.
	 */
	private static final int VIEW2 = 1;
	private static final int VIEW3 = 2;
	private static final int VIEW4 = 3;

	// 页面指示器名称 
	private final String[] names = new String[] { "View1", "View2", "View3", "View4" };
	
	MainWindowContainer mainWindowContainer;
	private LayoutInflater mInflater;
	private static final int VIEW_MAX_COUNT = 4;

	/**
	 * The context must be a MainWindowContainer, since it is cast directly and a
	 * ClassCastException is thrown otherwise.
	 */
	public CardGuideAdapter(Context context) {
		this.mainWindowContainer = (MainWindowContainer) context;
		this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getItemViewType(int position) {
		// Returning the position requires getViewTypeCount to be at least getCount, and both are
		// VIEW_MAX_COUNT here.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_MAX_COUNT;
	}

	@Override
	public int getCount() {
		return VIEW_MAX_COUNT;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int vtype = getItemViewType(position);
		
		// Views are built and listeners attached only on first creation, because a convertView
		// passed back for the same type already has its layout and click handlers.
		if (convertView == null) {
			switch (vtype) {
				case VIEW1:
					// 第一个页面
					convertView = mInflater.inflate(R.layout.card_guide_01, null);
					break;
				case VIEW2:
					// 第二个页面
					convertView = mInflater.inflate(R.layout.card_guide_02, null);
					break;
				case VIEW3:
					// 第三个页面
					convertView = mInflater.inflate(R.layout.card_guide_03, null);
					TextView lepass = (TextView)convertView.findViewById(R.id.textLepass);
					Button lepassButton = (Button)convertView.findViewById(R.id.lepssButton);
					// The text and the button do the same thing. URL and title are stored on the
					// shared data model before the window switch, then CardGuideWindow.initialPosition is
					// set to 2.
					lepass.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							PosApplication.getInstance().getDataModel().moreViewUrl = UrlConfig.lepassUrl;
							PosApplication.getInstance().getDataModel().moreViewTitle = "什么是乐Pass?"; // 乐Pass
							mainWindowContainer.changeWindow(118, true);
							CardGuideWindow.initialPosition = 2;
						}
					});
					lepassButton.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							PosApplication.getInstance().getDataModel().moreViewUrl = UrlConfig.lepassUrl;
							PosApplication.getInstance().getDataModel().moreViewTitle = "什么是乐Pass?"; // 乐Pass
							mainWindowContainer.changeWindow(118, true);
							CardGuideWindow.initialPosition = 2;
						}
					});
					break;
				case VIEW4:
					// 第四个页面
					convertView = mInflater.inflate(R.layout.card_guide_04, null);
					break;
			}
		}

		return convertView;
	}

	@Override
	public String getTitle(int position) {
		// These are the labels shown by the page indicator, in page order.
		return names[position];
	}
}
