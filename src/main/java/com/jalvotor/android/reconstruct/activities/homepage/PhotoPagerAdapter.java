/*
 * ViewPager adapter that shows a list of image URLs as pages, in either banner or shop mode. Each
 * page comes from a PhotoHolder cached per position. Images load through ImageUtil, with
 * BannerLoadListener or ShopLoadListener driving the spinner, and a PhotoClickListener reports
 * taps. The URLs and mode are set through setImageUrls, setCommercialInfo, setNearbyShopUrls or
 * setMode, and each of these calls notifyDataSetChanged. Because getItemPosition returns
 * POSITION_NONE, the pager drops and re-instantiates its pages on each change.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.entity.CommercialInfo;
import com.jalvotor.android.reconstruct.entity.NearbyShopInfo;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ImageUtil;
import com.jalvotor.android.reconstruct.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

    public static final int TYPE_BANNER = 1;
    public static final int TYPE_SHOP = 2;


    private List<String> imageUrls = null; // 图片资源

    /**
     * Holders are kept per position for the adapter's lifetime and reused when that position is
     * instantiated again.
     */
    private HashMap<Integer, PhotoHolder> viewCache = new HashMap<Integer, PhotoHolder>();
    private Context context = null;

    String label;

    int mode = TYPE_BANNER;;

    OnPhotoClickListener clickListener;

    public PhotoPagerAdapter(Context context) {
        this.context = context;
    }

    public PhotoPagerAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // For pages other than position 0, ImageUtil is asked to drop the cached image for the URL
        // stored as the photo view's tag. The holder comes from the root view's tag, which
        // instantiateItem sets.
        if (position != 0) {
            PhotoHolder holder = (PhotoHolder) ((View) object).getTag();
            ImageUtil imageUtil = ImageUtil.getInstance(context, 3);
            imageUtil.removeCachedView(holder.photoView, (String) holder.photoView.getTag(),
                    context);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A holder taken from viewCache has already had its bitmap cleared by resetHolder.
        final PhotoHolder holder = obtainHolder(position);
        container.addView(holder.root);
        // In banner mode the first two pages show fixed drawables, and each page n from 2 on shows
        // imageUrls[n - 2]. For example, page 4 shows imageUrls.get(2).
        if (mode == TYPE_BANNER){
            if(position == 0) {
                holder.photoView.setImageResource(R.drawable.icon_crash_monster_banner);

            } else if(position == 1) {
                holder.photoView.setImageResource(R.drawable.icon_shake_banner);

            }else {
                String imageUrl = imageUrls.get(position - 2);
                if (!TextUtils.isEmpty(imageUrl)) {
                    // The URL tag lets destroyItem find the cached image to release.
                    holder.photoView.setTag(imageUrl);
                    holder.root.setTag(holder);
                    // Clearing the bitmap first keeps a reused holder from showing the previous
                    // page's image while the new one loads.
                    holder.photoView.setImageBitmap(null);
                    ImageUtil imageUtil = ImageUtil.getInstance(context, 3);
                    imageUtil.displayImage(context, holder.photoView, imageUrl,
                            new BannerLoadListener(this, holder));
                } else {
                    // An empty URL shows the default shop icon without loading anything.
                    holder.photoView.setImageResource(R.drawable.shop_ico_default);
                }
            }
        } else if (mode == TYPE_SHOP){
            // In shop mode page n maps directly to imageUrls[n]. An empty URL or one equal to the
            // icon_default_image_url string falls back to the local default icon instead of
            // loading.
            String imageUrl = imageUrls.get(position);
            if (!TextUtils.isEmpty(imageUrl) && !imageUrl.equals(context.getString(R.string.icon_default_image_url))) {
                holder.photoView.setTag(imageUrl);
                holder.root.setTag(holder);
                holder.photoView.setImageBitmap(null);
                ImageUtil imageUtil = ImageUtil.getInstance(context, 3);
                imageUtil.displayImage(context, holder.photoView, imageUrl,
                        new ShopLoadListener(this, holder));
            } else {
                holder.photoView.setImageResource(R.drawable.shop_ico_default);
            }
        }



        holder.photoView.setOnClickListener(new PhotoClickListener(this, position));

        holder.root.setTag(holder);

        return holder.root;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Returns the cached holder for a position, or inflates adapter_photos and caches a new holder
     * for it.
     */
    private PhotoHolder obtainHolder(int position) {
        PhotoHolder holder = viewCache.get(position);

        if (holder == null) {
            holder = new PhotoHolder();
            View photos = View.inflate(context, R.layout.adapter_photos, null);

            holder.root = photos;
            holder.photoView = (ImageView) photos.findViewById(R.id.photo);
            holder.loadingView = (ProgressBar) photos.findViewById(R.id.loading);

            viewCache.put(position, holder);
        } else {
            resetHolder(holder);
        }

        return holder;
    }

    private void resetHolder(PhotoHolder holder) {
        if (holder != null) {
            holder.photoView.setImageBitmap(null);
        }
    }

    static class PhotoHolder {
        public View root;
        public ImageView photoView;
        public ProgressBar loadingView;
    }

    @Override
    public int getCount() {
        return imageUrls != null ? imageUrls.size() : 0;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
        notifyDataSetChanged();
    }

    /**
     * Collects adv_img from each entry in order. A null or empty infoList leaves the current URLs
     * unchanged, but mode is still updated and the pager is notified.
     */
    public void setCommercialInfo(List<CommercialInfo> infoList, int mode) {
        List<String> urlList = null;
        if (!ListUtils.isEmpty(infoList)){
            urlList = new ArrayList<String>();
            for (CommercialInfo info : infoList){
                urlList.add(info.adv_img);
                AppLog.debug("commercial_url", info.adv_img);
            }
        }
        if (!ListUtils.isEmpty(urlList))
            this.imageUrls = urlList;
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * The list is stored by reference, so changes the caller makes to it later are seen on the
     * next notify.
     */
    public void setNearbyShopUrls(List<NearbyShopInfo> shopInfos,List<String> urls){
        this.imageUrls = urls;
        notifyDataSetChanged();
    }

    private void addImageUrl(String imageUrl){
        imageUrls.add(imageUrl);
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


    public static interface OnPhotoClickListener {
        public void onPhotoClick(View view, int position);
    }


}
