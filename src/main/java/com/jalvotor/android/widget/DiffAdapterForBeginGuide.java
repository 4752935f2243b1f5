/*
 * Supplies the two pages of the beginner-guide slider: position 0 inflates begin_guide_search and
 * position 1 begin_guide_bluetooth, whose button forwards clicks to the hosting
 * MainWindowContainer. The context passed in must be that container, because it is cast to it and
 * used as the click listener.
 */
package com.jalvotor.android.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;

/**
 * 
 * Title : 新手引导左右滑动的适配器
 */
public class DiffAdapterForBeginGuide extends BaseAdapter implements TitleProvider{
	private MainWindowContainer mainWindowContainer;
    private LayoutInflater mInflater;
    /**
     * Page titles returned by getTitle; the index must stay below VIEW_MAX_COUNT.
     */
    private final String[] names = new String[] { "View1", "View2" };
    private static final int VIEW1 = 0;
    private static final int VIEW2 = 1;
    private static final int VIEW_MAX_COUNT = 2;   

    // 获取手机屏幕高度
    private DisplayMetrics dm;
	private float SCALE;

    public DiffAdapterForBeginGuide(Context context){
    	mainWindowContainer = (MainWindowContainer)context;
        this.mInflater = (LayoutInflater)context.getSystemService("layout_inflater");
		dm = new DisplayMetrics();
        mainWindowContainer.getWindowManager().getDefaultDisplay().getMetrics(dm);
        SCALE = mainWindowContainer.getResources().getDisplayMetrics().density;
    }

    @Override
	public int getItemViewType(int position){
            return position;
    }

    @Override
	public int getViewTypeCount(){
            return VIEW_MAX_COUNT;
    }
    
    private boolean bSroll(int pos) {
    	//判断是否超过一整个页面高度，如果超过表示可以滚动，否则不可以滚动
		int height = 0;
    	switch(pos) {
    	case 0: 
			height = (int) (499.2 * SCALE + 0.5); break;
    	case 1: 
			height = (int) (436.2 * SCALE + 0.5); break;
    	}
		return ( height >= dm.heightPixels ) ? true : false ;
	}

	@Override
	public int getCount() {
	        return VIEW_MAX_COUNT;
	}

	@Override
	public Object getItem(int position) {
	        return Integer.valueOf(position);
	}

	@Override
	public long getItemId(int position) {
	        return (long)position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	final int type = getItemViewType(position);
	        // A non-null convertView is returned as is, relying on type-based recycling for it to
	        // already hold the right page's layout and listener.
	        if (convertView == null){
	        	switch ( type ){
	        	case VIEW1:
					convertView = mInflater.inflate(R.layout.begin_guide_search, null);
					break;
				case VIEW2:
					convertView = mInflater.inflate(R.layout.begin_guide_bluetooth, null);
					Button btn =(Button)convertView.findViewById(R.id.buttonToApplicationCenter);
					// mainWindowContainer is passed as the listener, so the container receives
					// this button's clicks.
					btn.setOnClickListener(mainWindowContainer);
					break;
	        	}
    		}
	        
   	        return convertView;
	}
	@Override
	public String getTitle(int position) {
	        return this.names[position];
	}

}
