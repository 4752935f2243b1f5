package com.jalvotor.android.reconstruct.activities.shopdetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvotor.android.data.CommentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's comments: for each, who wrote it and when, then the text.
 */
class CommentsAdapter extends BaseAdapter {
    private final Context context;
    private List<CommentInfo> comments = new ArrayList<CommentInfo>();

    CommentsAdapter(Context context) {
        this.context = context;
    }

    void setData(List<CommentInfo> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        CommentInfo comment = comments.get(position);
        view.setText(comment.getCredit_uin() + "  " + comment.getCredit_date() + "\n" + comment.getCredit_content());
        return view;
    }
}
