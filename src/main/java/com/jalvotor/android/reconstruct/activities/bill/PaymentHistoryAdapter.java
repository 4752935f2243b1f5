/*
 * RecyclerView adapter for payment-history rows. onCreateViewHolder and onBindViewHolder forward
 * to createItemView and bindItemView. These inflate fr_credit_expendlist_item and fill its three
 * text views with the title, date-time and amount of the row's item.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvotor.android.data.PaymentHistoryItemBean;
import com.jalvotor.android.openpos.R;

import java.util.List;

public class PaymentHistoryAdapter extends RecyclerView.Adapter {
    /**
     * Holds the same list object the fragment passed in; getItemCount reads its size on each call.
     */
    private List<PaymentHistoryItemBean> items;
    private Context context;


    public PaymentHistoryAdapter(Context context, List<PaymentHistoryItemBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Inflates with attachToRoot false, so the RecyclerView attaches the row view itself.
     */
    public PaymentHistoryViewHolder createItemView(ViewGroup parent, int viewType) {
        return new PaymentHistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.fr_credit_expendlist_item, parent, false));
    }

    public void bindItemView(PaymentHistoryViewHolder holder, int position) {
        holder.titleText.setText(items.get(position).getRepayTitle());
        holder.dateTimeText.setText(items.get(position).getRepayDateTime());
        holder.amountText.setText(items.get(position).getRepayMoney());
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates PaymentHistoryViewHolder.
        bindItemView((PaymentHistoryViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the three row text views once per inflated row, so binding a row does no view
     * lookups.
     */
    class PaymentHistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView dateTimeText;
        private TextView amountText;

        public PaymentHistoryViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_text1);
            dateTimeText = (TextView) itemView.findViewById(R.id.tv_text2);
            amountText = (TextView) itemView.findViewById(R.id.tv_text3);
        }
    }
}
