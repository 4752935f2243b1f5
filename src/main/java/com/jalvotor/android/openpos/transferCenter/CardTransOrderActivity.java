/*
 * Shows a paged list of card-transfer payment records. onLoadMore starts a
 * queryTransferRecordByUrl command, and handleResult routes the reply to handlePushInfoResult.
 * That method filters the records and appends rows to adapterData and payRecords together. Once a
 * batch yields a count other than pageSize, loadComplete stops further queries. handleResult also
 * stores a single order from a querySpecificCardTransBankOrderInfo reply into app.
 */
package com.jalvotor.android.openpos.transferCenter;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.SimpleAdapter;

import com.jalvotor.android.data.ApplicationPayRecordBean;
import com.jalvotor.android.data.ApplicationPayRecordItemBean;
import com.jalvotor.android.data.CardTranOrderItem;
import com.jalvotor.android.data.QueryCardTransOrderBean;
import com.jalvotor.android.openpos.CommandTask;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MyActivity;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.widget.listview.XListView;
import com.jalvotor.android.widget.topBar.TopBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardTransOrderActivity extends MyActivity implements XListView.IXListViewListener {
	private TopBar topBar;
	/**
	 * Holds the raw record behind each list row. Index i here matches row i of adapterData because
	 * both are appended together, so a row position can look up its record.
	 */
	List<ApplicationPayRecordItemBean> payRecords;
	private ApplicationPayRecordBean payRecordBean;
	private Handler dateSelectHandler;
	private String filter = "";
	private XListView listView;
	/**
	 * Nothing in this class resets it once it is true, so later onLoadMore calls only show the
	 * complete footer.
	 */
	private boolean loadComplete = false;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private String today = dateFormat.format(new Date());
	String startTime = today + " 00:00:00";
	String endTime = today + " 23:59:59:999";
	List<Map<String, Object>> adapterData;
	private int pageSize = 10; // 每页记录
	private int loadSize = pageSize; // 加载记录
	SimpleAdapter adapter;
	int recordIndex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.application_order_activity);

		topBar = (TopBar) this.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new OrderActivityBarListener(this));
		listView = (XListView) this.findViewById(R.id.xListView);
		adapterData = new ArrayList<Map<String, Object>>();
		payRecords = new ArrayList<ApplicationPayRecordItemBean>();
		// Keys map to views in order. handlePushInfoResult puts create_time under "order_id" and
		// the card-tail text under "date", so those views show those values.
		adapter = new SimpleAdapter(currentActivity, adapterData,
				R.layout.application_order_query_item, new String[] {
						"order_id", "date", "amount", "application" },
				new int[] { R.id.ItemOrderId, R.id.ItemDate, R.id.ItemAmount,
						R.id.ItemAppliction });

		listView.setAdapter(adapter);
		// Registered before loading begins; this activity's onLoadMore issues each query and
		// handles the finished state.
		listView.setXListViewListener(this);
		// 开始加载第一批数据
		listView.startLoadMore();

		listView.setOnItemClickListener(new OrderItemClickListener(this));

		dateSelectHandler = new DateSelectHandler(this);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void handleResult(ResultModel resultModel) {
		// The progress dialog opened by queryTransferRecords is dismissed first, so it closes even
		// for a null or failed result.
		CommonUtils.dismissProgressDialog();
		if (resultModel == null) {
			return;
		}
		
		// Replies are told apart by command method name; a name matching neither branch is
		// ignored.
		if (resultModel.isMethod("querySpecificCardTransBankOrderInfo")) {
            if (resultModel.getResultStatus() == 0) {
                QueryCardTransOrderBean orderResult = (QueryCardTransOrderBean)resultModel.getObject();
                // A success status with no payload or no query_result is treated as a system
                // failure.
                if (orderResult == null || orderResult.getQuery_result() == null) {
                    String desc = getString(R.string.system_fail);
                    CommonUtils.showServerBusyDialogQuiet(this, desc);
                    return;
                }
                CardTranOrderItem order = orderResult.getQuery_result();
                app.saveQueryResult(order);
               
            } else {
                CommonUtils.showResultModelError(this, resultModel);
            }
        } else if (resultModel.isMethod("queryTransferRecordByUrl")) {

			if (resultModel.getResultStatus() == 0) {

				handlePushInfoResult(resultModel);
			} else {
				// On failure the footer shows the fail hint and loadComplete stays false, so a
				// later load can try again.
				listView.fail(getString(R.string.xlistview_footer_hint_fail));
				CommonUtils.showResultModelError(CardTransOrderActivity.this,
						resultModel);
			}

		}
	}

	private void queryTransferRecords() {

		CommonUtils
				.showProgressDialog(
						this,
						getString(R.string.deal_with_title),
						getString(R.string.deal_with_content));
		// Takes no arguments; handleResult matches the reply by this same method name.
		CommandTask task = new CommandTask(device, messageHandler,
				"queryTransferRecordByUrl", new Object[] {});
		task.start();

	}

	@Override
	public void onRefresh() {

		Log.d("listview", "fresh");

	}

	@Override
	public void onLoadMore() {
		// Skips the network call once a short batch has been seen.
		if (loadComplete) {

			listView.showComplete(getString(R.string.xlistview_footer_hint_ready));
		} else {
			listView.showLoad(getString(R.string.xlistview_footer_hint_loading));
			queryTransferRecords();

		}
	}

	public void handlePushInfoResult(ResultModel model) {

		// A null bean or null record list adds no rows, leaving count at 0, which ends loading.
		payRecordBean = ((ApplicationPayRecordBean) model.getObject());

		// 本次加载的卡转账记录数
		int count = 0;
		if (payRecordBean != null && payRecordBean.getPay_records() != null) {
			List<ApplicationPayRecordItemBean> pay_records = payRecordBean
					.getPay_records();
			for (int i = 0; i < pay_records.size(); i++) {
				// Only records whose application id equals "30", ignoring case, become rows; count
				// and the pageSize check use this filtered number.
				if (pay_records.get(i).getApplication_id()
						.equalsIgnoreCase("30")) {
					// Example: user id "6222001234567890_x" splits to "6222001234567890" and "x".
					// The first part is cut to its last four, "7890", and the row shows "卡尾号7890".
					// A first part of four or fewer characters is kept whole.
					String[] cardInfos = pay_records.get(i)
							.getApplication_user_id().split("\\_");
					String cardNo = "";
					// String.split drops trailing empty strings, so an id made only of underscores
					// gives an empty array and an empty card number.
					if (cardInfos.length < 1) {
						cardNo = "";
					} else {
						cardNo = cardInfos[0];
						if (cardNo.length() > 4) {

							cardNo = cardNo.substring(cardNo.length() - 4,
									cardNo.length());
						}
					}

					Map<String, Object> item = new HashMap<String, Object>();
					item.put("order_id", pay_records.get(i).getCreate_time());
					item.put("date", "卡尾号" + cardNo);

					// The amount string is parsed as an int; a non-numeric or out-of-range value
					// throws NumberFormatException here.
					item.put(
							"amount",
							CommonUtils.fenToYuanRaw(Integer.parseInt(pay_records
									.get(i).getAmount())) + "元");

					item.put("application", pay_records.get(i).getGoods_detail());

					count++;
					recordIndex++;
					adapterData.add(item);
					payRecords.add(pay_records.get(i));

				}
			}

		}

		if (adapterData.size() != 0) {
			adapter.notifyDataSetChanged();
		}

		listView.reset(getString(R.string.xlistview_footer_hint_normal));
		// Example with pageSize 10: a batch of 10 matching rows keeps loading open, while 7 or 0
		// set loadComplete. Because count is filtered, a full server page containing non-matching
		// records also ends loading.
		if (count != pageSize) {
			loadComplete = true;
		}
		// Footer calls run in order: reset, then complete, then no-data. An empty list therefore
		// ends showing the no-data hint.
		if (loadComplete) {
			listView.showComplete(getString(R.string.xlistview_footer_hint_ready));
		}
		if (adapterData.size() == 0) {
			listView.showNoData(getString(R.string.xlistview_footer_hint_nodata));
		}
	}

	
}
