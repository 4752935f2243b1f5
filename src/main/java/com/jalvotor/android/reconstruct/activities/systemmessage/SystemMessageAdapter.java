package com.jalvotor.android.reconstruct.activities.systemmessage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.PushInfoItem;
import com.jalvotor.android.reconstruct.base.BaseListAdapter;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.util.DisplayUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Expandable list of push messages. Tapping a row toggles whether its content shows, and the first
 * tap marks an unread message as read.
 */
public class SystemMessageAdapter extends BaseListAdapter<PushInfoItem> implements View.OnClickListener {
    LayoutInflater inflater;
    /**
     * Expanded flag keyed by row position, not by message. setData refills it, and it must hold an
     * entry for every position in mDatas.
     */
    HashMap<Integer, Boolean> readStates;

    public SystemMessageAdapter(Context context) {
        this.readStates = new HashMap<>();
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    protected View getActualView(int i, View currentView, ViewGroup parent) {
        MessageItemHolder holder = null;
        PushInfoItem message = mDatas.get(i);
        if (currentView == null) {
            currentView = inflater.inflate(R.layout.adapter_systemmessage, null);
            holder = new MessageItemHolder();
            holder.bellIcon = (ImageView) currentView.findViewById(R.id.iv_bell);
            holder.divider = (ImageView) currentView.findViewById(R.id.line);
            holder.container = (RelativeLayout) currentView.findViewById(R.id.mContainer);
            holder.contentView = (TextView) currentView.findViewById(R.id.tv_content);
            holder.titleView = (TextView) currentView.findViewById(R.id.tv_title);
            holder.indicator = (ImageView) currentView.findViewById(R.id.iv_indicator);
            holder.timeView = (TextView) currentView.findViewById(R.id.tv_time);
            currentView.setTag(holder);
        } else {
            holder = (MessageItemHolder) currentView.getTag();
            // Recycled rows go back to the collapsed look before being bound to the new position.
            resetHolder(holder);
        }
        holder.titleView.setText(message.title);
        holder.contentView.setText(message.content);
        holder.container.setOnClickListener(this);
        // The position is stored as the container's tag, and onClick parses it back to find the
        // row.
        holder.container.setTag(i);
        holder.timeView.setText(message.date);
        // Unboxes the stored flag, so a position with no entry in readStates throws here.
        if (readStates.get(i)) {
            holder.indicator.setImageResource(R.drawable.icon_help_close);
            holder.container.setBackgroundColor(mContext.getResources().getColor(R.color.theme_blue));
            holder.bellIcon.setImageResource(R.drawable.icon_systeminfo_readed);
            holder.contentView.setVisibility(View.VISIBLE);
        } else {
            holder.indicator.setImageResource(R.drawable.icon_help_open);
            holder.container.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.bellIcon.setImageResource(R.drawable.icon_bell);
            holder.contentView.setVisibility(View.GONE);

        }
        // The divider is fixed at 1dp wide and full height, converted to pixels for the current
        // screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(mContext, 1.0F), LinearLayout.LayoutParams.MATCH_PARENT);
        holder.divider.setLayoutParams(params);
        return currentView;
    }

    private void resetHolder(MessageItemHolder holder) {
        if (holder != null) {
            holder.bellIcon.setImageResource(R.drawable.icon_bell);
            holder.indicator.setImageResource(R.drawable.icon_help_open);
            holder.titleView.setText("");
            holder.contentView.setText("");
            holder.container.setBackgroundResource(R.color.white);
            holder.timeView.setText("");
        }
    }

    @Override
    public void setData(List<PushInfoItem> messages) {
        // An empty list is ignored and the previous data stays shown. Otherwise every row starts
        // collapsed.
        if (!ListUtils.isEmpty(messages)) {
            this.mDatas = messages;
            int count = mDatas.size();
            for (int i = 0; i < count; i++) {
                readStates.put(i, false);
            }
            notifyDataSetChanged();

        }
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(v.getTag().toString())) {
            int position = Integer.parseInt(v.getTag().toString());
            // Flips this row's expanded state. The whole list is redrawn so the row switches
            // between the two looks.
            boolean selected = !readStates.get(position);
            readStates.put(position, selected);
            notifyDataSetChanged();
            // Skips the read handling when the tag points past the current data.
            if (position < mDatas.size()) {
                PushInfoItem message = mDatas.get(position);
                // Only the first expansion of an unread message marks it read. After that it
                // writes the saved preference keys prefixed with the user name.
                if (message.read == false) {
                    message.read = true;
                    String notReadInfo = "";
                    String readedInfo = "";
                    for (int i = 0; i < mDatas.size(); i++) {
                        PushInfoItem messg = mDatas.get(i);
                        if (messg.read == false) {
                            if (notReadInfo.equals("")) {
                                notReadInfo = messg.title + "_" + messg.content + "_" + messg.source + "_" + messg.date;

                            } else {
                                notReadInfo = notReadInfo + "|" + messg.title + "_" + messg.content + "_" + messg.source + "_" + messg.date;
                            }

                        } else {

                            if (readedInfo.equals("")) {
                                readedInfo = messg.title + "_" + messg.content + "_" + messg.source + "_" + messg.date;

                            } else {
                                readedInfo = readedInfo + "|" + messg.title + "_" + messg.content + "_" + messg.source + "_" + messg.date;
                            }
                        }
                    }
                    String username = UserInfoPreferences.getString("user_name", mContext);
                    UserInfoPreferences.putString2(
                            username + "_userSavedPushInfoNotReaded",
                            "",
                            mContext);
                    UserInfoPreferences.putString2(
                            username + "_userSavedPushInfoReaded",
                            "",
                            mContext);
                }

            }
        }


    }

    public class MessageItemHolder {
        public ImageView bellIcon;
        public ImageView divider;
        public RelativeLayout container;
        public TextView contentView;
        public TextView timeView;
        public TextView titleView;
        public ImageView indicator;
    }
}
