/*
 * Binds a list of coupon cards to rows beneath a fixed header row. Adapter position 0 is the
 * header, and position n shows data item n-1; getCount and getItemViewType both build on that
 * offset. getActualView inflates the header or fills a recycled ViewHolder, and bindDateValidity
 * decides whether a coupon is usable today and writes its end date. setData sorts the incoming
 * list in place by CouponCardInfo's natural order before refreshing. Tapping the header opens
 * CardBagActivity, and a finished logo load adds an overlay through ImageLoadListener.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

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

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseListAdapter;
import com.jalvotor.android.reconstruct.entity.CouponCardInfo;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DateTimeUtils;
import com.jalvotor.android.reconstruct.util.ImageUtil;
import com.jalvotor.android.reconstruct.util.ListUtils;

import java.util.Collections;
import java.util.List;

public class CouponCardAdapter extends BaseListAdapter<CouponCardInfo> implements View.OnClickListener {

    /**
     * Status codes matched case-insensitively against FCardStatus in bindDateValidity; a card with
     * the used or expired code is never marked valid.
     */
    public static final String STATUS_UNUSED = "0";

    public static final String STATUS_USED = "1";

    public static final String STATUS_EXPIRED = "4";

    // 日期区间券种
    public static final int DATE_TYPE_RANGE = 1;

    // 发卡固定时长
    public static final int DATE_TYPE_FIXED_TERM = 2;

    /**
     * Row types returned by getItemViewType: the header type for position 0 and the item type for
     * every other position.
     */
    private static final int VIEW_TYPE_HEADER = 0;

    private static final int VIEW_TYPE_ITEM = 1;

    private static final int VIEW_TYPE_FOOTER = 2;

    /**
     * FLogoName is appended to this prefix as is, with no separator added between them.
     */
    private String IMAGE_BASE_URL = "http://pic.example/pic/";

    private String LOG_TAG = "CouponCardAdapter";

    LayoutInflater inflater;

    /**
     * The context is kept for image loading, resource lookups and the header click, and an
     * inflater is cached from it.
     */
    public CouponCardAdapter(Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(this.mContext);
    }

    @Override
    protected View getActualView(int position, View convertView, ViewGroup parent) {
        // Resolves the row type from the position; only data rows go through the ViewHolder path.
        final int itemViewType = getItemViewType(position);
        ViewHolder viewHolder = null;

        AppLog.debug("CouponCardAdapter", "initializing view");
        if (itemViewType == VIEW_TYPE_HEADER) {
            AppLog.debug("CouponCardAdapter", "initializing view2");
            // The header is inflated fresh on every call rather than taken from convertView, and
            // its container gets this adapter as click listener.
            convertView = inflater.inflate(R.layout.adapter_coupon_header, null);
            RelativeLayout rlStore = ((RelativeLayout) convertView.findViewById(R.id.rl_container));
            rlStore.setOnClickListener(this);
        } else {
            AppLog.debug("CouponCardAdapter", "initializing view3");
            // A recycled row carries its ViewHolder in its tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.adapter_couponcard, null);
                viewHolder.couponNameView = (TextView) convertView.findViewById(R.id.tv_couponName);
                viewHolder.illustrationView = (TextView) convertView.findViewById(R.id.tv_illu);
                viewHolder.shopNameView = (TextView) convertView.findViewById(R.id.tv_shopName);
                viewHolder.validView = (TextView) convertView.findViewById(R.id.tv_valid);
                viewHolder.logoView = (ImageView) convertView.findViewById(R.id.iv_logo);
                viewHolder.containerView = (LinearLayout) convertView.findViewById(R.id.ll_container);
                viewHolder.imageFrame = (FrameLayout) convertView.findViewById(R.id.fr_image);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Clears the texts, logo, frame overlay and background first, so a recycled row shows
            // nothing from its previous coupon while the new logo loads.
            resetViewHolder(viewHolder);
            // Subtracts one to skip the header: position 1 reads mDatas index 0.
            final CouponCardInfo info = this.mDatas.get(position - 1);
            viewHolder.shopNameView.setText(info.FBrandName);
            viewHolder.couponNameView.setText(info.FTitle);
            viewHolder.illustrationView.setText(info.FSubTitle);
            // bindDateValidity returns true only when the card is neither used nor expired and
            // today lies inside its window. Any other case gets the disabled background.
            if (!bindDateValidity(info, viewHolder.validView))
                viewHolder.containerView.setBackgroundResource(R.drawable.icon_coupon_disabled);
            else
                viewHolder.containerView.setBackgroundResource(R.drawable.icon_coupon_enabled);

            // The listener adds the foreground overlay only after the image has finished loading.
            String url = IMAGE_BASE_URL + info.FLogoName;
            AppLog.debug(LOG_TAG, url);
            ImageUtil.getInstance(this.mContext, 1).displayImage(this.mContext, viewHolder.logoView, url,
                    new ImageLoadListener(viewHolder.imageFrame));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView shopNameView;
        TextView couponNameView;
        ImageView logoView;
        TextView illustrationView;
        TextView validView;
        LinearLayout containerView;
        FrameLayout imageFrame;
    }

    /**
     * Decides whether the coupon is usable today and writes its end date into validView in
     * yyyy.MM.dd form. Type 1 compares date strings. Every other type derives the window from the
     * day the card was received.
     */
    private boolean bindDateValidity(CouponCardInfo info, TextView validView) {
        boolean hasDateValidity = false;
        AppLog.errorWithSuffix(LOG_TAG, "infoType", info.FDateInfoType + "");
        // Range coupons compare yyyy-MM-dd strings with compareTo. For this fixed-width format,
        // character order matches date order.
        if (info.FDateInfoType == DATE_TYPE_RANGE) {
            String beginTimestamp = info.FBeginTimestamp;
            AppLog.errorWithSuffix(LOG_TAG, "beginTim", beginTimestamp + "");
            String endTimestamp = info.FEndTimestamp;
            AppLog.errorWithSuffix(LOG_TAG, "endTim", endTimestamp + "");
            String today = DateTimeUtils.currentDate();
            AppLog.errorWithSuffix(LOG_TAG, "today", today + "");

            if (!info.FCardStatus.equalsIgnoreCase(STATUS_USED) &&
                    !info.FCardStatus.equalsIgnoreCase(STATUS_EXPIRED)) {
                // Both bounds must be present. If either is empty, the coupon stays invalid, but
                // the end date text is still set below.
                if (!(TextUtils.isEmpty(beginTimestamp) || TextUtils.isEmpty(endTimestamp))) {
                    int t1 = today.compareTo(beginTimestamp);
                    int t2 = today.compareTo(endTimestamp);
                    // Both ends are inclusive, so today equal to the begin or the end date counts
                    // as valid.
                    if (t1 >= 0 && t2 <= 0) {
                        hasDateValidity = true;
                    }
                }
            }
            // 窗口期
            validView.setText(DateTimeUtils.convertDateFormat(endTimestamp,
                    "yyyy-MM-dd", "yyyy.MM.dd"));
        } else {
            // FCardGetTime's format is 'yyyy-MM-dd HH:mm:ss',convert into 'yyyy-MM-dd'
            long beginTime = DateTimeUtils.addCalendarDays(DateTimeUtils.parseMillis(
                    DateTimeUtils.convertDateFormat(info.FCardGetTime,
                            "yyyy-MM-dd HH:mm:ss",
                            "yyyy-MM-dd"),
                    "yyyy-MM-dd"
            ), info.FFixedBegin);
            // The window starts FFixedBegin calendar days after the day of receipt and ends
            // FFixedTerm days after that start. For example, begin 1 and term 7 make it valid from
            // day 1 to day 8 after receipt.
            long endTime = DateTimeUtils.addCalendarDays(beginTime, info.FFixedTerm);
            // Today is parsed from a yyyy-MM-dd string, like the receipt day, so the check
            // compares whole days and ignores the time of receipt.
            long today = DateTimeUtils.parseMillis(
                    DateTimeUtils.currentDate(),
                    "yyyy-MM-dd");

            if (!info.FCardStatus.equalsIgnoreCase(STATUS_USED) &&
                    !info.FCardStatus.equalsIgnoreCase(STATUS_EXPIRED)) {
                // The sign of each difference plays the role of compareTo in the range branch,
                // with both ends inclusive.
                long t1 = today - beginTime;
                long t2 = today - endTime;
                if (t1 >= 0 && t2 <= 0) hasDateValidity = true;
            }
            // 窗口期
            validView.setText(DateTimeUtils.formatMillis(endTime, "yyyy.MM.dd"));
        }
        return hasDateValidity;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, header and data row, matching the two values getItemViewType returns.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        AppLog.debug("CouponCardAdapter", "getItemViewType");
        if (position == 0)
            return VIEW_TYPE_HEADER;
        else
            return VIEW_TYPE_ITEM;
    }

    @Override
    public int getCount() {
        AppLog.debug("CouponCardAdapter", "getItemViewType");
        // With no data the count is 1, so the header row always shows. Otherwise there is one row
        // per coupon plus the header.
        if (ListUtils.isEmpty(mDatas))
            return 1;
        else
            return mDatas.size() + 1;
    }

    /**
     * Adds the store foreground drawable over the logo frame when a logo finishes loading. Start,
     * failure and cancellation leave the frame as resetViewHolder left it.
     */
    private class ImageLoadListener implements ImageUtil.ImageLoadingListener {

        FrameLayout imageFrame;

        public ImageLoadListener(FrameLayout imageFrame) {
            this.imageFrame = imageFrame;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            imageFrame.setForeground(mContext.getResources().getDrawable(R.drawable.icon_store_foreground));
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    }

    private void resetViewHolder(ViewHolder viewHolder) {

        viewHolder.logoView.setImageResource(R.drawable.icon_office);
        viewHolder.imageFrame.setForeground(null);
        viewHolder.couponNameView.setText("");
        viewHolder.validView.setText("");
        viewHolder.illustrationView.setText("");
        viewHolder.shopNameView.setText("");
        viewHolder.containerView.setBackgroundResource(R.drawable.icon_coupon_enabled);
    }

    @Override
    public void onClick(View v) {
        // Header clicks open CardBagActivity through ActivityUtil; without a context the click
        // does nothing.
        if (this.mContext != null) {
            ActivityUtil.startWindowFrom(114, this.mContext, true, CardBagActivity.class);
        }
    }

    /**
     * Keeps the caller's list object and sorts it in place, so the caller sees the new order too.
     * A null or empty list just refreshes to show the header alone.
     */
    @Override
    public void setData(List<CouponCardInfo> data){
        mDatas = data;

        if (!ListUtils.isEmpty(mDatas)) {
            Collections.sort(mDatas);
        }
        notifyDataSetChanged();
    }
}
