/*
 * Shows one credit card bill: a header with the card logo, name, number, amounts and a repay
 * button, above an expandable list whose groups are billing periods and whose children are
 * transactions. When visible, initView takes the selection from BillDetailInfoActivity, fills the
 * header and requests the card's bill list; CreditBillListHandler returns the response to
 * onCreditBillListResult, which installs the groups, each with an empty child list. A group click,
 * through CreditGroupClickListener, stores selectedGroup and requests that bill's transactions;
 * CreditBillDetailHandler hands the response to onBillDetailListResult, which fills the child list
 * at selectedGroup. The repay button calls the activity's startAKeyPayment, or opens a dialog
 * whose confirm path, through CreditBillHandler, opens the editing page.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.base.BaseFragment2;
import com.jalvotor.android.reconstruct.model.ApiResult;
import com.jalvotor.android.reconstruct.model.bill.BillDetailInfo;
import com.jalvotor.android.reconstruct.model.bill.BillInfo;
import com.jalvotor.android.reconstruct.model.bill.BillSelectInfo;
import com.jalvotor.android.reconstruct.model.bill.CreditBillInfo;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.network.NetParser;
import com.jalvotor.android.reconstruct.util.BankUtils;
import com.jalvotor.android.reconstruct.util.BillDisplayHelper;
import com.jalvotor.android.reconstruct.util.InputValidator;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.CustomActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单详情Fragement
 */
public class CreditBillDetailFragment extends BaseFragment2 implements View.OnClickListener {

    protected CustomActionBar actionBar;
    ImageView cardLogo;
    TextView billTypeText,cardNumberText, cardNameText, repayMoneyText, notOutMoneyText, remainMoneyText, repayDayText;
	Button repayButton;
	/**
	 * Group data, which stays null until showCreditBills sets it; the adapter treats null as zero
	 * groups.
	 */
	private List<CreditBillInfo> creditBills;
	/**
	 * Child lists kept index-aligned with creditBills, one per group; updateDetailGroup replaces
	 * entries by group index.
	 */
	List<List<BillDetailInfo>> detailLists;
	private ArrayList<BillDetailInfo> detailList;
	private BillSelectInfo selectInfo;
	private View noBillView;
	private Button addBillButton;
	private ExpandableListView billList;
	private CreditBillExpandableAdapter adapter;
	/**
	 * Written by CreditGroupClickListener before the detail request, and read when the response
	 * arrives to decide which group receives the transactions.
	 */
	int selectedGroup;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fr_credit_bill_detail, container,
				false);
	}
	/**
	 * Builds four groups that share one CreditBillInfo and one five-item list of the same
	 * BillDetailInfo object, so a change to any entry shows in every row.
	 */
	private void initSampleData() {
		detailList = new ArrayList<BillDetailInfo>();

		BillDetailInfo temp = new BillDetailInfo();
		temp.consumeDate = "04月20日";
		temp.description = "消费 微信支付:京东";
		temp.consumeMoney = "65.5";

		detailList.add(temp);
		detailList.add(temp);
		detailList.add(temp);
		detailList.add(temp);
		detailList.add(temp);
		
		detailLists = new ArrayList<List<BillDetailInfo>>();
		detailLists.add(detailList);
		detailLists.add(detailList);
		detailLists.add(detailList);
		detailLists.add(detailList);
		
		creditBills = new ArrayList<CreditBillInfo>();
		CreditBillInfo info = new CreditBillInfo();
		info.billId = 1;
		info.billIssues = "02.19-03.20";
		info.month = "05";
		info.totalRepayMoney = "566.0";
		creditBills.add(info);
		creditBills.add(info);
		creditBills.add(info);
		creditBills.add(info);
	}
	/**
	 * One handler instance serves every bill-list request made by requestBillDetail.
	 */
	AsyncHttpResponseHandler listHandler = new CreditBillListHandler(this, getActivity());
	@Override
	public void initView(View view) {
		actionBar = (CustomActionBar) view.findViewById(android.support.design.R.id.action_bar);
		actionBar.setRightText2(getString(R.string.setting), getResources().getColor(R.color.white));
		actionBar.setActionBarListener(new CreditBillDetailListener(this));
		
		cardLogo = (ImageView) view.findViewById(R.id.iv_icon);
		billTypeText = (TextView) view.findViewById(R.id.tv_bill_type);
		cardNumberText = (TextView) view.findViewById(R.id.tv_bill_card_num);
		cardNameText = (TextView) view.findViewById(R.id.tv_bill_card_name);
		repayMoneyText = (TextView) view.findViewById(R.id.tv_bill_item_value1);
		notOutMoneyText = (TextView) view.findViewById(R.id.tv_bill_item_value2);
		remainMoneyText = (TextView) view.findViewById(R.id.tv_bill_item_value3);
		repayDayText = (TextView) view.findViewById(R.id.tv_bill_item_value4);
		repayButton = (Button) view.findViewById(R.id.btn_bill_start_repayment);
		repayButton.setOnClickListener(this);
		billList = (ExpandableListView) view.findViewById(R.id.expend_list);
		// The list and the empty-state view both start hidden; updateListVisibility shows one of
		// them once the first list result arrives.
		billList.setVisibility(View.GONE);
		// Removes the default expand arrow, because getGroupView draws its own open and close
		// icon.
		billList.setGroupIndicator(null);
		billList.setOnGroupClickListener(new CreditGroupClickListener(this));
		billList.setOnChildClickListener(new CreditChildClickListener(this));
		adapter = new CreditBillExpandableAdapter(getActivity());
		billList.setAdapter(adapter);
		// Both lists are still null at this point, so the adapter reports zero groups.
		adapter.setData(creditBills, detailLists);
		noBillView = view.findViewById(R.id.ll_no_bill_data);
		noBillView.setVisibility(View.GONE);
		addBillButton = (Button) view.findViewById(R.id.btn_add_bill);
		addBillButton.setOnClickListener(this);
		// Only the visible fragment loads its data. updateRepayButton still runs afterwards, but
		// it returns early while selectInfo is null.
		if(getUserVisibleHint()){
		    selectInfo = ((BillDetailInfoActivity)getActivity()).getSelectInfo();
			bindSelectInfo();
			requestBillDetail();
		}
		// Runs after bindSelectInfo, so its text replaces the text that bindSelectInfo set for the
		// same repayStatus.
		updateRepayButton();
	}

	/**
	 * Repay status 1 shows either a formatted day count or the tip text, status 2 shows a disabled
	 * gray button, and any other status leaves the button unchanged.
	 */
	private void updateRepayButton() {
		if(selectInfo == null || selectInfo.getSelectBillInfo() == null){
			return;
		}
		switch (selectInfo.getSelectBillInfo().repayStatus) {
			case 1:
			// A tip of digits only, such as "3", is inserted into the repay_today_within pattern;
			// any other tip is shown as it is.
			if (!InputValidator.isChineseText(selectInfo.getSelectBillInfo().repayDayTips)
					&& InputValidator.isDigitsOnly(selectInfo.getSelectBillInfo().repayDayTips)) {
				repayButton.setText(String.format(getActivity().getString(R.string.repay_today_within), selectInfo.getSelectBillInfo().repayDayTips));
			} else {
				repayButton.setText(selectInfo.getSelectBillInfo().repayDayTips);
				// The special repay-today styling applies only when the tip exactly equals the
				// repay_today string.
				if (getActivity().getString(R.string.repay_today).equals(selectInfo.getSelectBillInfo().repayDayTips)) {
					styleRepayTodayButton(repayButton);
				}
			}
			break;
			case 2:
			repayButton.setText(getActivity().getString(R.string.repayment_desc3));
			repayButton.setTextColor(getActivity().getResources().getColor(R.color.light_gray18));
			repayButton.setEnabled(false);
			break;
			default:

				break;
		}
	}

	/**
	 * Marks the button with a true tag and resizes it by editing its existing layout params, so
	 * the button's parent must be a RelativeLayout or the cast fails.
	 */
	private void styleRepayTodayButton(Button repayButton) {
		repayButton.setTag(true);
		RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams)repayButton.getLayoutParams();
		repayButton.setPadding(0,0,0,(int) getActivity().getResources().getDimension(R.dimen.com_6dp));
		repayButton.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		btnParams.height = (int) getActivity().getResources().getDimension(R.dimen.bill_btn_height2);
		btnParams.width = (int) getActivity().getResources().getDimension(R.dimen.bill_btn_min_wid2);
		repayButton.setBackgroundResource(R.drawable.icon_repay_today);
		repayButton.setTextColor(getActivity().getResources().getColor(R.color.white));
		repayButton.invalidate();
	}

	/**
	 * Commands are ignored here, including the "setSelectBillInfo" that the pager forwards when
	 * this page is current.
	 */
	@Override
	public void updateFragment(String command, Object data1, Object data2) {

	}

	@Override
	protected void onVisible() {

	}
	/**
	 * Empty amounts are shown as "0.0" and an empty repay day as "----". The same type name is
	 * used for both the title and the type label.
	 */
	private void bindSelectInfo() {
		if(selectInfo == null || selectInfo.getSelectBillInfo() == null){
			return;
		}
		BillInfo info = selectInfo.getSelectBillInfo();
		int logoId = BankUtils.getBankLogoResByType(getActivity(), info.cardFlag);
		cardLogo.setImageResource(logoId);
		String typeName = BillDisplayHelper.getBankNameWithBillType(getActivity(), info.cardFlag,info.cardType);
		actionBar.setTitle(typeName);
		billTypeText.setText(typeName);
		cardNumberText.setText(info.cardNumber);
		cardNameText.setText(info.cardUserName);
		repayMoneyText.setText(TextUtils.isEmpty(info.repayMoney) ? "0.0" : info.repayMoney);
		notOutMoneyText.setText(TextUtils.isEmpty(info.notOutMoney) ? "0.0" : info.notOutMoney);
		remainMoneyText.setText(TextUtils.isEmpty(info.remainMoney) ? "0.0" : info.remainMoney);
		repayDayText.setText(TextUtils.isEmpty(info.repayDay) ? "----" : info.repayDay);
		// Status 1 attaches the click listener again; status 2 removes it, so the button ignores
		// taps. Other statuses keep the listener set in initView.
		if(info.repayStatus == 1){
			repayButton.setOnClickListener(this);
			repayButton.setText(getResources().getString(R.string.start_repayment1));
		}else if(info.repayStatus == 2){
			repayButton.setOnClickListener(null);
			repayButton.setText(getResources().getString(R.string.repayment_desc3));
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		    case R.id.btn_add_bill: 
		        startActivity(new Intent(getActivity(), BillInfoActivity.class));
		        break;
			case R.id.btn_bill_start_repayment:
				// Without a selected bill, the tap does nothing.
				if(selectInfo == null || selectInfo.getSelectBillInfo() == null){
					break;
				}
				// incomplete card data or repayment not allowed: ask the user to complete the info first
				if(TextUtils.isEmpty(selectInfo.getSelectBillInfo().cardUserName)
						|| TextUtils.isEmpty(selectInfo.getSelectBillInfo().cardNumber)
						|| selectInfo.getSelectBillInfo().cardNumber.contains("*")
						|| selectInfo.getSelectBillInfo().cardNumber.equals("无卡号")
						|| selectInfo.getSelectBillInfo().cardUserName.equals("未填写")
						|| selectInfo.getSelectBillInfo().canRepayMoney != 1){
					// Any incomplete or masked card data, or a canRepayMoney value other than 1,
					// leads to the dialog instead of the payment.
					showRepayDialog(selectInfo.getSelectBillInfo());
				}else{
					((BillDetailInfoActivity) getActivity()).startAKeyPayment();
				}
				break;
			default:

				break;
		}
	}
	/**
	 * The dialog reports the user's choice through CreditBillHandler, which acts only on message
	 * 1.
	 */
	private void showRepayDialog(BillInfo info) {
		CommonChooseDialog dialog = new CommonChooseDialog(getActivity(), R.style.commonDialog,
				R.layout.dialog_custom_confirm, new CreditBillHandler(this),
				"信用卡还款神器，你懂的！","",
				"完善信息","暂不完善"
		);
		dialog.show();
	}
	/**
	 * The bill list is requested by the selected bill's keyId, and the response goes through
	 * listHandler to onCreditBillListResult.
	 */
	private void requestBillDetail() {
		if(selectInfo == null || selectInfo.getSelectBillInfo() == null){
			return;
		}
		ApiRequests.requestCardDetail(listHandler, selectInfo.getSelectBillInfo().keyId);
	}
	private void updateListVisibility() {
		if(creditBills == null || creditBills.isEmpty()){
			
			billList.setVisibility(View.GONE);
			noBillView.setVisibility(View.VISIBLE);			
		}else{
			billList.setVisibility(View.VISIBLE);
			noBillView.setVisibility(View.GONE);
			
		}
	}
	/**
	 * Null or empty data gives an empty group list, which shows the no-bill view. Otherwise every
	 * group receives the same empty list instance; for example, 3 bills give 3 references to one
	 * empty list. This works because updateDetailGroup replaces entries with set instead of adding
	 * into the shared list.
	 */
	private void showCreditBills(List<CreditBillInfo> data) {
		detailLists = new ArrayList<List<BillDetailInfo>>();
        if(data == null || data.isEmpty()){
            creditBills = new ArrayList<CreditBillInfo>();
        }else{
            this.creditBills = data;
            List<BillDetailInfo> listData = new ArrayList<BillDetailInfo>();
            int size = creditBills.size();
            for(int i=0;i<size;i++){
            	detailLists.add(listData);
            }
        }
        adapter.setData(creditBills,detailLists);
        updateListVisibility();
	}

	/**
	 * The parse and cast are unchecked; a failed result only shows a toast and keeps the current
	 * list.
	 */
	public void onCreditBillListResult(byte[] result) {
        ApiResult<List<CreditBillInfo>> results = NetParser.parseCreditBillList(result);
        if(results.isSuccess()){
            showCreditBills((List<CreditBillInfo>) results.getData());
        }else{
            Toast.makeText(getActivity(), getString(R.string.get_credit_bill_list_fail_tip), Toast.LENGTH_SHORT).show();
        }
        
    }

	/**
	 * groupPosition must be a valid index into creditBills, which holds for indices that come from
	 * the list's own groups.
	 */
	void loadDetailsForGroup(int groupPosition) {
		CreditBillInfo info = creditBills.get(groupPosition);
		requestBillDetails(info);
	}

	private void requestBillDetails(CreditBillInfo info) {
		if(selectInfo == null || selectInfo.getSelectBillInfo() == null){
			return;
		}
		// Each request gets a new handler bound to the application context, so it does not depend
		// on the fragment's activity being attached.
		ApiRequests.requestBillCardNumber(new CreditBillDetailHandler(this, PosApplication.getInstance().getApplicationContext()), 
        		info.billId, selectInfo.getSelectBillInfo().cardNumber);
		
	}
	/**
	 * The result is assigned to whichever group selectedGroup holds when the response arrives.
	 */
	public void onBillDetailListResult(byte[] result) {
        ApiResult<List<BillDetailInfo>> results = NetParser.parseBillDetailList(result);
        if(results.isSuccess()){
        	updateDetailGroup((List<BillDetailInfo>) results.getData(), selectedGroup);
        }else{
            Toast.makeText(getActivity(), getString(R.string.get_bill_detail_list_fail_tip), Toast.LENGTH_SHORT).show();
        }
        
    }
	/**
	 * A null or empty result is stored as a new empty list, so the group reports zero children;
	 * groupPosition must be smaller than detailLists.size().
	 */
	private void updateDetailGroup(List<BillDetailInfo> detailInfos, int groupPosition) {
        if(detailInfos == null || detailInfos.isEmpty()){
        	detailInfos = new ArrayList<BillDetailInfo>();
        }
        detailLists.set(groupPosition, detailInfos);
        adapter.setData(creditBills,detailLists);
	}


	class GroupViewHolder {
		public TextView titleText;
		public TextView subText;
		public TextView amountText;
		public ImageView switchIcon;
	}
	
	class ChildViewHolder {
		public TextView dateText;
		public TextView descriptionText;
		public TextView moneyText;
		public ImageView logoView;
	}
	/**
	 * Keeps its own references to the lists, which change only through setData; setData calls
	 * notifyDataSetChanged so the view redraws.
	 */
	class CreditBillExpandableAdapter extends BaseExpandableListAdapter {
		private List<CreditBillInfo> creditBills;
		private List<List<BillDetailInfo>> detailLists;
		private Context context;
		public CreditBillExpandableAdapter(Context context){
			this.context = context;
		}
		private void setData(List<CreditBillInfo> creditBills,List<List<BillDetailInfo>> detailLists){
			this.creditBills = creditBills;
			this.detailLists = detailLists;
			notifyDataSetChanged();
		}

		@Override
		public int getGroupCount() {
			return (creditBills == null || creditBills.isEmpty()) ? 0 : creditBills.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Children are looked up with the group index, so detailLists needs at least as many
			// entries as creditBills, which showCreditBills guarantees.
			return (detailLists == null || detailLists.isEmpty()) ? 0 :
				detailLists.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return creditBills.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return (detailLists == null || detailLists.isEmpty()) ? null :
				detailLists.get(groupPosition).get(childPosition);
		}

		/**
		 * Positions serve as ids while hasStableIds reports true.
		 */
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View groupView = null;
			// Returns no view only when there are no groups, a case in which getGroupCount already
			// reports 0.
			if(creditBills == null || creditBills.isEmpty()){
				return groupView;
			}
			GroupViewHolder holder;
			// A new row is inflated only when no recycled view is offered; recycled rows carry
			// their holder in the view tag.
			if (convertView == null) {
				groupView = LayoutInflater.from(context).inflate(R.layout.fr_credit_expendlist_group, null);
				holder = new GroupViewHolder();
				holder.titleText = (TextView) groupView.findViewById(R.id.tv_text1);
				holder.amountText = (TextView) groupView.findViewById(R.id.tv_text2);
				holder.switchIcon = (ImageView) groupView.findViewById(R.id.iv_switch);
				
				groupView.setTag(holder);
			} else {
				groupView = convertView;
				holder = (GroupViewHolder) groupView.getTag();
			}
			// The open icon marks a collapsed group and the close icon an expanded one.
			if(!isExpanded){
				holder.switchIcon.setImageResource(R.drawable.icon_help_open);
			}else{
				holder.switchIcon.setImageResource(R.drawable.icon_help_close);
			}
			CreditBillInfo info = creditBills.get(groupPosition);
			// An empty month or total is shown as a single space, so the row keeps its height.
			holder.titleText.setText(TextUtils.isEmpty(info.month) ?  " ": info.month);
			holder.amountText.setText(TextUtils.isEmpty(info.totalRepayMoney) ? " " : info.totalRepayMoney);
			return groupView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Returns no view when no child lists exist, which matches getChildrenCount reporting
			// 0 for each group.
			if (detailLists == null || detailLists.isEmpty()) {
				return null;
			}
			View childView = null;
			ChildViewHolder holder;
			if (convertView == null) {
				childView = LayoutInflater.from(context).inflate(R.layout.fr_credit_expendlist_item, null);
				holder = new ChildViewHolder();
				holder.descriptionText = (TextView) childView.findViewById(R.id.tv_text1);
				holder.dateText = (TextView) childView.findViewById(R.id.tv_text2);
				holder.moneyText = (TextView) childView.findViewById(R.id.tv_text3);
				holder.logoView = (ImageView) childView.findViewById(R.id.iv_logo);
				childView.setTag(holder);
			} else {
				childView = convertView;
				holder = (ChildViewHolder) childView.getTag();
			}

			// Uses the same holder reuse as getGroupView. Empty fields fall back to "", "----" and
			// "0.0".
			BillDetailInfo info = detailLists.get(groupPosition).get(childPosition);
			holder.descriptionText.setText(TextUtils.isEmpty(info.description) ? "": info.description);
			holder.dateText.setText(TextUtils.isEmpty(info.consumeDate) ?  "----": info.consumeDate);
			holder.moneyText.setText(TextUtils.isEmpty(info.consumeMoney) ?  "0.0": info.consumeMoney);
			return childView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
	}
}
