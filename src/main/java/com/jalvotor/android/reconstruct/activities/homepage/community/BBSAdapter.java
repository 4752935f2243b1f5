/*
 * Binds a cursor of community rows into a RecyclerView that mixes article cards and section header
 * rows. The integer in each row's is_header column is used directly as the view type, so
 * getItemViewType picks ArticleHolder for 0, SectionHeaderHolder for 1 and an empty layout for any
 * other value. The column index is looked up once, from the constructor's cursor or from the first
 * usable cursor passed to swapCursor, and must be known before getItemViewType runs. Binding reads
 * each row into a NewsBBSInfo through BbsHelper and attaches click listeners that carry the row's
 * position or its info.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseCursorAdapter;
import com.jalvotor.android.reconstruct.base.BaseListAdapter2;
import com.jalvotor.android.reconstruct.database.helper.BbsHelper;
import com.jalvotor.android.reconstruct.listener.OnItemClickListener;
import com.jalvotor.android.reconstruct.entity.NewsBBSInfo;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ImageUtil;
import com.jalvotor.android.reconstruct.widget.CustomTextView;

public class BBSAdapter extends BaseCursorAdapter {
    
    private String tag = "BBSAdapter";
    
    /**
     * These constants must match the is_header values stored in the rows, because getItemViewType
     * returns the raw column value: 0 selects an article card and 1 a section header.
     */
    private final int TYPE_ARTICLE = 0;
    private final int TYPE_HEADER = 1;
    
    /**
     * Column index of is_header in the current cursor, cached so getItemViewType does not look it
     * up for every row.
     */
    private int headerColumn;
    OnItemClickListener listener;
    
    public BBSAdapter(Context context, Cursor c) {
        super(context, c);
        
        // With a null cursor the index stays 0 until swapCursor receives a cursor.
        if (mCursor != null) {
            headerColumn = mCursor.getColumnIndex("is_header");
        }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ARTICLE) {
            holder = new ArticleHolder(inflater.inflate(R.layout.adapter_bbs, parent, false));
        } else if (viewType == TYPE_HEADER) {
            holder = new SectionHeaderHolder(inflater.inflate(R.layout.adapter_bbs_header, parent, false));
        } else {
            AppLog.debug(tag, "unknown viewType"); 
            // Fallback for view types other than 0 and 1, which occur when is_header holds some
            // other value; the row is shown as an empty layout.
            holder = new BaseListAdapter2.BaseViewHolder(inflater.inflate(R.layout.layout_empty, null));
        }
        return holder;
    }
    
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class ArticleHolder extends RecyclerView.ViewHolder {
        RoundedImageView coverImage;
        CustomTextView titleView;
        CustomTextView tagView;
        CustomTextView timeView;
        CustomTextView viewsView;
        CustomTextView commentsView;
        RelativeLayout container;
        public ArticleHolder(View view) {
            super(view);
            coverImage = (RoundedImageView) view.findViewById(R.id.iv_title);
            titleView = (CustomTextView) view.findViewById(R.id.tv_title);
            tagView = (CustomTextView) view.findViewById(R.id.tv_tag);
            timeView = (CustomTextView) view.findViewById(R.id.tv_time_hint);
            viewsView = (CustomTextView) view.findViewById(R.id.tv_views);
            commentsView = (CustomTextView) view.findViewById(R.id.tv_comments);
            container = (RelativeLayout) view.findViewById(R.id.layout_container);
        }
    }
    
    public static class SectionHeaderHolder extends RecyclerView.ViewHolder {
        CustomTextView sectionNameView;
        LinearLayout container;
        View divider;
        public SectionHeaderHolder(View view) {
            super(view);
            sectionNameView = (CustomTextView) view.findViewById(R.id.tv_section_name);
            container = (LinearLayout) view.findViewById(R.id.layout_container);
            divider = view.findViewById(R.id.divider);
        }
    }
    
    
    
    @Override
    public Cursor swapCursor(Cursor newCursor) {
        // Only a cursor that arrives while the index is still 0 updates it. Later cursors reuse
        // the cached index, so they must have is_header at the same column position.
        if (headerColumn == 0 && newCursor != null) {
            headerColumn = newCursor.getColumnIndex("is_header");
        }
        return super.swapCursor(newCursor);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor, final int position) {
        // A null info leaves the holder untouched, so a recycled holder keeps whatever it showed
        // before.
        NewsBBSInfo info = BbsHelper.getInstance().readBbsInfo(cursor);
        if (holder instanceof ArticleHolder) {
            if (info != null) {
                ArticleHolder a_ = (ArticleHolder) holder;
                // Holders are recycled, so the cover is reset to the default image before the
                // async load; otherwise an earlier row's cover could show until the new image
                // arrives.
                a_.coverImage.setImageResource(R.drawable.icon_square_default);
                
                ImageUtil.getInstance(context, 2).displayImage(context, a_.coverImage, info.title_img);
                
                a_.commentsView.setText(String.valueOf(info.comment_count));
                if (TextUtils.isEmpty(info.tags)) {
                    a_.tagView.setVisibility(View.GONE);
                } else {
                    a_.tagView.setVisibility(View.VISIBLE);
                    a_.tagView.setText(info.tags);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The time label sits next to the tag. When the tag is shown it gets a
                // common_margin2 gap on its left. When the tag is gone the margin is 0, so the
                // time starts where the tag would be.
                if (a_.tagView.getVisibility() == View.VISIBLE) {
                    params.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.common_margin2);
                } else if (a_.tagView.getVisibility() == View.GONE) {
                    params.leftMargin = 0;
                }
                a_.timeView.setLayoutParams(params);
                a_.timeView.setText(info.commentDate);
                
                a_.viewsView.setText(String.valueOf(info.view_count));
                a_.titleView.setText(info.title);
                
                // The row's info is stored on the container so click handling can read the row's
                // data from the clicked view.
                a_.container.setTag(info);
                a_.container.setOnClickListener(new CommunityItemClickListener(this, position));
            }
        } else if (holder instanceof SectionHeaderHolder) {
            if (info != null) {
                SectionHeaderHolder b_ = (SectionHeaderHolder) holder;
                
                // The header at position 0 has nothing above it, so its divider is hidden. Every
                // later header shows the divider to separate it from the previous section.
                if (position == 0) {
                    b_.divider.setVisibility(View.GONE);
                } else {
                    b_.divider.setVisibility(View.VISIBLE);
                }
                
                b_.sectionNameView.setText(info.section_name);
                
                b_.container.setOnClickListener(new NewsSectionClickListener(this, info));
            }
        }
    }
    
    
    
    @Override
    public int getItemViewType(int position) {
        int viewType = TYPE_ARTICLE;
        // If the data is invalid or the cursor cannot move to the position, the row defaults to an
        // article. Moving mCursor here also changes the shared cursor's position.
        if (mDataValid && mCursor != null && mCursor.moveToPosition(position)) {
            viewType = mCursor.getInt(headerColumn);
            AppLog.debug(tag, "viewType=" + viewType);
        }
        return viewType;
    }

}
