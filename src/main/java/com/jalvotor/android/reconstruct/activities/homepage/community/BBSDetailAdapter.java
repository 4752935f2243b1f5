/*
 * Drives the post detail screen's list as three kinds of rows: the article header at position 0, a
 * reply-count header at position 1, and one row per comment from position 2 on. The article and
 * comment-count data come in through setNewsDetail and setCommentResponse, which keep the last
 * non-null value and redraw everything. The comment rows read from the inherited items list,
 * shifted by commentStart. getItemCount and getItemViewType must agree on this layout: with no
 * comments, only the header row exists.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseListAdapter2;
import com.jalvotor.android.reconstruct.entity.BBSCommentResponse;
import com.jalvotor.android.reconstruct.entity.CommentInfo;
import com.jalvotor.android.reconstruct.entity.NewsBBSInfo;
import com.jalvotor.android.reconstruct.entity.NewsDetailResponse;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DateTimeUtils;
import com.jalvotor.android.reconstruct.util.ImageUtil;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.widget.CircleImageView;
import com.jalvotor.android.reconstruct.widget.CustomTextView;
import com.jalvotor.android.reconstruct.widget.HtmlMovementMethod;
import com.jalvotor.android.reconstruct.widget.HtmlTextView;
import com.jalvotor.android.reconstruct.widget.dialog.BigPictureDialog2;

public class BBSDetailAdapter extends BaseListAdapter2<CommentInfo> {
    /**
     * Shared with BBSDetailSpanListener, which logs link and image taps under the same tag.
     */
    static String TAG = "BBSDetailAdapter";

    NewsDetailResponse newsDetail;
    BBSCommentResponse commentResponse;
    private final int viewTypeHeader = 0;
    private final int viewTypeReplies = 1;
    private final int viewTypeComment = 2;
    /**
     * Offset from adapter position to comment index: the two header rows occupy positions 0 and 1.
     * With 3 comments, getItemCount is 5 and position 4 binds items.get(2).
     */
    int commentStart = 2;
    /**
     * Set once in the constructor from the common_margin dimension, truncated from pixels to an
     * int.
     */
    int contentPadding;
    /**
     * Read on every header bind, so a change shows up after the next rebind.
     */
    boolean showUserInfo = false;

    public BBSDetailAdapter(Context context) {
        super(context);
        Resources r = context.getResources();
        float px = r.getDimension(R.dimen.common_margin);
        contentPadding = (int) px;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeHeader) {
            // Inflated with no parent, so the root's layout params from the XML are not applied;
            // the other two row types pass parent with attachToRoot false.
            View view = inflater.inflate(R.layout.layout_bbs_detail, null);
            return new NewsHeaderViewHolder(view);
        } else if (viewType == viewTypeReplies){
            View repliesHeaderView = inflater.inflate(R.layout.layout_all_replys, parent, false);
            return new RepliesHeaderViewHolder(repliesHeaderView);
        } else if (viewType == viewTypeComment){
            View commentView = inflater.inflate(R.layout.adapter_bbs_comments, parent, false);
            return new CommentViewHolder(commentView);
        }
        // Any other view type yields a null holder; getItemViewType only produces the three known
        // types.
        return null;
    }

    public void setShowUserInfo(boolean b) {
        this.showUserInfo = b;
    }

    /**
     * A null detail is ignored and the previous article stays on screen.
     */
    public void setNewsDetail(NewsDetailResponse detail) {
        if (detail != null) {
            newsDetail = detail;
            notifyDataSetChanged();
        }
    }

    /**
     * A null response is ignored. When set, its commentCount takes precedence over the article's
     * own count in both headers.
     */
    public void setCommentResponse(BBSCommentResponse response) {
        if (response != null) {
            commentResponse = response;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewsHeaderViewHolder) {
            NewsHeaderViewHolder mHolder = (NewsHeaderViewHolder)holder;
            try {
                // Until setNewsDetail supplies data the header keeps the empty texts set in its
                // holder constructor. Any exception here, such as a missing article, is printed
                // and the row is left half bound.
                if (newsDetail != null) {
                    NewsBBSInfo news = newsDetail.article;
                    mHolder.titleText.setText(news.title);
                    mHolder.timeText.setText(DateTimeUtils.formatMillis(news.create_time, DateTimeUtils.dateTimePattern));
                    mHolder.viewCount.setText(String.valueOf(news.view_count));
                    mHolder.commentCount.setText(String.valueOf(news.comment_count));

                    if (showUserInfo) {
                        mHolder.userInfoLayout.setVisibility(View.VISIBLE);
                    } else {
                        mHolder.userInfoLayout.setVisibility(View.GONE);
                    }

                    // The count from the latest comment fetch replaces the article's comment_count
                    // set just above.
                    if (commentResponse != null) {
                        mHolder.commentCount.setText(String.valueOf(commentResponse.commentCount));
                    }
                    if (news.content != null) {
                        AppLog.debug(TAG, " content before =" + news.content );
                        // Strips self-closing br tags, with or without spaces before the slash,
                        // and every tab character. For example, "a<br />b\tc" becomes "abc" before
                        // it reaches the HTML text view.
                        String s = news.content.replaceAll("<br\\s*/>", "");
                        s = s.replaceAll("\\t", "");
                        AppLog.debug(TAG, "content after ="+s);

                        mHolder.contentText.setText(s);
                    }

                    // Community posts show the masked account name and the user's avatar; official
                    // posts show official_name and the logo URL from the detail response.
                    if (!news.isOfficial()) {
                        mHolder.userName.setText(CommonUtils.maskAccountNumber(news.user_name));
                        ImageUtil.getInstance(context, 1)
                                .displayImage(context, mHolder.headImage, news.user_head_img);
                    } else {
                        mHolder.userName.setText(news.official_name);
                        ImageUtil.getInstance(context, 1)
                                .displayImage(context, mHolder.headImage, newsDetail.logoImgUrl);
                    }

                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        } else if (holder instanceof RepliesHeaderViewHolder) {
            RepliesHeaderViewHolder mHolder = (RepliesHeaderViewHolder) holder;
            if (commentResponse != null) {
                mHolder.replyCountText.setText(String.format(context.getString(R.string.all_reply),
                        String.valueOf(commentResponse.commentCount)));
            } else {
                mHolder.replyCountText.setText("");
            }
        } else if  (holder instanceof CommentViewHolder){
            // Comment holders are only created for positions of 2 and above, so this guard keeps
            // position - commentStart from going negative.
            if (position < commentStart) {
                AppLog.debug(TAG, "do what do");
                return;
            }
            final CommentInfo comment = items.get(position - commentStart);
            CommentViewHolder mHolder = (CommentViewHolder)holder;
            // Set as editable text; the size is fixed at 14 on every bind.
            mHolder.contentText.setText(comment.centent, TextView.BufferType.EDITABLE);
            mHolder.contentText.setTextSize(14);

            mHolder.dateText.setText(comment.commentDate);
            // The comment layout's views and comments blocks are hidden on every bind.
            mHolder.commentsLayout.setVisibility(View.GONE);
            mHolder.viewsLayout.setVisibility(View.GONE);

            // An empty or null user name shows a blank name instead of passing it to the masking
            // call.
            String phone = "";
            if (!TextUtils.isEmpty(comment.user_name)) {
                phone = CommonUtils.maskAccountNumber(comment.user_name);
            }
            mHolder.userName.setText(phone);
            ImageUtil.getInstance(context, 1)
                    .displayImage(context, mHolder.headImage, comment.user_head_img);
        } else {
            AppLog.debug(TAG, "unknown view type");
        }
    }

    @Override
    public int getItemCount() {
        // With no comments only the article header is shown, and the reply-count row is hidden as
        // well; otherwise two header rows plus one per comment.
        if (ListUtils.isEmpty(items)) {
            return 1;
        } else {
            return items.size() + commentStart;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The empty check comes first, so position 0 is always the header.
        if (ListUtils.isEmpty(items) || position == 0) {
            return viewTypeHeader;
        } else if (position == 1) {
            return viewTypeReplies;
        } else {
            return viewTypeComment;
        }
    }

    /**
     * Holds the views of one comment row. It reuses the id tv_title as the comment body.
     */
    private static class CommentViewHolder extends RecyclerView.ViewHolder {
        CircleImageView headImage;
        CustomTextView userName;
        CustomTextView viewCount;
        CustomTextView dateText;
        CustomTextView contentText;
        LinearLayout viewsLayout;
        LinearLayout commentsLayout;
        ImageView badgeImage;

        public CommentViewHolder(View itemView) {
            super(itemView);
            headImage = (CircleImageView) itemView.findViewById(R.id.iv_head);
            userName = (CustomTextView) itemView.findViewById(R.id.tv_user);
            viewCount = (CustomTextView) itemView.findViewById(R.id.tv_views);
            dateText = (CustomTextView) itemView.findViewById(R.id.tv_time);
            contentText = (CustomTextView) itemView.findViewById(R.id.tv_title);
            viewsLayout = (LinearLayout) itemView.findViewById(R.id.ll_views);
            commentsLayout = (LinearLayout) itemView.findViewById(R.id.ll_comments);
        }
    }

    /**
     * Holds the text view that shows the formatted total reply count.
     */
    public static class RepliesHeaderViewHolder extends RecyclerView.ViewHolder {
        CustomTextView replyCountText;

        public RepliesHeaderViewHolder(View itemView) {
            super(itemView);
            replyCountText = (CustomTextView) itemView.findViewById(R.id.tv_reply);
        }
    }

    /**
     * Holds the article header views and wires taps on links and images inside the HTML content to
     * BBSDetailSpanListener.
     */
    public static class NewsHeaderViewHolder extends RecyclerView.ViewHolder {

        CustomTextView titleText;
        CustomTextView timeText;
        CustomTextView viewCount;
        CustomTextView commentCount;
        CustomTextView userName;
        CircleImageView headImage;
        HtmlTextView contentText;
        CustomTextView extraText;
        LinearLayout userInfoLayout;

        HtmlMovementMethod movementMethod;
        HtmlMovementMethod.SpanListenerAdapter spanListener;
        BigPictureDialog2 pictureDialog;
        /**
         * Clears leftover layout text at creation, so an empty header shows until data is bound.
         */
        String emptyText = "";


        public NewsHeaderViewHolder(View itemView) {
            super(itemView);
            headImage = (CircleImageView) itemView.findViewById(R.id.iv_head);
            userName = (CustomTextView) itemView.findViewById(R.id.tv_user);
            viewCount = (CustomTextView) itemView.findViewById(R.id.tv_views);
            timeText = (CustomTextView) itemView.findViewById(R.id.tv_time);
            titleText = (CustomTextView) itemView.findViewById(R.id.tv_title2);
            commentCount = (CustomTextView) itemView.findViewById(R.id.tv_comments);
            contentText = (HtmlTextView) itemView.findViewById(R.id.tv_content);
            userInfoLayout = (LinearLayout) itemView.findViewById(R.id.layout_user_info);
            spanListener = new BBSDetailSpanListener(this);
            movementMethod = HtmlMovementMethod.getInstance();
            // The span listener receives this holder, so image taps can reach showPicture and link
            // taps can reach the content view's context.
            movementMethod.setSpanTouchListener(spanListener);

            contentText.setMovementMethod(movementMethod);
            titleText.setText(emptyText);
            timeText.setText(emptyText);
            viewCount.setText(emptyText);

            contentText.setText(emptyText);
        }

        /**
         * The dialog is created on first use with the content view's context, then reused for
         * later taps on the same holder. Failures are printed and no picture is shown.
         */
        final void showPicture(final String src) {
            try {
                if (pictureDialog == null) {
                    pictureDialog = new BigPictureDialog2(contentText.getContext());
                }
                pictureDialog.setSource(src);
                pictureDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
