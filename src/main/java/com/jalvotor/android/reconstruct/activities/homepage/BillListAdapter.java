/*
 * Binds a list of BillInfo records into list rows, choosing one of three detail panels by the
 * bill's cardType and, for other bills, by billType. getView inflates or recycles a row, caches
 * its child views in a ViewHolder, sizes the left content and right action areas, attaches click
 * handlers, then fills text, colors and icons. Row body clicks go through the holder's
 * HolderClickListener, while delete, modify and repay clicks go through listener objects built per
 * position. All of them report to the one ItemActionListener set through setListener, and
 * setBillList replaces the data and refreshes the list.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.model.bill.BillInfo;
import com.jalvotor.android.reconstruct.util.BankUtils;
import com.jalvotor.android.reconstruct.util.BillDisplayHelper;
import com.jalvotor.android.reconstruct.util.InputValidator;

import java.util.List;

public class BillListAdapter extends BaseAdapter{
	private Context context = null;
	/**
	 * Stored as given; a null or empty list makes the adapter report zero rows.
	 */
	private List<BillInfo> billList;
	/**
	 * Pixel width given to each row's right action area (delete and modify), while the left area
	 * is set to match its parent.
	 */
	private int rightWidth = 0;
	
	public BillListAdapter(Context ctx, int rightWidth) {
		context = ctx;
		this.rightWidth = rightWidth;
	}

	public List<BillInfo> getBillList() {
		return billList;
	}

	/**
	 * Swaps in the new list and asks attached views to redraw; passing null empties the list.
	 */
	public void setBillList(List<BillInfo> billList) {
		this.billList = billList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return billList != null && !billList.isEmpty() ? billList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null or empty list yields null instead of an item.
		return billList != null && !billList.isEmpty() ? billList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so an id follows the position, not the bill.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns null instead of a row when there is no data or the position is past the end of
		// the list.
		if (billList == null || billList.isEmpty() || position > billList.size() - 1) {
			return null;
		}
		ViewHolder holder = null;
		
		// First use of a row: inflate it without attaching it to the parent, look up every child
		// view once and keep them in a new holder stored as the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bill_list_item, parent,false);
			holder = new ViewHolder();
			holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.item_left);
			holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.item_right);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.billTypeText = (TextView) convertView.findViewById(R.id.tv_bill_type);
			holder.cardNumberText = (TextView) convertView.findViewById(R.id.tv_bill_card_num);
			holder.cardNameText = (TextView) convertView.findViewById(R.id.tv_bill_card_name);
			holder.repayTipsText = (TextView) convertView.findViewById(R.id.tv_how_long_repayment);
			holder.repayDescText = (TextView) convertView.findViewById(R.id.tv_bill_repayment_desc);
			holder.repayDesc2Text = (TextView) convertView.findViewById(R.id.tv_bill_repayment_desc2);
			holder.dueDateText = (TextView) convertView.findViewById(R.id.tv_bill_due_date);
			holder.deleteText = (TextView) convertView.findViewById(R.id.tv_item_right_delete);
			holder.modifyText = (TextView) convertView.findViewById(R.id.tv_item_right_modify);
			holder.otherBillDescView = convertView.findViewById(R.id.rl_other_bill_desc);
			holder.otherRepayCountText = (TextView) convertView.findViewById(R.id.tv_other_repayment_count_value);
			holder.otherRepayButton = (Button) convertView.findViewById(R.id.btn_other_bill_start_repayment);
			holder.bankBillDescView = convertView.findViewById(R.id.ll_bank_bill_desc);
			holder.monthSpendingText = (TextView) convertView.findViewById(R.id.tv_this_month_spending_value);
			holder.monthIncomeText = (TextView) convertView.findViewById(R.id.tv_this_month_income_value);
			holder.remainingNumText = (TextView) convertView.findViewById(R.id.tv_remaining_num_value);
			holder.creditBillDescView = convertView.findViewById(R.id.rl_credit_bill_desc);
			holder.creditRepayCountText = (TextView) convertView.findViewById(R.id.tv_credit_repayment_count_value);
			holder.remainingAmountText = (TextView) convertView.findViewById(R.id.tv_remaining_amount_value);
			holder.interestFreeText = (TextView) convertView.findViewById(R.id.tv_interest_free_period_value);
			holder.creditRepayButton = (Button) convertView.findViewById(R.id.btn_credit_bill_start_repayment);
			convertView.setTag(holder);
			// The holder copies the adapter's listener only here, so setListener must be called
			// before rows are first inflated for row-body clicks to be reported.
			holder.listener = listener;
			holder.position = position;
		} else {
			// Recycled row: reuse the cached views and repoint the holder at the new position,
			// which HolderClickListener reads on click.
			holder = (ViewHolder) convertView.getTag();
			holder.position = position;
		}
		
		// 调整布局大小
		LinearLayout.LayoutParams  lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The left content matches its parent and the right action area gets the fixed rightWidth;
		// this is redone on every bind because rows are recycled.
		holder.leftLayout.setLayoutParams(lp1);
		LinearLayout.LayoutParams  lp2 = new LinearLayout.LayoutParams(rightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.rightLayout.setLayoutParams(lp2);

		// The three detail panels and the left area share the holder's one click listener, so a
		// tap on any of them reports onItemClick with holder.position.
		holder.otherBillDescView.setOnClickListener(holder.clickListener);
		holder.bankBillDescView.setOnClickListener(holder.clickListener);
		holder.creditBillDescView.setOnClickListener(holder.clickListener);
		holder.leftLayout.setOnClickListener(holder.clickListener);
		// New listener objects on each bind capture this position by value and read
		// adapter.listener only at click time, so they follow later setListener calls.
		holder.deleteText.setOnClickListener(new DeleteClickListener(this, position));
		holder.modifyText.setOnClickListener(new ModifyClickListener(this, position));
		holder.otherRepayButton.setOnClickListener(new OtherRepayClickListener(this, position));
		holder.creditRepayButton.setOnClickListener(new CreditRepayClickListener(this, position));
		
		// 显示信息
		final BillInfo bill = billList.get(holder.position);
		// Reset the four repayment text views to visible with default text, because the bank card
		// branch hides them and a recycled row may carry that state.
		holder.repayTipsText.setVisibility(View.VISIBLE);
		holder.dueDateText.setVisibility(View.VISIBLE);
		holder.repayDescText.setVisibility(View.VISIBLE);
		holder.repayDesc2Text.setVisibility(View.VISIBLE);
		holder.cardNumberText.setText(bill.cardNumber);
		holder.cardNameText.setText(bill.cardUserName);
		holder.repayTipsText.setText(bill.repayDayTips);
		holder.dueDateText.setText(TextUtils.isEmpty(bill.repayDay) ? " ": bill.repayDay);
		holder.repayDescText.setText(context.getResources().getString(R.string.repayment_desc1));
		holder.repayDesc2Text.setText(context.getResources().getString(R.string.repayment_desc6));
		// cardType picks the layout: 1 shows the credit panel, 2 the bank panel, 0 and 3 defer to
		// billType, and any other value sets no panel, icon or type name.
		switch (bill.cardType) {
		case 1: //信用卡
			holder.otherBillDescView.setVisibility(View.GONE);
			holder.bankBillDescView.setVisibility(View.GONE);
			holder.creditBillDescView.setVisibility(View.VISIBLE);
			holder.repayDesc2Text.setText(context.getResources().getString(R.string.repayment_desc6));
			// An empty repayMoney shows the wait_update string in light_orange2, otherwise the
			// value shows in black2; remainMoney below follows the same rule.
			if(!TextUtils.isEmpty(bill.repayMoney)){
				holder.creditRepayCountText.setText(bill.repayMoney);
				holder.creditRepayCountText.setTextColor(context.getResources().getColor(R.color.black2));
			}else{
				holder.creditRepayCountText.setText(context.getResources().getString(R.string.wait_update));
				holder.creditRepayCountText.setTextColor(context.getResources().getColor(R.color.light_orange2));
			}
			if(!TextUtils.isEmpty(bill.remainMoney)){
				holder.remainingAmountText.setText(bill.remainMoney);
				holder.remainingAmountText.setTextColor(context.getResources().getColor(R.color.black2));
			}else{
				holder.remainingAmountText.setText(context.getResources().getString(R.string.wait_update));
				holder.remainingAmountText.setTextColor(context.getResources().getColor(R.color.light_orange2));
			}
			// An empty freePeriod shows as " 0".
			holder.interestFreeText.setText(TextUtils.isEmpty(bill.freePeriod)?" 0":bill.freePeriod);
			int resId = BankUtils.getBankLogoResByType(context, bill.cardFlag);
			holder.iconView.setImageResource(resId);
			String bankName = BillDisplayHelper.getBankNameWithBillType(context, bill.cardFlag, bill.cardType);
			holder.billTypeText.setText(bankName);
			// A null repayStatus is written back to the bill as 0, so binding changes the model
			// object itself.
			if(bill.repayStatus == null){
				bill.repayStatus = 0;
			}
			// Status 1 and the default case split repayDayTips: when isChineseText is false and
			// isDigitsOnly is true, e.g. "5", it shows in the tips view with repayment_desc1; any
			// other text, e.g. "due soon", moves into the description view with the tips view
			// blanked.
			if (bill.repayStatus == 1) {
				if (!InputValidator.isChineseText(bill.repayDayTips) && InputValidator.isDigitsOnly(bill.repayDayTips)) {
					holder.repayTipsText.setText(bill.repayDayTips);
					holder.repayDescText.setText(context.getResources().getString(R.string.repayment_desc1));
				}else{
					// Status 1 blanks the tips with an empty string, while the other branches use
					// a single space.
					holder.repayTipsText.setText("");
					holder.repayDescText.setText(bill.repayDayTips);
				}
			}else if(bill.repayStatus == 2){
				holder.repayTipsText.setText(" ");
				holder.repayDescText.setText(context.getResources().getString(R.string.repayment_desc3));
			}else{
				if (!InputValidator.isChineseText(bill.repayDayTips) && InputValidator.isDigitsOnly(bill.repayDayTips)) {
					holder.repayTipsText.setText(bill.repayDayTips);
					holder.repayDescText.setText(context.getResources().getString(R.string.repayment_desc1));
				}else{
					holder.repayTipsText.setText(" ");
					holder.repayDescText.setText(bill.repayDayTips);
				}
			}
			holder.dueDateText.setText(TextUtils.isEmpty(bill.repayDay) ? " ": bill.repayDay);
			holder.repayDesc2Text.setText(context.getResources().getString(R.string.repayment_desc6));
			break;
		case 2: //银行卡
			// Bank cards hide all four repayment text views; the bank panel reuses repayMoney as
			// month spending and remainMoney as month income.
			holder.repayTipsText.setVisibility(View.GONE);
			holder.dueDateText.setVisibility(View.GONE);
			holder.repayDescText.setVisibility(View.GONE);
			holder.repayDesc2Text.setVisibility(View.GONE);
			holder.otherBillDescView.setVisibility(View.GONE);
			holder.bankBillDescView.setVisibility(View.VISIBLE);
			holder.creditBillDescView.setVisibility(View.GONE);
			resId = BankUtils.getBankLogoResByType(context, bill.cardFlag);
			holder.iconView.setImageResource(resId);
			
			if(!TextUtils.isEmpty(bill.repayMoney)){
				holder.monthSpendingText.setText(bill.repayMoney);
				holder.monthSpendingText.setTextColor(context.getResources().getColor(R.color.black2));
			}else{
				holder.monthSpendingText.setText(context.getResources().getString(R.string.wait_update));
				holder.monthSpendingText.setTextColor(context.getResources().getColor(R.color.light_orange2));
			}
			
			if(!TextUtils.isEmpty(bill.remainMoney)){
				holder.monthIncomeText.setText(bill.remainMoney);
				holder.monthIncomeText.setTextColor(context.getResources().getColor(R.color.black2));
			}else{
				holder.monthIncomeText.setText(context.getResources().getString(R.string.wait_update));
				holder.monthIncomeText.setTextColor(context.getResources().getColor(R.color.light_orange2));
			}
			
			// An empty cardBalance shows as "0.0".
			holder.remainingNumText.setText(TextUtils.isEmpty(bill.cardBalance)?"0.0":bill.cardBalance);
			bankName = BillDisplayHelper.getBankNameWithBillType(context, bill.cardFlag, bill.cardType);
			holder.billTypeText.setText(bankName);
			break;
		// These bill types take their icon, name and panel from billType rather than from
		// cardFlag.
		case 0: //其他类型
		case 3:
			bindBillTypeRow(holder, bill);
			break;
		default:
			break;
		}
		
		return convertView;
	}
	
	// 按账单类型绑定显示
	@SuppressWarnings("null")
	private void bindBillTypeRow(ViewHolder holder, BillInfo bill) {
		// Icon and name are always set from billType, but the other-bill panel and its texts are
		// filled only for billType 1 to 6; for any other value, the panels and texts are left as
		// they were.
		int resId = BillDisplayHelper.getBillIconRes(context, bill.billType);
		holder.iconView.setImageResource(resId);
		String billName = BillDisplayHelper.getOtherBillTypeName(context, bill.billType);
		holder.billTypeText.setText(billName);

		switch (bill.billType) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			holder.otherBillDescView.setVisibility(View.VISIBLE);
			holder.bankBillDescView.setVisibility(View.GONE);
			holder.creditBillDescView.setVisibility(View.GONE);
			// The repay count shows repayMoney or, when that is empty, wait_update; no text color
			// is set here.
			holder.otherRepayCountText.setText(TextUtils.isEmpty(bill.repayMoney) ? context.getResources().getString(R.string.wait_update) : String.valueOf(bill.repayMoney));
			// The repay button's label is looked up per billType.
			String hint = BillDisplayHelper.getRepaymentHint(context, bill.billType);
			holder.otherRepayButton.setText(hint);
			// Same null-to-0 normalization and repayDayTips split as the credit card branch, with
			// a single-space blank in both fallback cases.
			if(bill.repayStatus == null){
				bill.repayStatus = 0;
			}
			if(bill.repayStatus == 1){
				if(!InputValidator.isChineseText(bill.repayDayTips) && InputValidator.isDigitsOnly(bill.repayDayTips)){
					holder.repayTipsText.setText(bill.repayDayTips);
					holder.repayDescText.setText(context.getResources().getString(R.string.repayment_desc1));
				}else{
					holder.repayTipsText.setText(" ");
					holder.repayDescText.setText(bill.repayDayTips);
				}
			}else if(bill.repayStatus == 2){
				holder.repayTipsText.setText(" ");
				holder.repayDescText.setText(context.getResources().getString(R.string.repayment_desc3));
			}else{
				if(!InputValidator.isChineseText(bill.repayDayTips) && InputValidator.isDigitsOnly(bill.repayDayTips)){
					holder.repayTipsText.setText(bill.repayDayTips);
					holder.repayDescText.setText(context.getResources().getString(R.string.repayment_desc1));
				}else{
					holder.repayTipsText.setText(" ");
					holder.repayDescText.setText(bill.repayDayTips);
				}
			}
			holder.dueDateText.setText(TextUtils.isEmpty(bill.repayDay) ? " ": bill.repayDay);
			holder.repayDesc2Text.setText(context.getResources().getString(R.string.repayment_desc6));
			break;
		default:
			break;
		}
	}

	
	/**
	 * Caches a row's child views together with the row's current position and the listener copied
	 * when the row was inflated.
	 */
	static class ViewHolder {
		public int position;
		RelativeLayout leftLayout;
		LinearLayout rightLayout;
		ImageView iconView;
		TextView billTypeText;
		TextView cardNumberText;
		TextView cardNameText;
		TextView repayTipsText;
		TextView repayDescText;
		TextView dueDateText;
		TextView repayDesc2Text;
		TextView deleteText;
		TextView modifyText;
		View otherBillDescView;
		TextView otherRepayCountText;
		Button otherRepayButton;
		View bankBillDescView;
		TextView monthSpendingText;
		TextView monthIncomeText;
		TextView remainingNumText;
		View creditBillDescView;
		TextView creditRepayCountText;
		TextView remainingAmountText;
		TextView interestFreeText;
		Button creditRepayButton;
		
		ItemActionListener listener = null;
		/**
		 * Non-static no-op base listener, so any subclass must be created with an enclosing
		 * ViewHolder instance.
		 */
		class BaseClickListener implements View.OnClickListener{
			@Override
			public void onClick(View v) {
			}
		}
		
		/**
		 * Each holder gets its own HolderClickListener bound to itself, created together with the
		 * holder.
		 */
		public BaseClickListener clickListener = new HolderClickListener(this);
	}
	
	/**
	 * Takes effect at once for the delete, modify and repay buttons; row-body clicks use the copy
	 * each holder took when it was inflated.
	 */
	public void setListener(ItemActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Callbacks receive the clicked view and the row position; onRepayClick serves both the credit
	 * and the other-bill repay buttons.
	 */
	public interface ItemActionListener {
		public void onItemClick(View view, int position);
		public void onDeleteClick(View view, int position);
		public void onModifyClick(View view, int position);
		public void onRepayClick(View view, int position);
	}
	
	/**
	 * Package-visible so the click listener classes in this package can read it when a click
	 * happens.
	 */
	ItemActionListener listener = null;
}
