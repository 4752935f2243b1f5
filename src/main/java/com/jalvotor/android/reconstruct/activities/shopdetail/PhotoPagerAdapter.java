package com.jalvotor.android.reconstruct.activities.shopdetail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvotor.android.reconstruct.entity.CommercialInfo;
import com.jalvotor.android.reconstruct.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the store's photos (ads first, then goods and shop pictures); a tapped page goes to the
 * callback with its position.
 */
public class PhotoPagerAdapter extends PagerAdapter {

    public interface Callback {
        void onPhotoClick(int position);
    }

    private final Context context;
    private List<String> photoUrls = new ArrayList<String>();
    private List<CommercialInfo> advList = new ArrayList<CommercialInfo>();
    private Callback callback;

    public PhotoPagerAdapter(Context context) {
        this.context = context;
    }

    public void setPhotoUrls(List<String> photoUrls) {
        this.photoUrls = photoUrls;
        notifyDataSetChanged();
    }

    public void setAdvList(List<CommercialInfo> advList) {
        this.advList = advList;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return photoUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageUtil.getInstance(context, ImageUtil.TYPE_FULL_SCREEN).displayImage(context, imageView, photoUrls.get(position));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPhotoClick(position);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
