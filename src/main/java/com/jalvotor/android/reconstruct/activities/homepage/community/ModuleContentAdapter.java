/*
 * Binds cursor rows of news or BBS posts into a single card layout for a RecyclerView. Each bind
 * reads the row into a NewsBBSInfo through BbsHelper, resets recycled views, fills in text and
 * images, and tags the item view with the info. It then wires an ItemClickDispatcher, which
 * reports clicks through the listener passed to setOnItemClickListener. Two settings change the
 * card: setShowUserInfo toggles the author row and the title margin, and setOfficialLogoUrl
 * supplies the avatar used for official posts. The photo size is fixed once, in the constructor,
 * from the screen width.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.database.helper.BbsHelper;
import com.jalvotor.android.reconstruct.entity.NewsBBSInfo;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ImageUtil;
import com.jalvotor.android.reconstruct.widget.CircleImageView;
import com.jalvotor.android.reconstruct.widget.CursorRecyclerViewAdapter;
import com.jalvotor.android.reconstruct.widget.CustomTextView;

public class ModuleContentAdapter extends CursorRecyclerViewAdapter {
    
    /**
     * Height-to-width ratio of the photo, 12:23, applied in the constructor.
     */
    private final int ratioNumerator = 12; 
    private final int ratioDenominator = 23;
    
    int imageWidth = 0;
    int imageHeight = 0;
    private String tag = "ModuleContentAdapter";
    boolean showUserInfo = false;
    String officialLogoUrl;
    
    LayoutInflater inflater;
    int itemSize;
    
    public ModuleContentAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        // The photo width is the screen width minus common_margin on both sides. For example, with
        // a 1080 px screen and a 30 px margin the width is 1080 - 60 = 1020 px, and the height is
        // 1020 * 12 / 23 = 532 px after integer division.
        imageWidth = CommonUtils.getScreenWidth(context) - (int) context.getResources().getDimension(R.dimen.common_margin) * 2;
        imageHeight = imageWidth * ratioNumerator / ratioDenominator;
        
        inflater = LayoutInflater.from(context);
        // The common_margin size in whole pixels, used as both the width and the height of the
        // time hint icon.
        itemSize = (int) context.getResources().getDimension(R.dimen.common_margin);
        
        AppLog.debug(tag, "imageWidth=" + imageWidth + "height=" + imageHeight + "viewDimen=" + itemSize);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same card layout, so the value from getItemViewType makes no
        // difference here.
        View view = inflater.inflate(R.layout.adapter_news, parent, false);
        return new NewsViewHolder(view);
    }
    
    private static class NewsViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarView;
        CustomTextView userNameView;
        CustomTextView viewsView;
        CustomTextView timeView;
        RoundedImageView photoView;
        CustomTextView titleView;
        LinearLayout viewsContainer;
        LinearLayout commentsContainer;
        ImageView timeHintIcon;
        CustomTextView tagView;
        CustomTextView commentsView;
        LinearLayout userInfoLayout;
        
        public NewsViewHolder(View view) {
            super(view);
            avatarView = (CircleImageView) view.findViewById(R.id.iv_head);
            userNameView = (CustomTextView) view.findViewById(R.id.tv_user);
            viewsView = (CustomTextView) view.findViewById(R.id.tv_views);
            timeView = (CustomTextView) view.findViewById(R.id.tv_time);
            photoView = (RoundedImageView) view.findViewById(R.id.iv_news_photo);
            titleView = (CustomTextView) view.findViewById(R.id.tv_title);
            viewsContainer = (LinearLayout) view.findViewById(R.id.ll_views);
            commentsContainer = (LinearLayout) view.findViewById(R.id.ll_comments);
            timeHintIcon = (ImageView) view.findViewById(R.id.iv_time_hint);
            tagView = (CustomTextView) view.findViewById(R.id.tv_tag);
            commentsView = (CustomTextView) view.findViewById(R.id.tv_comments);
            userInfoLayout = (LinearLayout) view.findViewById(R.id.layout_user_info);
        }
    }
    
    /**
     * Receives the clicked item view, whose tag holds the row's NewsBBSInfo, and the adapter
     * position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    
    OnItemClickListener itemClickListener;
    
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
    
    public void setOfficialLogoUrl(String url) {
        this.officialLogoUrl = url;
    }
    
    public void setShowUserInfo(boolean bool) {
        this.showUserInfo = bool;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor, final int position) {
        NewsBBSInfo info = BbsHelper.getInstance().readBbsInfo(cursor);
        if (holder instanceof NewsViewHolder) {
            NewsViewHolder a_ = (NewsViewHolder) holder;
            String title_img = info.title_img;
            // Clearing the bitmap first keeps a recycled holder from showing the previous row's
            // photo.
            a_.photoView.setImageBitmap(null);
            if (TextUtils.isEmpty(title_img)) {
                a_.photoView.setVisibility(View.GONE);
            } else {
                a_.photoView.setVisibility(View.VISIBLE);
                a_.photoView.setImageResource(R.drawable.icon_default_big2);
                // The computed size is written into the existing layout params on every bind, so
                // each photo keeps the 12:23 frame whatever image loads.
                a_.photoView.getLayoutParams().width = imageWidth;
                a_.photoView.getLayoutParams().height = imageHeight;
                ImageUtil.getInstance(mContext, 3).displayImage(mContext, a_.photoView, title_img);
            }
            a_.titleView.setText(info.title);
            a_.timeView.setText(info.commentDate);
            a_.viewsView.setText(String.valueOf(info.view_count));
            
            // BBSItemClickListener reads this tag to find the post, so the tag is set in the same
            // bind that attaches the click dispatcher.
            a_.itemView.setTag(info);
            a_.itemView.setOnClickListener(new ItemClickDispatcher(this, position));
            
            try {
                a_.commentsView.setText(String.valueOf(info.comment_count));
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            if (TextUtils.isEmpty(info.tags)) {
                a_.tagView.setVisibility(View.GONE);
            } else {
                a_.tagView.setVisibility(View.VISIBLE);
                a_.tagView.setText(info.tags);
            }
            // The time hint icon is sized itemSize by itemSize. When a tag is shown the icon gets
            // a common_margin2 left gap; without a tag the gap is 0.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
            if (a_.tagView.getVisibility() == View.VISIBLE) {
                params.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.common_margin2);
            } else if (a_.tagView.getVisibility() == View.GONE) {
                params.leftMargin = 0;
            } 
            a_.timeHintIcon.setLayoutParams(params);
            
            if (showUserInfo) {
                ((NewsViewHolder) holder).userInfoLayout.setVisibility(View.VISIBLE);
            } else {
                ((NewsViewHolder) holder).userInfoLayout.setVisibility(View.GONE);
                // Without the author row, the title gets new params with a top margin of 0, so it
                // is not pushed down by a gap meant for the hidden row.
                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                titleParams.topMargin = 0;
                a_.titleView.setLayoutParams(titleParams);
            }
            
            // The avatar is reset before either branch, so an official post with no logo URL shows
            // the default circle rather than a recycled avatar.
            a_.avatarView.setImageResource(R.drawable.icon_default_circle);
            // Non-official posts show the user name passed through maskAccountNumber and the
            // user's own head image. Official posts show official_name and the shared
            // officialLogoUrl, when that URL is set.
            if (!info.isOfficial()) {
                a_.userNameView.setText(CommonUtils.maskAccountNumber(info.user_name));
                ImageUtil.getInstance(mContext, 1).displayImage(mContext, a_.avatarView, info.user_head_img);
            } else {
                a_.userNameView.setText(info.official_name);
                if (!TextUtils.isEmpty(officialLogoUrl)) {
                    ImageUtil.getInstance(mContext, 1).displayImage(mContext, a_.avatarView, officialLogoUrl);
                }
            }
        }
    }
    
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
    
}
