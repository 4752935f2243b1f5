/*
 * Fills each row of a nearby-shop list from a NearbyShopInfo and sends a shop's favorite on/off
 * request when its star icon is tapped. getActualView reuses or inflates a row and clears it
 * through resetHolder before binding the shop's name, distance, delivery text and favorite state.
 * It picks a type icon and, if shopResponse supplies base paths, loads the logo from a URL. A tap
 * goes through CollectClickListener to onCollectClicked, which records the action in shared fields
 * that CollectResponseHandler reads when the server answers.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.base.BaseListAdapter;
import com.jalvotor.android.reconstruct.entity.NearByShopResponse;
import com.jalvotor.android.reconstruct.entity.NearbyShopInfo;
import com.jalvotor.android.reconstruct.listener.OnIndexChangedListener;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.DistanceUtils;
import com.jalvotor.android.reconstruct.util.ImageUtil;
import com.jalvotor.android.reconstruct.util.LogUtil;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.util.ToastUtil;
import com.jalvotor.android.reconstruct.widget.CircleImageView;

import cz.msebera.android.httpclient.Header;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Deprecated list adapter for nearby shops. It binds each NearbyShopInfo into a recycled row,
 * builds logo URLs from the base paths in shopResponse, and toggles a shop's favorite state
 * through ApiRequests.
 */
@Deprecated
public class NearbyDiscountAdapter extends BaseListAdapter<NearbyShopInfo> {
    private static String TAG = "NearByDiscountFragment";
    /**
     * Values sent to the server and written back into the shop's favorite field: "1" marks a
     * favorite, "0" clears it.
     */
    private String favoriteOn = "1";
    private String favoriteOff = "0";
    NearByShopResponse shopResponse;

    /**
     * actionText, collecting and favoriteValue hold the values of the most recent tap;
     * CollectResponseHandler reads actionText and favoriteValue when its response arrives.
     */
    String actionText;
    String favoriteValue;
    boolean collecting;
    OnIndexChangedListener collectListener;
    String localResourceTag = "Local_Resource_Tag";
    private boolean initialized = false;
    /**
     * 1 while the last row stands for "load more". This adapter adds no such row, so it stays 0.
     */
    int state;

    public int getState() {
        return state;
    }

    /**
     * Loads only the shop-type names; shopResponse stays null until setShopResponse is called, so
     * rows show type icons and no logo URLs.
     */
    public NearbyDiscountAdapter(Context context) {
        mContext = context;
        shopTypes = context.getResources().getStringArray(R.array.shop_type);
    }

    public NearbyDiscountAdapter(Context context, List<NearbyShopInfo> datas, NearByShopResponse nearByShopResponse) {
        mContext = context;
        shopResponse = nearByShopResponse;
        mDatas = datas;
        shopTypes = context.getResources().getStringArray(R.array.shop_type);
    }

    /**
     * Rebinds all rows because each logo URL is built from this response's small and big base
     * paths.
     */
    public void setShopResponse(NearByShopResponse shopResponse) {
        this.shopResponse = shopResponse;
        notifyDataSetChanged();
    }

    /**
     * Shop-type names from R.array.shop_type. iconForShopType compares a shop's type against
     * positions 0 to 7 of this array.
     */
    String[] shopTypes;

    @Override
    protected View getActualView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in the view's tag is reused.
        ShopItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_neighbor_discount, null);
            holder = new ShopItemViewHolder();
            holder.collectIcon = (ImageView) convertView.findViewById(R.id.iv_collect);
            holder.logoView = (CircleImageView) convertView.findViewById(R.id.iv_logo);
            holder.shopNameView = (TextView) convertView.findViewById(R.id.tv_shopName);
            holder.deliveryView = (TextView) convertView.findViewById(R.id.tv_deliveryInfo);
            holder.discountView = (TextView) convertView.findViewById(R.id.tv_discountInfo);
            holder.distanceView = (TextView) convertView.findViewById(R.id.tv_distanceInfo);
            holder.imageFrame = (FrameLayout) convertView.findViewById(R.id.fr_image);
            holder.deliverLayout = (LinearLayout) convertView.findViewById(R.id.ll_deliver);
            convertView.setTag(holder);
        } else {
            holder = (ShopItemViewHolder) convertView.getTag();
        }
        // A recycled row still shows the previous shop, so it is cleared before binding. This
        // matters where a branch below sets nothing, such as an empty favorite field or no logo
        // URL.
        resetHolder(holder);
        NearbyShopInfo info = mDatas.get(position);
        LogUtil.errorWithSuffix("NearByShopViewPagerFragment", "merchantid", "" + info.getMerchant_uid());
        holder.shopNameView.setText(info.getShop_name());
        // Formats the distance from the location that LeshuaLocationManager reports to the shop's
        // lon/lat pair.
        String distance = DistanceUtils.formatDistance(mContext, LeshuaLocationManager.getX(mContext), LeshuaLocationManager.getY(mContext), info.getShop_lon(), info.getShop_lat());
        holder.distanceView.setText(distance);
        String shopLogoUrl = info.getShop_door_img();
        String shopType = info.getShop_type();
        holder.discountView.setText(info.getDiscount_msg());
        // Delivery text: "0" gives deliver_idle, "1" gives deliver_idle_door, and any other number
        // or an empty value gives deliver_no_service. A value that is not an integer makes
        // parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(info.getDelivery_service())) {
            int delivery = Integer.parseInt(info.getDelivery_service());
            if (delivery == 0) {
                holder.deliveryView.setText(mContext.getString(R.string.deliver_idle));
            } else if (delivery == 1) {
                holder.deliveryView.setText(mContext.getString(R.string.deliver_idle_door));
            } else {
                holder.deliveryView.setText(mContext.getString(R.string.deliver_no_service));
            }
        } else {
            holder.deliveryView.setText(mContext.getString(R.string.deliver_no_service));
        }
        // Any non-zero number marks the icon selected. An empty value leaves it unselected, as set
        // by resetHolder, and onCollectClicked reads this selected state to choose the action.
        if (!TextUtils.isEmpty(info.getShop_favorite())) {
            int favorite = Integer.parseInt(info.getShop_favorite());
            if (favorite == 0) {
                holder.collectIcon.setSelected(false);
            } else {
                holder.collectIcon.setSelected(true);
            }
        }
        String lastSamllimgUrl = "";
        if (shopResponse == null) {
            lastSamllimgUrl = "";
        } else {
            lastSamllimgUrl = shopResponse.getSmall_src();
        }
        String lastBigImgUrl = "";
        if (shopResponse == null) {
            lastBigImgUrl = "";
        } else {
            lastBigImgUrl = shopResponse.getBig_src();
        }
        // The type icon is shown first and stays if no logo URL can be built or the logo is
        // "store_icon.png". The foreground overlay is cleared here and added back only after a
        // logo finishes loading.
        int imageId = iconForShopType(shopType);
        holder.logoView.setImageResource(imageId);
        holder.imageFrame.setForeground(null);
        LogUtil.errorWithSuffix(TAG, "imageId", "" + imageId);
        // A logo needs a logo name plus at least one non-empty base path from shopResponse.
        if (!TextUtils.isEmpty(shopLogoUrl) && (!TextUtils.isEmpty(lastSamllimgUrl) || !TextUtils.isEmpty(lastBigImgUrl))) {
            String imageBase = TextUtils.isEmpty(lastBigImgUrl) ? lastSamllimgUrl : lastBigImgUrl;
            String shopImageUrlTag = !TextUtils.isEmpty(info.getShop_img()) ?
                    imageBase + info.getShop_img() :
                    imageBase + "store_icon.png";
            LogUtil.errorWithSuffix(TAG, "shopImage_urlTag", "" + shopImageUrlTag);
            // Holds the big base path (the small one when there is none) plus the shop image name,
            // or plus "store_icon.png" when the shop has none.
            holder.shopNameView.setTag(shopImageUrlTag);
            if (!shopLogoUrl.equals("store_icon.png")) {
                // The logo URL prefers the small base path, unlike the tag above, which prefers
                // the big one. For example, small "s/" with logo "a.png" gives "s/a.png". With no
                // small path and big "b/" the result is "b/a.png".
                String url = TextUtils.isEmpty(lastSamllimgUrl) ? (lastBigImgUrl + shopLogoUrl) : (lastSamllimgUrl + shopLogoUrl);
                // The view's image is cleared before the asynchronous load so the recycled row
                // does not show the old shop's bitmap while the new one loads.
                holder.logoView.setTag(url);
                holder.logoView.setImageBitmap(null);
                ImageUtil.getInstance(mContext, 1).
                        displayImage(mContext, holder.logoView, url, new ShopImageLoadListener(holder));
                LogUtil.errorWithSuffix(TAG, "imageUrl", "" + url);
            }
        }
        // The row position is stored as a string so onCollectClicked can find the shop in mDatas.
        // It is rewritten on every bind because the row can be reused at another position.
        holder.collectIcon.setTag("" + position);
        holder.collectIcon.setOnClickListener(new CollectClickListener());
        return convertView;
    }

    /**
     * Runs when the logo has loaded and adds the store overlay to the row's image frame. The
     * holder belongs to whichever row was bound when the load began.
     */
    class ShopImageLoadListener extends ImageUtil.SimpleImageLoadingListener {
        final ShopItemViewHolder holder;

        ShopImageLoadListener(ShopItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            holder.imageFrame.setForeground(mContext.getResources().getDrawable(R.drawable.icon_store_foreground));
        }
    }

    class CollectClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onCollectClicked(v);
        }
    }

    /**
     * setImageResource(0) removes any drawable left on the logo view, and the cleared tags drop
     * the previous shop's URL and position.
     */
    private void resetHolder(ShopItemViewHolder holder) {
        if (holder != null) {
            holder.collectIcon.setSelected(false);
            holder.collectIcon.setTag("");
            holder.logoView.setImageBitmap(null);
            holder.logoView.setImageResource(0);
            holder.shopNameView.setText("");
            holder.shopNameView.setTag(null);
            holder.deliveryView.setText("");
            holder.discountView.setText("");
            holder.distanceView.setText("");
        }
    }

    public class ShopItemViewHolder {
        public ImageView collectIcon;
        public TextView shopNameView;
        public TextView deliveryView;
        public TextView discountView;
        public TextView distanceView;
        public RelativeLayout bottomBar;
        public FrameLayout imageFrame;
        public CircleImageView logoView;
        public LinearLayout deliverLayout;
    }

    /**
     * Maps a type name to a drawable by its position in shopTypes; an empty or unmatched type
     * gives icon_catering. Positions 0, 1 and 6 also give icon_catering. Comparison stops at the
     * first match, so the array must reach the matching position to avoid an index error.
     */
    private int iconForShopType(String shopType) {
        int index = R.drawable.icon_catering;
        if (!TextUtils.isEmpty(shopType)) {
            if (shopType.equals(shopTypes[0])) {
                index = R.drawable.icon_catering;
            } else if (shopType.equals(shopTypes[1])) {
                index = R.drawable.icon_catering;
            } else if (shopType.equals(shopTypes[2])) {
                index = R.drawable.icon_furniture;
            } else if (shopType.equals(shopTypes[3])) {
                index = R.drawable.icon_apparel;
            } else if (shopType.equals(shopTypes[4])) {
                index = R.drawable.icon_motion;
            } else if (shopType.equals(shopTypes[5])) {
                index = R.drawable.icon_office;
            } else if (shopType.equals(shopTypes[6])) {
                index = R.drawable.icon_catering;
            } else if (shopType.equals(shopTypes[7])) {
                index = R.drawable.icon_cosmetic;
            }
        }
        return index;
    }

    public void setCollectListener(OnIndexChangedListener collectListener) {
        this.collectListener = collectListener;
    }

    /**
     * A user who is not logged in is sent to login with start index 1 and no request is made.
     * Otherwise the action is the reverse of the icon's selected state. For example, a selected
     * icon sends "0" with the cancel text, and an unselected one sends "1", tracks a like event
     * and uses the collect text.
     */
    private void onCollectClicked(View view) {
        if (!UserInfoPreferences.getBoolean("user_logined", mContext)) {
            HomePageActivity.setStartIndex(1);
            ActivityUtil.startLoginActivity(mContext, -1);
        } else {
            // The tag is the position string set during binding; it would not parse as an integer
            // if it were still the empty string left by resetHolder.
            int index = Integer.parseInt((String) view.getTag());
            CollectResponseHandler collectHandler = new CollectResponseHandler(index);
            LogUtil.debug("position_collect", "" + index);
            String isCollect_merchant;
            if (view.isSelected()) {
                actionText = mContext.getString(R.string.cancel);
                collecting = false;
                favoriteValue = favoriteOff;
            } else {
                actionText = mContext.getString(R.string.collect);
                collecting = true;
                favoriteValue = favoriteOn;
                AnalyticsHelper.trackEvent(mContext, "bargain_storeliked");
                trackCollectEvent("bargain_storeliked", mDatas.get(index).getShop_name());
            }
            String userName = UserInfoPreferences.getString("user_name", mContext);
            String merchantuid = mDatas.get(index).getMerchant_uid();
            // The value is taken from the same selected state as favoriteValue, so the request and
            // the later local update agree.
            isCollect_merchant = view.isSelected() ? favoriteOff : favoriteOn;
            ApiRequests.requestMerchantAction(merchantuid, userName,
                    UserInfoPreferences.getString("session_key", mContext),
                    isCollect_merchant, "1", collectHandler);
        }
    }

    /**
     * Sends the event with the shop name under the key "StoreName".
     */
    private void trackCollectEvent(String event, String shopName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("StoreName", shopName);
        AnalyticsHelper.trackEventWithParams(mContext, event, map);
    }

    /**
     * Tracks one favorite request for the row at position. The wait dialog is shown on start and
     * hidden on finish, which requires mContext to be a BaseActivity.
     */
    class CollectResponseHandler extends AsyncHttpResponseHandler {
        final int position;

        CollectResponseHandler(int position) {
            this.position = position;
        }

        @Override
        public void onStart() {
            super.onStart();
            ((BaseActivity) mContext).showWaitDialog();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // checkResponse decides success from the body, so an HTTP success can still show the
            // failure toast.
            if (ApiRequests.checkResponse(responseBody, mContext)) {
                ToastUtil.showToast(mContext, actionText + mContext.getString(R.string.success));
                // Without a listener the shop's favorite field is updated in place and the list
                // rebinds to show the new icon state. With a listener only the position is passed
                // on and the local data is left as it is.
                if (collectListener == null) {
                    mDatas.get(position).setShop_favorite(favoriteValue);
                    notifyDataSetChanged();
                }
                if (collectListener != null) {
                    LogUtil.debug("collection_canceled", "开始取消");
                    collectListener.onIndexChanged(position);
                }
            } else {
                ToastUtil.showToast(mContext, actionText + mContext.getString(R.string.failure));
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            ToastUtil.showToast(mContext, actionText + mContext.getString(R.string.failure));
        }

        @Override
        public void onFinish() {
            super.onFinish();
            ((BaseActivity) mContext).hideWaitDialog();
        }
    }

    private class DistanceComparator implements Comparator<NearbyShopInfo> {

        @Override
        public int compare(NearbyShopInfo lhs, NearbyShopInfo rhs) {
            return compareByDistance(lhs, rhs);
        }

        /**
         * Measures both shops' distances in meters from the current location and returns their
         * difference truncated to int. The order is reversed only when rhs is a favorite and lhs
         * is not. For example, with 120.7 and 80.2 m and neither a favorite, it returns 40, so lhs
         * sorts after rhs. If only rhs is a favorite, it returns -40.
         */
        public int compareByDistance(NearbyShopInfo lhs, NearbyShopInfo rhs) {
            float distance1 = DistanceUtils.distanceMeters(LeshuaLocationManager.getX(mContext), LeshuaLocationManager.getY(mContext), lhs.getShop_lon(), lhs.getShop_lat());
            float distance2 = DistanceUtils.distanceMeters(LeshuaLocationManager.getX(mContext), LeshuaLocationManager.getY(mContext), rhs.getShop_lon(), rhs.getShop_lat());
            boolean collect_one = false;
            boolean collect_two = false;

            if (lhs.getShop_favorite().equals("1")) {
                collect_one = true;
            }
            if (rhs.getShop_favorite().equals("1")) {
                collect_two = true;
            }
            if (!collect_one && collect_two) {
                return (int) (distance2 - distance1);
            } else {
                return (int) (distance1 - distance2);
            }
        }

    }

}
