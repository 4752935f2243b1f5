/*
 * Goods order tab of the order pager. loadData requests one page of the user's orders, using the
 * stored user name and session key with offset and pageSize as the paging window. The reply comes
 * back through GoodsOrderResponseHandler, which calls parseGoodsOrder to record the page count and
 * the total. The paging fields are shared between the request and the parser, and item taps only
 * show a toast.
 */
package com.jalvotor.android.reconstruct.activities.myorder;

import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.reconstruct.base.BaseListAdapter;
import com.jalvotor.android.reconstruct.base.BaseListFragment;
import com.jalvotor.android.reconstruct.entity.GoodsOrderResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.EmptyLayout;
import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshListView;

/**
 * <p/>
 * 类描述 ：  商品订单的列表
 */

public class GoodsOrderListFragment extends BaseListFragment<Object> implements AdapterView.OnItemClickListener {
	
	PullToRefreshListView lv;
	EmptyLayout emptyLayout;
	
	private boolean initialized;
	//下一条的位置
	private int offset=0;
	//一页的数量
	private int pageSize=10;
	//总页数
	private int page=0;
	//商品总数
	private int sum=0;
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		DialogUtil.showToast(getActivity(), "哈哈哈哈");
	}
	
	@Override
	protected void onListItemClick(AdapterView<?> adapterView, View view, int i, long l) {
	
	}
	
	@Override
	protected BaseListAdapter createAdapter() {
		return null;
	}
	
	EmptyLayout.EmptyActionListener emptyAction =new GoodsOrderEmptyListener(this);
	
	/**
	 * One handler instance serves every loadOrder request this fragment makes.
	 */
	AsyncHttpResponseHandler goodsResponseHandler=new GoodsOrderResponseHandler(this, getActivity());
	
	@Override
	protected void onInitView(View view) {
	}
	
	@Override
	protected void loadData() {
		loadOrder();
	}
	
	/**
	 * 请求订单数据
	 */
	private void loadOrder(){
		// With the initial values, this passes offset 0 and page size 10. Nothing in this class
		// changes offset afterwards.
		ApiRequests.requestUserPage(UserInfoPreferences.getString("user_name", getActivity()),
				UserInfoPreferences.getString("session_key",getActivity()),
				offset,pageSize,goodsResponseHandler);
	}
	
	/**
	 * 解析商品订单的网络请求数据
	 */
	void parseGoodsOrder(byte[] responseBody){
		GenericResult genericResult=ApiRequests.parseTypedResponse(responseBody,GoodsOrderResponse.class,getActivity());
		// Only a successful result updates page and sum. On failure both keep their previous
		// values, which are 0 before the first success.
		if(genericResult.success){
			GoodsOrderResponse orderResponse=(GoodsOrderResponse)genericResult.data;
			page=orderResponse.pageCount;
			sum=orderResponse.DATA_SUM;
		}
	}
	
	
}
