/*
 * Hosts three bill-entry pages (email, credit card, other) in a ViewPager and keeps the action bar
 * title in step with the chosen bill type. initView builds the child-fragment adapter and hooks up
 * the navigation button. updateFragment is where type changes arrive: it switches the page, sets
 * the title, and then forwards the same action to the page now showing. billType holds the last
 * type received.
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
import com.jalvotor.android.widget.topBar.CustomActionBar;

public class AddBillFragment2 extends BaseFragment2 {

    private ViewPager viewPager;
    /**
     * Last type string received through updateFragment; it starts at the email type, which matches
     * page 0.
     */
    public String billType = "add_bill_type_email";
    protected CustomActionBar actionBar;
    ManagedFragmentPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fr_add_bill, container, false);
        return layout;
    }

    @Override
    public void initView(View view) {
        // The action bar is looked up with the design support library's id, not an id from this
        // app's R class.
        actionBar = (CustomActionBar) view.findViewById(android.support.design.R.id.action_bar);
        actionBar.setActionBarListener(new NaviClickListener(this));
        viewPager = (ViewPager) view.findViewById(R.id.vp_add_bill);
        // The child fragment manager makes this fragment the owner of the pages, so they are torn
        // down with it.
        pagerAdapter = new ManagedFragmentPagerAdapter(getChildFragmentManager());
        // The order of these calls fixes the page indexes that showTabForType relies on: 0 email,
        // 1 credit card, 2 other.
        pagerAdapter.addFragment(new EmailBillFragment2(), getResources().getString(R.string.add_bill_by_email2));
        pagerAdapter.addFragment(new CreditCardBillFragment(), getResources().getString(R.string.add_credit_card));
        pagerAdapter.addFragment(new OtherBillFragment(), getResources().getString(R.string.add_other_bill));
        viewPager.setAdapter(pagerAdapter);
        // The jump to page 0 and the offscreen limit apply only when the launching intent carries
        // an "index" extra; the extra's value is not read. A limit of 2 keeps all three pages
        // alive once created.
        if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null && getActivity().getIntent().getExtras().containsKey("index")) {
            viewPager.setCurrentItem(0);
            viewPager.setOffscreenPageLimit(2);
        }
    }

    @Override
    public void updateFragment(String action, Object sender, Object value) {
        // The tab is switched before the current page is fetched, so the action reaches the page
        // for the new type. Example: "add_bill_type_credit" moves to page 1, sets its title and
        // then calls CreditCardBillFragment.updateFragment. The loading type leaves the page where
        // it was. value must be a String or the cast throws.
        if ("set_add_bill_type".equals(action)) {
            billType = (String) value;
            showTabForType(billType);
            BaseFragment2 fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
            fragment.updateFragment(action, this, value);
        } else if ("set_add_bill_type_title".equals(action)) {
            billType = (String) value;
            setTitleForType(billType);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    /**
     * An unknown type changes neither the page nor the title. The loading type sets the title here
     * and then again in setTitleForType.
     */
    private void showTabForType(String type) {
        if ("add_bill_type_email".equals(type)) {
            viewPager.setCurrentItem(0);
        } else if ("add_bill_type_email_loading".equals(type)) {
            actionBar.setTitle(getResources().getString(R.string.add_bill_by_email_loading));
        } else if ("add_bill_type_credit".equals(type)) {
            viewPager.setCurrentItem(1);
        } else if ("add_bill_type_other".equals(type)) {
            viewPager.setCurrentItem(2);
        }
        setTitleForType(type);

    }

    private void setTitleForType(String type) {
        if ("add_bill_type_email".equals(type)) {
            actionBar.setTitle(getResources().getString(R.string.add_bill_by_email2));
        } else if ("add_bill_type_email_loading".equals(type)) {
            actionBar.setTitle(getResources().getString(R.string.add_bill_by_email_loading));
        } else if ("add_bill_type_credit".equals(type)) {
            actionBar.setTitle(getResources().getString(R.string.add_credit_card));
        } else if ("add_bill_type_other".equals(type)) {
            actionBar.setTitle(getResources().getString(R.string.add_other_bill));
        }
    }

}
