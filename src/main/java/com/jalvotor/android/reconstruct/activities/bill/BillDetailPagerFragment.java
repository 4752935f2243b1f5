/*
 * Hosts a three-page pager of credit, bank and other bill detail fragments and opens it on the
 * page that matches the selected bill. initView reads the selection from the hosting
 * BillDetailInfoActivity only while the fragment is visible to the user, builds the adapter, shows
 * page 0 and may then jump to another page. updateFragment forwards "setSelectBillInfo" to
 * whichever page is current.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseFragment2;
import com.jalvotor.android.reconstruct.base.ManagedFragmentPagerAdapter;
import com.jalvotor.android.reconstruct.model.bill.BillSelectInfo;

public class BillDetailPagerFragment extends BaseFragment2 {
	/**
	 * Child pages come from getChildFragmentManager, so the three detail fragments belong to this
	 * fragment and not to the activity.
	 */
	private ViewPager viewPager;
	ManagedFragmentPagerAdapter pagerAdapter;
	public String defaultBillType = "add_bill_type_email";
	private BillSelectInfo billSelectInfo;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fr_bill_detail_info, container, false);
	}

	@Override
	public void initView(View view) {
	    // When the fragment is not visible, billSelectInfo stays null and the page selection below
	    // returns early, which leaves the pager on page 0.
	    if(getUserVisibleHint()){
	        billSelectInfo = ((BillDetailInfoActivity)getActivity()).getSelectInfo();
		}
	    viewPager = (ViewPager) view.findViewById(R.id.vp_bill_detail);
	    pagerAdapter = new ManagedFragmentPagerAdapter(getChildFragmentManager());
	    // The order of addFragment calls sets the page indices (0 credit, 1 bank, 2 other), and
	    // both switch methods below depend on them.
	    pagerAdapter.addFragment(new CreditBillDetailFragment(), getResources().getString(R.string.bill_detail));
		pagerAdapter.addFragment(new BankBillDetailFragment(), getResources().getString(R.string.bank_bill_detail));
		pagerAdapter.addFragment(new OtherBillDetailFragment(), getResources().getString(R.string.other_bill_detail));
		viewPager.setAdapter(pagerAdapter);
		// Page 0 is the fallback; selectPageByCardType may replace it straight after.
		viewPager.setCurrentItem(0);
		if(getUserVisibleHint()){
		    selectPageByCardType();
		}
	}

	@Override
	public void updateFragment(String command, Object data1, Object data2) {
		super.updateFragment(command, data1, data2);
		if ("setSelectBillInfo".equals(command)) {
			// The current page receives this pager fragment as data1 in place of the caller's
			// data1; data2 is passed through unchanged.
			pagerAdapter.getFragment(viewPager.getCurrentItem()).updateFragment(command, this, data2);
		}
	}
	
	@Override
	protected void onVisible() {
		super.onVisible();
	}

	// card type 1 shows the credit page, 2 the bank page, 0 and 3 the other page
	private void selectPageByCardType() {
		// Without a selected bill the current page is kept.
		if(billSelectInfo == null || billSelectInfo.getSelectBillInfo() == null){
			return;
		}
		switch (billSelectInfo.getSelectBillInfo().cardType) {
			case 0:
			case 3:
				viewPager.setCurrentItem(2);
				break;
			case 1:
				viewPager.setCurrentItem(0);
				break;
			case 2:
				viewPager.setCurrentItem(1);
				break;
			// Any other card type keeps the page already set, which is page 0 right after
			// initView.
			default:

				break;
		}
	}
	
	/**
	 * Maps bill types instead of card types: 1 to 6 show the other page, 7 the credit page and 8
	 * the bank page, with the same null guard as selectPageByCardType.
	 */
	private void selectPageByBillType() {
		if(billSelectInfo == null || billSelectInfo.getSelectBillInfo() == null){
			return;
		}
		switch (billSelectInfo.getSelectBillInfo().billType) {
		    case 1:
	        case 2:
	        case 3:
		    case 4:
		    case 5:
		    case 6:
				viewPager.setCurrentItem(2);
				break;
			case 7:
				viewPager.setCurrentItem(0);
				break;
			case 8:
				viewPager.setCurrentItem(1);
				break;

		default:

			break;
		}
	}
}
