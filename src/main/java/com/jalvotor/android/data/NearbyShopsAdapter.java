/*
 * Binds a mixed list of nearby-shop items to rows of a ListView, choosing the content by each
 * item's type field. Types 1 and 2 read a merchant bean and show name, distance, badges, an ads
 * section header and a downloaded logo. Type 3 reads a brand merchant and shows a fixed badge and
 * default logo. The constructor sizes the logo area once from the screen width at a fixed aspect
 * ratio, and each new row takes that size. Clicks on the collect icon and on the ads header or
 * footer are passed on as Handler messages rather than handled here.
 */
package com.jalvotor.android.data;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.phone.MapUtil;
import com.jalvotor.android.phone.PhoneUtil;
import com.jalvotor.android.phone.R;
import com.jalvotor.android.phone.imageloader.ImageDownLoader;

import java.util.ArrayList;

/**
 * 附近商家Adapter
 *
 */

public class NearbyShopsAdapter extends BaseAdapter {
    private static final String TAG = "NearbyShopsAdapter";

    MainWindowContainer mMainWindowContainer;
    Handler mHandler;
    private ArrayList<NearbyShopItem> mArrayList = new ArrayList<NearbyShopItem>();
    private LayoutInflater mInflater;
    private ImageDownLoader mImageDownLoader;
    private ListView mListView;
    //门店logo图片规格
    private static final int RATIO_W = 610;
    /**
     * Together with RATIO_W fixes the logo area's aspect ratio at 610:291.
     */
    private static final int RATIO_H = 291;
    /**
     * Computed once in the constructor and applied to every newly inflated row.
     */
    private int logoImgW;
    private int logoImgH;

    public NearbyShopsAdapter(MainWindowContainer mainWindowContainer, ListView listView, ArrayList<NearbyShopItem> list, Handler handler) {

        this.mMainWindowContainer = mainWindowContainer;
        this.mListView = listView;
        this.mArrayList = list;
        mImageDownLoader = new ImageDownLoader(mMainWindowContainer);
        mInflater = LayoutInflater.from(mMainWindowContainer);
        mHandler = handler;

        DisplayMetrics dm = new DisplayMetrics();
        mainWindowContainer.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full screen width minus a 10 dp margin on each side. Example: 1080 px and Dp2Px
        // returning 30 give 1020; height = 1020 × 291 / 610 = 486 after integer division.
        logoImgW = dm.widthPixels - 2 * PhoneUtil.Dp2Px(mainWindowContainer, 10.0F);
        logoImgH = logoImgW * RATIO_H / RATIO_W;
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
        return position;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {

        final ViewHolder viewHolder;
        final NearbyShopItem nearbyShopItem;
        // Selects the branch of the switch below; types other than 1, 2 and 3 only get the collect
        // icon bound.
        int type = mArrayList.get(i).type;
        nearbyShopItem = mArrayList.get(i);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(2130903281, null);
            viewHolder.logoLayout = (RelativeLayout) convertView.findViewById(R.id.nearby_shops_listview_list_item_logo_layout);
            viewHolder.advTitleLayout = convertView.findViewById(R.id.nearby_shops_listview_list_item_adv_title);
            viewHolder.logoImage = (ImageView) convertView.findViewById(R.id.nearby_shops_listview_list_item_logo);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.nearby_shops_listview_list_item_name);
            viewHolder.merchantType = (ImageView) convertView.findViewById(R.id.nearby_shops_listview_list_item_merchant_type);
            viewHolder.distanceText = (TextView) convertView.findViewById(R.id.nearby_shops_listview_list_item_distance);
            viewHolder.collectIcon = (ImageView) convertView.findViewById(R.id.nearby_shops_listview_list_item_collect);
            viewHolder.advBottomLayout = convertView.findViewById(R.id.nearby_shops_listview_list_item_adv_bottom);

            // Sizing happens only at inflation; recycled rows keep the size they were given.
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) viewHolder.logoLayout.getLayoutParams();
            layoutParams.width = logoImgW;
            layoutParams.height = logoImgH;
            viewHolder.logoLayout.setLayoutParams(layoutParams);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The collect image is bound for every type, even type 3, which hides the icon later.
        if (nearbyShopItem.isCollect) {
            viewHolder.collectIcon.setImageResource(2130837672);
        } else {
            viewHolder.collectIcon.setImageResource(2130837673);
        }
        viewHolder.collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                // Message code 9 marks a collect click, with the row position in arg1.
                msg.what = 9;
                msg.arg1 = i;
                mHandler.sendMessage(msg);
            }
        });

        switch (type) {
            case 1:
            case 2:
                final NearbyShopBean leposMerchant = mArrayList.get(i).leposMerchant;
                // The shop type is shown in corner brackets before the name.
                viewHolder.nameText.setText("【"+leposMerchant.shop_type+"】" + leposMerchant.shop_name);
                viewHolder.distanceText.setText("<" + MapUtil.getDistanceStr(leposMerchant.shop_distance));

                // Made visible again because a type-3 bind may have hidden it on this recycled
                // row.
                viewHolder.collectIcon.setVisibility(View.VISIBLE);

                // The ads header appears only on the first ad merchant of a run: if row 4 is an ad
                // and row 3 is not, row 4 shows it. Row 0 shows it whenever it is an ad.
                if (i > 0) {
                    NearbyShopBean preBean = mArrayList.get(i-1).leposMerchant;
                    if (leposMerchant.isAdvMerchant && !preBean.isAdvMerchant) {
                        viewHolder.advTitleLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.advTitleLayout.setVisibility(View.GONE);
                    }
                } else if(leposMerchant.isAdvMerchant) {
                    viewHolder.advTitleLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.advTitleLayout.setVisibility(View.GONE);
                }

                // Both the header and the bottom area send code 12 with no position, so the
                // handler cannot tell which row was tapped.
                viewHolder.advBottomLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Message msg = new Message();
                        msg.what = 12;
                        mHandler.sendMessage(msg);
                    }
                });

                viewHolder.advTitleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Message msg = new Message();
                        msg.what = 12;
                        mHandler.sendMessage(msg);
                    }
                });

                // An ad merchant's badge takes priority over the shop_level 2 badge; other shops
                // get no badge.
                if (leposMerchant.isAdvMerchant) {
                    viewHolder.merchantType.setVisibility(View.VISIBLE);
                    viewHolder.merchantType.setImageResource(2130838287);
                } else if (leposMerchant.shop_level == 2) {
                    viewHolder.merchantType.setVisibility(View.VISIBLE);
                    viewHolder.merchantType.setImageResource(2130837934);
                } else {
                    viewHolder.merchantType.setVisibility(View.GONE);
                }

                // Any exception while setting the default logo is printed and binding continues.
                try {
                    viewHolder.logoImage.setBackgroundResource(2130838376);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Clearing the tag first means a pending download for this view's previous row no
                // longer matches, so it cannot overwrite this row.
                viewHolder.logoImage.setTag(null);
                if (leposMerchant.shop_img != null && !leposMerchant.shop_img.equals("")) {
                    viewHolder.logoImage.setTag(leposMerchant.shop_img + i);

                    // A non-null return is shown at once below; otherwise the callback applies the
                    // image when it arrives.
                    Bitmap bitmap = mImageDownLoader.downloadImage(
                            leposMerchant.shop_img, i, new ImageDownLoader.ImageCallback() {
                                @Override
                                public void imageLoaded(Bitmap bitmap, String imageUrl, int i) {

                                    // Applies the image only if the view's tag still equals
                                    // address plus position, so a view recycled for another row
                                    // ignores it.
                                    if (bitmap != null && viewHolder.logoImage.getTag() != null && viewHolder.logoImage
                                            .getTag().equals(imageUrl + i)) {
                                        BitmapDrawable drawable = new BitmapDrawable(mMainWindowContainer
                                                .getResources(), bitmap);
                                        viewHolder.logoImage.setBackgroundDrawable(drawable);
                                    }
                                }
                            });

                    if (bitmap != null) {
                        BitmapDrawable drawable = new BitmapDrawable(mMainWindowContainer.getResources(), bitmap);
                        viewHolder.logoImage.setBackgroundDrawable(drawable);
                    }
                }
                break;
            // Brand merchants get a fixed badge and the default logo; collect icon and ads header
            // are hidden.
            case 3:
                OtherMachBean leposOtherMach = mArrayList.get(i).brandMerchant;
                viewHolder.nameText.setText(leposOtherMach.getMach_name());
                viewHolder.distanceText.setText("<" + MapUtil.getDistanceStr(leposOtherMach.getDistance()));

                viewHolder.merchantType.setVisibility(View.VISIBLE);
                viewHolder.merchantType.setImageResource(2130837566);
                viewHolder.collectIcon.setVisibility(View.GONE);
                viewHolder.advTitleLayout.setVisibility(View.GONE);
                // Clearing the tag stops any pending type-1/2 download from replacing this default
                // logo.
                viewHolder.logoImage.setTag(null);
                viewHolder.logoImage.setBackgroundResource(2130838376);
                break;

        }
        return convertView;
    }

    /**
     * Replaces the list reference only; later getView calls read from the new list.
     */
    public void setList(ArrayList<NearbyShopItem> arrayList) {
        this.mArrayList = arrayList;
    }

    /**
     * Caches the row's child views so each is found once, when the row is inflated.
     */
    class ViewHolder {
        RelativeLayout logoLayout;
        ImageView logoImage;
        TextView nameText;
        ImageView merchantType;
        TextView distanceText;
        ImageView collectIcon;
        // 顶部标题布局
        View advTitleLayout;
        // 底部布局
        View advBottomLayout;
    }

}
