/*
 * Shows the payment services as a grid and sends each tap to the matching screen. initView fills a
 * PaymentServiceAdapter with names from the pay_service_list string array. In onItemClick the
 * tapped grid position alone picks the action, so positions 0 to 5 must follow that array's order.
 * Positions 0 to 2 record an analytics event and open a window through ActivityUtil. Position 3
 * opens the shopping web page only after a login check, position 4 opens CommonFragmentActivity
 * with fragment type 3, and position 5 opens a web view.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.CommonFragmentActivity;
import com.jalvotor.android.reconstruct.base.BaseFragment2;
import com.jalvotor.android.reconstruct.state.StaticFlag;
import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.observer.UserInfoNotifier;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.widget.topBar.CustomActionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PaymentFragment extends BaseFragment2 implements AdapterView.OnItemClickListener {

    private static final String TAG = "PaymentFragment";

    /**
     * Loaded from the pay_service_list resource in initView; its order decides what each grid
     * position does in onItemClick.
     */
    private String[] serviceNames;

    private GridView gridView;

    private PaymentServiceAdapter adapter;
    protected CustomActionBar actionBar;

    /**
     * A mutable ArrayList copy of serviceNames, since Arrays.asList alone gives a fixed-size list.
     */
    private List<String> serviceList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment, container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // getActivity() must be non-null here, so initView has to run while the fragment is
        // attached.
        serviceNames = getActivity().getResources().getStringArray(R.array.pay_service_list);
        gridView = (GridView) view.findViewById(R.id.gridview);
        gridView.setOnItemClickListener(this);
        adapter = new PaymentServiceAdapter(getActivity());
        gridView.setAdapter(adapter);

        serviceList = new ArrayList<>(Arrays.asList(serviceNames));
        adapter.setItems(serviceList);

        // The v_sys_bar spacer is given the status-bar height so the content starts below the
        // system bar; requestLayout applies the changed LayoutParams.
        final View statusBarView = view.findViewById(R.id.v_sys_bar);
        statusBarView.getLayoutParams().height = CommonUtils.getStatusBarHeight(getActivity());
        statusBarView.requestLayout();
    }

    @Override
    public void updateFragment(String flag, Object object, Object object2) {
        if("getData".equals(flag)){

        }else if("setData".equals(flag)){

        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position above 5 matches no case, and the tap is ignored.
        switch (position){
            case 0:
                AnalyticsHelper.trackEvent(getActivity(), "app_alipay");
                ActivityUtil.startWindow(67, getActivity());
                break;
            case 1:
                AnalyticsHelper.trackEvent(getActivity(), "app_pay");
                ActivityUtil.startWindow(1, getActivity());
                break;
            case 2:
                AnalyticsHelper.trackEvent(getActivity(), "app_storepay");
                StaticFlag.setEnabled(false);
                ActivityUtil.startWindow(165, getActivity());
                break;
            case 3:
                // 生活购物
                openShopping(view);
                break;
            case 4:
                Intent intent = new Intent(getActivity(), CommonFragmentActivity.class);
                intent.putExtra("fragment_type", 3);
                startActivity(intent);
                break;
            case 5:
                // Opens the create-card URL from UrlConfig in a web view, with no analytics event
                // for this branch.
                ActivityUtil.openWebView(getActivity(), UrlConfig.createCardUrl);
                break;
        }

    }

    private void openShopping(View view) {
        try {
            UserInfoNotifier notifier = UserInfoNotifier.getInstance();
            // If requireLogin returns false, no event is recorded and no page opens.
            if(notifier.requireLogin(getActivity())){
                AnalyticsHelper.trackEvent(getActivity(), "rechargepage_phone");
                Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
                intent.putExtra(CommonWebViewActivity.EXTRA_URL, UrlConfig.shopIndexAltUrl);
                intent.putExtra(CommonWebViewActivity.EXTRA_TITLE, getString(R.string.leshua_shopping));
                getActivity().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the mobile-recharge page in CommonWebViewActivity titled with charge_mobile after
     * recording the rechargepage_phone event; exceptions are printed and swallowed.
     */
    private void openMobileRecharge(View view) {
        try {
            AnalyticsHelper.trackEvent(getActivity(), "rechargepage_phone");
            Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
            intent.putExtra(CommonWebViewActivity.EXTRA_URL, "https://m.topup.example/recharge.html?partnerId=partner");
            intent.putExtra(CommonWebViewActivity.EXTRA_TITLE, getString(R.string.charge_mobile));
            getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
