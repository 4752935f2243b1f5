/*
 * Lists questionnaires in a RecyclerView under one image header. Position 0 is the header and
 * position n shows questionnaires.get(n - 1), so getItemCount is the list size plus one. Each
 * row's look follows its questionnaire's finish flag. Clicks on unfinished rows go to a weakly
 * held listener set through setClickListener, with the Questionnaire as the row's tag.
 * setQuestionnaires replaces the list and redraws every row.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.entity.Questionnaire;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DateTimeUtils;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.widget.CircleImageView;
import com.jalvotor.android.reconstruct.widget.CustomTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    private static String TAG = "TaskAdapter";
    /**
     * Held weakly so the adapter does not keep the listener alive; once it is collected, clicks
     * are dropped.
     */
    WeakReference<View.OnClickListener> listenerRef;
    private static final int TYPE_HEADER_DEFAULT = 0;
    private static final int TYPE_QUESTIONNAIRE = 1;
    private static final int TYPE_QUEST_HEADER = 2;
    private static final int TYPE_UNUSED = 3;
    private final int noType = -1;
    private final int headerType = TYPE_HEADER_DEFAULT;
    private final int questionnaireType = TYPE_QUESTIONNAIRE;
    private final int questHeaderType = TYPE_QUEST_HEADER;
    private final int unusedType = 1;

    Context context;
    LayoutInflater inflater;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show after
     * the next notify.
     */
    public void setQuestionnaires(List<Questionnaire> questionnaires) {
        this.questionnaires = questionnaires;
        this.notifyDataSetChanged();
    }

    /**
     * Starts empty so that counting and binding work before the first load.
     */
    List<Questionnaire> questionnaires = new ArrayList<>();
    public TaskAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // This header view is used only when viewType matches neither branch below.
        View view = inflater.inflate(R.layout.adapter_task_header, parent, false);

        // Only the two types that getItemViewType returns reach these branches; any other type
        // gets a TaskHeaderViewHolder.
        if (viewType == questionnaireType) {
            View itemView = inflater.inflate(R.layout.adapter_questionnaire, parent, false);
            holder = new QuestionnaireViewHolder(itemView);
        } else if (viewType == questHeaderType) {
            View itemView = inflater.inflate(R.layout.adpter_quest_header, parent, false);
            holder =  new QuestHeaderViewHolder(itemView, context);

        }
        else
            holder =  new TaskHeaderViewHolder(TaskAdapter.this, view);
        return holder;
    }

    /**
     * Header row that sizes its image to the screen width at a fixed 15:4 ratio.
     */
    static class QuestHeaderViewHolder extends RecyclerView.ViewHolder{
        ImageView headerImage;
        public QuestHeaderViewHolder(View itemView, Context context) {
            super(itemView);
            headerImage = (ImageView)itemView.findViewById(R.id.imageView);
            int width = CommonUtils.getScreenWidth( context);
            // Integer math of width * 4 / 15, so a 1080 px screen gives a height of 288 px.
            int height = width*4 / 15;
            AppLog.debug( TAG,"width="+width+"height="+height);
            ViewGroup.LayoutParams lp = headerImage.getLayoutParams();


            lp.width = width;
            lp.height = height;
            headerImage.invalidate();
            headerImage.setImageResource(R.drawable.icon_questionnaire_header);

        }
    }

    public void setClickListener(View.OnClickListener listener){
        this.listenerRef = new WeakReference<View.OnClickListener>(listener);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header and every later position is a questionnaire row, which matches
        // the offset of one in onBindViewHolder.
        if (position == 0) {
            return TYPE_QUEST_HEADER;
        } else {
            return TYPE_QUESTIONNAIRE;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof TaskAdapter2.BannerViewHolder) {
        } else {
            // Position 0 is the header, which needs no binding.
            if (position < 1) {
                AppLog.debug(TAG, "returning because offset problem");
                return;
            }
            // Shifted by one for the header, so position 1 shows the first questionnaire.
            Questionnaire questionnaire = questionnaires.get(position - 1);
            if (questionnaire != null) {
                if (holder instanceof QuestionnaireViewHolder) {
                    QuestionnaireViewHolder questionnaireHolder = (QuestionnaireViewHolder) holder;
                    // Set before the finish check so that the finished branch below can clear it
                    // again.
                    questionnaireHolder.backgroundLayout.setOnClickListener(this);
                    // A finished questionnaire has its row click cleared and is drawn as disabled.
                    // Only unfinished rows get the row listener and the Questionnaire tag that the
                    // click handler reads. backgroundLayout gets the listener on every unfinished
                    // row but carries no tag.
                    final boolean contentTitleVisible = questionnaire.finish;
                    /**
                     * 判断问卷是否可以继续
                     */
                    if (contentTitleVisible) {
                        // A recycled holder may still carry the listener of an unfinished row, so
                        // the listener is cleared here.
                        holder.itemView.setOnClickListener(null);
                        questionnaireHolder.backgroundLayout.setOnClickListener(null);
                    }
                    questionnaireHolder.titleView.setText(questionnaire.title);
                    // onlineTime is passed to formatMillis with dateTimePattern.
                    questionnaireHolder.timeView.setText(DateTimeUtils.formatMillis(questionnaire.onlineTime, DateTimeUtils.dateTimePattern));
                    if (contentTitleVisible) {
                        questionnaireHolder.backgroundLayout.setBackgroundResource(R.drawable.button_round_rectangle_orange_disabled);
                        questionnaireHolder.stateIcon.setImageResource(R.drawable.icon_task_finished);
                        questionnaireHolder.amountView.setText(context.getString(R.string.leshua_finished2));
                    } else {
                        questionnaireHolder.backgroundLayout.setBackgroundResource(R.drawable.button_round_rectangle_orange_enabled);
                        questionnaireHolder.stateIcon.setImageResource(R.drawable.icon_task_not_finished);
                        // Cleared so that a recycled holder does not keep the finished label.
                        questionnaireHolder.amountView.setText("");
                        holder.itemView.setOnClickListener(this);
                        holder.itemView.setTag(questionnaire);
                    }
                }
            }
        }

    }

    /**
     * Replaces the view's layout params with wrap-content ones, so size or margins from the layout
     * file are lost; left titles get no left margin and others get text_top_padding.
     */
    private void applyLeftMargin(CustomTextView textView, boolean isLeftTitle) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (isLeftTitle) {
            params.leftMargin = 0;
        } else {
            params.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.text_top_padding);
        }
        textView.setLayoutParams(params);
    }

    /**
     * 包含头布局的条目数
     */
    @Override
    public int getItemCount() {
        int count;
        // An empty questionnaire list still yields one item for the header, and 3 questionnaires
        // give 4 items.
        if(ListUtils.isEmpty( questionnaires))
            count = 1;
        else
            count = questionnaires.size()+1;
        return count;
    }

    @Override
    public void onClick(View v) {
        // Forwards the click only while the weakly held listener is still alive.
        if(listenerRef.get()!= null)
            listenerRef.get().onClick( v);
    }

    /**
     * Looks up the row's views once so that binding does not repeat findViewById.
     */
    static class QuestionnaireViewHolder extends RecyclerView.ViewHolder {
        CustomTextView titleView;
        CustomTextView timeView;
        CustomTextView amountView;
        RelativeLayout backgroundLayout;
        ImageView stateIcon;
        ImageView headIcon;
        public QuestionnaireViewHolder(View itemView) {
            super(itemView);
            titleView = (CustomTextView) itemView.findViewById(R.id.tv_title);
            timeView = (CustomTextView) itemView.findViewById(R.id.tv_time);
            amountView = (CustomTextView) itemView.findViewById(R.id.tv_lebei_amount);
            backgroundLayout = (RelativeLayout) itemView.findViewById(R.id.layout_background);
            stateIcon = (ImageView) itemView.findViewById(R.id.iv_state);
            headIcon = (CircleImageView) itemView.findViewById(R.id.iv_head);
        }
    }



}
