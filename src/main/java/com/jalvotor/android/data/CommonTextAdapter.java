package com.jalvotor.android.data;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.ixdevo.android.leshua.Device;

/**
 * Text content list adapter 
 */
public class CommonTextAdapter extends BaseAdapter
{
	/**List Data*/
	private String[] mContentList;
	/**Layout file inflater*/
	private LayoutInflater mInflater;
	
	/**
	 * The constructor of CommonTextAdapter
	 * @param contentList content list data
	 */
	public CommonTextAdapter(Context context, Handler handlerObj, ListView listView, String[] contentList, Device deviceObj)
	{
		// contentList is kept by reference and must not be null, because getCount reads its
		// length.
		this.mContentList = contentList;
		this.mInflater = LayoutInflater.from(context);
		
	}
	
	/**
	 * Get the list count
	 */
	@Override
	public int getCount()
	{
		return mContentList.length;
	}
	
	/**
	 * 
	 * Get the item at position
	 */
	@Override
	public Object getItem(int position)
	{
		return mContentList[position];
	}
	
	/**Get ID*/
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	/**
	 * Set to View
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Every row gets the text at its own position, so nothing from a previous bind survives.
		ViewHolder holder = null;
		// Child views are looked up once per inflation and cached in the tag. A recycled row
		// reuses them and only has its text replaced.
		if(convertView == null)
		{
			holder = new ViewHolder();
			
			convertView = mInflater.inflate(R.layout.common_text_list_item, null);
			holder.content = (TextView)convertView.findViewById(R.id.itemdataname);
			holder.layoutRoot =  (LinearLayout)convertView.findViewById(R.id.layoutRoot);		
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		//set list item content
		holder.content.setText(mContentList[position]);

		return convertView;
	}
	
	/**
	 * The relate view of text list row
	 */
	class ViewHolder
	{
		private TextView content;
		public LinearLayout layoutRoot;
	}
	
}
