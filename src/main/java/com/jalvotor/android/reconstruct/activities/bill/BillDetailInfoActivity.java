/*
 * Hosts a two-page pager for one bank bill, a detail page and an edit page, built around a
 * BillInfo passed in the intent. It wraps that bill in a BillSelectInfo, which the pages read back
 * through getSelectInfo, and routes events from them through handleEvent to whichever page is
 * current. Deletion runs from the confirm dialog through DeleteConfirmListener, deleteBill and
 * DeleteBillResponseHandler to onDeleteResponse, which notifies BillNotifier and closes the screen
 * on success. startAKeyPayment opens a payment dialog for the bill taken from the intent.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.activities.payment.AKeyPaymentDialogFragment;
import com.jalvotor.android.reconstruct.base.CustomBaseBillActivity;
import com.jalvotor.android.reconstruct.base.ManagedFragmentPagerAdapter;
import com.jalvotor.android.reconstruct.model.ApiResult;
import com.jalvotor.android.reconstruct.model.bill.BillInfo;
import com.jalvotor.android.reconstruct.model.bill.BillSelectInfo;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.network.NetParser;
import com.jalvotor.android.reconstruct.observer.BillNotifier;
import com.jalvotor.android.reconstruct.util.KeyboardUtil;
import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

/**
 * 用于查看及修改银行账单的Activity，使用ViewPager容纳了2个Fragment，其一是BillDetailPagerFragment,
 * 以显示账单详情信息；二是ModifyBillFragment，以修改账单信息。
 * 但需要注意的是，setSelectInfo方法会将当前的BillSelectInfo保存到该Activity中，
 * 以便Fragment可以获取当前选中的账单信息
 *
 */
public class BillDetailInfoActivity extends CustomBaseBillActivity{
    
    private String logTag = "BillDetailInfoActivity";
    private ViewPager viewPager;
    /**
     * Selection shared by both pages; it is set from the intent's bill in setupViews and can be
     * replaced through setSelectInfo.
     */
    private BillSelectInfo selectInfo;
    ManagedFragmentPagerAdapter pagerAdapter;
    /**
     * Bill from the "bill_info" extra; startAKeyPayment uses this field rather than the current
     * selection, so a later setSelectInfo does not change which bill is paid.
     */
    BillInfo billInfo;
    private AKeyPaymentDialogFragment aKeyPaymentDialog;
    
    @Override
    protected void setupViews() {
        super.setupViews(); 
        setContentView(R.layout.activity_bill_detail_info); 
        billInfo = (BillInfo) getIntent().getSerializableExtra("bill_info");
        selectInfo = new BillSelectInfo();
        selectInfo.setSelectBillInfo(billInfo);
        viewPager = (ViewPager)findViewById(R.id.view_pager);
        pagerAdapter = new ManagedFragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new BillDetailPagerFragment(), getResources().getString(R.string.bill_detail));
        pagerAdapter.addFragment(new ModifyBillFragment(), getResources().getString(R.string.modify_bill)); 
        viewPager.setAdapter(pagerAdapter);
        // Opens on the page given by the "tab" extra, 0 (detail) by default; getExtras() must not
        // be null here.
        viewPager.setCurrentItem(getIntent().getExtras().getInt("tab", 0));
    }
    

    @Override
    public void onSaveInstanceState(Bundle outState) {  
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void setupData() {
        super.setupData();
    }
    
    @Override
    protected void releaseResources() {
        super.releaseResources(); 
    }
    
    /**
     * Hides the keyboard, then moves one page forward with animation, staying put on the last
     * page; with two pages, index 0 goes to 1 and index 1 stays at 1.
     */
    public void goNextPage() {
        KeyboardUtil.hideKeyboard(this, getWindow().getDecorView());
        int currentItem = viewPager.getCurrentItem();
        if (viewPager.getAdapter().getCount() > currentItem + 1) {
            viewPager.setCurrentItem(currentItem + 1, true);
        }
        currentItem = viewPager.getCurrentItem();
    }
    
    /**
     * Back from the first page closes the activity; from any later page it scrolls one page back.
     */
    public void goPreviousPage() {
        KeyboardUtil.hideKeyboard(this, getWindow().getDecorView());
        int currentItem = viewPager.getCurrentItem();
        if (currentItem == 0) {
            finish();
        } else if (currentItem - 1 >= 0) {
            viewPager.setCurrentItem(currentItem - 1, true);
        }
    }

    /**
     * Events go only to the page shown now, so callers must switch pages before sending events
     * meant for another page.
     */
    @Override
    protected void handleEvent(String key, Object input) {
        pagerAdapter.getFragment(viewPager.getCurrentItem()).updateFragment(key,this,input);
    }
  
    /**
     * 获取当前选择的账户信息
     * @return 当前选择的BillSelectInfo
     */
    public BillSelectInfo getSelectInfo() {
        return selectInfo;
    }

    /**
     * 保存当前选择的账户信息，该方法调用后，会通过handleEvent()方法通知当前
     * Fragment进行自己的详情数据刷新操作。
     */
    public void setSelectInfo(BillSelectInfo selectInfo) {
        this.selectInfo = selectInfo; 
        handleEvent("setSelectBillInfo", this.selectInfo);
    } 
    
    public void showDeleteConfirm() {
        String message = this.getString(R.string.delete_bill_dialog_tip);
        // Confirm runs deleteBill, while cancel only dismisses the dialog; the cancel listener and
        // button texts are applied after show().
        CustomConfirmDialog dialog = new CustomConfirmDialog(BillDetailInfoActivity.this, "", message, new DeleteConfirmListener(BillDetailInfoActivity.this));
        dialog.show();
        dialog.setCancelListener(new DeleteCancelListener(BillDetailInfoActivity.this));
        dialog.setConfirmText(this.getString(R.string.delete));
        dialog.setCancelText(this.getString(R.string.cancel2));
    }
    
    /**
     * Sends the delete request for the selected bill's keyId; without a selected bill nothing
     * happens and no wait dialog appears.
     */
    public void deleteBill() {
        if (selectInfo != null && selectInfo.getSelectBillInfo() != null) {
            BillInfo info = selectInfo.getSelectBillInfo();
            if (info != null) {
                int billId = info.keyId;
                // The handler calls back into this activity for the wait dialog and the result,
                // and passes the application context to its parent.
                DeleteBillResponseHandler handler = new DeleteBillResponseHandler(BillDetailInfoActivity.this, PosApplication.getInstance().getApplicationContext());
                ApiRequests.deleteBankCard(handler, billId);
            }
        }
    }
    
    /**
     * Called by DeleteBillResponseHandler on HTTP success. The body's own success flag chooses
     * between notifying observers and closing the screen, or showing a failure toast and keeping
     * the screen open.
     */
    final void onDeleteResponse(byte[] response) {
       ApiResult deleteResult = NetParser.parseCommonResp(response);
       if(deleteResult.isSuccess()) {
           Toast.makeText(this, this.getString(R.string.delete_bill_suc_tip), Toast.LENGTH_SHORT).show();
           BillNotifier.getInstance().dispatchDeleted(selectInfo.getSelectBillInfo());
           finish();
       } else {
           Toast.makeText(this, this.getString(R.string.delete_bill_fail_tip), Toast.LENGTH_SHORT).show();
       }
    }
    
    public void startAKeyPayment() {
      showAKeyPaymentDialog(billInfo);
    }
    /**
     * Any dialog created here before is dismissed and replaced, so at most one such payment dialog
     * is live under the "aKeyPayment" tag.
     */
    private void showAKeyPaymentDialog(BillInfo bill) {
        if (aKeyPaymentDialog != null) {
            aKeyPaymentDialog.dismiss();
            aKeyPaymentDialog = null;
        }
        aKeyPaymentDialog = new AKeyPaymentDialogFragment();
        aKeyPaymentDialog.setBillInfo(bill);
        aKeyPaymentDialog.show(getSupportFragmentManager(), "aKeyPayment");
    }
}
