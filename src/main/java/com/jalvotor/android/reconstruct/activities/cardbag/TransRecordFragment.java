/*
 * Lists the user's transaction records with pull-down reload and pull-up paging. loadData picks an
 * order id cursor and starts at most one TransRecordLoadTask at a time. The task's onPostExecute
 * replaces or appends adapter data depending on that cursor. A non-empty page gets a header row
 * built from the response's total and month at its front, and onDestroyView cancels a task still
 * queued or running.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseListAdapter;
import com.jalvotor.android.reconstruct.base.BaseListFragment;
import com.jalvotor.android.reconstruct.entity.TransRecordInfo;
import com.jalvotor.android.reconstruct.entity.TransRecordResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.util.ThreadPoolManager;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshBase;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;
import com.sina.weibo.sdk.utils.LogUtil;

import java.util.List;

public class TransRecordFragment extends BaseListFragment<TransRecordInfo> {

    @Override
    protected BaseListAdapter<TransRecordInfo> createAdapter() {
        return new TransRecordAdapter(getActivity());
    }

    TransRecordLoadTask loadTask;

    @Override
    protected void loadData() {
        //load trans record
        String userId = UserInfoPreferences.getUserName(getActivity());
        // Without a stored user name, no request is made.
        if(TextUtils.isEmpty(userId)){
            return;
        }
        String orderId = "-1";
        // refreshMode 3 continues from the last loaded item: with 11 items, the order_id of the
        // item at index 10 becomes the cursor. An empty list or a missing adapter falls back to
        // "-1".
        if (refreshMode == 3) {
            if (adapter != null) {
                List<TransRecordInfo> items = adapter.getData();
                if (!ListUtils.isEmpty(items)) {
                    orderId = items.get(items.size() - 1).order_id;
                }
            }
        } else {
            orderId = "-1"; //orderId为-1代表从头开始取，首次刷新时和下拉刷新时都将orderId重置为-1
        }

        LogUtil.d(logTag, "orderId=" + orderId);

        //如果线程正在执行或还未执行就不重新创建对象
        if (loadTask == null) {
            loadTask = new TransRecordLoadTask(userId, orderId);
            loadTask.executeOnExecutor(ThreadPoolManager.getExecutor());
        } else {
            // A task already queued or running is left alone and only the refresh indicator is
            // stopped, so the new cursor is dropped.
            AsyncTask.Status status = loadTask.getStatus();
            if (status == AsyncTask.Status.FINISHED) {
                loadTask = new TransRecordLoadTask(userId, orderId);
                loadTask.executeOnExecutor(ThreadPoolManager.getExecutor());

            } else if (status == AsyncTask.Status.PENDING || status == AsyncTask.Status.RUNNING
                    ) {
                finishRefresh();
            }

        }

    }

    private String logTag = "TransRecordFragment";

    @Override
    protected void onInitView(View rootView) {
        initActionBar(actionBar,
                getString(R.string.trans_re),
                getResources().getColor(R.color.black),
                R.drawable.icon_back, 0,
                0,
                topBarListener);

        listView.setEmptyView(emptyLayout);

        listView.setDividerDrawable(new ColorDrawable(getResources()
                .getColor(R.color.divider_grey5)));

        // BOTH allows pulls at either end; loadData reads refreshMode to choose between a reload
        // and the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

    }

    CustomListenerAdapter topBarListener = new TransRecordTopBarListener(this);

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //这个线程可能出现的状况有：
        //1.执行时退出；2.已完成退出；
        //下面判断线程是否在执行或排队
        if (loadTask != null
                && (loadTask.getStatus() == AsyncTask.Status.RUNNING || loadTask.getStatus() == AsyncTask.Status.PENDING)) {
            //将正在执行或排队的线程取消，取消时如果正在执行则中断线程
            if (!loadTask.isCancelled()) {
                // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so the adapter
                // is not touched after the view is gone.
                loadTask.cancel(true);
            }

            // Nulling the field lets the next loadData start a fresh task instead of finding the
            // cancelled one.
            loadTask = null;

        }
    }

    class TransRecordLoadTask extends AsyncTask {
        private String userId;
        private String orderId;
        private byte[] responseData;

        public TransRecordLoadTask(String userId, String orderId) {
            this.orderId = orderId;
            this.userId = userId;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // orderId "-1" asks for the first page; any other value is the last order_id already
            // shown.
            responseData = device.getTransRecord(userId, orderId);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Parses with the application context; getActivity() must still be non-null at this
            // point.
            GenericResult result = ApiRequests.parseTypedResponse(responseData, TransRecordResponse.class, getActivity().getApplicationContext());
            if (result != null && result.success) {
                TransRecordResponse response = (TransRecordResponse) result.data;
                List<TransRecordInfo> infos = response.orders;

                if (!ListUtils.isEmpty(infos)) {
                    // A page of 10 orders becomes 11 items with the header at index 0, and each
                    // appended page gets its own header too.
                    infos.add(0, new TransRecordInfo(response.total_amount, "", response.month, true));
                }

                // The order id this task was started with decides append or reload.
                if (!"-1".equals(orderId)) {
                    // Appended without the emptiness check that the reload branch applies.
                    adapter.addData(infos);
                } else {
                    if (!ListUtils.isEmpty(infos)) {
                        // An empty first page leaves the previous rows in place.
                        adapter.setData(infos);
                    }
                }
            }
            // Runs after failed parses too, so the pull indicator stops on every completed load.
            finishRefresh();
        }
    }

}
