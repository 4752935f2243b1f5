/*
 * Deprecated adapter for a sticky-header grid. Each cell shows the icon and name of one ItemInfo
 * from mDatas, sized as a square one column wide. Headers take their id and title from the same
 * items, and addItem inserts entries while skipping duplicates.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseListAdapter;
import com.jalvotor.android.reconstruct.entity.ItemInfo;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

@Deprecated
public class LifeAppGridAdapter extends BaseListAdapter<ItemInfo> implements StickyGridHeadersSimpleAdapter {

    private String tag = "LifeAppAdapter";

    /**
     * Sets only the context; mDatas must be assigned before the grid asks for views, since
     * getActualView and getHeaderId index into it.
     */
    public LifeAppGridAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list itself, so addItem also changes that list.
     */
    public LifeAppGridAdapter(Context context, List<ItemInfo> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    protected View getActualView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;
        // Sizing and child lookup run only for a freshly inflated cell; recycled cells reuse the
        // holder stored in their tag and keep their size.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.adapter_mylifeapp, null);
            viewHolder = new ItemViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.divider = convertView.findViewById(R.id.tv_white_divider);
            viewHolder.root = (RelativeLayout) convertView.findViewById(R.id.layout_root);
            int columnCount = this.mContext.getResources().getInteger(R.integer.colums_count);
            // Integer division: a 1080-pixel screen with 4 columns gives 270-pixel square cells,
            // and 1080 over 7 truncates to 154. A column count of 0 throws ArithmeticException.
            int viewDimen = CommonUtils.getScreenWidth(mContext) / columnCount;
            AppLog.debug(tag, "viewDimen=" + viewDimen + "columnCount=" + columnCount);
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) viewHolder.root.getLayoutParams();
            layoutParam.height = viewDimen;
            layoutParam.width = viewDimen;
            viewHolder.root.invalidate();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        ItemInfo item = mDatas.get(position);
        viewHolder.icon.setImageResource(item.drawableId);
        viewHolder.name.setText(item.name);
        viewHolder.info = item;
        AppLog.debug("lifeAppAdapter", "position=" + position + "name=" + item.name);

        // 只有前四项显示分隔线
        if (position <= 3) {
            viewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Inserts item at position unless an equal item (same icon) is already listed.
     */
    public void addItem(int position, ItemInfo item) {
        // contains relies on ItemInfo.equals. A duplicate is ignored with no refresh, and position
        // must lie between 0 and the list size or add throws.
        if (!mDatas.contains(item)) {
            mDatas.add(position, item);
            notifyDataSetChanged();
        }
    }

    @Override
    public long getHeaderId(int position) {
        // The grid uses this id to decide which header a position belongs to.
        return mDatas.get(position).headerId;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new HeaderViewHolder();
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.layout_gridviewhear, parent, false);
            viewHolder.title = (TextView) convertView.findViewById(android.support.design.R.id.title);
            viewHolder.divider = convertView.findViewById(R.id.tv_white_divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HeaderViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(mDatas.get(position).title);
        return convertView;
    }

    /**
     * Caches a cell's child views and its bound ItemInfo so recycled cells skip findViewById.
     */
    public class ItemViewHolder {
        ItemInfo info;
        ImageView icon;
        TextView name;
        View divider;
        RelativeLayout root;
    }

    private class HeaderViewHolder {
        TextView title;
        View divider;
    }
}
