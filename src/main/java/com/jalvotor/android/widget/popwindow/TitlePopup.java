/*
 * Shows ActionItem entries in a PopupWindow under an anchor view, each row with an optional left
 * icon and an optional count badge. addAction and cleanAction only change mActionItems and mark
 * the list dirty. The list adapter is built by populateActions, which show calls while the dirty
 * flag is set, so item changes appear on the next show. Tapping a row dismisses the popup, then
 * reports the item and its index to the listener.
 */
package com.jalvotor.android.widget.popwindow;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;

import java.util.ArrayList;

/**
 * TitlePopup
 * 
 */


public class TitlePopup extends PopupWindow
{

	
	/*this value is pixel,not dip*/
	protected final int LIST_PADDING = 20;
	
	private Rect mRect = new Rect();
	
	private final int[] mLocation = new int[2];
	
	private int popupGravity = Gravity.NO_GRAVITY;
	
	/**
	 * Set when the item list changes; show rebuilds the adapter only while this is true.
	 */
	private boolean mIsDirty;
	
	private int mScreenWidth;//the screen size
	private int mScreenHeight;
	
	ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private Context mContext;
	LayoutInflater mInflater;
	private ListView mListView;
	
	/**
	 * Controls the badge area for every row; it is read each time a row is bound.
	 */
	boolean isShowNewsNum = true;

	public TitlePopup(Context context){
	    this(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}
	
	public TitlePopup(Context context, int width, int height) 
	{
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);

		mScreenWidth = CommonUtils.getScreenWidth(mContext);
		mScreenHeight = CommonUtils.getScreenHeight(mContext);
		setWidth(width);
		setHeight(height);

		setBackgroundDrawable(new BitmapDrawable());

		setContentView(LayoutInflater.from(mContext).inflate(R.layout.title_popup,
		                              null));
		initUI();
	}

	/**
	 * initial list view
	 */
	private void initUI()
	{
		// No adapter is set here, so the list stays empty until show finds the items dirty.
		mListView = (ListView) getContentView().findViewById(R.id.title_list);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				dismiss();
				if (mItemOnClickListener != null) 
				{
					mItemOnClickListener.onItemClick(mActionItems.get(position), position);
				}
			}
		});
				

	}

	/**
	 * show popup
	 * 
	 * @param view
	 */
	public void show(View view, boolean isCentered)
	{
		view.getLocationOnScreen(mLocation);
		
		mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(),
				mLocation[1] + view.getHeight());
		
		
		// If nothing was ever added, the flag is still false and no adapter gets attached.
		if (mIsDirty) 
		{
			populateActions();
		}
		
		
		if (isCentered) 
			{
			
			// Each placement has its own background, and the background is reapplied on every
			// show.
			getContentView().setBackgroundResource(R.drawable.title_function_bg_center);
			showAtLocation(view, Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, mRect.bottom );
		}
		else
		{
			
			getContentView().setBackgroundResource(R.drawable.title_function_bg);
		
			
			// Example: a 1080 px screen and a width of 400 passed to the constructor give x = 1080
			// - 20 - 200 = 860. y is the anchor's bottom edge.
			showAtLocation(view, popupGravity, mScreenWidth-this.LIST_PADDING-getWidth()/2, mRect.bottom);
		}
	}
	
	
	/**
	 * Does not mark the list dirty, so the change appears only when rows are next bound.
	 */
	public void setShowNewsNumFlag(boolean flag)
	{
		isShowNewsNum = flag;
	}
	
	private void populateActions()
	{
		// The flag is cleared first, and a new anonymous adapter replaces the old one each time
		// the items change.
		mIsDirty = false;

		mListView.setAdapter(new BaseAdapter()
		{			
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				ViewHolder holder = null;
				
				if (null == convertView) 
				{
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.title_popup_item, null);
					holder.textViewText = (TextView) convertView.findViewById(R.id.textViewText);
					holder.textViewNewsNumber = (TextView) convertView.findViewById(R.id.textViewNewsNumber);
					holder.layoutNewsNumber = (RelativeLayout) convertView.findViewById(R.id.layoutNewsNumber);
					convertView.setTag(holder);
				}
				else
				{
					holder = (ViewHolder) convertView.getTag();
				}
				
				ActionItem item = mActionItems.get(position);
				holder.textViewText.setText(item.mTitle);
				// Both branches set the compound drawables, so a recycled row never keeps another
				// item's icon.
				if (item.mDrawable != null) 
				{
					holder.textViewText.setCompoundDrawablePadding(10);
					holder.textViewText.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, null, null, null);
				}
				else
				{
					holder.textViewText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
				
				// Flag on with a count above zero shows the number. Flag on with zero or below
				// hides the badge but keeps its space (INVISIBLE). Flag off removes it from the
				// layout (GONE).
				if(isShowNewsNum)
				{
					if(item.newsNumber > 0)
					{
						holder.layoutNewsNumber.setVisibility(RelativeLayout.VISIBLE);
						
						holder.textViewNewsNumber.setText(String.valueOf(item.newsNumber));
					}
					else
					{
						holder.layoutNewsNumber.setVisibility(RelativeLayout.INVISIBLE);
					}
				}
				else
				{
					holder.layoutNewsNumber.setVisibility(RelativeLayout.GONE);
					
				}
				
				return convertView;
			}
			
			@Override
			public long getItemId(int position)
			{
				return position;
			}
			
			@Override
			public Object getItem(int position)
			{
				return mActionItems.get(position);
			}
			
			@Override
			public int getCount() 
			{
				return mActionItems.size();
			}
		});
		
	}
	
	/**
	 * add action
	 * 
	 * @param action
	 */
	public void addAction(ActionItem action)
	{
		if (action != null) 
		{
			mActionItems.add(action);
			mIsDirty = true;
		}
	}
	
	/**
	 * set item news number
	 * 
	 * @param position,newsNumber
	 */
	public void setItemNewsNumber(int position, int newsNumber){
		// Changes the item in place without setting mIsDirty. The check covers only indexes below
		// size, so callers must pass a non-negative position.
		if (mActionItems != null && mActionItems.size() > position)
		{
			mActionItems.get(position).setItemNewsNumber(newsNumber);
		}
	}
	
	
	/**
	 * clear action
	 */
	public void cleanAction()
	{
		// An already empty list leaves the dirty flag untouched, so show keeps the current
		// adapter.
		if (!mActionItems.isEmpty())
		{
			mActionItems.clear();
			mIsDirty = true;
		}
	}
	
	/**
	 * get action item
	 * 
	 * @param index
	 */
	public ActionItem getAction(int index)
	{
		// Out-of-range indexes, negative ones included, return null.
		if (index < 0 || index >= mActionItems.size()) return null;
		return mActionItems.get(index);
	}
	
	OnItemOnClickListener mItemOnClickListener;
	/**
	 * set item click listener
	 * 
	 * @param listener
	 */
	public void setItemOnClickListener(OnItemOnClickListener listener)
	{
		mItemOnClickListener = listener;
	}
	
	public interface OnItemOnClickListener
	{
		public void onItemClick(ActionItem item, int index);
	}
	
	final class ViewHolder
	{
		TextView textViewText;
		TextView textViewNewsNumber;
		RelativeLayout layoutNewsNumber;
	}
}
