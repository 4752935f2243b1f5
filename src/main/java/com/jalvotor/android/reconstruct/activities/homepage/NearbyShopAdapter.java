/*
 * List adapter for a nearby-shops screen. Row 0 is a banner pager, and each later row shows one
 * NearbyShopInfo from mDatas, offset by one, as a store or mall row. getItemViewType picks the row
 * kind and getActualView dispatches to the matching builder. Each builder reuses a tagged holder,
 * resets it, then fills in the name, distance, icon and discount badge. The banner's pager adapter
 * and indicator dots are created once, in setupBanner, when the banner row is first inflated, and
 * PageChangeListener calls updateIndicator to move the selected dot.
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

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.reconstruct.base.BaseListAdapter;
import com.jalvotor.android.reconstruct.entity.NearByShopResponse;
import com.jalvotor.android.reconstruct.entity.NearbyShopInfo;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DistanceUtils;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.widget.CircleImageView;
import com.jalvotor.android.reconstruct.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NearbyShopAdapter extends BaseListAdapter<NearbyShopInfo>{

    /**
     * View-type ids; each must stay between 0 and getViewTypeCount() minus one, that is 0 to 2.
     */
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_STORE = 2;
    public static final int TYPE_MALL = 1;
    public static final float HEIGHT_LARGE = 85f;
    public static final float HEIGHT_MEDIUM = 60f;
    public static final float HEIGHT_SMALL = 70f;
    public static final float HEIGHT_MINI = 39f;

    /**
     * Log tag for the icon lines; the merchant id lines use a different literal tag.
     */
    private static String LOG_TAG = "NearbyShopFragment";

    LayoutInflater inflater;
    PhotoPagerAdapter bannerAdapter;
    /**
     * One dot per banner page; updateIndicator indexes this array directly, so a page position
     * must be 0 to 2.
     */
    private ImageView[] indicators = new ImageView[3];
    /**
     * Loaded from R.array.shop_type in the constructor; getShopIconRes compares a type against
     * entries 0 to 7 by index.
     */
    String[] shopTypes;

    /**
     * Three banner image slots. getBannerView overwrites the first one or two with shop images,
     * and the rest keep their starting value.
     */
    String[] bannerUrls = new String[]{"http://pic.imagecdn.example/pic1/default.png", "http://pic.imagecdn.example/pic1/default.png", "http://pic.imagecdn.example/pic1/default.png"};

    ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
    /**
     * Supplies the big_src prefix used for banner and row image paths, so it must be non-null when
     * rows are built.
     */
    NearByShopResponse response;

    public NearbyShopAdapter(Context mContext, List<NearbyShopInfo> mDatas, NearByShopResponse response) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.response = response;
        // Reads resources immediately, so the context must be non-null.
        shopTypes = this.mContext.getResources().getStringArray(R.array.shop_type);
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the banner, and any other position maps to mDatas[position - 1].
        // For example, position 3 shows the shop at index 2. A null entry is treated as a store.
        int type = TYPE_BANNER;
        if (position != 0) {
            NearbyShopInfo info = mDatas.get(position - 1);
            if (info == null) {
                type = TYPE_STORE;
            } else {
                if (info.IsStore()) {
                    type = TYPE_STORE;
                } else {
                    type = TYPE_MALL;
                }
            }
        }
        return type;
    }

    @Override
    protected View getActualView(int position, View convertView, ViewGroup parent) {

        // Mall rows take the final else branch, as would any other type.
        int type = getItemViewType(position);
        View view = null;
        if (type == TYPE_STORE) {
            view = getStoreView(position, convertView, parent);
        } else if (type == TYPE_BANNER) {
            view = getBannerView(position, convertView, parent);
        } else {
            view = getMallView(position, convertView, parent);
        }
        return view;
    }

    private View getStoreView(int position, View convertView, ViewGroup parent) {
        // A fresh view gets a new holder stored as its tag. A recycled view has its holder reset,
        // which relies on the list handing back only views of the same type.
        StoreViewHolder holder = null;
        if (convertView == null) {
            // TODO get rid of code duplicates
            convertView = inflater.inflate(R.layout.adapter_finesotre, null);
            holder = new StoreViewHolder();
            holder.ivLogo = (CircleImageView) convertView
                    .findViewById(R.id.iv_logo);
            holder.ivDiscount = (ImageView) convertView.findViewById(R.id.iv_discount);
            holder.ivGuide = (ImageView) convertView.findViewById(R.id.iv_guide);
            holder.ivParking = (ImageView) convertView.findViewById(R.id.iv_parking);
            holder.tvShopName = (TextView) convertView.findViewById(R.id.tv_shopName);
            holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.frImage = (FrameLayout) convertView.findViewById(R.id.fr_image);
            holder.ivLocation = (ImageView) convertView.findViewById(R.id.iv_location);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.mContainerBow);
            convertView.setTag(holder);
        }else{
            holder = (StoreViewHolder)convertView.getTag();
            resetHolder(holder);
        }

        // The first shop (position 1) and the last position get their own end backgrounds, and
        // middle rows get the square one. With a single shop, getCount is 2, so position 1 is also
        // the last; the first branch wins because it is checked first.
        if (position == 1) {
            holder.container.setBackgroundResource(R.drawable.icon_store_background_round_square);
        } else if (position == getCount() - 1) {
            holder.container.setBackgroundResource(R.drawable.icon_store_background_square_round);
        } else {
            holder.container.setBackgroundResource(R.drawable.icon_store_background_square_square);
        }

        // The shop index is position minus one because row 0 is the banner.
        NearbyShopInfo shopInfo = mDatas.get(position - 1);

        String discount_msg = shopInfo.getDiscount_msg();
        if (TextUtils.isEmpty(discount_msg)) {
            holder.ivDiscount.setVisibility(View.GONE);
            // Without a discount badge, the location icon's padding is set to zero.
            holder.ivLocation.setPadding(0, 0, 0, 0);
        } else {
            holder.ivDiscount.setVisibility(View.VISIBLE);
        }

        String shop_type = shopInfo.getShop_type();
        shopInfo.getShop_door_img();
        response.getSmall_src();
        // big_src is the prefix for this row's image path built below.
        String path = response.getBig_src();
        int imageId = getShopIconRes(shop_type);
        // cHolder is the same tag object as holder, so the logo is set on this row's own views.
        StoreViewHolder cHolder = (StoreViewHolder)convertView.getTag();
        cHolder.ivLogo.setVisibility(View.VISIBLE);
        cHolder.ivLogo.setImageResource(imageId);

        AppLog.errorWithSuffix(LOG_TAG, "imageId", ""+ imageId);
        // Clears the foreground that resetHolder puts back on recycled rows.
        holder.frImage.setForeground(null);
        String shopName = shopInfo.getShop_name();
        holder.tvShopName.setText(shopName);

        AppLog.errorWithSuffix("NearByShopViewPagerFragment", "merchantid", ""+shopInfo.getMerchant_uid());

        // Distance text comes from DistanceUtils.formatDistance, given the two
        // LeshuaLocationManager values and then the shop's longitude and latitude, in that order.
        holder.tvDistance.setText(DistanceUtils.formatDistance(mContext,
                LeshuaLocationManager.getX(mContext),
                LeshuaLocationManager.getY(mContext),
                shopInfo.getShop_lon(), shopInfo.getShop_lat()));

        // The image path is big_src plus the shop's image name, or big_src plus store_icon.png
        // when the name is empty. For example, prefix P and name a.png give Pa.png. The path is
        // only stored as the name view's tag, not loaded here.
        String imgPath = "";
        if (!TextUtils.isEmpty(shopInfo.getShop_img())) {
            imgPath = path + shopInfo.getShop_img();
        } else {
            imgPath = path + "store_icon.png";
        }
        holder.tvShopName.setTag(imgPath);
        return convertView;
    }

    /**
     * Follows the same steps as getStoreView, but uses the mall layout, the iv_mall_logo view and
     * the mall backgrounds. It fills a StoreViewHolder too, so resetHolder works for both row
     * kinds.
     */
    private View getMallView(int position, View convertView, ViewGroup parent) {
        StoreViewHolder holder = null;
        if (convertView == null) {
            // TODO get rid of code duplicates
            convertView = inflater.inflate(R.layout.adapter_finemall, null);
            holder = new StoreViewHolder();
            holder.ivLogo = (CircleImageView) convertView
                    .findViewById(R.id.iv_mall_logo);
            holder.ivDiscount = (ImageView) convertView.findViewById(R.id.iv_discount);
            holder.ivGuide = (ImageView) convertView.findViewById(R.id.iv_guide);
            holder.ivParking = (ImageView) convertView.findViewById(R.id.iv_parking);
            holder.tvShopName = (TextView) convertView.findViewById(R.id.tv_shopName);
            holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.frImage = (FrameLayout) convertView.findViewById(R.id.fr_image);
            holder.ivLocation = (ImageView) convertView.findViewById(R.id.iv_location);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.mContainerBow);
            convertView.setTag(holder);
        }else{
            holder = (StoreViewHolder)convertView.getTag();
            resetHolder(holder);
        }

        // Same end-row rule as store rows, using the mall drawables.
        if (position == 1) {
            holder.container.setBackgroundResource(R.drawable.icon_mallbackground_round_square);
        } else if (position == getCount() - 1) {
            holder.container.setBackgroundResource(R.drawable.icon_mallbackground_square_round);
        } else {
            holder.container.setBackgroundResource(R.drawable.icon_mallbackground_square_square);
        }

        NearbyShopInfo shopInfo = mDatas.get(position - 1);

        String discount_msg = shopInfo.getDiscount_msg();
        if (TextUtils.isEmpty(discount_msg)) {
            holder.ivDiscount.setVisibility(View.GONE);
            holder.ivLocation.setPadding(0, 0, 0, 0);
        } else {
            holder.ivDiscount.setVisibility(View.VISIBLE);
        }

        String shop_type = shopInfo.getShop_type();
        shopInfo.getShop_door_img();
        response.getSmall_src();
        String path = response.getBig_src();
        int imageId = getShopIconRes(shop_type);
        StoreViewHolder cHolder = (StoreViewHolder)convertView.getTag();
        cHolder.ivLogo.setVisibility(View.VISIBLE);
        cHolder.ivLogo.setImageResource(imageId);

        AppLog.errorWithSuffix(LOG_TAG, "imageId", ""+ imageId);
        holder.frImage.setForeground(null);
        String shopName = shopInfo.getShop_name();
        holder.tvShopName.setText(shopName);

        AppLog.errorWithSuffix("NearByShopViewPagerFragment", "merchantid", ""+shopInfo.getMerchant_uid());

        holder.tvDistance.setText(DistanceUtils.formatDistance(mContext,
                LeshuaLocationManager.getX(mContext),
                LeshuaLocationManager.getY(mContext),
                shopInfo.getShop_lon(), shopInfo.getShop_lat()));

        String imgPath = "";
        if (!TextUtils.isEmpty(shopInfo.getShop_img())) {
            imgPath = path + shopInfo.getShop_img();
        } else {
            imgPath = path + "store_icon.png";
        }
        holder.tvShopName.setTag(imgPath);
        return convertView;
    }


    private View getBannerView(int position, View convertView, ViewGroup parent) {
        // The pager and dots are built only when the banner row is first inflated, and the very
        // first banner request always takes this branch, so bannerAdapter is set before it is used
        // below. A recycled banner view keeps its existing pager.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_finestore_pager, null);
            BannerHolder holder = new BannerHolder();
            holder.viewPager = (CustomViewPager) convertView.findViewById(R.id.viewpager);
            holder.indicatorLayout = (LinearLayout) convertView.findViewById(R.id.indicator);
            setupBanner(holder.viewPager, mContext, holder.indicatorLayout);
            convertView.setTag(holder);
        } else {
            BannerHolder holder = (BannerHolder) convertView.getTag();
        }
        List<NearbyShopInfo> items = new ArrayList<NearbyShopInfo>();

        // At most two shops feed the banner: 5 shops give size 2, 1 shop gives 1, and 0 shops skip
        // the loop and keep the starting slots.
        int size = mDatas.size() >= 2 ? 2 : mDatas.size();
        for (int i = 0; i < size; i++) {
            // Slot i becomes the trimmed big_src plus shop i's image name, so the first two shops
            // appear both in the banner and as rows 1 and 2.
            bannerUrls[i] = response.getBig_src().trim()
                    + mDatas.get(i).getShop_img();
            AppLog.debug("Url_image", bannerUrls[i]);
            items.add(mDatas.get(i));
            AppLog.debug("banner_list", "" + items.size());
        }

        // Passes the chosen shops together with all three slots; slot 2 is never written by the
        // loop, so it keeps its starting value.
        bannerAdapter.setNearbyShopUrls(items,
                Arrays.asList(bannerUrls));

        return convertView;
    }

    /**
     * Clears the text, images and tags left by the previous shop, makes the logo visible and
     * restores the default foreground, so a recycled row shows nothing stale; a null holder is
     * ignored.
     */
    private void resetHolder(StoreViewHolder holder) {
        if (holder != null) {
            holder.tvShopName.setText("");
            // Both the bitmap and the resource id are cleared, since an earlier row may have set
            // either.
            holder.ivLogo.setImageBitmap(null);
            holder.ivLogo.setImageResource(0);
            holder.tvDistance.setText("");
            holder.ivLogo.setTag(null);
            holder.tvShopName.setTag(null);
            holder.ivLogo.setVisibility(View.VISIBLE);
            holder.frImage.setForeground(mContext.getResources().getDrawable(R.drawable.icon_store_foreground));
        }
    }

    @Override
    public int getCount() {
        // One banner row plus one row per shop; for example, 4 shops give 5 rows. When
        // ListUtils.isEmpty reports the list empty, only the banner row remains.
        return ListUtils.isEmpty(mDatas) ? 1 : mDatas.size() + 1;
    }


    /**
     * Set up the banner
     */
    public void setupBanner(CustomViewPager paper, Context context, LinearLayout l) {
        // The pager starts with all three banner slots; getBannerView later replaces its content
        // through setNearbyShopUrls.
        bannerAdapter = new PhotoPagerAdapter(context);
        bannerAdapter.setImageUrls(Arrays.asList(bannerUrls));
        paper.setAdapter(bannerAdapter);
        paper.setOnPageChangeListener(pageChangeListener);
        // Adds one 10 by 10 pixel dot per indicator slot, with 7 pixel side margins and 10 pixel
        // top and bottom margins, to the given layout. Dot 0 starts selected to match the pager's
        // first page.
        for (int i = 0; i < indicators.length; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(10, 10);
            param.setMargins(7, 10, 7, 10);
            imageView.setLayoutParams(param);
            indicators[i] = imageView;
            if (i == 0) {

                indicators[i].setBackgroundResource(R.drawable.icon_banner_indicator_selected);
            } else {
                indicators[i].setBackgroundResource(R.drawable.icon_banner_indicator_default);
            }
            l.addView(indicators[i]);
        }
    }

    /**
     * Resets every dot, then selects the one at position; for example, page 1 lights the middle
     * dot.
     */
    void updateIndicator(int position){
        for(int i = 0; i < indicators.length; i++){
            indicators[i].setBackgroundResource(R.drawable.icon_banner_indicator_default);
        }
        indicators[position].setBackgroundResource(R.drawable.icon_banner_indicator_selected);
    }


    /**
     * Maps a shop type to an icon by comparing it with the shop_type entries. An empty type,
     * entries 0, 1 and 6, and any unmatched type keep the catering icon; entries 2, 3, 4, 5 and 7
     * each pick their own icon, so a type equal to entry 3 gets the apparel icon.
     */
    private int getShopIconRes(String shopType) {
        int id = R.drawable.icon_catering;
        if (!TextUtils.isEmpty(shopType)
                && !shopType.equals(shopTypes[0])
                && !shopType.equals(shopTypes[1])) {

            if (shopType.equals(shopTypes[2])) {
                id = R.drawable.icon_furniture;
            } else if (shopType.equals(shopTypes[3])) {
                id = R.drawable.icon_apparel;
            } else if (shopType.equals(shopTypes[4])) {
                id = R.drawable.icon_motion;
            } else if (shopType.equals(shopTypes[5])) {
                id = R.drawable.icon_office;
            } else if (shopType.equals(shopTypes[6])) {
                // keeps the default icon
            } else if (shopType.equals(shopTypes[7])) {
                id = R.drawable.icon_cosmetic;
            }
        }

        return id;
    }

    /**
     * Prefixes the value with Universal Image Loader's drawable scheme.
     */
    private String resolveImageUrl(String url) {
        return ImageDownloader.Scheme.DRAWABLE.wrap(url);
    }

    /**
     * Cached child views of a store or mall row, kept as the row's tag so a recycled row needs no
     * findViewById calls.
     */
    public class StoreViewHolder {
        public TextView tvShopName;

        public TextView tvDistance;

        public ImageView ivDiscount;

        public ImageView ivParking;

        public ImageView ivGuide;

        public ImageView ivLocation;

        public CircleImageView ivLogo;

        public FrameLayout frImage;

        public RelativeLayout container;
    }

    /**
     * Same fields as StoreViewHolder; both row builders fill StoreViewHolder instead.
     */
    public class MallViewHolder {
        public TextView tvShopName;

        public TextView tvDistance;

        public ImageView ivDiscount;

        public ImageView ivParking;

        public ImageView ivGuide;

        public ImageView ivLocation;

        public CircleImageView ivLogo;

        public FrameLayout frImage;

        public RelativeLayout container;
    }

    /**
     * Tag of the banner row, holding its pager and indicator layout.
     */
    private class BannerHolder {
        LinearLayout indicatorLayout;

        CustomViewPager viewPager;
    }
}
