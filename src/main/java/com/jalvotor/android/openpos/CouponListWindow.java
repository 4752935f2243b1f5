/*
 * Shows the coupon list for the current machine. initWindow looks up the views, attaches the tap
 * and scroll listeners and fills the list from the shared device object. A later command 128
 * reparses the coupon query JSON into the same list and rebinds the adapter. Both paths restore
 * the saved scroll position. Taps go through CouponItemClickListener and CouponListHandler, which
 * share the detailLoading flag and the handler field with this window.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.data.CouponAdapter;
import com.jalvotor.android.data.CouponAllBean;
import com.jalvotor.android.data.CouponBean;
import com.jalvotor.android.data.JSONBeanUtil;
import com.jalvotor.android.widget.topBar.TopBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CouponListWindow extends BaseWindow {

    /**
     * After showCoupons this is the same list object as device.coupnList, so clearing and
     * refilling it in onCouponQueryResult changes that list too.
     */
    ArrayList<CouponBean> coupons = new ArrayList<CouponBean>();
    ListView listView;
    private TextView titleView;
    private CouponAdapter adapter;

    /**
     * Made visible once the list holds at least one coupon. Nothing here hides it again.
     */
    private View lastView;

    /**
     * Server clock from the last successful coupon query, read by isCouponExpired as milliseconds.
     * It is null until such a query arrives.
     */
    private String serverTime;

    /**
     * Row index and pixel offset written by CouponListScrollListener and replayed through
     * setSelectionFromTop.
     */
    int savedPosition = 0;
    int savedOffset = 0;

    /**
     * Cleared on each tap and set by the first message 114, so the detail window opens once per
     * tap.
     */
    boolean detailLoading;

    /**
     * Created in a field initializer, so it binds to the Looper of the thread that constructs the
     * window.
     */
    Handler handler = new CouponListHandler(this);

    public CouponListWindow(final Context context,
                            final MainWindowContainer mainWindowContainer) {
        super(context, mainWindowContainer,
                R.layout.coupon_list);
    }

    @Override
    public void initWindow() {
        ((TopBar) this.mainWindowContainer.findViewById(
                R.id.topBar)).setTopBarClickListener(
                new CouponListTopBarListener(this));
        // The views are looked up before bindListeners and showCoupons, because both use listView.
        this.titleView = (TextView) this.mainWindowContainer.findViewById(R.id.topBar_tv);
        this.listView = (ListView) this.mainWindowContainer.findViewById(R.id.couponList);
        this.lastView = this.mainWindowContainer.findViewById(R.id.lastView);

        bindListeners();
        showCoupons();

    }

    private void bindListeners() {
        this.listView.setOnItemClickListener(new CouponItemClickListener(this));

        this.listView.setOnScrollListener(new CouponListScrollListener(this));
    }

    private void showCoupons() {

        this.titleView.setText(this.device.machName);

        this.coupons = this.device.coupnList;

        if (this.adapter == null) {
            // The adapter is built on the first show only and reused afterwards.
            this.adapter = new CouponAdapter(this.contextContainer,
                    this.listView, this.coupons);
        }
        if (this.coupons.size() > 0) {
            this.lastView.setVisibility(View.VISIBLE);
        }
        this.listView.setAdapter(this.adapter);
        // A saved row past the end falls back to the top. With 3 coupons a saved index of 5
        // becomes 0, and an empty list resets any index because the bound is -1.
        if (this.savedPosition > this.coupons.size() - 1) {
            this.savedPosition = 0;
        }
        this.listView.setSelectionFromTop(this.savedPosition, this.savedOffset);
    }

    @Override
    public void handleCommand(final int command, final int errCode) {
        // Only command 128, the coupon query result, is handled. Other commands are ignored.
        switch (command) {

            case 128:
                this.onCouponQueryResult(errCode);
                break;


        }

    }

    private void onCouponQueryResult(final int errCode) {
        if (errCode == 0) {
            // A successful result with a null or empty body leaves the current list untouched.
            if ((this.device.queryCouponListStr == null)
                    || this.device.queryCouponListStr.equals("")) {
                return;
            }

            final CouponAllBean couponAllBean = JSONBeanUtil
                    .parseCouponList(this.device.queryCouponListStr);
            this.serverTime = couponAllBean.getServer_time();
            this.coupons.clear();
            if (couponAllBean.getCoupons().size() > 0) {
                this.lastView.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < couponAllBean.getCoupons().size(); i++) {
                final CouponBean couponBean = couponAllBean.getCoupons().get(i);
                // Every parsed coupon is marked with setbCard(true) before it is added.
                couponBean.setbCard(true);
                couponBean.setbCard(true);
                this.coupons.add(couponBean);

            }

            this.adapter.setList(this.coupons);
            this.listView.setAdapter(this.adapter);
            // The same bound check as in showCoupons, since the refreshed list may be shorter than
            // before.
            if (this.savedPosition > this.coupons.size() - 1) {
                this.savedPosition = 0;
            }
            this.listView.setSelectionFromTop(this.savedPosition,
                    this.savedOffset);

        } else {
            // Any non-zero errCode shows the device's error message followed by its tip in one
            // dialog with an empty title.
            CommonUtils.showCommonDialog(this.mainWindowContainer,
                    "", this.device.error_msg
                            + this.device.error_tip);
        }
    }

    public boolean isCouponExpired(final String end_time) {

        // The end date is closed with 24:00:00. The default lenient SimpleDateFormat rolls this
        // over to midnight at the start of the next day, so a coupon stays valid through its whole
        // end date.
        String dateStr = end_time + " 24:00:00";
        try {
            final Calendar calendar = Calendar.getInstance();
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            final Date date = simpleDateFormat.parse(dateStr);
            calendar.setTime(date);
            long end = calendar.getTimeInMillis();

            long serverTime;
            // A null or empty server time falls back to the device clock.
            if (this.serverTime != null) {
                if (this.serverTime.equals("")) {
                    serverTime = System.currentTimeMillis();
                } else {
                    serverTime = Long.valueOf(this.serverTime);
                }
            } else {
                serverTime = System.currentTimeMillis();
            }

            // The coupon counts as expired only when its end instant is strictly before the
            // reference time.
            if (end < serverTime) {
                return true;
            } else {
                return false;
            }
        } catch (final Exception e) {
            // If the end date or the server time fails to parse, the error is printed and the
            // coupon counts as not expired.
            e.printStackTrace();
        }

        return false;
    }

}
