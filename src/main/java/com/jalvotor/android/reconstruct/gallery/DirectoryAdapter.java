package com.jalvotor.android.reconstruct.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of DirectoryPickerDialog: each image folder with its image count; the picked row is marked
 * selected.
 */
class DirectoryAdapter extends BaseAdapter {
    private final Context context;
    private List<DirectoryEntry> directories = new ArrayList<>();
    private int selectedPosition = 0;

    DirectoryAdapter(Context context) {
        this.context = context;
    }

    void setDirectories(List<DirectoryEntry> directories) {
        this.directories = directories;
        notifyDataSetChanged();
    }

    void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return directories == null ? 0 : directories.size();
    }

    @Override
    public DirectoryEntry getItem(int position) {
        return directories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            holder.name = new TextView(context);
            convertView = holder.name;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.directory = getItem(position);
        holder.name.setText(holder.directory.name + " (" + holder.directory.count + ")");
        convertView.setSelected(position == selectedPosition);
        return convertView;
    }

    static class ViewHolder {
        DirectoryEntry directory;
        TextView name;
    }
}
