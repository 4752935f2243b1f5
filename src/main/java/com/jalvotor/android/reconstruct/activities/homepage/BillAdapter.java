/*
 * Feeds a RecyclerView of bills. Position 0 is a summary header, the last position is a footer,
 * and each position in between shows the BillInfo in items at index position - 1. getItemViewType
 * picks a credit card, debit card or other bill row from cardType, and onCreateViewHolder inflates
 * the matching layout. onBindViewHolder then fills the row and attaches a BillClickListener, which
 * routes taps to the BillActionListener given to setListener. Rows are recycled, so each bind
 * first restores the swipe container and state button with resetButton, before styleRepayToday or
 * the status branches change them.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseListAdapter2;
import com.jalvotor.android.reconstruct.model.bill.BillBaseInfoResp;
import com.jalvotor.android.reconstruct.model.bill.BillInfo;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.BankUtils;
import com.jalvotor.android.reconstruct.util.BillDisplayHelper;
import com.jalvotor.android.reconstruct.util.ImageUtil;
import com.jalvotor.android.reconstruct.util.InputValidator;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.widget.CustomTextView;
import com.jalvotor.android.widget.SwipeDeleteLayout;

/**
 * Reads the items list kept by the base class. An empty list yields no rows at all, not even the
 * header or footer (see getItemCount).
 */
public class BillAdapter extends BaseListAdapter2<BillInfo> {
    private Context context;

    public BillAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Summary shown in the header row. It is null until setInfoResult is called, and while null
     * the header shows "--".
     */
    private BillBaseInfoResp infoResult;

    public void setInfoResult(BillBaseInfoResp infoResult) {
        this.infoResult = infoResult;
        // Only the header at position 0 depends on this value, so only that row is rebound.
        notifyItemChanged(0);
    }

    public BillBaseInfoResp getInfoResult() {
        return infoResult;
    }

    /**
     * View type codes shared by getItemViewType and onCreateViewHolder; they must stay distinct.
     * Any other value gets an empty placeholder view.
     */
    final int viewTypeCreditCard = 0;
    final int viewTypeDebitCard = 1;
    final int viewTypeOther = 2;
    final int viewTypeHeader = 3;
    final int viewTypeFooter = 4;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CreditCardViewHolder) {
            // Subtract one because position 0 is the header; for example, position 1 binds
            // items[0].
            BillInfo billInfo = items.get(position - 1);

            CreditCardViewHolder viewHolder = (CreditCardViewHolder) holder;
            // The swipe container is closed and the state button is returned to its default size,
            // colour and enabled state before this row's values are applied. Without this, a
            // recycled row that last showed the repay-today style or a disabled state would carry
            // it over.
            resetButton(((CreditCardViewHolder) holder).state, viewHolder.container);

            // A fresh listener per bind captures this row's BillInfo, so taps report the item
            // currently shown rather than one bound earlier to the same holder.
            viewHolder.deleteButton.setOnClickListener(new BillClickListener(billInfo));
            viewHolder.modifyButton.setOnClickListener(new BillClickListener(billInfo));
            viewHolder.state.setOnClickListener(new BillClickListener(billInfo));
            viewHolder.leftItem.setOnClickListener(new BillClickListener(billInfo));
            String bankIconUrl = billInfo.bankIconUrl;
            // Prefers the remote icon; with no URL it falls back to a bundled logo chosen by
            // cardFlag.
            if (TextUtils.isEmpty(bankIconUrl)) {
                viewHolder.icon.setImageResource(BankUtils.getBankLogoResByType(context, billInfo.cardFlag));
            } else {
                ImageUtil.getInstance(context, 1).displayImage(context, viewHolder.icon, bankIconUrl);
            }
            viewHolder.repayDate.setText(billInfo.repayDay);
            String bankText = BillDisplayHelper.getBankNameWithBillType(context, billInfo.cardFlag, billInfo
                    .cardType);
            viewHolder.bankName.setText(bankText);
            viewHolder.shouldRepay.setText(String.valueOf(billInfo.repayMoney));
            viewHolder.quotaRemain.setText(String.valueOf(billInfo.remainMoney));
            viewHolder.nameNumber.setText(String.format("%s  %s", billInfo.cardUserName, billInfo.cardNumber));

            // Cleared first so a recycled row does not show the previous item's status; status 0
            // leaves it blank.
            viewHolder.state.setText("");
//            0-不在还款中，1-可手工还款，2-已经还款（不可再还），3-在还款中（不可手工还款)'
            if (billInfo.repayStatus == null) {
                // A null status would throw when the switch unboxes it, so it is stored back into
                // the item as 0, and later binds of the same item see 0 too.
                billInfo.repayStatus = 0;
            }
            // Only statuses 1 to 3 change the button; 0 and any other value fall through and keep
            // the text set above.
            switch (billInfo.repayStatus) {
                case 1:
                    // A digit-only tip such as "3" is formatted into the repay_today_within
                    // template. Any other tip is shown as is, and only a tip equal to one of the
                    // two repay-today strings gets the highlighted badge style.
                    if (!InputValidator.isChineseText(billInfo.repayDayTips) && InputValidator.isDigitsOnly
                            (billInfo
                            .repayDayTips)) {
                        viewHolder.state.setText(String.format(context.getString(R.string.repay_today_within),
                                billInfo
                                .repayDayTips));
                    } else {
                        viewHolder.state.setText(billInfo.repayDayTips);
                        if (context.getString(R.string.repay_today).equals(billInfo.repayDayTips) || context
                                .getString
                                (R.string.repay_today2).equals(billInfo.repayDayTips)) {
                            styleRepayToday(viewHolder.state);
                        }
                    }
                    break;
                // Statuses 2 and 3 show fixed grey text and disable the button; resetButton
                // re-enables it on the next bind of this holder.
                case 2:
                    viewHolder.state.setText(context.getString(R.string.repayment_desc3));
                    viewHolder.state.setTextColor(context.getResources().getColor(R.color.light_gray18));
                    viewHolder.state.setEnabled(false);
                    break;
                case 3:
                    viewHolder.state.setText(context.getString(R.string.in_reapay));
                    viewHolder.state.setTextColor(context.getResources().getColor(R.color.light_gray18));
                    viewHolder.state.setEnabled(false);
                    break;
            }
        } else if (holder instanceof DebitCardViewHolder) {
            BillInfo billInfo = items.get(position - 1);
            String bankText = BillDisplayHelper.getBankNameWithBillType(context, billInfo.cardFlag, billInfo
                    .cardType);
            DebitCardViewHolder viewHolder = (DebitCardViewHolder) holder;

            String bankIconUrl = billInfo.bankIconUrl;
            if (TextUtils.isEmpty(bankIconUrl)) {
                viewHolder.icon.setImageResource(BankUtils.getBankLogoResByType(context, billInfo.cardFlag));
            } else {
                ImageUtil.getInstance(context, 1).displayImage(context, viewHolder.icon, bankIconUrl);
            }

            // Debit rows have no state button, so null is passed and only the swipe container is
            // reset.
            resetButton(null, viewHolder.container);
            viewHolder.bankName.setText(bankText);
            viewHolder.nameNumber.setText(String.format("%s  %s", billInfo.cardUserName, billInfo.cardNumber));
            viewHolder.balance.setText(String.valueOf(billInfo.cardBalance));
            // The debit layout's expense and income labels show the item's repayDay and
            // remainMoney fields.
            viewHolder.expense.setText(String.valueOf(billInfo.repayDay));
            viewHolder.income.setText(String.valueOf(billInfo.remainMoney));
            viewHolder.deleteButton.setOnClickListener(new BillClickListener(billInfo));
            viewHolder.modifyButton.setOnClickListener(new BillClickListener(billInfo));
            viewHolder.leftItem.setOnClickListener(new BillClickListener(billInfo));
        } else if (holder instanceof OtherBillViewHolder) {
            BillInfo billInfo = items.get(position - 1);
            String repaymentDesc = BillDisplayHelper.getRepaymentHint(context, billInfo.billType);
            OtherBillViewHolder viewHolder = ((OtherBillViewHolder) holder);
            resetButton(viewHolder.state, viewHolder.container);
            // The bill-type hint is the default status text. It stays for status 0 and is replaced
            // for statuses 1 to 3 by the switch below.
            viewHolder.state.setText(repaymentDesc);
            int resId = BillDisplayHelper.getBillIconRes(context, billInfo.billType);
            viewHolder.icon.setImageResource(resId);
            String billTypeName = BillDisplayHelper.getOtherBillTypeName(context, billInfo.billType);
            viewHolder.nameNumber.setText(String.format("%s  %s", billInfo.cardUserName, billInfo.cardNumber));
            viewHolder.repayDate.setText(String.valueOf(billInfo.repayDay));
            // An empty repayMoney shows the wait_update string in place of an amount.
            viewHolder.shouldRepay.setText(TextUtils.isEmpty(billInfo.repayMoney) ? context.getString(R.string.wait_update) : String.valueOf(billInfo.repayMoney));

            viewHolder.deleteButton.setOnClickListener(new BillClickListener(billInfo));
            viewHolder.modifyButton.setOnClickListener(new BillClickListener(billInfo));
            viewHolder.state.setOnClickListener(new BillClickListener(billInfo));
            viewHolder.leftItem.setOnClickListener(new BillClickListener(billInfo));

            viewHolder.repayType.setText(billTypeName);
            // Same null-to-0 rule and status handling as the credit card branch.
            if (billInfo.repayStatus == null) {
                billInfo.repayStatus = 0;
            }
            switch (billInfo.repayStatus) {
                case 1:
                    if (!InputValidator.isChineseText(billInfo.repayDayTips) && InputValidator.isDigitsOnly
                            (billInfo
                            .repayDayTips)) {
                        viewHolder.state.setText(String.format(context.getString(R.string.repay_today_within),
                                billInfo
                                .repayDayTips));
                    } else {
                        viewHolder.state.setText(billInfo.repayDayTips);
                        if (context.getString(R.string.repay_today).equals(billInfo.repayDayTips) || context
                                .getString
                                (R.string.repay_today2).equals(billInfo.repayDayTips)) {
                            styleRepayToday(viewHolder.state);
                        }
                    }
                    break;
                case 2:
                    viewHolder.state.setText(context.getString(R.string.repayment_desc3));
                    viewHolder.state.setTextColor(context.getResources().getColor(R.color.light_gray18));
                    viewHolder.state.setEnabled(false);
                    break;
                case 3:
                    viewHolder.state.setText(context.getString(R.string.in_reapay));
                    viewHolder.state.setTextColor(context.getResources().getColor(R.color.light_gray18));
                    viewHolder.state.setEnabled(false);
                    break;
            }
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            // With no summary yet the header shows "--" and stops; a summary with an empty total
            // shows "0.0".
            if (infoResult == null) {
                viewHolder.totalMoney.setText("--");
                return;
            }
            viewHolder.totalMoney.setText(TextUtils.isEmpty(infoResult.totalMoney) ? "0.0" : infoResult.totalMoney);
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
            viewHolder.addButton.setOnClickListener(new ClickDelegateListener(this));
        }
    }



    private String TAG = "BillAdapter";

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each known view type inflates its own layout and wraps it in the holder class that
        // onBindViewHolder tests for with instanceof.
        if (viewType == viewTypeCreditCard) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_bill_credit_card, null);
            return new CreditCardViewHolder(inflate);
        } else if (viewType == viewTypeDebitCard) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_bill_debit_card, null);
            return new DebitCardViewHolder(inflate);
        } else if (viewType == viewTypeOther) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_bill_other, null);
            return new OtherBillViewHolder(inflate);
        } else if (viewType == viewTypeHeader) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_bill_header, null);
            return new HeaderViewHolder(inflate);
        } else if (viewType == viewTypeFooter) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_bill_footer, null);
            return new FooterViewHolder(inflate);
        }
        // An unknown view type gets an empty View, which onBindViewHolder leaves untouched because
        // it matches none of the holder types it checks.
        View view = new View(context);
        return new BaseViewHolder(view);
    }

    /**
     * Turns the state button into the repay-today badge: a background image, fixed height and
     * width from bill_btn_height2 and bill_btn_min_wid2, a right margin, and white centred text
     * with bottom padding. The button's parent must be a RelativeLayout, or the layout-params cast
     * throws. resetButton undoes each of these changes.
     */
    private void styleRepayToday(TextView view) {
        view.setBackgroundResource(R.drawable.icon_repay_today);
        view.setTag(true);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int btnHeight = (int) context.getResources().getDimension(R.dimen.bill_btn_height2);
        lp.height = btnHeight;
        AppLog.debug(TAG, "adjusting set height =" + btnHeight);
        int btnWidth = (int) context.getResources().getDimension(R.dimen.bill_btn_min_wid2);
        lp.width = btnWidth;
        int btnMarginRight = (int) context.getResources().getDimension(R.dimen.right_btn_margin);
        lp.rightMargin = btnMarginRight;
        // requestLayout only schedules a layout pass, so the height logged below is still the
        // previously measured one.
        view.requestLayout();
        view.setTextColor(context.getResources().getColor(R.color.white));
        view.setPadding(0, 0, 0, (int) context.getResources().getDimension(R.dimen.com_6dp));
        view.setGravity(Gravity.CENTER);
        AppLog.debug(TAG, "adjusting final view height =" + view.getHeight());
    }

    /**
     * Nothing is released here; per-row state is reset at the start of each bind instead.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    /**
     * Restores what styleRepayToday and the disabled status branches change: background,
     * bill_btn_height, wrap-content width with bill_btn_min_wid as the minimum, right margin from
     * common_margin0, zero padding, enabled state and orange text. Either argument may be null,
     * and the matching part is then skipped.
     */
    private void resetButton(TextView RepayTodayThumb, SwipeDeleteLayout layoutToResetState) {
        if (layoutToResetState != null) {
            layoutToResetState.reset();
        }
        if (RepayTodayThumb != null) {
            RepayTodayThumb.setBackgroundResource(R.drawable.background_bill_red_lining);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) RepayTodayThumb.getLayoutParams();
            AppLog.debug(TAG, "resetting view original height =" + lp.height);
            int btnHeight = (int) context.getResources().getDimension(R.dimen.bill_btn_height);
            lp.height = btnHeight;
            AppLog.debug(TAG, "resetting view set height =" + btnHeight);
            int btnWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = btnWidth;
            int btnMarginRight = (int) context.getResources().getDimension(R.dimen.common_margin0);
            lp.rightMargin = btnMarginRight;
            RepayTodayThumb.requestLayout();
            RepayTodayThumb.setPadding(0, 0, 0, 0);
            RepayTodayThumb.setGravity(Gravity.CENTER);
            RepayTodayThumb.setEnabled(true);
            RepayTodayThumb.setMinWidth((int) context.getResources().getDimension(R.dimen.bill_btn_min_wid));
            RepayTodayThumb.setTextColor(context.getResources().getColor( R.color.light_orange9));
            AppLog.debug(TAG, "resetting final view height =" + RepayTodayThumb.getHeight());
        }
    }

    /**
     * Receives all row taps; while it is null, BillClickListener ignores clicks.
     */
    BillActionListener listener = null;

    /**
     * Can be replaced at any time. BillClickListener reads this field on each click, so listeners
     * already attached pick up the change.
     */
    public void setListener(BillActionListener listener) {
        this.listener = listener;
    }

    /**
     * With three items there are five rows: 0 is the header, 4 is the footer, and 1 to 3 map to
     * items 0 to 2. For those, cardType 1 picks the credit card layout, 2 the debit card layout,
     * and any other value the other bill layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return viewTypeHeader;
        } else if (position == getItemCount() - 1) {
            return viewTypeFooter;
        } else {
            BillInfo billInfo = items.get(position - 1);
            switch (billInfo.cardType) {
                case 1:
                    return viewTypeCreditCard;
                case 2:
                    return viewTypeDebitCard;
                default:
                    return viewTypeOther;
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so neither header nor footer appears; otherwise two extra
        // rows wrap the items.
        return ListUtils.isEmpty(items) ? 0 : items.size() + 2;
    }


    /**
     * Callbacks for taps on bill rows and the footer; each row callback receives the BillInfo
     * bound to the tapped row.
     */
    public static interface BillActionListener {
        void onFooterClick(View v);

        void onItemClick(View v, BillInfo info);

        void onDeleteClick(View v, BillInfo info);

        void onModifyClick(View v, BillInfo info);

        void onStateClick(View v, BillInfo info);
    }

    class BillClickListener implements View.OnClickListener {
        BillInfo info = null;

        public BillClickListener(BillInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The clicked view's id picks the callback. The delete icon, modify label and
                // state button each have their own, and any other view, such as the row's left
                // area, counts as an item click.
                switch (v.getId()) {
                    case R.id.iv_item_right_delete: {
                        listener.onDeleteClick(v, info);
                        break;
                    }
                    case R.id.tv_item_right_modify: {
                        listener.onModifyClick(v, info);
                        break;
                    }
                    case R.id.tv_state: {
                        listener.onStateClick(v, info);
                        break;
                    }
                    default: {
                        listener.onItemClick(v, info);
                    }
                }
            }
        }
    }


    /**
     * Looks up its child views once by id; findViewById returns null for an id the inflated layout
     * lacks.
     */
    static class CreditCardViewHolder extends BillViewHolder {
        ImageView icon;
        CustomTextView bankName;
        CustomTextView nameNumber;
        CustomTextView quotaRemain;
        CustomTextView state;
        CustomTextView shouldRepay;
        CustomTextView repayDate;
        CustomTextView modifyButton;
        ImageView deleteButton;
        View leftItem;
        SwipeDeleteLayout container;


        public CreditCardViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            bankName = (CustomTextView) itemView.findViewById(R.id.tv_bank_name);
            nameNumber = (CustomTextView) itemView.findViewById(R.id.tv_name_number);
            quotaRemain = (CustomTextView) itemView.findViewById(R.id.tv_quota_remain);
            state = (CustomTextView) itemView.findViewById(R.id.tv_state);
            shouldRepay = (CustomTextView) itemView.findViewById(R.id.tv_should_repay);
            repayDate = (CustomTextView) itemView.findViewById(R.id.tv_repay_date);
            modifyButton = (CustomTextView) itemView.findViewById(R.id.tv_item_right_modify);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_item_right_delete);
            leftItem = itemView.findViewById(R.id.id_item_left);
            container = (SwipeDeleteLayout) itemView.findViewById(R.id.container);

        }
    }

    /**
     * Has balance, expense and income labels in place of the credit card's repayment fields, and
     * no state button.
     */
    static class DebitCardViewHolder extends BillViewHolder {
        ImageView icon;
        CustomTextView bankName;
        CustomTextView nameNumber;
        CustomTextView expense;
        CustomTextView income;
        CustomTextView balance;
        CustomTextView modifyButton;
        ImageView deleteButton;
        View leftItem;
        SwipeDeleteLayout container;


        public DebitCardViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            bankName = (CustomTextView) itemView.findViewById(R.id.tv_bank_name);
            nameNumber = (CustomTextView) itemView.findViewById(R.id.tv_name_number);
            balance = (CustomTextView) itemView.findViewById(R.id.tv_balance);
            expense = (CustomTextView) itemView.findViewById(R.id.tv_expense);
            income = (CustomTextView) itemView.findViewById(R.id.tv_income);
            modifyButton = (CustomTextView) itemView.findViewById(R.id.tv_item_right_modify);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_item_right_delete);
            leftItem = itemView.findViewById(R.id.id_item_left);
            container = (SwipeDeleteLayout) itemView.findViewById(R.id.container);


        }
    }

    static class OtherBillViewHolder extends BillViewHolder {
        ImageView icon;
        CustomTextView repayType;
        CustomTextView nameNumber;
        CustomTextView shouldRepay;
        CustomTextView state;
        CustomTextView repayDate;
        CustomTextView modifyButton;
        ImageView deleteButton;
        View leftItem;
        SwipeDeleteLayout container;


        public OtherBillViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            repayType = (CustomTextView) itemView.findViewById(R.id.tv_repayType);
            nameNumber = (CustomTextView) itemView.findViewById(R.id.tv_name_number);
            shouldRepay = (CustomTextView) itemView.findViewById(R.id.tv_should_repay);
            repayDate = (CustomTextView) itemView.findViewById(R.id.tv_repay_date);
            state = (CustomTextView) itemView.findViewById(R.id.tv_state);
            modifyButton = (CustomTextView) itemView.findViewById(R.id.tv_item_right_modify);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_item_right_delete);
            leftItem = itemView.findViewById(R.id.id_item_left);
            container = (SwipeDeleteLayout) itemView.findViewById(R.id.container);
        }
    }

    /**
     * Stretches the header's inner container to the full screen width when the holder is created.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        CustomTextView totalMoney;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            totalMoney = (CustomTextView) itemView.findViewById(R.id.tv_all_money);
            LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.layout_container);
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            layoutParams.width = CommonUtils.getScreenWidth(itemView.getContext());
            layout.invalidate();
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout addButton;

        public FooterViewHolder(View itemView) {
            super(itemView);
            addButton = (LinearLayout) itemView.findViewById(R.id.ll_add);
            adjustHeight(addButton);
        }

        /**
         * Sizes the add button to the screen width with a fixed 645:136 ratio. For a screen 1080
         * pixels wide the height is 1080 * 136 / 645 = 227 after integer division. Multiplying
         * first matters, since 136 / 645 alone would truncate to 0.
         */
        private void adjustHeight(LinearLayout btn) {
            if (btn != null) {
                int screenWid = CommonUtils.getScreenWidth(btn.getContext());
                int adjustHeight = screenWid * 136 / 645;
                btn.getLayoutParams().width = screenWid;
                btn.getLayoutParams().height = adjustHeight;
                btn.invalidate();
            }
        }
    }

    /**
     * Base type for the swipeable item rows; the header and footer holders extend
     * RecyclerView.ViewHolder directly.
     */
    static class BillViewHolder extends RecyclerView.ViewHolder {
        public boolean swiped = false;

        public BillViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Implements every callback as a no-op, so a subclass can override only the events it handles.
     */
    public static class EmptyBillListener implements BillActionListener {
        @Override
        public void onFooterClick(View v) {

        }

        @Override
        public void onItemClick(View v, BillInfo info) {

        }

        @Override
        public void onDeleteClick(View v, BillInfo info) {

        }

        @Override
        public void onModifyClick(View v, BillInfo info) {

        }

        @Override
        public void onStateClick(View v, BillInfo info) {

        }

    }
}
