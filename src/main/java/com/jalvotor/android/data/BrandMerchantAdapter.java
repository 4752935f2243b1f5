/*
 * ListView adapter that shows brand merchants (OtherMachBean) by name and logo, reusing row views
 * through a ViewHolder stored in each view's tag. Logos come from AsyncImageLoader. A cached
 * bitmap is applied at once. Otherwise the callback finds the row's ImageView by tag within
 * mListView and sets its background when the image arrives. setList replaces the backing list
 * without calling notifyDataSetChanged.
 */
package com.jalvotor.android.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.AsyncImageLoader;

import java.util.ArrayList;

/**
 * 品牌商家适配器
 * 
 */
public class BrandMerchantAdapter extends BaseAdapter
{
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The container Activity, not mContext, is the Context used for the inflater, the image loader
	 * and the drawable resources.
	 */
	MainWindowContainer mMainWindowContainer;
	private ArrayList<OtherMachBean> mArrayList = new ArrayList<OtherMachBean>();

	private AsyncImageLoader asyncImageLoader;
	ListView mListView;
	
	/**
	 * Caches the row's child views so that findViewById runs only when a row is first inflated.
	 */
	class ViewHolder
	{
		ImageView logo;       	// 品牌logo
		TextView name;    		// 品牌名称
		ImageButton collect;	// 收藏标志
	}

	public BrandMerchantAdapter(Context context, MainWindowContainer mainWindowContainer, ListView listView,
			ArrayList<OtherMachBean> arrayList)
	{
		mMainWindowContainer = mainWindowContainer;
		mContext = context;
		mListView = listView;
		mArrayList = arrayList;
		asyncImageLoader = new AsyncImageLoader(mMainWindowContainer);
		mInflater = LayoutInflater.from(mMainWindowContainer);
	}

	@Override
	public int getCount()
	{
		return mArrayList.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return mArrayList.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		// The row position doubles as the item id, so ids are not stable across list changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		OtherMachBean goods = mArrayList.get(position);
		
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.goods_merchant_item, null);
			holder.logo = (ImageView) convertView.findViewById(R.id.logo);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.collect = (ImageButton) convertView.findViewById(R.id.btn_collection);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(goods.getMach_name());
		// A recycled row may still show the previous merchant's logo and carry its tag. Clearing
		// both stops a late callback from painting this row with the wrong image.
		holder.logo.setBackgroundDrawable(null);
		holder.logo.setTag(null);
		if(goods.getLogo()!=null&&!goods.getLogo().equals("")){
			// The tag joins the URL and the position; a logo "a.png" at position 3 becomes
			// "a.png3". The callback can only find this view if the imageUrl it receives equals
			// that string.
			holder.logo.setTag(goods.getLogo()+position);
			Bitmap cachedImage = asyncImageLoader.loadDrawable(goods.getLogo(), position, new AsyncImageLoader.ImageCallback() {

				@Override
				public void imageLoaded(Bitmap bitmap, String imageUrl) {
					// findViewWithTag searches only the list's current child views, so it returns
					// null once the row has scrolled away or been rebound. The image is then
					// dropped.
					ImageView logoView = (ImageView) mListView.findViewWithTag(imageUrl);
					
					if(logoView!=null&&bitmap!=null){
						BitmapDrawable drawable= new  BitmapDrawable(mMainWindowContainer.getResources(),bitmap);//将Bitmap转换为Drawable  
						logoView.setBackgroundDrawable(drawable);
					}

				}
			});

			// A cache hit is drawn synchronously, so the row does not wait for the callback.
			if (cachedImage != null) { 
				BitmapDrawable drawable= new  BitmapDrawable(mMainWindowContainer.getResources(),cachedImage);//将Bitmap转换为Drawable  
				holder.logo.setBackgroundDrawable(drawable);
			}
		}
			
		return convertView;
	}
	
	public void setList(ArrayList<OtherMachBean> arrayList)
	{
		mArrayList = arrayList;
	}
}
