/*
 * Lets the user pick how to add a bill: by email, as a credit card or as another kind. Each of the
 * three rows advances the hosting BillInfoActivity to its next page and then sends it
 * "set_add_bill_type" with the matching value. The action bar's navigation button goes back a page
 * through BillTypeSelectListener. The fragment is therefore only valid inside BillInfoActivity,
 * because both the click and navigation paths cast the activity to that class.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseFragment2;
import com.jalvotor.android.widget.topBar.CustomActionBar;

/**
 * 选择账单类型Fragment 包括邮箱账单 信用卡账单 其他
 */
public class BillTypeSelectFragment extends BaseFragment2 implements View.OnClickListener{
    
    protected CustomActionBar actionBar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fr_bill_type_select, container, false);
    }

    @Override
    public void initView(View view) {
        // The action bar is looked up by the design support library's id rather than an app id, so
        // the layout must declare it with that id.
        actionBar = (CustomActionBar) view.findViewById(android.support.design.R.id.action_bar);
        actionBar.setActionBarListener(new BillTypeSelectListener(this));
        
        // All three rows share this fragment as their listener; onClick tells them apart by view
        // id.
        view.findViewById(R.id.ll_add_bill_by_email).setOnClickListener(this);
        view.findViewById(R.id.ll_add_bill_credit).setOnClickListener(this);
        view.findViewById(R.id.ll_add_bill_other).setOnClickListener(this);
    }

    @Override
    public void updateFragment(String command, Object data1, Object data2) {
        super.updateFragment(command, data1, data2);
    }
    
    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
	        // In every case the page change is requested before the type event, so the activity is
	        // already moving to the next page when it learns the chosen type.
	        case R.id.ll_add_bill_by_email: 
	        	((BillInfoActivity)getActivity()).goNextPage();
	        	((BillInfoActivity)getActivity()).handleEvent("set_add_bill_type","add_bill_type_email");
	        	break;
	        case R.id.ll_add_bill_credit: 
	        	((BillInfoActivity)getActivity()).goNextPage();
	        	((BillInfoActivity)getActivity()).handleEvent("set_add_bill_type","add_bill_type_credit");	        	
	        	break;
	        case R.id.ll_add_bill_other: 
	        	((BillInfoActivity)getActivity()).goNextPage();
	        	((BillInfoActivity)getActivity()).handleEvent("set_add_bill_type","add_bill_type_other");
	        	break;	        	
	
	        // Clicks from any other view are ignored.
	        default:
	            break;
        }
    }
}
