/*
 * Feeds a RecyclerView one banner row at position 0, followed by one row per entry in tasks.
 * Entries flagged isHeader render as section titles and the rest as task cards. getItemViewType
 * maps a position to a type, onCreateViewHolder maps that type to a holder, and onBindViewHolder
 * subtracts taskSlot to find the task index. BannerViewHolder stores its ConvenientBanner in the
 * adapter's banner field, which startBanner, stopBanner and setBanners act on, so those three only
 * log until the banner row has been created. Taps on clickable task cards arrive at onClick and
 * are forwarded to a listener held through a weak reference.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.entity.LebeiTaskBannerResposne;
import com.jalvotor.android.reconstruct.entity.LebeiTaskResponse;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.widget.CustomTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TaskAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Returned for positions with no task data and for null entries; onCreateViewHolder turns it
     * into a PlaceholderViewHolder.
     */
    private final int defaultItemType = -1; //测试default情况
    private final int headerSlot = 0;
    /**
     * Doubles as the task-card view type and as the offset from adapter position to tasks index,
     * because position 0 is the banner.
     */
    private final int taskSlot = 1;
    private final int bannerSlot = 2;
    private final int initialBannerIndex = 1;
    /**
     * Interval handed to banner.startTurning by both startBanner and setBanners.
     */
    private final int bannerDelay = 3000;


    private static final int headerItemType = 0;
    private static final int taskItemType = 1;
    private static final int bannerItemType = 2;
    private static final int footerItemType = 3;
    /**
     * setTasks stores the caller's list itself. getItemCount calls tasks.size(), so this must
     * never be null.
     */
    List<LebeiTaskResponse.TaskBean2> tasks = new ArrayList<>();
    /**
     * Replaced only by setBanners with a non-empty list. startBanner checks its size.
     */
    List<LebeiTaskBannerResposne.BannerBean> banners = new ArrayList<>();

    LayoutInflater inflater;
    Context context;
    static String logTag = "TaskAdapter";

    /**
     * Null until the BannerViewHolder constructor assigns it.
     */
    ConvenientBanner banner;

    public TaskAdapter2(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * notifyDataSetChanged rebinds every row, the banner row included.
     */
    public void setTasks(List<LebeiTaskResponse.TaskBean2> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated on every call but used only by the placeholder branch.
        View v = inflater.inflate(R.layout.adapter_task_header, parent, false);
        RecyclerView.ViewHolder viewHolder;
        // 2 is bannerSlot.
        if (viewType == 2) {
            View targetView = inflater.inflate(R.layout.adapter_task_iv_header, parent, false);
            viewHolder = new BannerViewHolder(targetView, context);
        } else if (viewType == taskSlot) {
            View targetView = inflater.inflate(R.layout.adapter_tasks, parent, false);
            viewHolder = new TaskViewHolder(targetView);
        } else if (viewType == 0) {
            View targetView = inflater.inflate(R.layout.adapter_task_header, parent, false);
            viewHolder = new HeaderViewHolder(targetView);
        } else {
            // Any other type, in practice defaultItemType, gets a placeholder built on the header
            // layout inflated above.
            viewHolder = new PlaceholderViewHolder(this, v);
        }
        return viewHolder;
    }

    /**
     * Weak, so the adapter does not keep the listener alive. Once the listener is collected, taps
     * are dropped.
     */
    WeakReference<View.OnClickListener> clickListenerRef;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListenerRef = new WeakReference<View.OnClickListener>(clickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the banner, even when tasks is empty.
        if (position == 0) {
            return bannerSlot;
        }
        // With an empty task list, every later position is defaultItemType.
        if (ListUtils.isEmpty(this.tasks) || position < taskSlot) {
            return defaultItemType;
        }
        // For example, with three tasks, position 3 reads tasks.get(2).
        LebeiTaskResponse.TaskBean2 task = tasks.get(position - taskSlot);
        // A header entry yields headerSlot (0), a normal entry taskSlot (1) and a null entry
        // defaultItemType (-1).
        return (task == null) ? defaultItemType : (task.isHeader ? headerSlot : taskSlot);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The banner row's content comes from the BannerViewHolder constructor and setBanners, not
        // from binding.
        if (holder instanceof BannerViewHolder) {
            AppLog.debug(logTag, "ImageView");
            return;
        } else if (ListUtils.isEmpty(this.tasks) || position < taskSlot) {
            AppLog.debug(logTag, "task size=" + tasks.size());
            return;
        }
        // The same position-minus-taskSlot offset that getItemViewType uses.
        LebeiTaskResponse.TaskBean2 task = tasks.get(position - taskSlot);
        if (holder instanceof HeaderViewHolder) {  //包头
            // taskType 0 to 3 each select a section title; any other value leaves the title text
            // as it was.
            switch (task.taskType) {
                case 0:
                    ((HeaderViewHolder) holder).title.setText(context.getString(R.string.leshua_everyday_task));
                    break;
                case 1:
                    ((HeaderViewHolder) holder).title.setText(context.getString(R.string.leshua_activity_task));
                    break;
                case 2:
                    ((HeaderViewHolder) holder).title.setText(context.getString(R.string.leshua_disposable_task));
                    break;
                case 3:
                    ((HeaderViewHolder) holder).title.setText(context.getString(R.string.leshua_normal_task));
                    break;
            }
            // Clears any tag and listener so that header rows are never clickable.
            holder.itemView.setTag(null);
            holder.itemView.setOnClickListener(null);
        } else if (holder instanceof TaskViewHolder) {
            ((TaskViewHolder) holder).background.setBackgroundColor(context.getResources().getColor(R.color.orange_normal3));
            ((TaskViewHolder) holder).title.setText(task.title);
            ((TaskViewHolder) holder).subTitle.setText(task.subTitle);
            // Any exception from parsing subTitleColor falls back to light_text_grey1.
            try {
                ((TaskViewHolder) holder).subTitle.setTextColor(Color.parseColor(task.subTitleColor));
            } catch (Exception ex) {
                ((TaskViewHolder) holder).subTitle.setTextColor(context.getResources().getColor(R.color.light_text_grey1));
            }
            ((TaskViewHolder) holder).actionHint.setText(task.btnName);

            // Tracks whether btnColor could be parsed, so the card can fall back to
            // orange_normal3.
            boolean hasError = false;
            // A parsed color becomes a rounded GradientDrawable that replaces the plain color set
            // just above.
            try {
                applyBackgroundColor(((TaskViewHolder) holder).background, Color.parseColor(task.btnColor));
            } catch (Exception e) {
                e.printStackTrace();
                hasError = true;
            }

            // Keeps the card rounded when it uses the fallback color.
            if (hasError) {
                applyBackgroundColor(((TaskViewHolder) holder).background, context.getResources().getColor(R.color.orange_normal3));
            }

            // taskStatus decides whether the card is clickable and whether the lebei amount is
            // shown.
            switch (task.taskStatus) {
                // Status 0: the card is not clickable and no amount is shown.
                case 0:
                    ((TaskViewHolder) holder).background.setTag(null);
                    ((TaskViewHolder) holder).background.setOnClickListener(null);
                    ((TaskViewHolder) holder).lebeiAmount.setText("");
                    break;
                // Status 1: the card is clickable, and its tag carries the task to the listener;
                // no amount is shown.
                case 1:
                    ((TaskViewHolder) holder).background.setTag(task);
                    ((TaskViewHolder) holder).background.setOnClickListener(this);
                    ((TaskViewHolder) holder).lebeiAmount.setText("");
                    break;
                // Status 2: the card is clickable, and the amount is shown when lebeiCount is
                // non-zero.
                case 2:
                    ((TaskViewHolder) holder).background.setTag(task);
                    ((TaskViewHolder) holder).background.setOnClickListener(this);
                    // For example, lebeiCount 5 is passed as the string "5" into
                    // leshua_lebei_amount2.
                    if (task.lebeiCount != 0) {
                        ((TaskViewHolder) holder).lebeiAmount.setText(String.format(context.getString(R.string.leshua_lebei_amount2), "" + task.lebeiCount));
                    } else {
                        ((TaskViewHolder) holder).lebeiAmount.setText("");
                    }
                    break;
                // Status 3: the card is not clickable, but a non-zero amount is still shown.
                case 3:
                    ((TaskViewHolder) holder).background.setTag(null);
                    ((TaskViewHolder) holder).background.setOnClickListener(null);
                    if (task.lebeiCount != 0) {
                        ((TaskViewHolder) holder).lebeiAmount.setText(String.format(context.getString(R.string.leshua_lebei_amount2), "" + task.lebeiCount));
                    } else {
                        ((TaskViewHolder) holder).lebeiAmount.setText("");
                    }
                    break;
                // Other status values change no tag, listener or amount; they are only logged.
                default:
                    AppLog.debug(logTag, "state =" + task.taskStatus);
                    break;
            }
        } else {
            AppLog.debug(logTag, "default");
        }
    }

    /**
     * Builds a solid GradientDrawable with common_radius corners. A null view is ignored.
     */
    private void applyBackgroundColor(View view, int color) {
        if (view != null) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(color);
            gd.setCornerRadius(context.getResources().getDimension(R.dimen.common_radius));
            view.setBackgroundDrawable(gd);
        }
    }

    public void startBanner() {
        // Only acts when there is more than one banner and banner.isTurning() is false; otherwise it
        // just logs.
        if (banner != null && !banner.isTurning() && banners.size() > 1) {
            banner.startTurning(bannerDelay);
            banner.getViewPager().setCanScroll(true);
        } else {
            AppLog.debug(logTag, "mConvenientBanner is null start");
        }
    }

    /**
     * Stops turning only when the banner exists and is turning; otherwise it just logs.
     */
    public void stopBanner() {
        if (banner != null && banner.isTurning()) {
            banner.stopTurning();
        } else {
            AppLog.debug(logTag, "mConvenientBanner is null stop");
        }
    }

    /**
     * Acts only when the banner row exists and list is non-empty. Otherwise it logs both
     * conditions and keeps the previous banners.
     */
    public void setBanners(final List<LebeiTaskBannerResposne.BannerBean> list) {
        if (banner != null && !ListUtils.isEmpty(list)) {
            this.banners = list;
            //准备工作
            List<String> urls = new ArrayList<>();
            // Each banner_picture becomes one page, in list order.
            for (LebeiTaskBannerResposne.BannerBean item : banners) {
                urls.add(item.banner_picture);
            }

            // Network pages replace the default local image set by BannerViewHolder.
            banner.setPages(new NetworkImageHolderCreator(this), urls);

            // Two or more pages get indicators, auto-turning every bannerDelay ms and manual
            // swiping.
            if (urls.size() > 1) {
                // 点
                banner.setPageIndicator(new int[]{R.drawable.circle_indicator_white, R.drawable.circle_indicator_grey});
                // 自动切换
                banner.startTurning(bannerDelay);
                // 支持用户是否手动翻页
                banner.getViewPager().setCanScroll(true);
            } else {
                // A single page does not turn and cannot be swiped.
                banner.stopTurning();
                banner.getViewPager().setCanScroll(false);
            }

            AppLog.debug(logTag, "urls size =" + urls.size());
        } else {
            AppLog.debug(logTag, "banner is null=" + (banner == null) + "list is empty=" + (ListUtils.isEmpty(list)));
        }
    }

    /**
     * The first text view gets no left margin; each later one gets text_top_padding.
     */
    private void applyLeftMargin(CustomTextView textView, boolean first) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (first) {
            params.leftMargin = 0;
        } else {
            params.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.text_top_padding);
        }
        textView.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        // One row per task plus the banner row, so an empty list still yields one row.
        return tasks.size() + 1;
    }

    @Override
    public void onClick(View v) {
        // The view's tag, set to the task in onBindViewHolder, reaches the listener with v.
        if (clickListenerRef.get() != null) {
            clickListenerRef.get().onClick(v);
        }
    }

    /**
     * Looks up the card's child views once per holder so that binding can reuse them.
     */
    static class TaskViewHolder extends RecyclerView.ViewHolder {
        CustomTextView title;
        CustomTextView subTitle;
        CustomTextView actionHint;
        CustomTextView lebeiAmount;
        ImageView stateIcon;
        RelativeLayout background;

        public TaskViewHolder(View itemView) {
            super(itemView);
            title = (CustomTextView) itemView.findViewById(R.id.tv_title);
            subTitle = (CustomTextView) itemView.findViewById(R.id.tv_sub_title);
            actionHint = (CustomTextView) itemView.findViewById(R.id.tv_action_hint);
            lebeiAmount = (CustomTextView) itemView.findViewById(R.id.tv_lebei_amount);
            background = (RelativeLayout) itemView.findViewById(R.id.layout_background);
            stateIcon = (ImageView) itemView.findViewById(R.id.iv_state);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // The title is looked up by the design library's id.
            title = (TextView) itemView.findViewById(android.support.design.R.id.title);
        }
    }

    /**
     * Banner Holder
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        /**
         * The same view that the constructor also stores in the adapter's banner field.
         */
        ConvenientBanner banner;

        public BannerViewHolder(View itemView, Context context) {
            super(itemView);
            this.banner = (ConvenientBanner) itemView.findViewById(R.id.imageView);
            final int width = CommonUtils.getScreenWidth(context);
            // The banner keeps a 15:4 shape at full screen width; for example, width 1080 gives
            // height 288.
            int height = width * 4 / 15;
            AppLog.debug(logTag, "width=" + width + "height=" + height);
            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;

            // Redraws after the layout params were changed in place.
            banner.invalidate();

            // Swiping stays off while only the default image is shown; setBanners turns it on for
            // two or more pages.
            banner.getViewPager().setCanScroll(false);
            // Makes the banner reachable from startBanner, stopBanner and setBanners.
            TaskAdapter2.this.banner = banner;
            // 准备工作
            List<Integer> networkImages = new ArrayList<>();
            //默认头图
            networkImages.add(R.drawable.icon_task_image_header);

            // A single local drawable is shown until setBanners loads the network pages.
            banner.setPages(new LocalImageHolderCreator(this, TaskAdapter2.this), networkImages);

            //点击事件
            banner.setOnItemClickListener(new BannerClickListener(this, TaskAdapter2.this));
        }
    }
}
