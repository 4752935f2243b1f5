/*
 * Binds cart goods to list rows, each showing a name, unit price, quantity, image and check mark,
 * and keeps the goods the user has ticked in selectedGoods. Tapping a row's container flips its
 * selected state in onClick, which adds or removes the item, redraws the list and tells the
 * SelectionListener. clearSelection and setSelectedGoods replace the whole selection and notify
 * the same way. Selection is tracked by goods objects rather than by row views, so a recycled row
 * takes its checked look from selectedGoods each time getActualView binds it.
 */
package com.jalvotor.android.reconstruct.activities.shopcart;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseListAdapter;
import com.jalvotor.android.reconstruct.entity.GoodsOfCartBean;
import com.jalvotor.android.reconstruct.util.DebugUtil;
import com.jalvotor.android.reconstruct.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class CartGoodsAdapter extends BaseListAdapter<GoodsOfCartBean> implements View.OnClickListener {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    Context context;
    LayoutInflater inflater;
    private boolean selectAll;
    private SelectionListener selectionListener;

    /**
     * Goods currently ticked. getSelectedGoods returns this same list object, and this class only
     * clears and refills it, so anyone holding the reference sees every change.
     */
    List<GoodsOfCartBean> selectedGoods = new ArrayList<GoodsOfCartBean>();

    /**
     * The given list is kept, not copied, so changes the activity makes to it in place show up
     * after notifyDataSetChanged.
     */
    public CartGoodsAdapter(Context ctx, List<GoodsOfCartBean> datas) {
        this.context = ctx;
        this.mDatas = datas;
        this.inflater = LayoutInflater.from(ctx);
    }

    /**
     * Reuses convertView and the holder in its tag when one is passed in; otherwise it inflates
     * the row layout and caches the looked-up child views in a new holder, so findViewById runs
     * only once per row view.
     */
    @Override
    protected View getActualView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_HEADER) {
            final HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = inflater.inflate(R.layout.adapter_shopcart_header, null);
                holder.indicatorImage = (ImageView) convertView.findViewById(R.id.header_indicator);
                holder.editText = (TextView) convertView.findViewById(R.id.tv_Edit);
                holder.shopNameText = (TextView) convertView.findViewById(R.id.tv_shopName);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
            String shopName = mDatas.get(position).merchant_name;
            if (!TextUtils.isEmpty(shopName)) {
                holder.shopNameText.setText(shopName);
            } else {
                holder.shopNameText.setText("");
            }
        } else {
            final GoodsViewHolder holder;
            if (convertView == null) {
                holder = new GoodsViewHolder();
                convertView = inflater.inflate(R.layout.adapter_shopcart, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_goodsname);
                holder.quantityText = (TextView) convertView.findViewById(R.id.tv_amount);
                holder.iconImage = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_indicator);
                holder.priceText = (TextView) convertView.findViewById(R.id.tv_unitmoney);
                holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
                convertView.setTag(holder);
            } else {
                holder = (GoodsViewHolder) convertView.getTag();
            }
                final GoodsOfCartBean data = mDatas.get(position);
                // Clears values left from the previously bound item, so a recycled row never shows
                // a stale name, price or image.
                resetViewHolder(holder);

                // The container's tag holds the data position, so onClick can find the item for
                // the tapped row.
                holder.container.setTag(position);
                holder.nameText.setText(data.name);
                // price is in hundredths of the unit: a price of 1250 becomes "12.5" inside the
                // cny_unit format.
                holder.priceText.setText(String.format(context.getString(R.string.cny_unit), data.price / 100.0 + ""));
                // The checked look comes from selectedGoods, not from the recycled view's earlier
                // state.
                if (selectedGoods.contains(data)) {
                    holder.container.setSelected(true);
                    holder.checkIcon.setImageResource(R.drawable.icon_cart_pressed2);
                } else {
                    holder.container.setSelected(false);
                    holder.checkIcon.setImageResource(R.drawable.icon_cart_default2);
                }

                holder.quantityText.setText(String.format(context.getString(R.string.goods_multi), data.quantity + ""));
                String imageUrl =data.mImageUrl;
                DebugUtil.debug("Image_Url",imageUrl);
                DebugUtil.debug("money","Quantity="+data.quantity+"Price="+data.price);
                // A null or empty URL falls back to the default icon.
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageUtil.getInstance(context, 1).displayImage(context, holder.iconImage, imageUrl);
                } else {
                    holder.iconImage.setImageResource(R.drawable.goods_default_ico);
                }
                // Every row shares this adapter as its click listener; onClick tells the rows
                // apart by the container tag.
                holder.container.setOnClickListener(this);
        }

        return convertView;
    }

    private void resetViewHolder(GoodsViewHolder holder) {
        holder.quantityText.setText("");
        holder.checkIcon.setSelected(false);
        holder.checkIcon.setTag(null);
        holder.nameText.setText("");
        holder.priceText.setText("");
        holder.iconImage.setImageResource(R.drawable.goods_default_ico);
    }


    private void onRowClick(View rowView) {
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    public List<GoodsOfCartBean> getSelectedGoods() {
        return selectedGoods;
    }

    /**
     * Empties the selection, redraws every row unchecked and notifies the listener, which
     * recomputes totals and button states.
     */
    public void clearSelection() {
        if (selectedGoods != null) {
            selectedGoods.clear();
            notifyDataSetChanged();
            if (selectionListener != null) {
                selectionListener.onSelectionChanged();
            }
        }
    }

    /**
     * Replaces the selection with the given goods, so passing the full cart ticks every row. goods
     * must not be null, since addAll is called on it. Passing the list returned by
     * getSelectedGoods leaves the selection empty, because it is cleared before addAll runs.
     */
    public void setSelectedGoods(List<GoodsOfCartBean> goods) {
        if (selectedGoods != null) {
            selectedGoods.clear();
            selectedGoods.addAll(goods);
            notifyDataSetChanged();
            if (selectionListener != null) {
                selectionListener.onSelectionChanged();
            }
        }
    }

    private class HeaderViewHolder {
        ImageView indicatorImage;
        TextView editText, shopNameText;
    }

    private class GoodsViewHolder {
        TextView nameText, quantityText, priceText;
        ImageView iconImage, checkIcon;
        RelativeLayout container;
    }

    /**
     * Called after every change to the selection, once the rows have been asked to redraw.
     */
    public interface SelectionListener {
        void onSelectionChanged();
    }

    /**
     * Flips the tapped container's selected state first, then makes selectedGoods match it. The
     * item is added only when absent and removed only when present, so repeated taps never
     * duplicate an entry.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container:
                // Tag set in getActualView; it indexes into mDatas.
                int position = (Integer) v.getTag();
                v.setSelected(!v.isSelected());
                DebugUtil.debug("money_isselected", v.isSelected() + "");
                GoodsOfCartBean item = mDatas.get(position);
                DebugUtil.debug("money_goods_name", item.name);
                DebugUtil.debug("money_isselected", v.isSelected() + "");
                if (v.isSelected()) {
                    DebugUtil.debug("money_isselected2", selectedGoods.contains(item) ? false + "" : true + "");
                    if (!selectedGoods.contains(item)) {
                        selectedGoods.add(item);
                    }

                } else {
                    DebugUtil.debug("money_isselected3", selectedGoods.contains(item) + "");
                    if (selectedGoods.contains(item)) {
                        selectedGoods.remove(item);
                    }
                }
                // Redraws so the check icon, which is set from selectedGoods, matches the new
                // state.
                notifyDataSetChanged();
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged();
                }
                break;
        }
    }
}
