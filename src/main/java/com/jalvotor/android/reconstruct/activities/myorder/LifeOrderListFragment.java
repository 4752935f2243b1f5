/*
 * Life order tab of the order pager; its orders come from the Device held by PosApplication, not
 * from an HTTP request. onCreate takes the device, and the first setupViews call wires up the
 * pull-to-refresh list and its empty layout, then starts a LifeOrderQueryTask on the shared thread
 * pool. The task queries the device in the background and passes the raw bytes back to
 * parseLifeOrders. parseLifeOrders replaces the orders list when the response carries data, and
 * shows an error toast when it does not.
 */
package com.jalvotor.android.reconstruct.activities.myorder;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.base.BaseListAdapter;
import com.jalvotor.android.reconstruct.base.BaseListFragment;
import com.jalvotor.android.reconstruct.entity.LifeOrderInfo;
import com.jalvotor.android.reconstruct.entity.LifeOrderResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.ThreadPoolManager;
import com.jalvotor.android.reconstruct.widget.EmptyLayout;
import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshListView;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 类描述 ：  生活订单的列表
 */

public class LifeOrderListFragment extends BaseListFragment<Object> implements AdapterView.OnItemClickListener {
	
	PullToRefreshListView lv;
	EmptyLayout emptyLayout;
	
	private boolean initialized;
	/**
	 * Read by LifeOrderQueryTask inside doInBackground. It is null until onCreate has run.
	 */
	Device device;
	/**
	 * Passed by LifeOrderQueryTask as the last argument of queryAllOrder, so each query uses 6.
	 */
	int pageSize = 6;
	private int from = 0;
	
	/**
	 * Starts empty; parseLifeOrders replaces it as a whole rather than appending to it.
	 */
	List<LifeOrderInfo> orders = new ArrayList<>();
	
	EmptyLayout.EmptyActionListener emptyAction = new LifeOrderEmptyListener(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		device = PosApplication.getInstance().getDevice();
	}
	
	/**
	 * 视图创建完成时被触发
	 */
	@Override
	protected void setupViews(View view) {
		// The initialized flag means the wiring and the first load happen once per fragment
		// instance, even if setupViews runs again.
		if (!initialized) {
			lv = (PullToRefreshListView) view.findViewById(R.id.lv_listview);
			// Blank labels remove the text the pull-to-refresh header shows during pull, refresh
			// and release.
			lv.getLoadingLayoutProxy().setPullLabel("");
			lv.getLoadingLayoutProxy().setRefreshingLabel("");
			lv.getLoadingLayoutProxy().setReleaseLabel("");
			lv.setShowIndicator(false);
			emptyLayout = (EmptyLayout) view.findViewById(R.id.layout_empty);
			emptyLayout.setListener(emptyAction);
			emptyLayout.setActionBackground(R.drawable.button_roundcorner_blue);
			// The list shows the empty layout in place of rows whenever it has no items.
			lv.setEmptyView(emptyLayout);
			lv.setOnItemClickListener(this);
			initialized = true;
			// Called last, after the listeners are attached and the flag is set.
			loadOrders();
		}
	}
	
	/**
	 * 列表项被点击时触发
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DialogUtil.showToast(getActivity(), "hah");
	}
	
	@Override
	protected void onListItemClick(AdapterView<?> adapterView, View view, int i, long l) {
	
	}
	
	@Override
	protected BaseListAdapter createAdapter() {
		return null;
	}
	
	@Override
	protected void onInitView(View view) {
	}
	
	@Override
	protected void loadData() {
	
	}
	
	private void loadOrders() {
		LifeOrderQueryTask queryTask = new LifeOrderQueryTask(this);
		queryTask.executeOnExecutor(ThreadPoolManager.getExecutor());
	}
	
	void parseLifeOrders(byte[] responseBody) {
		// A null result leaves orders unchanged. A result without data shows the error toast and
		// hides loading; the task's onPostExecute then hides loading a second time.
		GenericResult genericResult = ApiRequests.parseTypedResponse(responseBody, LifeOrderResponse.class, getActivity());
		if (genericResult != null) {
			LifeOrderResponse lifeOrderResponse = (LifeOrderResponse) genericResult.data;
			if (lifeOrderResponse == null) {
				DialogUtil.showToastById(getActivity(), R.string.getresponserror);
				hideLoading();
			} else {
				//此处为获得的对象
				orders = lifeOrderResponse.orders;
				
			}
			
		}
	}
	
}
