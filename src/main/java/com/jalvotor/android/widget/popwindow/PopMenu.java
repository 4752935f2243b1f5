/*
 * Shows a list of ActionItem entries in a PopupWindow anchored under a view, in one of two row
 * styles chosen by setViewType. The constructor inflates the container layout and calls initUI.
 * Because mViewType starts as MENU_FINANCE, initUI binds the list to MenuAdapter; setViewType can
 * later swap in a new MenuAdapter or MenuAdapter2. Both adapters read the shared mActionItems
 * list, which addAction fills through the adapter so the list refreshes at once. Tapping a row
 * dismisses the popup, then passes the item and its index to the registered listener.
 */
package com.jalvotor.android.widget.popwindow;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DensityUtil;

import java.util.ArrayList;

public class PopMenu extends PopupWindow
{
	/**
	 * View-type codes returned by getItemViewType; the last row uses a different layout from every
	 * other row.
	 */
	private static final int LAST = 1;//最后一个
	private static final int NOT_LAST = 0;//非最后一个
	/**最后一个条目高度**/
	private static final int LAST_ITEM_HEIGH = 50;
	/**默认条目宽度*/
	private static final int ITEM_WIDTH = 135;
	/**默认条目高度**/
	private static final int ITEM_HEIGHT = 45;
	
	/*this value is pixel,not dip*/
	protected final int LIST_PADDING = 20;
	
	/*this value is DIP*/
	protected final float PADDING_DIP = 7.0f;
	
	private Rect mRect = new Rect();
	
	private final int[] mLocation = new int[2];
	
	private int popupGravity = Gravity.NO_GRAVITY;
	
	private int mScreenWidth;//the screen size
	private int mScreenHeight;
	
	
	private boolean mIsDirty;
	
	public static final String MENU_FINANCE = "0";
	public static final String MENU_ORDER_CENTER = "1";
	private String mViewType = MENU_FINANCE;
	/**
	 * Backing list shared by the popup, both adapters and the click handler; list positions index
	 * straight into it.
	 */
	ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();

	private Context mContext;
	private LayoutInflater mInflater;
	private ListView mListView;
	private MenuAdapter mAdapter;
	private String TAG = "PopMenu";
	
	/**container layout root view */
	View mRootView;

	/**
	 * Both dimensions default to WRAP_CONTENT, so getWidth() in show then returns that constant,
	 * not a measured width.
	 */
	public PopMenu(Context context){
	    this(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}
	
	public PopMenu(Context context, int width, int height) 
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
		
		mRootView = mInflater.inflate(R.layout.title_popup2, null);
		
		setContentView(mRootView);
		mRootView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));		
		// initUI must run after setContentView, because it finds the list inside the content view.
		initUI();
	}

	/**
	 * initial list view
	 */
	private void initUI()
	{
		mListView = (ListView) this.getContentView().findViewById(R.id.title_list);
        if(this.mViewType.equalsIgnoreCase(MENU_FINANCE)){
        	this.mAdapter = new MenuAdapter();
        	AppLog.debug(TAG, "initial adapter 1");
        }else{
        	this.mAdapter = new MenuAdapter2();
        	AppLog.debug(TAG, "initial adapter 2");
        }
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				// Dismisses first, then looks up the clicked item by its position in mActionItems.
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
		
		// The anchor's screen rectangle goes into mRect; only its bottom edge is used to place the
		// popup vertically.
		view.getLocationOnScreen(this.mLocation);
		
		this.mRect.set(this.mLocation[0], this.mLocation[1], this.mLocation[0] + view.getWidth(),
				this.mLocation[1] + view.getHeight());
		
	
		if (isCentered){
			showAtLocation(view, Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, mRect.bottom);
		}
		else{
			// Right-aligned placement. Example: a 1080 px screen, a width of 400 passed to the
			// constructor, and dipToPx returning 45 and 21 give x = 1080 - 20 + 45 - 200 = 905 and
			// y = anchor bottom + 21.
			showAtLocation(view, popupGravity, this.mScreenWidth-this.LIST_PADDING+DensityUtil.dipToPx(mContext, 15)-getWidth()/2, mRect.bottom+DensityUtil.dipToPx(mContext, this.PADDING_DIP));
		}
	}
	
	/**
	 * add action
	 * 
	 * @param action
	 */
	public void addAction(ActionItem action)
	{
		// Null items are ignored. Other items go through the adapter, which appends them to
		// mActionItems and refreshes the list.
		if (action != null) 
		{
			mAdapter.addAction(action);
		}
	}
	
	/**
	 * clear action
	 */
	public void cleanAction()
	{
		// Only a non-empty list is cleared and the adapter notified, so the visible rows disappear
		// at once.
		if (!mActionItems.isEmpty())
		{
			mActionItems.clear();
			mIsDirty = true;
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * get action item
	 * 
	 * @param index
	 */
	public ActionItem getAction(int index)
	{
		// Out-of-range indexes, negative ones included, return null instead of throwing.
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
	
	
	/**
	 * Caches a row's child views in the row's tag, so a recycled row skips findViewById.
	 * MenuAdapter2 never fills icon.
	 */
	private final class ViewHolder
	{
		private View rootView;
		private TextView textViewText;
		private ImageView icon;
	}
	
	private class MenuAdapter extends BaseAdapter
	{
		public MenuAdapter(){
			Log.d(TAG, "new adapter ");
			
		}
		
		/**
		 * Two view types keep recycled last-row views apart from normal rows, so the convertView
		 * passed to getView matches the type at that position.
		 */
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// With one item, position 0 is both first and last and gets the last-row layout. An
			// empty list never calls this.
			if (position == this.getCount()-1) 
			{
				return LAST;
			}
			return NOT_LAST;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.d(TAG, "adapter 1 getView");
			
			int type = getItemViewType(position);
			ActionItem item = mActionItems.get(position);
			// Normal rows reuse convertView through the ViewHolder and get a background chosen by
			// their position.
			if (type == NOT_LAST) 
			{
				ViewHolder holder = null;
				if (null == convertView) 
				{
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.title_popup_item5, null);
					holder.textViewText = (TextView) convertView.findViewById(R.id.textViewText);
					// The icon view is looked up with an id from the com.kyleduo.switchbutton R
					// class, not from this app's R.
					holder.icon = (ImageView) convertView.findViewById(com.kyleduo.switchbutton.R.id.icon);
					holder.rootView = convertView.findViewById(R.id.rootLayout);
					convertView.setTag(holder);
				}
				else
				{
					holder = (ViewHolder) convertView.getTag();
				}
				
				setBackgroundResource(holder.rootView, position);
				holder.textViewText.setText(item.mTitle);
				Log.d(TAG, "action_adapter1=" + item.mTitle.toString());
				// A null drawable leaves the icon view untouched, so a recycled row keeps the
				// image it last showed.
				if (item.mDrawable != null) 
				{
					holder.icon.setImageDrawable(item.mDrawable);
					
				}
			}
			else
			{
				// The last row ignores convertView and inflates a fresh view from its own layout
				// on each call.
				convertView = mInflater.inflate(R.layout.title_popup_item2, null);
				TextView textView = (TextView) convertView.findViewById(R.id.textViewText2);
				ImageView v = ((ImageView)convertView.findViewById(R.id.icon2));
				textView.setText(item.mTitle);
				Log.d(TAG, "action_adapter1=" + item.mTitle.toString());
				if (item.mDrawable != null) 
				{
					v.setImageDrawable(item.mDrawable);
				}
			}
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			return mActionItems.get(position);
		}

		@Override
		public int getCount() {
			return mActionItems.size();
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public void addAction(ActionItem action){
			mActionItems.add(action);
			this.notifyDataSetChanged();
		}
		protected void setBackgroundResource(View moreImg, int position)
		{
			if (moreImg != null)
			{
				// Position 0 gets rounded top corners and every later non-last row gets the plain
				// middle rectangle. The last row uses its own layout and never reaches here.
				int id = R.drawable.icon_middle_rectangle_black;
				if (0 == position) 
				{
					id = R.drawable.icon_upper_round_corner;
				}
				
				// setBackgroundResource resets padding, so keep the original values
				int top = moreImg.getPaddingTop();
				int left = moreImg.getPaddingLeft();
				int right = moreImg.getPaddingRight();
				int bootom = moreImg.getPaddingBottom();
				
				moreImg.setBackgroundResource(id);
				moreImg.setPadding(left, top, right, bootom);
			}
		}
	}
	
	/**
	 * Text-only variant of MenuAdapter: the view types and position-based backgrounds are the
	 * same, but the row layouts differ and no icons are set.
	 */
	private class MenuAdapter2 extends MenuAdapter
	{

		private MenuAdapter2(){
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			ActionItem item = mActionItems.get(position);
			Log.d(TAG, "adapter 2 getView position="+position+" item is null "+ (item==null));
			if (type == NOT_LAST) 
			{
				ViewHolder holder = null;
				if (null == convertView) 
				{
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.title_popup_item3, null);
					holder.textViewText = (TextView) convertView.findViewById(R.id.textViewText);
					holder.rootView = convertView.findViewById(R.id.rootLayout);
					convertView.setTag(holder);
				}
				else
				{
					holder = (ViewHolder) convertView.getTag();
				}
				
				setBackgroundResource(holder.rootView, position);
				holder.textViewText.setText(item.mTitle);
				Log.d(TAG, "action_adapter2=" + item.mTitle.toString());
			}
			else
			{
				// As in MenuAdapter, the last row is inflated anew on each call.
				convertView = mInflater.inflate(R.layout.title_popup_item4, null);
				TextView textView = (TextView) convertView.findViewById(R.id.textViewText2);
				textView.setText(item.mTitle);
				Log.d(TAG, "action_adapter2=" + item.mTitle.toString());
			}
			return convertView;
		}
	}
	
	public interface OnItemOnClickListener
	{
		public void onItemClick(ActionItem item, int position);
	}
	/**
	 * Passing the current type does nothing. Otherwise a new adapter of the chosen kind is
	 * attached, and the items stay because both adapters read mActionItems. Any value other than
	 * MENU_FINANCE (compared case-insensitively) selects MenuAdapter2.
	 */
	public void setViewType(String type){
		if(mViewType.equalsIgnoreCase(type))
			return;
		mViewType = type;
		if(mViewType.equalsIgnoreCase(MENU_FINANCE)){
        	mAdapter = new MenuAdapter();
        	AppLog.debug(TAG, "initial adapter 1");
        }else{
        	mAdapter = new MenuAdapter2();
        	AppLog.debug(TAG, "initial adapter 2");
        }
		mListView.setAdapter(mAdapter);
	}
}
