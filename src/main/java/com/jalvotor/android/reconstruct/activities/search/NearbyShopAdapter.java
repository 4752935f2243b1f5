/*
 * Feeds the search result list with one row per shop. setData stores the shop list and the
 * response, whose base URLs are joined to each shop's file names to build image addresses.
 * getActualView reuses a row's holder, resets it, and fills in the name, distance, rating and a
 * type icon. It then may start a remote logo load, with ForegroundImageListener decorating the row
 * when the load completes. The full shop image URL is left on the name view's tag for the
 * activity's item click to read.
 */
package com.jalvotor.android.reconstruct.activities.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.reconstruct.base.BaseListAdapter;
import com.jalvotor.android.reconstruct.entity.NearByShopResponse;
import com.jalvotor.android.reconstruct.entity.NearbyShopInfo;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DistanceUtils;
import com.jalvotor.android.reconstruct.util.ImageUtil;
import com.jalvotor.android.reconstruct.widget.CircleImageView;
import com.jalvotor.android.reconstruct.widget.CustomRatingBar;

import java.util.HashMap;
import java.util.List;

public class NearbyShopAdapter extends BaseListAdapter<NearbyShopInfo>
	implements View.OnClickListener{
	private static String logTag = "SearchShopAdapter";
	/**
	 * Source of the small and big image base URLs. It is set together with the list in setData,
	 * and getActualView reads it for every row, so it must not be null once rows are drawn.
	 */
	NearByShopResponse shopResponse;
	String lastFilter;
	String sourceTag;
	boolean hasMore;
	private String onFlag = "1";
	private String offFlag = "0";
	/**
	 * Shop type names from the resource array. A type that matches none of the earlier entries is
	 * compared up to index 7, so iconForType needs at least eight entries.
	 */
	String[] shopTypes;
	
	
	public NearbyShopAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		shopTypes = mContext.getResources().getStringArray(R.array.shop_type);
	}

	/**
	 * Replaces the list and the response together and redraws. The list is stored by reference,
	 * not copied.
	 */
	public void setData(List<NearbyShopInfo> mDatas, NearByShopResponse shopResponse) {
		this.shopResponse = shopResponse;
		this.mDatas = mDatas;
		notifyDataSetChanged();
	}
	
	/**
	 * A new row inflates the layout and keeps its views in a ViewHolder set as the view's tag; a
	 * recycled row takes its holder back from that tag.
	 */
	@Override
	protected View getActualView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Create a new shop item view
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_search_shop, null);
			holder = new ViewHolder();
			holder.logoView = (CircleImageView)convertView.findViewById(R.id.iv_logo);
			holder.shopNameView = (TextView) convertView.findViewById(R.id.tv_shopName);
			holder.distanceView = (TextView) convertView.findViewById(R.id.tv_distanceInfo);
			holder.imageFrame = (FrameLayout) convertView.findViewById(R.id.fr_image);
			holder.containerView = (RelativeLayout) convertView.findViewById(R.id.mContainerBow2);
			holder.ratingBar = (CustomRatingBar) convertView.findViewById(R.id.rb_rate);
			holder.locationIcon = (ImageView) convertView.findViewById(R.id.iv_location);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Resets before filling, so a recycled row shows none of the previous shop's text, stars,
		// image or tags.
		clearViewHolder(holder);
		// get the shop item with the position
		final NearbyShopInfo shopInfo =  mDatas.get(position);
		AppLog.errorWithSuffix("NearByShopViewPagerFragment", "merchantid", "" + shopInfo.getMerchant_uid());
		holder.shopNameView.setText(shopInfo.getShop_name());
		holder.distanceView.setText(DistanceUtils.formatDistance(mContext, LeshuaLocationManager.getX(mContext), LeshuaLocationManager.getY(mContext), shopInfo.getShop_lon(), shopInfo.getShop_lat()));
		// rating
		String cre_num = shopInfo.getShop_cre_num();
		// Stars are set only when the count is all digits: "4" gives four stars, while "" or "4.5"
		// leaves the zero stars from the reset.
		if (cre_num.matches("\\d+")){
			int rateNum = Integer.parseInt(cre_num);
			holder.ratingBar.setStar(rateNum);
		}
		
		String shop_door_img = shopInfo.getShop_door_img();
		String shop_type = shopInfo.getShop_type();
		String shopSmallImage = shopResponse.getSmall_src();
		String shopBigImage = shopResponse.getBig_src();
		// The type icon goes in first and the foreground is cleared, so the row keeps a default
		// picture when no logo load starts or a load fails.
		int imageId = iconForType(shop_type);
		// make sure always default image
		holder.logoView.setImageResource(imageId);
		holder.imageFrame.setForeground(null);
		AppLog.errorWithSuffix(logTag, "imageId", "" + imageId);
		// Remote images are used only when the shop has a door image and the response has at least
		// one base URL.
		if (!TextUtils.isEmpty(shop_door_img)) {
			if (!(TextUtils.isEmpty(shopSmallImage) && TextUtils.isEmpty(shopBigImage))) {
				String urlSuffix;
				String shopImage;
				// The two URLs prefer different bases: the shop image takes the big base first,
				// and the logo takes the small one first. With only a small base set, both use it.
				String imageBase = TextUtils.isEmpty(shopBigImage) ? shopSmallImage : shopBigImage;
				if (!TextUtils.isEmpty(shopInfo.getShop_img())) {
					shopImage = imageBase + shopInfo.getShop_img();
				} else {
					shopImage = imageBase + "store_icon.png";
				}
				AppLog.errorWithSuffix(logTag, "shopImage_urlTag", "" + shopImage);
				// The activity's item click reads this tag to find the image to pass to the next
				// screen.
				holder.shopNameView.setTag(shopImage);
				holder.locationIcon.setTag(shopImage);
				// A door image named store_icon.png keeps the type icon, and no load starts.
				if (!shop_door_img.equals("store_icon.png")) {
					// ignore store_icon setting
					urlSuffix = TextUtils.isEmpty(shopSmallImage) ? shopBigImage : shopSmallImage;
					String shopLogo = urlSuffix + shop_door_img;
					holder.logoView.setTag(shopLogo);
					holder.logoView.setImageBitmap(null);
					// The tag and the null bitmap are set before the load starts; when the load
					// completes, the listener adds the store foreground to this holder's frame.
					ImageUtil.getInstance(mContext, 1).displayImage(mContext, holder.logoView, shopLogo, new ForegroundImageListener(this, holder));
					AppLog.errorWithSuffix(logTag, "imageUrl", "" + shopLogo);
				}
			}
		}
		holder.locationIcon.setOnClickListener(new ShopClickListener(shopInfo));
		return convertView;
	}
	
	@Override
	public void onClick(View arg0) {

	}
	
	/**
	 * Clear and release the view
	 */
	private void clearViewHolder(ViewHolder viewHolder){
		if (viewHolder != null){
			viewHolder.logoView.setImageBitmap(null);
			viewHolder.logoView.setImageResource(0);
			viewHolder.shopNameView.setText("");
			viewHolder.ratingBar.setStar(0);
			viewHolder.locationIcon.setTag(null);
			viewHolder.shopNameView.setTag(null);
			viewHolder.distanceView.setText("");;
		}
	}
	
	/**
	 * Compares the type with the shop_type entries in order and returns the first matching icon.
	 * Entries 0, 1 and 6 map to catering, and so does an empty, null or unmatched type.
	 */
	private int iconForType(String mType) {
		int imageId = R.drawable.icon_catering;
		if (!TextUtils.isEmpty(mType)) {
			if (mType.equals(shopTypes[0]) || mType.equals(shopTypes[1])) {
				imageId = R.drawable.icon_catering;
			} else if (mType.equals(shopTypes[2])) {
				imageId = R.drawable.icon_furniture;
			} else if (mType.equals(shopTypes[3])) {
				imageId = R.drawable.icon_apparel;
			} else if (mType.equals(shopTypes[4])) {
				imageId = R.drawable.icon_motion;
			} else if (mType.equals(shopTypes[5])) {
				imageId = R.drawable.icon_office;
			} else if (mType.equals(shopTypes[6])) {
				imageId = R.drawable.icon_catering;
			} else if (mType.equals(shopTypes[7])) {
				imageId = R.drawable.icon_cosmetic;
			} 
		}
		return imageId;
	}
	
	/**
	 * Sends the analytics event with the shop name under the StoreName key.
	 */
	private void trackShopVisit(String event, String shopName) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("StoreName", shopName);
		AnalyticsHelper.trackEventWithParams(mContext, event, map);
	}
	
	
	/**
	 * Holds the shop of the row it is attached to; a click only logs when that shop is null.
	 */
	private class ShopClickListener implements View.OnClickListener{
		
		NearbyShopInfo shopInfo;
		
		public ShopClickListener(NearbyShopInfo shopInfo) {
			super();
			this.shopInfo = shopInfo;
		}
		@Override
		public void onClick(View v) {
			if (shopInfo == null) {
				AppLog.debug(logTag, "info is null");
			}
		}
		
	}
	
	/**
	 * Views of one row, found once and kept as the row's tag so that recycled rows skip the
	 * lookups. The activity also reads shopNameView's tag through it.
	 */
	public class ViewHolder{
		public CircleImageView logoView;
		public TextView shopNameView;
		public TextView distanceView;
		public FrameLayout imageFrame;
		public RelativeLayout containerView;
		public CustomRatingBar ratingBar;
		public ImageView locationIcon;
		
		public ImageView iconView;
	}
}
