/*
 * Adapter for the payment service grid. The constructor reads the pay_service_icon_list typed
 * array once into iconIds. getView pairs the item name at each position with the icon at the same
 * index, and reuses a row's ViewHolder through the view tag when convertView is given.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseListAdapter3;

public class PaymentServiceAdapter extends BaseListAdapter3 {

    private Context viewContext;
    private int[] iconIds;

    public PaymentServiceAdapter(Context context) {
        super(context);
        viewContext = context;
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.pay_service_icon_list);
        int len = typedArray.length();
        iconIds = new int[len];
        // A missing resource entry gives 0, the default passed to getResourceId.
        for (int i = 0; i < len; i ++) {
            iconIds[i] = typedArray.getResourceId(i, 0);
        }
        // The TypedArray is recycled once its ids are copied, as the TypedArray API requires.
        typedArray.recycle();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // For a null list, an empty list or a position past the end, no view is built and null is
        // returned. For example, with 6 items position 5 passes (5 <= 5) and position 6 does not.
        if(items != null && !items.isEmpty() && position <= items.size() - 1){
            ViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(viewContext).inflate(R.layout.payment_service_list_item, parent, false);
                holder = new ViewHolder(viewContext, view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder)view.getTag();
            }
            String name = (String)items.get(position);
            holder.nameView.setText(name);

            // Precondition: the icon array has an entry for every item position.
            int icon = iconIds[position];
            holder.iconView.setImageResource(icon);
        }
        return view;
    }


    static class ViewHolder{
        TextView nameView;
        ImageView iconView;

        public ViewHolder(Context context, View root){
            nameView = (TextView) root.findViewById(R.id.item_name);
            iconView = (ImageView) root.findViewById(R.id.item_icon);
        }
    }
}
