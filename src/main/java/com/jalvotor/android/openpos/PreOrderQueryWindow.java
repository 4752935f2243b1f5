/*
 * Lists the user's pre-orders page by page and opens the detail of a tapped one. initWindow binds
 * the list, footer and adapter and, on first load, calls resetQuery, which sets a time range and
 * page size on the shared device object and starts a device query thread. The result comes back
 * through handleCommand to handleQueryResult, which parses the JSON rows into arrayPreOrderItems
 * and listData and prepares the next page. Rows come first from the merchant query (command 53)
 * and, once it runs short, from the machine query (command 54), whose JSON uses different keys.
 * appendMode decides whether a result adds to the list or replaces it.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalvotor.android.phone.JsonUtil;
import com.jalvotor.android.phone.StringUtil;
import com.jalvotor.android.widget.topBar.TopBar;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class PreOrderQueryWindow extends PaymentTabContent {

	/**
	 * Taken once at construction; each order's month label is worked out by comparing its create
	 * time with this calendar's year and month.
	 */
	Calendar calendar;

	/**
	 * Index i here must match index i in listData, because the adapter counts listData rows but
	 * draws each row from this list.
	 */
	public ArrayList<UserNetPreordainOrderItem> arrayPreOrderItems;
	public ArrayList<OrderItem> preOrderItems;
	public OrderItem currentRecord;
	
	public ArrayList<HashMap<String, Object>> arrayQueryMaps;
	public ArrayList<HashMap<String, Object>> listData;
	private SimpleAdapter saImageItems;

	/**
	 * When true, the next query result is added below the current rows instead of replacing them;
	 * handleQueryResult reads it and then sets it back to false.
	 */
	boolean appendMode;
	/**
	 * A page asks for this many rows, and handleQueryResult skips the row at index pageSize - 1,
	 * so a full page of six shows five.
	 */
	private final static int pageSize = 6;
	private UserNetPreordainOrderItem currentOrder;

	public PreOrderQueryWindow(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.transaction_manager);
		// Starts on the merchant query; handleQueryResult switches to the machine query once
		// merchant rows run short.
		queryByMachine = false;
		// Setting the static flag here makes the next initWindow build the footer and lists and
		// run the first query.
		firstLoad = true;
		
		calendar = Calendar.getInstance();
		currentOrder = null;

		// The handler created here opens the order detail window when a querySpecificOrderInfo
		// reply arrives.
		handler = new QuerySpecificOrderHandler(this);
	}
	private TextView textViewNoPreOrder; 
	Handler handler;
	@Override
	public void initWindow() {
		// Each showing starts in replace mode; only the next-page handler and the machine
		// follow-up query set append mode.
		appendMode = false;
		device.bCanUseCardReader150 = true;
		doCollectUserClickReoprt(32);
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new PreOrderTopBarListener(this));
		textViewNoPreOrder = ((TextView) mainWindowContainer.findViewById(R.id.textViewNoPreOrderTitle));
		
		orderListView = ((ListView) mainWindowContainer.findViewById(R.id.orderList));		
		// The footer and its next-page handler are built once and reused on later calls, but the
		// footer is added to the list view on every call.
		if (firstLoad)
		{
			QueryNextPageHandler pageHandler =new QueryNextPageHandler(this);
			nextPageFooter = new LoadMoreView(mainWindowContainer, pageHandler);
			nextPageFooter.setLoadMoreState(true, mainWindowContainer.getString(R.string.query_next));
		}
		
		orderListView.addFooterView(nextPageFooter);
		
		orderListView.setOnItemClickListener(new PreordainOrderItemClickListener(this));
		// The lists are created only on first load, so rows loaded earlier are kept when the
		// window is shown again.
		if (firstLoad)
		{
			// 声明HashMap 链表
			listData = new ArrayList<HashMap<String, Object>>();
			arrayPreOrderItems = new ArrayList<UserNetPreordainOrderItem>();
			arrayQueryMaps = new ArrayList<HashMap<String, Object>>();		
			preOrderItems  = new ArrayList<OrderItem>();
		}
		
		
		// The adapter takes its row count from listData, while its getView draws each row from
		// arrayPreOrderItems.
		saImageItems = new PreOrderListAdapter(
			(Context) mainWindowContainer,
				listData,// 数据来源
				R.layout.query_pre_order_item, //ListItem的XML布局实现
				new String[] { "ItemAppliction", "ItemDate", "ItemAmount", "ItemStatue" },// key
				new int[] { R.id.ItemAppliction, R.id.ItemDate, R.id.ItemAmount, R.id.ItemStatue });

		orderListView.setAdapter(saImageItems);
		if (firstLoad) {
			
			// reload sets firstLoad back to true through resetQuery, so clearing the flag has to
			// come after this call.
			reload();
			firstLoad = false;
		}
		// With no rows yet, list and empty-text visibility are left for handleQueryResult to set.
		if (arrayPreOrderItems.size() > 0) {
			textViewNoPreOrder.setVisibility(View.GONE);
			orderListView.setVisibility(View.VISIBLE);
		}
	}

	public void reload()
	{
		resetQuery();
	}

	public class PreOrderItemHolder {
		public TextView applicationView;
		public TextView dateView;
		public TextView amountView;
		public TextView statusView;
		public ImageView imageView;
		public TextView monthView;
	}

	@Override
	public void doClick(int viewId) {
		switch (viewId) {
		case R.id.buttonToCenter:
			backToCenter();
			break;
		}
	}

	@Override
	public void handleCommand(int Command, int resultCode) {
		switch (Command) {
		// These are the merchant (53) and machine (54) pre-order queries started by queryOrders.
		case 53:
		case 54:
			handleQueryResult(resultCode);
			break;
		}
	}

	/**
	 * Starts over from the newest orders: the range ends at the end of today, the page size
	 * returns to six, both row lists are cleared together, and the query runs on the source
	 * queryByMachine currently names, which is not reset here.
	 */
	public void resetQuery() {
		firstLoad = true;

		device.orderStartTime = "1970-01-01 00:00:00";

		// Only the date part is formatted from the clock; the time part is a fixed end of day, so
		// every order made today is in range.
		device.orderEndTime = new SimpleDateFormat("yyyy-MM-dd 23:59:59")
				.format(Calendar.getInstance().getTime());
		device.orderEveryTimesCount = pageSize;
		device.queryUserNetPreordainOrderFlag = 0;

		arrayPreOrderItems.clear();
		
		listData.clear();
		saImageItems.notifyDataSetChanged();
		
		
		queryOrders(queryByMachine);
	}

	boolean queryByMachine = false;

	/**
	 * byMachine selects command 54, otherwise 53; the loading dialog shown here is dismissed at
	 * the end of handleQueryResult.
	 */
	public void queryOrders(boolean byMachine) {
		mainWindowContainer.showCancelableLoading(
				mainWindowContainer.getString(R.string.query_title),
				mainWindowContainer.getString(R.string.query_content));
		if (byMachine) {
			new DeviceCallThread(device, mainWindowContainer.taskHandler,
					54).start();
		} else {
			new DeviceCallThread(device, mainWindowContainer.taskHandler,
					53).start();
		}
	}

	/**
	 * Turns the JSON result on the device into rows and sets the device up for the next page. A
	 * null or literal "null" result is treated as an empty array, a JSON parse failure leaves the
	 * list empty, and any other exception hides the list and shows the no-orders text. The loading
	 * dialog is dismissed in every case.
	 */
	private void handleQueryResult(int resultCode) {
		try {
			if (device.queryUserNetPreordainOrderResult == null
					|| "null".equals(device.queryUserNetPreordainOrderResult)) {
				device.queryUserNetPreordainOrderResult = "[]";
			}
			// appendMode is read before it is reset, because the next-page and machine follow-up
			// paths set it just before their query.
			if (!this.appendMode) {
				this.arrayPreOrderItems.clear();
				listData.clear();
				saImageItems.notifyDataSetChanged();
			}
			appendMode = false;
			String strTemp = mainWindowContainer.getString(R.string.yuan_text);
			List list = new ArrayList();
			try {
				list = (device.queryUserNetPreordainOrderResult
						.equals("")) ? new ArrayList()
						: JsonUtil.jsonArray_to_listmap(new JSONArray(
								device.queryUserNetPreordainOrderResult));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 声明一个HashMap
			HashMap<String, Object> item;
			for (int i = 0; i < list.size(); i++) {
				// With a page size of six, rows at indexes 0 to 4 are turned into list rows and
				// the row at index 5 is skipped.
				if (i == device.orderEveryTimesCount - 1) {
					// 跳过本页最后一条
				} else {
					Map map = (Map) list.get(i);
					this.currentOrder = new UserNetPreordainOrderItem();
					// Each field is read under the machine key or the merchant key depending on
					// the source; goods_provider, create_time, expired, the lepos ids,
					// pay_order_id and product_args use the same key for both.
					this.currentOrder.machId = (this.queryByMachine ? ((String) map.get("mach_id"))
							: ((String) map.get("merchant_uid")));
					this.currentOrder.machOrderId = (this.queryByMachine ? ((String) map
							.get("mach_order_id")) : ((String) map
							.get("merchant_order_id")));
					this.currentOrder.storeApplicationID = (this.queryByMachine ? ((String) map
							.get("application_id")) : ((String) map
							.get("product_id")));
					this.currentOrder.goodsName = (this.queryByMachine ? ((String) map
							.get("goods_name")) : ((String) map
							.get("product_name")));
					this.currentOrder.goodsDetail = (this.queryByMachine ? ((String) map
							.get("goods_detail")) : ((String) map
							.get("product_desc")));
					this.currentOrder.goodsProvider = (String) map
							.get("goods_provider");
					this.currentOrder.amount = (this.queryByMachine ? ((String) map
							.get("amount")) : ((String) map
							.get("product_amount")));
					this.currentOrder.payAmount = (this.queryByMachine ? ((String) map
							.get("pay_amount")) : ((String) map.get("amount")));
					this.currentOrder.payWay = (this.queryByMachine ? ((String) map
							.get("pay_way")) : ((String) map.get("pay_type")));
					this.currentOrder.createTime = ((String) map
							.get("create_time"));
					this.currentOrder.expired = ((String) map.get("expired"));
					this.currentOrder.step = (this.queryByMachine ? ((String) map
							.get("step")) : ((String) map.get("state")));
					this.currentOrder.deliveryInfo = (this.queryByMachine ? ((String) map
							.get("delivery_info")) : ((String) map
							.get("deliver_info")));
					this.currentOrder.deliveryTime = (this.queryByMachine ? ((String) map
							.get("delivery_time")) : ((String) map
							.get("deliver_time")));
					this.currentOrder.deduct_transaction_id = (String) map
							.get("lepos_merchant_id");
					this.currentOrder.deduct_order_id = (String) map
							.get("lepos_order_id");
					this.currentOrder.payOrderId = (String) map
							.get("pay_order_id");
					this.currentOrder.product_args = (String) map
							.get("product_args");
					this.currentOrder.from_old = (this.queryByMachine ? "1"
							: (String) map.get("from_old"));
					this.currentOrder.isOldOrder = this.queryByMachine;
					// Machine rows at step 0 are marked expired, and every other machine row is
					// given step 1.
					if (this.queryByMachine
							&& this.currentOrder.step.equals(String
									.valueOf(0))) {
						this.currentOrder.expired = UserNetPreordainOrderItem.STATUE_EXPIRED;
					} else if (this.queryByMachine) {
						this.currentOrder.step = String
								.valueOf(1);
					}
					// Old application-5 rows still at step 0 are also marked expired and flagged
					// as old, which makes getView label them closed rather than expired.
					if (this.currentOrder.from_old.equals("1")
							&& this.currentOrder.storeApplicationID.equals("5")
							&& this.currentOrder.step.equals(String
									.valueOf(0))) {
						this.currentOrder.expired = UserNetPreordainOrderItem.STATUE_EXPIRED;
						this.currentOrder.isOldOrder = true;
					}
					// The label is 本月 (this month) when the create time's year and zero-padded
					// month match the calendar's, otherwise the two month digits plus 月. For
					// example, month 3 pads to 03, and a row from month 11 of another year gets
					// 11月. This expects createTime to begin with a yyyy-MM prefix.
					int month_num = this.calendar.get(Calendar.MONTH) + 1;
					this.currentOrder.soft = (("" + this.calendar.get(Calendar.YEAR))
							.equals(this.currentOrder.createTime.substring(0, 4)) && ((month_num < 10) ? ("0" + month_num)
							: ("" + month_num))
							.equals(""
									+ this.currentOrder.createTime.substring(5,
											7)) ? "本月"
							: (this.currentOrder.createTime.substring(5, 7) + "月"));
					this.arrayPreOrderItems.add(this.currentOrder);
					item = new HashMap<String, Object>();
					String goodsName = currentOrder.goodsName;//商品的名字
					int byteLength=0;//商品名的GBK字节长度
					try {
						//注意：这种方式计算汉字的个数，对于汉字而言南无昂个数是双数，而对于标点就是单数了
						byteLength = goodsName.getBytes("GBK").length;
					} catch (UnsupportedEncodingException ex) {
					}
					
					// A 20-character Chinese name is 40 GBK bytes and is cut to 13 characters; if
					// GBK encoding fails, byteLength stays 0 and the name is kept whole.
					if(byteLength>26){//如果整个字符串的个数大于26
						goodsName = goodsName.substring(0, 13);
					}
					//设置ListItem的值
					if (currentOrder.expired.equals(UserNetPreordainOrderItem.STATUE_EXPIRED)) {
						item.put("ItemStatue", "已过期");
					} else {
						item.put("ItemStatue",UserNetPreordainOrderItem.getStatus(currentOrder.step));
					}
					
					String amount;
					// The amount is the second underscore-separated part of goodsDetail. Without
					// one, payAmount is read as fen and formatted as yuan, and a payAmount that is
					// not an integer fails the whole result through the outer catch.
					try {
						//将商品描述字符串截取，划分
						amount = currentOrder.goodsDetail.split("\\_")[1];
					} catch (Exception e2) {
						amount = CommonUtils.formatFenAsYuan(Integer.parseInt(this.currentOrder.payAmount));
					}
					
					item.put("ItemAppliction", goodsName);
					item.put("ItemDate", currentOrder.createTime);
					item.put("ItemAmount", amount +  strTemp);
					listData.add(item);
				}
			}
			Log.d("arrayPreOrderItems_size",""+this.arrayPreOrderItems.size());
			// An empty merchant result leaves the views alone, because the machine follow-up below
			// then decides; only an empty machine result shows the no-orders text.
			if (this.arrayPreOrderItems.size() == 0 && this.queryByMachine) {
				orderListView.setVisibility(View.GONE);
				textViewNoPreOrder.setVisibility(View.VISIBLE);
			} else if (this.arrayPreOrderItems.size() != 0) {
				orderListView.setVisibility(View.VISIBLE);
				textViewNoPreOrder.setVisibility(View.GONE);
			}
			// A short machine page means both sources are used up, so the footer switches to its
			// no-more state.
			if ((list.size() < device.orderEveryTimesCount) && this.queryByMachine) {
				nextPageFooter.setLoadMoreState(false, mainWindowContainer.getString(R.string.query_none));
			} else if (list.size() < device.orderEveryTimesCount) {
				// The user source ran short, so the machine query fills the rest of the page and
				// is appended. For example, 2 user rows means 5 machine rows are requested, with a
				// fixed end time.
				this.queryByMachine = true;
				device.orderEveryTimesCount = pageSize - list.size() + 1;
				device.queryUserNetPreordainOrderFlag = 0;
				nextPageFooter.setLoadMoreState(true, mainWindowContainer.getString(R.string.query_next));
				this.appendMode = true;
				device.orderEndTime = "2014-05-16 00:00:00";
				new DeviceCallThread(this.device, this.mainWindowContainer.taskHandler,54).start();
			} else {
				// A full page on either source continues from the create time of the last row
				// shown, with the page size set back to six.
				device.orderEndTime = currentOrder.createTime;
				device.orderEveryTimesCount = pageSize;
				device.queryUserNetPreordainOrderFlag = 0;
				nextPageFooter.setLoadMoreState(true, mainWindowContainer.getString(R.string.query_next));				
			}			
			saImageItems.notifyDataSetChanged();

		} catch (Exception e) {
			Log.e("handleUserQueryNetPreordainOrderCommand", String.valueOf(e.getMessage()));
			orderListView.setVisibility(View.GONE);
			textViewNoPreOrder.setVisibility(View.VISIBLE);
		}

		mainWindowContainer.dismissLoading();
	}

	
	
	
	/**
	 * Chooses the detail window by the application id of the order stored on the device: ids 8, 6
	 * and 30 have their own windows, and any other id, including null, goes to window 33.
	 */
	final void openOrderDetail() {  //点击响应的view项，然后跳转到订单详情那里
		UserNetPreordainOrderItem preOrderItem = device.userNetPreordainOrderItem;

		if ("8".equals(preOrderItem.storeApplicationID)) {//如果id是8就调到相应的订单详情页面
			mainWindowContainer.changeWindow(
					70, true);
		} else if ("6".equals(preOrderItem.storeApplicationID)) {
			mainWindowContainer.changeWindow(
					62, true);
		} else if ("30".equals(preOrderItem.storeApplicationID)) {
			mainWindowContainer.changeWindow(175,
					true);
		} else {
			mainWindowContainer.changeWindow(
					33, true);
		}
	}

	private ListView orderListView;
	private LoadMoreView nextPageFooter;
	/**
	 * Static, so the flag is shared by every instance. The constructor and resetQuery set it, and
	 * initWindow clears it after its first query.
	 */
	static public boolean firstLoad;//用于判断是否第一次进行手机交易查询

	public class PreOrderListAdapter extends SimpleAdapter {
		public PreOrderListAdapter(Context context,
				List<? extends Map<String, ?>> d, int resource,
				String[] from, int[] to) {
			super(context, d, resource, from, to);
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			String strTemp = mainWindowContainer.getString(R.string.yuan_text);
			if (position < PreOrderQueryWindow.this.arrayPreOrderItems.size()) {
				UserNetPreordainOrderItem preOrder = PreOrderQueryWindow.this.arrayPreOrderItems
						.get(position);
				view = LayoutInflater.from(PreOrderQueryWindow.this.mainWindowContainer).inflate(
						R.layout.query_pre_order_item, null);
				PreOrderItemHolder holder = new PreOrderItemHolder();
				holder.monthView = (TextView) view.findViewById(R.id.alpha);
				holder.statusView = (TextView) view.findViewById(R.id.ItemStatue);
				holder.statusView = (TextView) view.findViewById(R.id.ItemStatue);
				holder.applicationView = (TextView) view.findViewById(R.id.ItemAppliction);
				holder.dateView = (TextView) view.findViewById(R.id.ItemDate);
				holder.amountView = (TextView) view.findViewById(R.id.ItemAmount);
				holder.imageView = (ImageView) view.findViewById(R.id.ItemImageView);
				
				final String monthLabel = preOrder.soft;
				// The month header shows only where the label differs from the previous row's. The
				// first row compares against a single space, which no label equals, so it always
				// gets a header.
				String prevMonthLabel = (position - 1) >= 0 ? PreOrderQueryWindow.this.arrayPreOrderItems
						.get(position - 1).soft : " ";
				String statusText = "";
				// Only rows that are both marked expired and at step 0 get the expired colour; old
				// ones read 已关闭 (closed), others 已过期 (expired).
				if (preOrder.expired.equals(UserNetPreordainOrderItem.STATUE_EXPIRED)	&& preOrder.step.equals(String.valueOf(0))) {
					
					statusText = preOrder.isOldOrder ? "已关闭" : "已过期";
					holder.statusView.setTextColor(PreOrderQueryWindow.this.mainWindowContainer.getResources().getColor(R.color.order_expired));
				} else {
					statusText = UserNetPreordainOrderItem.getStatus(preOrder.step);
					holder.statusView.setTextColor(PreOrderQueryWindow.this.mainWindowContainer.getResources().getColor(R.color.red));
				}
				view.setTag(holder);
				
				if (!prevMonthLabel.equals(monthLabel)) {
					holder.monthView.setVisibility(View.VISIBLE);
					holder.monthView.setText(monthLabel);
				} else {
					holder.monthView.setVisibility(View.GONE);
				}
				
				holder.statusView.setText(statusText);
				
				// The shown name joins goodsName and goodsDetail and is cut to 22 by StringUtil's
				// measure with an ellipsis; if measuring throws, the length stays 0 and the name
				// is left uncut.
				String goodsName = preOrder.goodsName + preOrder.goodsDetail;
				int goodNameLength = 0;
				try {
					goodNameLength = StringUtil.length(goodsName);
				} catch (Exception e) {}
				if (goodNameLength > 22) {
					goodsName = StringUtil.getSubString(goodsName, 0, 22) + "...";
				}
				String amount;
				
				try {
					// The row's amount comes from the second underscore-separated part of
					// goodsProvider, not goodsDetail as in listData, and falls back to payAmount
					// in fen.
					amount = preOrder.goodsProvider.split("\\_")[1];
				} catch (Exception e2) {
					amount = CommonUtils.formatFenAsYuan(Integer.parseInt(preOrder.payAmount));
				}
				holder.applicationView.setText(goodsName);
				holder.amountView.setText(amount + strTemp);
				holder.dateView.setText(preOrder.createTime);
				
				return view;
			} else {
				return null;
			}
		}
	}

	/**
	 * Does the same as the top bar's left button: switches the container to tab 0.
	 */
	private void backToCenter() {
		PreOrderQueryWindow.this.mainWindowContainer.switchTab(0, true);
	}
}
