package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DistanceUtils;
import com.jalvotor.android.reconstruct.util.ImageUtil;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.widget.CustomViewPager;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * List adapter whose row 0 is a photo banner and every later row is one shop. Shop row n shows
 * mDatas entry n-1, so the list always has one more row than there are shops.
 */
public class MallStoreAdapter extends BaseListAdapter<NearbyShopInfo> {
    private static String TAG = "MallStoreAdapter";
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_SHOP = 1;
    PhotoPagerAdapter pagerAdapter;
    NearByShopResponse response;
    private LayoutInflater inflater;
    String filter;
    String[] shopTypes;

    /**
     * Leaves mDatas unset. Shops arrive later through setData, which also sorts them.
     */
    public MallStoreAdapter(Context context, NearByShopResponse response) {
        mContext = context;
        this.response = response;
        inflater = LayoutInflater.from(mContext);
        shopTypes = mContext.getResources().getStringArray(R.array.shop_type);
    }

    /**
     * Sorts the given list in place by distance from the current location, nearest first, so the
     * caller's list is reordered too.
     */
    public MallStoreAdapter(Context mContext, List<NearbyShopInfo> mDatas, NearByShopResponse response) {
        super();
        this.mContext = mContext;
        this.response = response;
        shopTypes = this.mContext.getResources().getStringArray(R.array.shop_type);

        this.mDatas = mDatas;
        inflater = LayoutInflater.from(mContext);
        if (!ListUtils.isEmpty(mDatas))// 比较距离的远近，从近到远排序
        {
            Collections.sort(mDatas, new ShopDistanceComparator());
        }

    }

    @Override
    protected View getActualView(int position, View convertView, ViewGroup parent) {

        if (getItemViewType(position) == TYPE_BANNER) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_finestore_pager, null);
                BannerHolder holder = new BannerHolder();
                holder.viewPager = (CustomViewPager) convertView.findViewById(R.id.viewpager);
                holder.indicator = (LinearLayout) convertView.findViewById(R.id.indicator);
                // The pager and its indicator dots are built once per inflated banner view. A
                // recycled banner view keeps its pager, and only the image URLs below are
                // refreshed.
                setupBanner(holder.viewPager, mContext, holder.indicator);
                convertView.setTag(holder);
            } else {
                BannerHolder holder = (BannerHolder) convertView.getTag();
            }

            // The banner shows the first shops in sorted order, so the nearest ones, capped at
            // three to match the three bannerUrls slots and three dots. With fewer than three
            // shops the remaining slots keep their earlier value, which starts as the default
            // picture.
            int count = mDatas == null ? 0 : (mDatas.size() >= 3 ? 3 : mDatas.size());
            for (int j = 0; j < count; j++) {
                // Slot URL is the trimmed big_src base followed by the shop's image file name.
                bannerUrls[j] = response.getBig_src().trim() + mDatas.get(j).getShop_img();
            }
            pagerAdapter.setImageUrls(Arrays.asList(bannerUrls));
            pagerAdapter.setMode(PhotoPagerAdapter.TYPE_SHOP);
        } else {
            ShopItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_mallstore, null);
                holder = new ShopItemHolder();

                holder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
                holder.shopName = (TextView) convertView.findViewById(R.id.tv_shopName);
                holder.category = (TextView) convertView.findViewById(R.id.tv_category);
                holder.discountInfo = (TextView) convertView.findViewById(R.id.tv_discountInfo);
                holder.address = (TextView) convertView.findViewById(R.id.tv_address);
                holder.discountIcon = (ImageView) convertView.findViewById(R.id.iv_discount);
                holder.imageFrame = (FrameLayout) convertView.findViewById(R.id.fr_image);
                holder.containerLayout = (RelativeLayout) convertView.findViewById(R.id.mContainerBow2);
                holder.couponLayout = (LinearLayout) convertView.findViewById(R.id.ll_coupon);
                holder.categoryLayout = (LinearLayout) convertView.findViewById(R.id.ll_category);

                convertView.setTag(holder);
            } else {
                holder = (ShopItemHolder) convertView.getTag();
            }

            // Clears text and images left by the shop this recycled view showed before, so a shop
            // missing a field does not inherit the previous one's value.
            resetItemHolder(holder);
            // Row 0 is the banner, so shop rows are shifted by one.
            NearbyShopInfo nearbyShopInfo = mDatas.get(position - 1);

            AppLog.errorWithSuffix("NearByShopViewPagerFragment", "merchantid", "" + nearbyShopInfo.getMerchant_uid());
            holder.shopName.setText(nearbyShopInfo.getShop_name());
            String shop_door_url = nearbyShopInfo.getShop_door_img();
            if (TextUtils.isEmpty(nearbyShopInfo.getDiscount_msg())) {
                holder.discountIcon.setVisibility(View.GONE);
            } else {
                holder.discountIcon.setVisibility(View.VISIBLE);
            }
            final String shopType = nearbyShopInfo.getShop_type();
            holder.category.setText(shopType);
            String smallUrl = response.getSmall_src();
            String bigUrl = response.getBig_src();
            int imageId = getShopTypeIcon(shopType);
            holder.logo.setImageResource(imageId);
            // The overlay is added only after a door photo finishes loading. Clearing it here
            // keeps a recycled row from showing it over the category icon.
            holder.imageFrame.setForeground(null);
            AppLog.errorWithSuffix(TAG, "imageId", "" + imageId);
            // A photo is fetched only when the shop has a door image and at least one base URL is
            // set. Otherwise the category icon stays.
            if (!TextUtils.isEmpty(shop_door_url) && (!TextUtils.isEmpty(smallUrl) || !TextUtils.isEmpty(bigUrl))) {
                String imageUrl_L = "";
                String imageBase = TextUtils.isEmpty(bigUrl) ? smallUrl : bigUrl;
                if (!TextUtils.isEmpty(nearbyShopInfo.getShop_img())) {
                    imageUrl_L = imageBase + nearbyShopInfo.getShop_img();
                } else {
                    imageUrl_L = imageBase + "store_icon.png";
                }
                // The large image URL rides on the name view's tag. MallStoreFragment reads it
                // back on click and passes it on as shop_image. Without a shop image it falls back
                // to store_icon.png under the big base, or the small one when there is no big base.
                holder.shopName.setTag(imageUrl_L);

                // For "store_icon.png" no load is started and the category icon stays.
                if (!shop_door_url.equals("store_icon.png")) {
                    // Prefers the small-image base. The big base is used only when small_src is
                    // empty.
                    String imageUrl = !TextUtils.isEmpty(smallUrl) ? smallUrl + shop_door_url : bigUrl + shop_door_url;
                    holder.logo.setTag(imageUrl);
                    // Removes the category icon set above while the photo loads.
                    holder.logo.setImageBitmap(null);
                    ImageUtil.getInstance(mContext, 1).displayImage(mContext, holder.logo, imageUrl,
                            new ImageUtil.ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    holder.imageFrame.setForeground(mContext.getResources().getDrawable(R.drawable.icon_store_foreground));

                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                    AppLog.errorWithSuffix(TAG, "imageUrl", "" + imageUrl);
                }
            }

            if (!TextUtils.isEmpty(nearbyShopInfo.getAdv_url())) {

            }
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // One extra row for the banner. With a null or empty list only the banner row is shown.
        return ListUtils.isEmpty(mDatas) ? 1 : mDatas.size() + 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two types from getItemViewType so banner and shop views are recycled
        // separately.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position > 0 ? TYPE_SHOP : TYPE_BANNER;
    }

    private class BannerHolder {
        CustomViewPager viewPager;
        LinearLayout indicator;
    }

    public class ShopItemHolder {
        public RelativeLayout containerLayout;
        public LinearLayout categoryLayout;
        public ImageView logo;
        public TextView shopName;
        public TextView address;
        public TextView discount;
        public ImageView discountIcon;
        public TextView category;
        public TextView discountInfo;
        public LinearLayout couponLayout;
        public FrameLayout imageFrame;
    }

    private void resetItemHolder(ShopItemHolder holder) {
        if (holder != null) {
            holder.logo.setImageBitmap(null);
            holder.logo.setImageResource(0);

            holder.shopName.setText("");
            holder.shopName.setTag(null);
            holder.category.setText("");
            holder.discountInfo.setText("");
            // Address is never filled per shop in getActualView, so every shop row shows "1F".
            holder.address.setText("1F");
        }
    }

    /**
     * Picks an icon by the type's index in the shop_type array. Indexes 0, 1 and 6, unknown types
     * and empty types keep the catering icon. The array needs at least eight entries, or a type
     * matching none of the earlier ones indexes past its end.
     */
    private int getShopTypeIcon(String shopType) {
        int id = R.drawable.icon_catering;
        if (!TextUtils.isEmpty(shopType)) {
            if (shopType.equals(shopTypes[0])) {
            } else if (shopType.equals(shopTypes[1])) {
            } else if (shopType.equals(shopTypes[2])) {
                id = R.drawable.icon_furniture;
            } else if (shopType.equals(shopTypes[3])) {
                id = R.drawable.icon_apparel;
            } else if (shopType.equals(shopTypes[4])) {
                id = R.drawable.icon_motion;
            } else if (shopType.equals(shopTypes[5])) {
                id = R.drawable.icon_office;
            } else if (shopType.equals(shopTypes[6])) {
            } else if (shopType.equals(shopTypes[7])) {
                id = R.drawable.icon_cosmetic;
            }
        }
        return id;
    }

    @Override
    public void setData(List<NearbyShopInfo> data) {
        this.mDatas = data;
        if (!ListUtils.isEmpty(mDatas))// 比较距离的远近，从近到远排序
        {
            Collections.sort(mDatas, new ShopDistanceComparator());
        }
        notifyDataSetChanged();
    }

    /**
     * Reads the current position from LeshuaLocationManager on every comparison. The distances
     * are compared exactly, so only shops at the same distance compare equal.
     */
    private class ShopDistanceComparator implements java.util.Comparator {
        @Override
        public int compare(Object a, Object b) {
            return distanceDiff((NearbyShopInfo) a, (NearbyShopInfo) b);
        }

        public int distanceDiff(NearbyShopInfo locationA, NearbyShopInfo locationB) {
            return Double.compare(DistanceUtils.distanceMeters(
                    LeshuaLocationManager.getX(mContext),
                    LeshuaLocationManager.getY(mContext),
                    locationA.getShop_lon(), locationA.getShop_lat()),
                    DistanceUtils.distanceMeters(
                    LeshuaLocationManager.getX(mContext),
                    LeshuaLocationManager.getY(mContext),
                    locationB.getShop_lon(), locationB.getShop_lat()));
        }
    }

    private void handleShopType(String shopType) {
    }

    /**
     * One URL per banner page. getActualView overwrites the first slots with shop images.
     */
    private String[] bannerUrls = new String[]{"http://pic.example/pic1/default.png",
            "http://pic.example/pic1/default.png",
            "http://pic.example/pic1/default.png"};

    /**
     * Each call makes a new pager adapter, and the pagerAdapter field then refers to the latest
     * one. The offscreen limit equals the page count, so all three pages stay alive.
     */
    public void setupBanner(CustomViewPager mViewPager, Context context, LinearLayout indicator) {
        pagerAdapter = new PhotoPagerAdapter(context);
        pagerAdapter.setImageUrls(Arrays.asList(bannerUrls));
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOnPageChangeListener(pageChangeListener);
        mViewPager.setOffscreenPageLimit(bannerUrls.length);
        // One dot per page, with the first shown as selected. Sizes and margins are raw pixels.
        for (int i = 0; i < indicators.length; i++) {
            ImageView mImageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            params.setMargins(7, 10, 7, 10);
            mImageView.setLayoutParams(params);
            indicators[i] = mImageView;
            if (i == 0) {
                indicators[i].setBackgroundResource(R.drawable.icon_banner_indicator_selected);
            } else {
                indicators[i].setBackgroundResource(R.drawable.icon_banner_indicator_default);
            }
            indicator.addView(indicators[i]);
        }
    }

    private ImageView[] indicators = new ImageView[3];

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            selectIndicator(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * position must be 0 to 2, matching the three dots.
     */
    private void selectIndicator(int position) {
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(R.drawable.icon_banner_indicator_default);
        }
        indicators[position].setBackgroundResource(R.drawable.icon_banner_indicator_selected);
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

}
