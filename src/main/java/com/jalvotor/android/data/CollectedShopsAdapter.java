/*
 * Binds a list of NearbyShopBean entries to list rows, each showing a logo banner sized to the
 * screen width at a fixed 610:291 ratio, a name prefixed by the shop type in brackets, a distance,
 * a badge icon and a collect toggle icon. Rows are reused through a ViewHolder kept in the view
 * tag, so every bind sets each displayed value again. Taps on the collect icon are passed to the
 * caller's Handler with the row position. Logos come from ImageDownLoader, either as a returned
 * bitmap or later through a callback that checks a view tag to ignore stale results.
 */
package com.jalvotor.android.data;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.MapUtil;
import com.jalvotor.android.phone.imageloader.ImageDownLoader;
import com.jalvotor.android.reconstruct.util.DensityUtil;

import java.util.ArrayList;

public class CollectedShopsAdapter extends BaseAdapter
{
	private ArrayList<NearbyShopBean> mArrayList = new ArrayList<NearbyShopBean>();
	private LayoutInflater mInflater;
	MainWindowContainer mMainWindowContainer;
	Handler mHandler;
	private static final String TAG = "CollectedShopsAdapter";
	/**
	 * Aspect ratio of the logo banner: height = width * 291 / 610.
	 */
	private static final int RATIO_W = 610;
	private static final int RATIO_H = 291;
	private int logoImgW;
	private int logoImgH;
	
	public CollectedShopsAdapter(MainWindowContainer mMainWindowContainer,ArrayList<NearbyShopBean> arrayList,Handler mHandler)
	{
		this.mMainWindowContainer = mMainWindowContainer;
		mArrayList = arrayList;
		 mInflater = LayoutInflater.from(mMainWindowContainer);
		 this.mHandler = mHandler;
		 DisplayMetrics dm = new DisplayMetrics();
		 mMainWindowContainer.getWindowManager().getDefaultDisplay().getMetrics(dm);
		 // Banner width is the screen width less a 10dp margin on each side; if dip2px returns 30
		 // on a 1080-pixel screen, logoImgW = 1080 - 60 = 1020.
		 logoImgW = dm.widthPixels - DensityUtil.dip2px(mMainWindowContainer,10.0F) * 2;
		 // Integer arithmetic truncates: 1020 * 291 = 296820, and 296820 / 610 gives 486.
		 logoImgH = logoImgW * RATIO_H / RATIO_W;
	}
	
	public void setList(ArrayList<NearbyShopBean> mlist)
	{
		// Only the reference is swapped; the caller must call notifyDataSetChanged for the list to
		// redraw with the new data.
		this.mArrayList = mlist;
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
		// Ids are positions, so they are not stable when the list changes.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, 
			ViewGroup parent)
	{
		final NearbyShopBean bean = mArrayList.get(position);
		final ViewHolder holder;
		
		if(convertView == null)
		{
			holder = new ViewHolder();
			
			convertView = mInflater.inflate(R.layout.collected_shop_item, null);
			
			holder.logoLayout = (RelativeLayout)convertView.findViewById(R.id.logoLayout);
			holder.logoImage = (ImageView)convertView.findViewById(R.id.logoImage);
	        holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
	        holder.merchantType = (ImageView)convertView.findViewById(R.id.merchantType);
	        holder.distanceText = (TextView) convertView.findViewById(R.id.distanceText);
	        holder.collectIcon = (ImageView)convertView.findViewById(R.id.collectIcon);
	        
	        // Layout size is applied only when a row is first inflated, because reused rows
	        // already carry it.
	        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)holder.logoLayout.getLayoutParams();
	        param.width = logoImgW;
	        param.height = logoImgH;
	        holder.logoLayout.setLayoutParams(param);
	        
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Both branches set the icon, so a reused row never keeps the previous shop's collect
		// state.
		if (bean.isCollect)
		{
			holder.collectIcon.setImageResource(R.drawable.collect_button_select);
		}
		else
		{
			holder.collectIcon.setImageResource(R.drawable.collect_button_unselect);
		}
		
		// A new listener is attached on every bind so the captured position matches the row now
		// shown.
		holder.collectIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				// Message code 10 with arg1 = row position; what happens next depends on the
				// Handler given to the constructor.
				msg.what = 10;
				msg.arg1 = position;
				mHandler.sendMessage(msg);
			}
		});
		
		holder.nameText.setText("【"+bean.shop_type+"】"+bean.shop_name);
		holder.distanceText.setText("<"+MapUtil.getDistanceStr(bean.shop_distance));
		
		// Forced visible on every bind so a reused row is never left hidden.
		holder.collectIcon.setVisibility(View.VISIBLE);
        //表明当前是否为特惠商家
        if (bean.isAdvMerchant)
        {
        	holder.merchantType.setVisibility(View.VISIBLE);
        	holder.merchantType.setImageResource(R.drawable.preferential_icon);
		}
        else
        {
            //表明当前是否为推荐商家
			if (bean.shop_level == 2)
			{
				holder.merchantType.setVisibility(View.VISIBLE);
				holder.merchantType.setImageResource(R.drawable.featured_icon);
			}
			else
			{
				holder.merchantType.setVisibility(View.GONE);
			}
		}
		
        // The default image is set first so a reused row does not show the previous shop's logo
        // while the new one loads.
        holder.logoImage.setBackgroundResource(R.drawable.shop_ico_default);//设置默认图片
		
		// Clearing the tag makes any late callback for the row's old image fail the check below,
		// including when the new shop has no image URL.
		holder.logoImage.setTag(null);
		String image_url = bean.shop_img;
		
		if (!TextUtils.isEmpty(image_url))
		{
			// The tag joins URL and position, e.g. "logo.png" at position 3 gives "logo.png3",
			// which the callback rebuilds from its own arguments.
			holder.logoImage.setTag(image_url+position);
			
			Bitmap bitmap = ImageDownLoader.getInstance(mMainWindowContainer).downloadImage(image_url, position, new ImageDownLoader.ImageCallback()
			{
				@Override
				public void imageLoaded(Bitmap imageBitmap, String imageURL, int position) {
					if (imageBitmap != null)
					{
						// The row may have been reused for another position before the download
						// finished; drawing only when the tag still matches keeps the wrong logo
						// off the row.
						if (holder.logoImage.getTag() != null &&
							holder.logoImage.getTag().equals(imageURL+position))
						{
							BitmapDrawable bd = new BitmapDrawable(mMainWindowContainer.getResources(),imageBitmap);
							holder.logoImage.setBackgroundDrawable(bd);
						}
					}
				}
			});
			
			// A non-null return means a bitmap was available right away, so it is shown without
			// waiting for the callback.
			if (bitmap != null)
			{
				BitmapDrawable bd = new BitmapDrawable(mMainWindowContainer.getResources(),bitmap);
				holder.logoImage.setBackgroundDrawable(bd);
			}
		}
		
		return convertView;
	}
	
	/**
	 * Caches row child views so findViewById runs only when a row is inflated.
	 */
	class ViewHolder
	{
        private RelativeLayout logoLayout;
        ImageView logoImage;
        private TextView nameText;
        private ImageView merchantType;
        private TextView distanceText;
        private ImageView collectIcon;
	}
}
