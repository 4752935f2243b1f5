/*
 * Hosts two pager pages, ModifyBankBillFragment at index 0 and ModifyOtherBillFragment at index 1,
 * and forwards updateFragment messages to whichever page is current. At setup while visible, or on
 * a "getBillInfoDetail" message, it reads the selected bill from BillDetailInfoActivity. It then
 * starts the detail request through billInfoHandler and forwards the selection to the current
 * page. The response returns through BillInfoResponseHandler into handleBillInfoResponse, which
 * forwards the parsed bill as "set_bill_info". A "set_modify_bill_type" message first switches
 * pages by type and then forwards the type.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseFragment2;
import com.jalvotor.android.reconstruct.base.ManagedFragmentPagerAdapter;
import com.jalvotor.android.reconstruct.model.ApiResult;
import com.jalvotor.android.reconstruct.model.bill.BillInfo2;
import com.jalvotor.android.reconstruct.model.bill.BillSelectInfo;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.network.NetParser;

/**
 * 修改账单
 */
public class ModifyBillFragment extends BaseFragment2{
	private ViewPager viewPager;
	ManagedFragmentPagerAdapter tabAdapter;
	private BillSelectInfo selectBillInfo;
	/**
	 * Default modify type; a "set_modify_bill_type" message replaces it.
	 */
	public String modifyBillType = "modify_credit_bill";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fr_modify_bill_info,container,false);
	}

	@Override
	public void initView(View v) {
		viewPager = (ViewPager) v.findViewById(R.id.vp_modify_bill);

		tabAdapter = new ManagedFragmentPagerAdapter(getChildFragmentManager());

		//信用卡账单
		tabAdapter.addFragment(new ModifyBankBillFragment(),getResources().getString(R.string.modify_bill2));
		tabAdapter.addFragment(new ModifyOtherBillFragment(),getResources().getString(R.string.modify_bill2));
		viewPager.setAdapter(tabAdapter);
		// Setup loading runs only when this fragment is visible; otherwise a later
		// "getBillInfoDetail" message does the same work.
		if(getUserVisibleHint()){
			int currentItem = 0;
			// A negative "tabs" extra forces page 0; anything else uses the "tab" extra, so tab=1
			// opens the other-bill page.
			if (getActivity().getIntent().getExtras().getInt("tabs",0)<0){
				currentItem = 0;
			}else {
				currentItem = getActivity().getIntent().getExtras().getInt("tab", 0);
			}
			viewPager.setCurrentItem(currentItem);
			selectBillInfo = ((BillDetailInfoActivity)getActivity()).getSelectInfo();
            loadBillInfo();
			// The request is asynchronous, so the current page receives the selection before the
			// bill detail arrives.
			updateFragment("setSelectBillInfo", this, selectBillInfo);
		}
	}

	@Override
	public void updateFragment(String tag, Object fromFragment, Object content) {
		if("set_modify_bill_type".equals(tag)) {
			// 设置修改类型
			modifyBillType = (String) content;
			showTabForType(modifyBillType);
			// showTabForType has already moved the pager, so the type goes to the newly current
			// page.
			tabAdapter.getFragment(viewPager.getCurrentItem()).updateFragment(tag, this, content);
		}
		else if("set_bill_info".equals(tag)) {
			// 设置账单信息
			tabAdapter.getFragment(viewPager.getCurrentItem()).updateFragment(tag, this, content);
		} else if("setSelectBillInfo".equals(tag)){
			tabAdapter.getFragment(viewPager.getCurrentItem()).updateFragment(tag, this, content);
		} else if("getBillInfoDetail".equals(tag)){
			selectBillInfo = ((BillDetailInfoActivity)getActivity()).getSelectInfo();
            loadBillInfo();
			updateFragment("setSelectBillInfo", this, selectBillInfo);
		}
	}
	private void showTabForType(String type) {
		// Bank and credit types both map to page 0, and the remind type maps to page 1. Each
		// branch resends the current selection to the page it lands on. An unknown type leaves the
		// pager where it was.
		if("modify_bank_bill".equals(type)) {
			// 银行账单
			viewPager.setCurrentItem(0);
			updateFragment("setSelectBillInfo", this, selectBillInfo);
		} else if("modify_credit_bill".equals(type)) {
			// 信用卡账单
			viewPager.setCurrentItem(0);
			updateFragment("setSelectBillInfo", this, selectBillInfo);
		} else if("modify_remind_bill".equals(type)) {
			viewPager.setCurrentItem(1);
			updateFragment("setSelectBillInfo", this, selectBillInfo);
		}
	}
	@Override
	protected void onVisible() {
		super.onVisible();

	}

	// 加载账单信息
	private void loadBillInfo() {
		// Without a selection there is nothing to request, so no request starts and no wait dialog
		// appears.
		if(selectBillInfo == null || selectBillInfo.getSelectBillInfo() ==null) {
			return;
		}
		// A cardType of 0 is rewritten to 3 on the shared selection object itself, so later
		// readers of that object also see 3.
		if (selectBillInfo.getSelectBillInfo().cardType==0){
			selectBillInfo.getSelectBillInfo().cardType=3;
		}
		// 请求账单数据
		ApiRequests.requestKeyCardType(billInfoHandler, selectBillInfo.getSelectBillInfo().keyId,
				selectBillInfo.getSelectBillInfo().cardType);
	}

	// 账单信息
	AsyncHttpResponseHandler billInfoHandler = new BillInfoResponseHandler(this,getActivity());

	// 处理获取账单信息响应
	public void handleBillInfoResponse(byte[] respBytes) {
		// On failure only the server message is shown, and the pages keep their current data.
		ApiResult<BillInfo2> result = NetParser.parseBillDetailInfo2(respBytes);
		if(result.isSuccess()) {
			updateFragment("set_bill_info", this, result.getData());
		} else {
			Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
