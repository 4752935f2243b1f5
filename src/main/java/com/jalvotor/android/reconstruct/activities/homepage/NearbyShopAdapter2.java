/*
 * Builds list rows for nearby shops from mDatas, choosing a store or mall layout for each item and
 * filling in name, distance, delivery text, favourite state, status icons and a logo loaded from
 * URLs built from the response's image prefixes. Rows reuse inflated views through holder objects
 * kept in each view's tag, and every bind first resets its holder so a recycled row keeps no old
 * text or images. A banner path sets up an auto-scrolling photo pager with three dots, which
 * BannerPageChangeListener updates through selectIndicator. setResponse should come before store
 * rows are bound, because getStoreView reads the response directly.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.reconstruct.base.BaseListAdapter;
import com.jalvotor.android.reconstruct.entity.NearByShopResponse;
import com.jalvotor.android.reconstruct.entity.NearbyShopInfo;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DensityUtil;
import com.jalvotor.android.reconstruct.util.DistanceUtils;
import com.jalvotor.android.reconstruct.util.ImageUtil;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.widget.AutoScrollViewPager;
import com.jalvotor.android.reconstruct.widget.CircleImageView;
import com.jalvotor.android.reconstruct.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * a customized ListView Adapter for shops
 *
 */
public class NearbyShopAdapter2 extends BaseListAdapter<NearbyShopInfo> {

	private static String LOG_TAG = "NearByShopAdapter";
	
	/**
	 * Row kinds returned by getItemViewType; getActualView dispatches on them and sends any value
	 * other than store or banner to the mall layout.
	 */
	public static final int VIEW_TYPE_STORE = 0;
	public static final int VIEW_TYPE_MALL = 1;
	public static final int VIEW_TYPE_BANNER = 2;
	
	LayoutInflater inflater;
	String[] shopTypes;
	private String enabledFlag = "1";
	private String disabledFlag = "0";

	/**
	 * shop icon size in dp
	 */
	final int iconSizeDp = 13;

	/**
	 * icon size in pixel
	 */
	int iconSize = 0;

	/**
	 * margin between icons in pixel
	 */
	int iconMargin = 0;

	// for banner
	private static int BANNER_SCROLL_FACTOR_MS = 2 * 1000;
	/**
	 * BANNER_INTERVAL_MS is the pause between automatic page turns; BANNER_SCROLL_FACTOR_MS is
	 * divided by 500 in getBannerView, which gives a scroll duration factor of 2000 / 500 = 4.
	 */
	private static int BANNER_INTERVAL_MS = 3 * 1000;
	/**
	 * The most recently bound banner pager, kept so that startBannerAutoScroll and
	 * stopBannerAutoScroll can reach it; it stays null until a banner row has been built.
	 */
	CustomViewPager bannerPager;
	/**
	 * One dot per banner page; its length of 3 matches bannerUrls and limits the positions
	 * selectIndicator accepts.
	 */
	private ImageView[] indicatorViews = new ImageView[3];
	PhotoPagerAdapter bannerAdapter;
	/**
	 * Default banner image URLs; getBannerView overwrites only the first entry, because it uses at
	 * most one data item, so the other entries keep their defaults.
	 */
	String bannerUrls[] = new String[] { "http://pic.images.example/pic1/default.png",
			"http://pic.images.example/pic1/default.png",
			"http://pic.images.example/pic1/default.png" };

	/**
	 * Set this through setBannerListener before setupBanner runs, because setupBanner hands its
	 * current value to the new PhotoPagerAdapter.
	 */
	PhotoPagerAdapter.OnPhotoClickListener bannerListener;
	NearByShopResponse response;
	
	
	/**
	 * Converts the 13 dp icon size and the 8 dp gap between status icons to pixels once, using the
	 * device density, and loads the shop type names that getShopTypeIcon compares against.
	 */
	public NearbyShopAdapter2(Context mContext) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
		this.shopTypes = mContext.getResources().getStringArray(R.array.shop_type);
		this.iconSize = DensityUtil.dpToPx(mContext, iconSizeDp);
		this.iconMargin = DensityUtil.dpToPx(mContext, 8);
	}
	

	/**
	 * Replaces the response that supplies the image prefixes and asks the list to rebind, so
	 * visible rows pick up the new values.
	 */
	public void setResponse(NearByShopResponse response) {
		this.response = response;
		notifyDataSetChanged();
	}

	
	/**
	 * Holds the banner row's views and is stored in the row's tag, so a recycled banner row skips
	 * setup.
	 */
	private class BannerViewHolder {
		AutoScrollViewPager bannerPager;
		LinearLayout indicatorLayout;
	}

	/**
	 * Does nothing before a banner row exists; the instanceof check is needed because the field is
	 * typed as CustomViewPager, while the scroll controls belong to AutoScrollViewPager.
	 */
	public void stopBannerAutoScroll() {
		if (bannerPager != null) {
			if (bannerPager instanceof AutoScrollViewPager) {
				AutoScrollViewPager autoPager = (AutoScrollViewPager) bannerPager;
				autoPager.stopAutoScroll();
			}
		}
	}

	/**
	 * Restarts the auto-scroll timer on the last bound banner pager, under the same null and type
	 * checks as stopBannerAutoScroll.
	 */
	public void startBannerAutoScroll() {
		if (bannerPager != null) {
			if (bannerPager instanceof AutoScrollViewPager) {
				AutoScrollViewPager autoPager = (AutoScrollViewPager) bannerPager;
				autoPager.startAutoScroll();
			}
		}
	}

	
	@Override
	protected View getActualView(int position, View convertView, ViewGroup parent) {
		View view;
		// The row type picks the layout; the list hands back a recycled convertView of the
		// matching layout because it groups recycled views by this type.
		int viewType = getItemViewType(position);
		if(viewType == VIEW_TYPE_STORE) {
			view =  getStoreView(position, convertView, parent);
		}else if(viewType == VIEW_TYPE_BANNER) {
			view = getBannerView(position,  convertView,  parent);
		}else {
			view =  getMallView(position, convertView, parent);
		}
		return view;
	}
	

	/**
	 * update view for store
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View getStoreView(int position, View convertView, ViewGroup parent) {
		// On first use, inflates the store layout and caches each child view in a StoreViewHolder
		// stored as the view's tag; later calls read the holder back from the tag.
		StoreViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_nearbyshop, null);
			holder = new StoreViewHolder();
			holder.collectView = (ImageView) convertView.findViewById(R.id.iv_collect);
			holder.logoView = (CircleImageView) convertView.findViewById(R.id.iv_logo);
			holder.shopNameView = (TextView) convertView.findViewById(R.id.tv_shopName);
			holder.deliveryInfoView = (TextView) convertView.findViewById(R.id.tv_deliveryInfo);
			holder.discountInfoView = (TextView) convertView.findViewById(R.id.tv_discountInfo);
			holder.distanceInfoView = (TextView) convertView.findViewById(R.id.tv_distanceInfo);
			holder.imageFrame = (FrameLayout) convertView.findViewById(R.id.fr_image);
			holder.bowContainer = (RelativeLayout) convertView.findViewById(R.id.mContainerBow2);
			holder.deliverLayout = (LinearLayout) convertView.findViewById(R.id.ll_deliver);
			holder.discountIcon = (ImageView) convertView.findViewById(R.id.iv_discount);
			holder.shopTypeView = (TextView) convertView.findViewById(R.id.tv_shoptype);
			holder.shopTypeIcon = (ImageView) convertView.findViewById(R.id.iv_shoptype);
			holder.ibeaconIcon = (ImageView) convertView.findViewById(R.id.iv_ibeacon);
			convertView.setTag(holder);
		} else {
			holder = (StoreViewHolder) convertView.getTag();
		}

		// Clearing first matters because a recycled convertView may still show another shop's
		// text, logo and favourite state.
		resetStoreView(holder);
		NearbyShopInfo shopInfo = mDatas.get(position);
		AppLog.errorWithSuffix("NearByShopViewPagerFragment","merchantid",""+shopInfo.getMerchant_uid());
		holder.shopNameView.setText(shopInfo.getShop_name());
		// The current device coordinates, together with the shop's longitude and latitude, give
		// the formatted distance text.
		double longitude = LeshuaLocationManager.getX(mContext);
		double latitude = LeshuaLocationManager.getY(mContext);

		double tar_longtitude = shopInfo.getShop_lon();
		double tar_latitude = shopInfo.getShop_lat();

		String distanceText = DistanceUtils.formatDistance(mContext, longitude, latitude, tar_longtitude, tar_latitude);
		holder.distanceInfoView.setText(distanceText);

		String imgUrl = shopInfo.getShop_door_img();
		String shopTypeText = shopInfo.getShop_type();
		holder.shopTypeView.setText(shopTypeText);
		holder.discountInfoView.setText(shopInfo.getDiscount_msg());
		
		// A shop counts as a beacon shop when its beacon count is non-zero, and as discounted when
		// its discount message is non-empty.
		boolean isBeacon = shopInfo.getIbeaconNum() != 0;
		boolean isDiscount = !TextUtils.isEmpty(shopInfo.getDiscount_msg());
		
		//handle ibeacon icon
		if(isBeacon) {
			holder.ibeaconIcon.setVisibility(View.VISIBLE);
		}else {
			holder.ibeaconIcon.setVisibility(View.GONE);
		}
		
		//handle discount icon
		LinearLayout.LayoutParams discountParams = new LinearLayout.LayoutParams(iconSize, iconSize);
		if (isDiscount) {
			if(isBeacon) {
				discountParams.leftMargin = iconMargin;
			}else {
				discountParams.leftMargin = 0;
			}
			holder.discountIcon.setVisibility(View.VISIBLE);
			holder.discountIcon.setLayoutParams(discountParams);
		} else {
			holder.discountIcon.setVisibility(View.GONE);
		}
		
		//handle shop type icon
		LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(iconSize, iconSize);
		if(isBeacon || isDiscount) {
			typeParams.leftMargin = iconMargin;
		}else {
			typeParams.leftMargin = 0;
		}
		holder.shopTypeIcon.setLayoutParams(typeParams);

		// Delivery code 0 and code 1 each pick their own service string; any other number, or an
		// empty value, shows no service. A non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		if (!TextUtils.isEmpty(shopInfo.getDelivery_service())) {
			int delivery_service = Integer.parseInt(shopInfo.getDelivery_service());
			if (delivery_service == 0) {
				holder.deliveryInfoView.setText(mContext.getString(R.string.deliver_idle));
			} else if (delivery_service == 1) {
				holder.deliveryInfoView.setText(mContext.getString(R.string.deliver_idle_door));
			} else {
				holder.deliveryInfoView.setText(mContext.getString(R.string.deliver_no_service));
			}

		} else {
			holder.deliveryInfoView.setText(mContext.getString(R.string.deliver_no_service));
		}

		// A favourite flag of 0 clears the selection and any other number selects it; an empty
		// value leaves the cleared state set by resetStoreView.
		if (!TextUtils.isEmpty(shopInfo.getShop_favorite())) {
			int shop_favorite = Integer.parseInt(shopInfo.getShop_favorite());
			if (shop_favorite == 0) {
				holder.collectView.setSelected(false);
			} else {
				holder.collectView.setSelected(true);
			}
		}

		String small_src = response.getSmall_src();
		String big_src = response.getBig_src();
		// The type icon is shown first as the logo; a loaded image replaces it only when the
		// conditions below start a load.
		int imageId = getShopTypeIcon(shopTypeText);
		holder.logoView.setImageResource(imageId);
		// resetStoreView does not clear the foreground, so it is cleared here;
		// StoreForegroundListener puts it back once the image loads.
		holder.imageFrame.setForeground(null);
		AppLog.errorWithSuffix(LOG_TAG,"imageId",""+imageId);
		// A load needs a door image name and at least one prefix. The large-image URL, which is
		// big_src plus shop_img, or big_src plus store_icon.png when shop_img is empty, is stored
		// as the name view's tag.
		if (!TextUtils.isEmpty(imgUrl) && (!TextUtils.isEmpty(small_src) || !TextUtils.isEmpty(big_src))) {
			String shopImage_url = "";
			if(!TextUtils.isEmpty(shopInfo.getShop_img())) {
				shopImage_url = big_src+shopInfo.getShop_img();
			}else {
				shopImage_url = big_src+"store_icon.png";
			}
			AppLog.errorWithSuffix(LOG_TAG,"shopImage_urlTag",""+shopImage_url);
			
			holder.shopNameView.setTag(shopImage_url);
			// A door image of store_icon.png leaves the type icon in place. Otherwise the small
			// prefix is preferred: small_src "s/" with door image "d.png" gives "s/d.png", and
			// big_src is used only when small_src is empty.
			if (!imgUrl.equals("store_icon.png")) {
				String prefix = "";
				if(!TextUtils.isEmpty(small_src)) {
					prefix = small_src;
				}else {
					prefix = big_src;
				}
				String imageUrl = prefix + imgUrl;
				// The tag records which URL this logo view expects; clearing the bitmap removes
				// the type icon before loading starts.
				holder.logoView.setTag(imageUrl);// set flag
				holder.logoView.setImageBitmap(null);
				
				// Loader instance 1 displays the image into the logo view and calls
				// StoreForegroundListener when loading completes.
				ImageUtil imageLoader = ImageUtil.getInstance(mContext, 1);
				imageLoader.displayImage(mContext, holder.logoView, imageUrl, new StoreForegroundListener(this, holder));
				AppLog.errorWithSuffix(LOG_TAG,"imageUrl",""+imageUrl);
			}
		}

		// Records the row position as text on the collect icon; the reset step clears it to an
		// empty string beforehand.
		holder.collectView.setTag("" + position);

		return convertView;
	}
	
	/**
	 * update view for mall
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View getMallView(int position, View convertView, ViewGroup parent) {
		// Mirrors getStoreView for mall rows, using the mall layout and a park icon in place of
		// the shop-type text and icon.
		MallViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_nearbymall, null);
			holder = new MallViewHolder();
			holder.collectView = (ImageView) convertView.findViewById(R.id.iv_collect);
			holder.logoView = (CircleImageView) convertView.findViewById(R.id.iv_logo);
			holder.shopNameView = (TextView) convertView.findViewById(R.id.tv_shopName);
			holder.deliveryInfoView = (TextView) convertView.findViewById(R.id.tv_deliveryInfo);
			holder.discountInfoView = (TextView) convertView.findViewById(R.id.tv_discountInfo);
			holder.distanceInfoView = (TextView) convertView.findViewById(R.id.tv_distanceInfo);
			holder.imageFrame = (FrameLayout) convertView.findViewById(R.id.fr_image);
			holder.bowContainer = (RelativeLayout) convertView.findViewById(R.id.mContainerBow2);
			holder.deliverLayout = (LinearLayout) convertView.findViewById(R.id.ll_deliver);
			holder.discountIcon = (ImageView) convertView.findViewById(R.id.iv_discount);
			holder.parkIcon = (ImageView) convertView.findViewById(R.id.iv_park);
			holder.ibeaconIcon = (ImageView) convertView.findViewById(R.id.iv_ibeacon);
			convertView.setTag(holder);
		} else {
			holder = (MallViewHolder) convertView.getTag();
		}

		// The mall reset also hides the beacon icon and clears the frame foreground, so no
		// separate clear is needed further down.
		resetMallView(holder);
		NearbyShopInfo shopInfo = mDatas.get(position);
		AppLog.errorWithSuffix("NearByShopViewPagerFragment","merchantid",""+shopInfo.getMerchant_uid());
		holder.shopNameView.setText(shopInfo.getShop_name());
		double longitude = LeshuaLocationManager.getX(mContext);
		double latitude = LeshuaLocationManager.getY(mContext);

		double tar_longtitude = shopInfo.getShop_lon();
		double tar_latitude = shopInfo.getShop_lat();

		String distanceText = DistanceUtils.formatDistance(mContext, longitude, latitude, tar_longtitude, tar_latitude);
		holder.distanceInfoView.setText(distanceText);
		//image file name
		String imageFileName = shopInfo.getShop_door_img();
		String shopTypeText = shopInfo.getShop_type();
		int ibeaconNum = shopInfo.getIbeaconNum();
		AppLog.debug(LOG_TAG, "beacon number="+ibeaconNum);
		boolean isBeacon = ibeaconNum != 0;
		boolean isDiscount = !TextUtils.isEmpty(shopInfo.getDiscount_msg());
		//log some info for debug
		AppLog.debug(LOG_TAG, "beacon="+isBeacon+"isDiscount="+isDiscount+"shop_name="+shopInfo.getShop_name());
		if(isBeacon) {
			holder.ibeaconIcon.setVisibility(View.VISIBLE);
		}else {
			holder.ibeaconIcon.setVisibility(View.GONE);
		}
		
		LinearLayout.LayoutParams discountParams = new LinearLayout.LayoutParams(iconSize, iconSize);
		if(isDiscount) {
			if(isBeacon) {
				discountParams.leftMargin = iconMargin;
			}else {
				discountParams.leftMargin = 0;
			}
			AppLog.debug(LOG_TAG, "discountImage leftpadding="+discountParams.leftMargin);
			holder.discountIcon.setVisibility(View.VISIBLE);
			holder.discountIcon.setLayoutParams(discountParams);
		}else {
			holder.discountIcon.setVisibility(View.GONE);
		}
		
		// Same margin rule as the store row, with the park icon taking the place of the shop-type
		// icon.
		LinearLayout.LayoutParams parkParams = new LinearLayout.LayoutParams(iconSize, iconSize);
		if(isBeacon || isDiscount) {
			parkParams.leftMargin = iconMargin;
		}else {
			parkParams.leftMargin = 0;
		}
		AppLog.debug(LOG_TAG, "park leftpadding="+parkParams.leftMargin);
		holder.parkIcon.setLayoutParams(parkParams);
		
		holder.discountInfoView.setText(shopInfo.getDiscount_msg());

		if (!TextUtils.isEmpty(shopInfo.getDelivery_service())) {
			int delivery_service = Integer.parseInt(shopInfo.getDelivery_service());
			if (delivery_service == 0) {
				holder.deliveryInfoView.setText(mContext.getString(R.string.deliver_idle));
			} else if (delivery_service == 1) {
				holder.deliveryInfoView.setText(mContext.getString(R.string.deliver_idle_door));
			} else {
				holder.deliveryInfoView.setText(mContext.getString(R.string.deliver_no_service));
			}

		} else {
			holder.deliveryInfoView.setText(mContext.getString(R.string.deliver_no_service));
		}

		if (!TextUtils.isEmpty(shopInfo.getShop_favorite())) {
			int shop_favorite = Integer.parseInt(shopInfo.getShop_favorite());
			if (shop_favorite == 0) {
				holder.collectView.setSelected(false);
			} else {
				holder.collectView.setSelected(true);
			}
		}

		
		int imageId = getShopTypeIcon(shopTypeText);
		holder.logoView.setImageResource(imageId);
		// Unlike the store row, the type icon is not cleared before loading, and a missing
		// response leaves both prefixes empty, so no load starts.
		String small_src = "";
		String big_src = "";
		if(response != null) {
			small_src = response.getSmall_src();
			big_src = response.getBig_src();
		}
		
		if (!TextUtils.isEmpty(imageFileName) && (!TextUtils.isEmpty(small_src) || !TextUtils.isEmpty(big_src))) {
			String shopImage_url = "";
			if(!TextUtils.isEmpty(shopInfo.getShop_img())) {
				shopImage_url = big_src+shopInfo.getShop_img();
			}else {
				shopImage_url = big_src+"store_icon.png";
			}
			AppLog.errorWithSuffix(LOG_TAG,"shopImage_urlTag",""+shopImage_url);
			
			holder.shopNameView.setTag(shopImage_url);
			if (!imageFileName.equals("store_icon.png")) {
				String prefix = "";
				if(!TextUtils.isEmpty(small_src)) {
					prefix = small_src;
				}else {
					prefix = big_src;
				}
				String imageUrl = prefix + imageFileName;
				holder.logoView.setTag(imageUrl);// set flag
				
				ImageUtil imageLoader = ImageUtil.getInstance(mContext, 1);
				imageLoader.displayImage(mContext, holder.logoView, imageUrl, new MallForegroundListener(this, holder));
				AppLog.errorWithSuffix(LOG_TAG,"imageUrl",""+imageUrl);
			}
		}


		holder.collectView.setTag("" + position);

		return convertView;
	}
	
	@Override
	public int getCount() {
		// Returns 0 when ListUtils.isEmpty reports no data, and otherwise the item count; no extra
		// row is counted for a banner.
		return ListUtils.isEmpty(mDatas) ? 0 : mDatas.size();
 	}
	
	
	/**
	 * Runs banner setup once for each inflated banner row. Every bind then reapplies the 3000 ms
	 * interval, stop-on-touch, the duration factor of 4, and restarts auto-scroll.
	 */
	private View getBannerView(int position, View convertView, ViewGroup mViewGroup) {

		BannerViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_finestore_pager, null);
			holder = new BannerViewHolder();
			holder.bannerPager = (AutoScrollViewPager) convertView.findViewById(R.id.viewpager);
			holder.indicatorLayout = (LinearLayout) convertView.findViewById(R.id.indicator);
			setupBanner(holder.bannerPager, mContext, holder.indicatorLayout);
			convertView.setTag(holder);
		} else {
			holder = (BannerViewHolder) convertView.getTag();
		}
		holder.bannerPager.setInterval(BANNER_INTERVAL_MS);
		holder.bannerPager.setStopScrollWhenTouch(true);
		holder.bannerPager.setAutoScrollDurationFactor(BANNER_SCROLL_FACTOR_MS / 500);
		holder.bannerPager.startAutoScroll();
		// Remember this pager so that the adapter's start and stop methods act on the banner now
		// on screen.
		bannerPager = holder.bannerPager;
		
		List<NearbyShopInfo> banner_list = new ArrayList<NearbyShopInfo>();
		// bannerCount is 1 when there is data and 0 otherwise, so only the first item feeds the
		// banner. Its URL is the trimmed big_src plus its shop_img, which needs a non-null
		// response.
		int bannerCount = mDatas.size() >= 1 ? 1 : mDatas.size(); 
		for(int i = 0; i < bannerCount; i++) {
        	bannerUrls[i] = response.getBig_src().trim()+mDatas.get(i).getShop_img();
        	AppLog.debug("Url_image", bannerUrls[i]);
        	banner_list.add(mDatas.get(i));
        	AppLog.debug("banner_list", ""+banner_list.size());		
		}
        // The photo adapter receives the chosen items together with all three URLs, the unchanged
        // defaults included.
        bannerAdapter.setNearbyShopUrls(banner_list,Arrays.asList(bannerUrls));
		return convertView;
	}

	/**
	 * Child views of a store row, cached in the row's tag by getStoreView.
	 */
	public class StoreViewHolder {
		public ImageView collectView;
		public CircleImageView logoView;
		public TextView shopNameView;
		public FrameLayout imageFrame;
		public RelativeLayout bowContainer;
		public TextView deliveryInfoView;
		public TextView discountInfoView;
		public TextView distanceInfoView;
		public LinearLayout deliverLayout;
		public ImageView discountIcon;
		public TextView shopTypeView;
		public ImageView shopTypeIcon;
		public ImageView ibeaconIcon;
	}
	
	/**
	 * Child views of a mall row, which has a park icon where the store row has the shop-type
	 * views.
	 */
	public class MallViewHolder {
		public ImageView collectView;
		public CircleImageView logoView;
		public TextView shopNameView;
		public FrameLayout imageFrame;
		public RelativeLayout bowContainer;
		public TextView deliveryInfoView;
		public TextView discountInfoView;
		public TextView distanceInfoView;
		public LinearLayout deliverLayout;
		public ImageView discountIcon;
		public ImageView parkIcon;
		public ImageView ibeaconIcon;
	}

	/**
	 * Clears the selection, tag, logo and texts; icon visibility and the frame foreground are set
	 * afterwards by getStoreView itself.
	 */
	private void resetStoreView(StoreViewHolder holder) {
		if (holder != null) {
			holder.collectView.setSelected(false);
			holder.collectView.setTag("");
			holder.logoView.setImageBitmap(null);
			holder.logoView.setImageResource(0);
			holder.shopNameView.setText("");
			holder.deliveryInfoView.setText("");
			holder.discountInfoView.setText("");
			holder.distanceInfoView.setText("");
		}
	}
	
	private void resetMallView(MallViewHolder holder) {
		if (holder != null) {
			holder.collectView.setSelected(false);
			holder.collectView.setTag("");
			holder.logoView.setImageBitmap(null);
			holder.logoView.setImageResource(0);
			holder.ibeaconIcon.setVisibility(View.GONE);
			holder.shopNameView.setText("");
			holder.deliveryInfoView.setText("");
			holder.discountInfoView.setText("");
			holder.distanceInfoView.setText("");
			holder.imageFrame.setForeground(null);
		}
	}
	
	/**
	 * Maps a shop type string to a logo drawable by comparing it with the first eight entries of
	 * the shop_type array; for example, a value equal to shopTypes[2] gives the furniture icon.
	 * Empty or unmatched values fall back to the catering icon. A non-empty value that matches
	 * none of the earlier entries is compared with shopTypes[7], so the array needs at least eight
	 * entries.
	 */
	private int getShopTypeIcon(String shopType) {
		int imageId = R.drawable.icon_catering;
		if(TextUtils.isEmpty(shopType)) {
			imageId = R.drawable.icon_catering;
		}else if(shopType.equals(shopTypes[0])) {//catering
			imageId = R.drawable.icon_catering;
		}else if(shopType.equals(shopTypes[1])) {
			imageId = R.drawable.icon_catering;
		}else if(shopType.equals(shopTypes[2])) {//furniture
			imageId = R.drawable.icon_furniture;
		}else if(shopType.equals(shopTypes[3])) {//apparel
			imageId = R.drawable.icon_apparel;
		}else if(shopType.equals(shopTypes[4])) {//sports
			imageId = R.drawable.icon_motion;
		}else if(shopType.equals(shopTypes[5])) {//office
			imageId = R.drawable.icon_office;
		}else if(shopType.equals(shopTypes[6])) {
			imageId = R.drawable.icon_catering;
		}else if(shopType.equals(shopTypes[7])) {//cosmetic
			imageId = R.drawable.icon_cosmetic;
		}
		return imageId;
	}
	
	/**
	 * Sends an analytics event whose single parameter is the shop name under the key StoreName.
	 */
	private void trackStoreClick(String eventId, String shopName) {
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("StoreName", shopName);    
		AnalyticsHelper.trackEventWithParams(mContext, eventId, info);  
	}


	@Override
	public int getViewTypeCount() {
		 // Two layouts are recycled, store and mall, matching the two values getItemViewType
		 // returns.
		 return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// A null item is treated as a store; otherwise the item's IsStore flag decides.
		NearbyShopInfo info = mDatas.get(position);
		if(info == null){
			return VIEW_TYPE_STORE;
		}
		return info.IsStore() ? VIEW_TYPE_STORE : VIEW_TYPE_MALL;	
	} 
	
	/**
	 * Creates a new PhotoPagerAdapter, gives it the click listener and the default URLs, and
	 * attaches it along with the shared page-change listener. It keeps all pages in memory, since
	 * the limit equals the URL count of 3, and adds one 10x10-pixel dot per indicator slot with
	 * the first marked as selected. Each call replaces the entries of indicatorViews, so
	 * selectIndicator updates the dots of the most recently built banner.
	 */
	public void setupBanner(CustomViewPager pager, Context context, LinearLayout indicator) {
		bannerAdapter = new PhotoPagerAdapter(context);
		bannerAdapter.setOnPhotoClickListener(bannerListener);
		bannerAdapter.setImageUrls(Arrays.asList(bannerUrls));
		pager.setAdapter(bannerAdapter);
		pager.setOnPageChangeListener(pageChangeListener);
		pager.setOffscreenPageLimit(bannerUrls.length);
		for (int i = 0; i < indicatorViews.length; i++) {
			indicatorViews[i] = new ImageView(context);
			LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(10, 10);
			indicatorParams.setMargins(7, 10, 7, 10);
			indicatorViews[i].setLayoutParams(indicatorParams);
			if (i == 0) {
				indicatorViews[i].setBackgroundResource(R.drawable.icon_banner_indicator_selected);
			} else {
				indicatorViews[i].setBackgroundResource(R.drawable.icon_banner_indicator_default);
			}
			indicator.addView(indicatorViews[i]);
		}
	}
	
	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * setupBanner passes it to a pager.
	 */
	ViewPager.OnPageChangeListener pageChangeListener = new BannerPageChangeListener(this);
	
	/**
	 * Resets every dot to the default image, then marks the dot at position; position must be 0 to
	 * 2, or the array access throws.
	 */
	void selectIndicator(int position) {
		for (int i = 0; i < indicatorViews.length; i++) {
			indicatorViews[i].setBackgroundResource(R.drawable.icon_banner_indicator_default);
		}
		indicatorViews[position].setBackgroundResource(R.drawable.icon_banner_indicator_selected);
	}
	
	public void setBannerListener(PhotoPagerAdapter.OnPhotoClickListener bannerListener) {
		this.bannerListener = bannerListener;
	}
	
	
}
