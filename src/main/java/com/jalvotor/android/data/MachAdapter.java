/*
 * Binds a list of OtherMachBean entries to shop rows in a ListView. getView inflates a row once
 * and caches its views in a ViewHolder stored as the view's tag. It then fills name, address, user
 * count and distance, and loads the logo through the shared ImageDownLoader. Because rows are
 * recycled, each bind resets the icon and tags it with the logo URL plus position, and a late
 * download is applied only if that tag still matches.
 */
package com.jalvotor.android.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.MapUtil;
import com.jalvotor.android.phone.imageloader.ImageDownLoader;

import java.util.ArrayList;

public class MachAdapter extends BaseAdapter {
	private ArrayList<OtherMachBean> mArrayList = new ArrayList<OtherMachBean>();
	private LayoutInflater mInflater;
	private ListView mListView;
	private ImageDownLoader mImageDownLoader;
	Context mContext;
	
	public MachAdapter(Context context, ListView listView, ArrayList<OtherMachBean> list) {
		super();
		mContext = context;
		mListView = listView;
		// The caller's list is kept by reference; setList swaps it but does not call
		// notifyDataSetChanged, so the caller has to do that to refresh.
		mArrayList = list;
		mImageDownLoader = ImageDownLoader.getInstance(context);
		mInflater = LayoutInflater.from(context);
	}
	
	public void setList(ArrayList<OtherMachBean> list){
		mArrayList = list;
	}
	
	@Override  
    public int getCount() {  
        return mArrayList.size();  
    }  
  
    @Override  
    public Object getItem(int position) {  
        return mArrayList.get(position);  
    }  
  
    @Override  
    public long getItemId(int position) {  
        // Ids are just positions, so they change when the list changes.
        return position;  
    }  
  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) { 
    	 OtherMachBean machBean = mArrayList.get(position);
    	 final ViewHolder holder;
    		if (convertView == null) {
    			holder = new ViewHolder();
    			convertView = mInflater.inflate(R.layout.shop_list_item, null); 
    			holder.iconImageView = (ImageView) convertView.findViewById(R.id.iconImageView);
    			holder.name = (TextView) convertView.findViewById(R.id.shopNameTextView);
    			holder.address = (TextView) convertView.findViewById(R.id.shopDetailTextView);
    			holder.distance = (TextView) convertView.findViewById(R.id.shopDistance);
    			holder.count = (TextView) convertView.findViewById(R.id.shopCountTextView);
    			holder.locationImageView = (ImageView) convertView.findViewById(R.id.locationImageView);
    			
    			convertView.setTag(holder);
    		} else {
    			holder = (ViewHolder) convertView.getTag();
    		}
    		
    		holder.name.setText(machBean.getMach_name());
    		holder.address.setText(machBean.getAddress());
	    	// For example, an add count of 12 shows as 已有12人享受优惠.
	    	holder.count.setText("已有"+machBean.getAdd_count()+"人享受优惠");

    	    // 距离为 0 时隐藏距离和定位图标
    	    if (machBean.getDistance() == 0) 
    	    {   
    	    	holder.distance.setVisibility(View.GONE);
    	    	holder.locationImageView.setVisibility(View.GONE);
    	    }
    	    else
    	    {   
    	    	// Both views are set visible again because a recycled row may have hidden them for
    	    	// an earlier zero-distance entry.
    	    	holder.distance.setVisibility(View.VISIBLE);
	    	    holder.locationImageView.setVisibility(View.VISIBLE);
	    	    holder.distance.setText(MapUtil.getDistanceStr(machBean.getDistance()));
    	    }
    		// Reset to the default icon and clear the tag before anything else, so a recycled row
    		// never keeps the previous shop's logo and an old pending download no longer matches.
    		holder.iconImageView.setBackgroundResource(R.drawable.goods_default_ico);
    		holder.iconImageView.setTag(null);
    		String logo = machBean.getLogo();
    		if (!TextUtils.isEmpty(logo)) {
    			// The tag joins URL and position, e.g. ".../a.png" at position 3 becomes
    			// ".../a.png3", and the callback rebuilds the same string to compare.
    			holder.iconImageView.setTag(logo + position);
    			Bitmap bitmap = mImageDownLoader.downloadImage(logo, position, new ImageDownLoader.ImageCallback() {
    				@Override
					public void imageLoaded(Bitmap imageDrawable, String tag, int position) {
						if (imageDrawable != null && holder.iconImageView.getTag() != null
									&& holder.iconImageView.getTag().equals(tag + position)) {
							BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), imageDrawable);
							holder.iconImageView.setBackgroundDrawable(drawable);
						}
					}
				});
				// A bitmap returned at once is applied here; otherwise only the callback can set
				// the icon.
				if (bitmap != null){
					BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
					holder.iconImageView.setBackgroundDrawable(drawable);
				}
			}
    		return convertView;  
		
    }  
    
    class ViewHolder{
    	ImageView iconImageView;
    	private TextView name;
    	private TextView address;
    	private TextView distance;
    	private TextView count;
    	private ImageView locationImageView;
    }
}
