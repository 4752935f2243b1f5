/*
 * Binds push message records into list rows and groups them under sticky date headers for
 * StickyRecyclerHeadersDecoration. Each row shows the title, message and send time. Binding an
 * unread record while logged in reports it through a message-detail request whose response is
 * ignored. Header ids come from each record's day-precision time, so adjacent records from one day
 * share a header.
 */
package com.jalvotor.android.reconstruct.activities.systemmessage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseRecyclerAdapter;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.EmptyResponseHandler;
import com.jalvotor.android.reconstruct.entity.PushRecordInfo;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.util.DateTimeUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StickyMessageAdapter extends BaseRecyclerAdapter<PushRecordInfo> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    private String logTag = "SystemMessageAdapter2";

    public StickyMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The int that RecyclerView passes here is the view type, not a position, and every row
        // uses the same layout.
        View v = inflater.inflate(R.layout.adapter_systemmessage2, parent, false);
        return new MessageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageViewHolder){
            PushRecordInfo info = items.get(position);
            // A null record leaves the reused row's old text in place.
            if (info != null){
                ((MessageViewHolder) holder).contentView.setText(info.message);
                ((MessageViewHolder) holder).timeView.setText(new SimpleDateFormat(DateTimeUtils.weekdayPattern).format(new Date(info.send_time)));
                ((MessageViewHolder) holder).titleView.setText(info.title);
            }
            // info.read is not changed here, so each later bind of the same unread record, such as
            // scrolling back to it, sends the request again.
            if (info != null && !info.read && UserInfoPreferences.isLogined(context))
                ApiRequests.requestMessageDetail(UserInfoPreferences.getUid(context), "" + info.id, new EmptyResponseHandler());
        }
        AppLog.debug(logTag, "bind view");
    }

    @Override
    public long getHeaderId(int i) {
        // Equal ids on neighboring items put them under one header. For example, two messages sent
        // on the same day give the same value and share one date header, while a message from the
        // next day starts a new one.
        return items.get(i).getTimePreciseToDay();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = inflater.inflate(R.layout.adapter_sys_header, parent, false);
        return new DateHeaderHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int i) {
        PushRecordInfo info = items.get(i);
        long time = info.getTimePreciseToDay();
        if (holder instanceof DateHeaderHolder)
            ((DateHeaderHolder) holder).dateView.setText(new SimpleDateFormat(DateTimeUtils.chineseDatePattern).format(new Date(time)));
        AppLog.debug(logTag, "bind Header");
    }

    private static class MessageViewHolder extends RecyclerView.ViewHolder{
        TextView timeView, contentView, titleView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    private static class DateHeaderHolder extends RecyclerView.ViewHolder{
        TextView dateView;

        public DateHeaderHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
