/*
 * Binds category entries to list rows, highlighting one selected row and hiding disabled
 * categories. getActualView inflates a new row or reuses an old one, keeping its views in a
 * CategoryViewHolder stored in the row tag. A reused row is first reset to the unselected look by
 * resetItemState, then given the name, selection state and visibility for its position.
 * setSelectedPosition stores the chosen index and redraws every row.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseListAdapter;
import com.jalvotor.android.reconstruct.entity.ProductCategoryInfo;

import java.util.List;

public class CategoryAdapter extends BaseListAdapter<ProductCategoryInfo> {
    private LayoutInflater inflater;

    /**
     * Index of the highlighted row; -1 matches no position, so nothing is highlighted until
     * setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public CategoryAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public CategoryAdapter(Context context, List<ProductCategoryInfo> datas) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);

        mDatas = datas;
    }

    @Override
    protected View getActualView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder categoryViewHolder;
        if (null == convertView) {
            categoryViewHolder = new CategoryViewHolder();

            convertView = inflater.inflate(R.layout.adapter_goodcategory, null);
            categoryViewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_category);
            categoryViewHolder.divider = convertView.findViewById(R.id.v_bar);
            categoryViewHolder.background = (LinearLayout) convertView.findViewById(R.id
                    .ll_background);
            convertView.setTag(categoryViewHolder);
        } else {
            // A reused row may still carry the white background of an earlier selected position,
            // so it is reset before being bound.
            categoryViewHolder = (CategoryViewHolder) convertView.getTag();
            resetItemState(categoryViewHolder);
        }

        ProductCategoryInfo category = mDatas.get(position);
        categoryViewHolder.nameText.setText(category.FTypeDes);
        categoryViewHolder.divider.setVisibility(View.INVISIBLE);

        if (position == selectedPosition) {
            categoryViewHolder.divider.setVisibility(View.VISIBLE);
            categoryViewHolder.background.setBackgroundColor(mContext.getResources().getColor(R
                    .color.white));
        }

        // Visibility is set on every bind because a recycled row hidden for a disabled category
        // must be shown again when it holds an enabled one; any FEnable other than 1 hides the
        // row.
        boolean isShow = category.FEnable == 1;
        convertView.setVisibility(isShow ? View.VISIBLE : View.GONE);

        return convertView;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    private void resetItemState(CategoryViewHolder categoryViewHolder) {
        categoryViewHolder.divider.setVisibility(View.INVISIBLE);
        categoryViewHolder.background.setBackgroundColor(mContext.getResources().getColor(R.color
                .background_brown2));
    }

    private static class CategoryViewHolder {
        TextView nameText;
        View divider;
        LinearLayout background;
    }
}
