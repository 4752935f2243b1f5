/*
 * Shows a paged, month-grouped list of the user's orders and opens the right payment or detail
 * window when one is tapped. initWindow builds the list, footer and click handlers, and on the
 * first showing calls startQueryPreData, which resets the query fields on device and starts a
 * CommunicationThread. The answer comes back through handleCommand as command 53 (newer source) or
 * 54 (older source); handleUserQueryNetPreordainOrderCommand parses
 * device.queryUserNetPreordainOrderResult into arrayPreOrderItems and preListItem and sets up the
 * next page. Once a newer-source page comes back short, paging moves to the older source with the
 * remaining count.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalvotor.android.data.TransactionItemBean;
import com.jalvotor.android.data.TransactionOrderBean;
import com.jalvotor.android.phone.Base64;
import com.jalvotor.android.phone.JsonUtil;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.phone.StringUtil;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class OrderQuery extends TabContent{

	
	
	/**
	 * Bound to preListItem, but PreOrderAdapter.getView draws every row from arrayPreOrderItems,
	 * so preListItem mostly supplies the row count.
	 */
	private SimpleAdapter preListItemAdapter;
	public ArrayList<HashMap<String,Object>> listItem;
	public ArrayList<OrderItem> arrayOrderItems;
	/**
	 * Kept index-parallel with arrayPreOrderItems: both are cleared and appended together, and a
	 * click or getView position indexes arrayPreOrderItems directly.
	 */
	public ArrayList<HashMap<String,Object>> preListItem;
	public ArrayList<UserNetPreordainOrderItem> arrayPreOrderItems;
	public OrderItem preOrderItem;
	private TextView textViewNoPreOrderTitle;
	private ListView listViewOne;
	
	/**
	 * Static, so it is shared by every instance. The constructor and startQueryPreData set it;
	 * initWindow reloads and rebuilds the lists only while it is true, then clears it so that
	 * returning to the tab keeps the cached rows.
	 */
	public static boolean flushData;
	private static final  int COUNT = 6;
	
	/**
	 * When true, the next query result is appended to the lists instead of replacing them; it is
	 * reset after each result is handled.
	 */
	boolean getMorePreDate;
	private TransactionQueryOrderListFooterView footerView;
	/**
	 * Captured once, when the object is created, and used only to label rows of the current month.
	 */
	Calendar calendar= Calendar.getInstance();
	/**
	 * Chooses command 54 over 53 and selects which JSON key names are read for each order.
	 */
	boolean isGetOldOrder =false;
	/**
	 * Holds the last order parsed; its createTime becomes the end time of the next page request.
	 */
	private UserNetPreordainOrderItem orderItem = null;
	
	public OrderQuery(Context context, MainWindowContainer aWindowConatiner) {
		super(context, aWindowConatiner, R.layout.order_query);
		flushData = true;
	}

	@Override
	public void initWindow() {
		getMorePreDate=false;
		device.bCanUseCardReader150 = true;
		doCollectUserClickReoprt(32);
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backToGivenSaveWidow(0 );
			}

			@Override
			public void rightBtn1Click() {
				
			}

			@Override
			public void rightBtn2Click() {
				
			}
		
		});
		
		
		//以下添加已经预生成的订单
		textViewNoPreOrderTitle = (TextView)mainWindowContainer.findViewById(R.id.textViewNoPreOrderTitle);
		listViewOne = (ListView)mainWindowContainer.findViewById(R.id.listViewItems);
		// The footer and its handler are created only on a fresh load; otherwise the footer from
		// the earlier showing is added again.
		if (flushData) {
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Ignores "more" presses until at least one page has been shown, and marks the
					// request as an append.
					if ((preListItem == null) || (preListItem.size() == 0)) {
						return;
					}
					getMorePreDate =true;
					doQueryPreData(isGetOldOrder);
				}
			};

			// 添加 footerView : 显示"更多"按钮
			footerView = new TransactionQueryOrderListFooterView(mainWindowContainer, handler);
			footerView.setButtonView (true, mainWindowContainer.getString(R.string.more_data));
		}			
		listViewOne.addFooterView(footerView);
		listViewOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The footer row's position equals the item count, so clicks on it stop here.
				if (position >= arrayPreOrderItems.size()) {
					return;
				}
				doCollectUserClickReoprt(35);
				device.userNetPreordainOrderItem = arrayPreOrderItems.get(position);

				// An order with step "0" goes to a payment window, with payWay "4" choosing a
				// separate one; any other step goes towards the detail window.
				if ("0".equals(device.userNetPreordainOrderItem.step)) {
					if(device.userNetPreordainOrderItem.payWay.equals(String.valueOf(4))) {
						mainWindowContainer.changeToWindowState(116, true);
					}
					else {
						mainWindowContainer.changeToWindowState(32, true);
					}
				}
				else {
					device.graphSign = null; // 还原一下
					// Without both deduct ids there is nothing to query, so the detail window
					// opens straight away with no signature image.
					if ((device.userNetPreordainOrderItem.deduct_transaction_id == null) || (device.userNetPreordainOrderItem.deduct_transaction_id.equals("")) || 
						(device.userNetPreordainOrderItem.deduct_order_id == null) || (device.userNetPreordainOrderItem.deduct_order_id.equals(""))){
						changeToDetailContent();
						return;
					}
					mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.query_order_info), 
							mainWindowContainer.getString(R.string.query_order_info_wait));
					CommunicationThread thread = new CommunicationThread(device, commHandler, "querySpecificOrderInfo", device.userNetPreordainOrderItem.deduct_transaction_id,device.userNetPreordainOrderItem.deduct_order_id);
					thread.start();								
				}												
			}
		});
		
		if (flushData) {
			preListItem = new ArrayList<HashMap<String,Object>>();
			arrayPreOrderItems = new ArrayList<UserNetPreordainOrderItem>();
			
			listItem = new ArrayList<HashMap<String,Object>>();
			arrayOrderItems = new ArrayList<OrderItem>();
		}
		
		preListItemAdapter = new PreOrderAdapter(OrderQuery.this,  
				mainWindowContainer, 
				preListItem,
		        R.layout.list_item_user_net_preordain_orders,  
		        new String[] {"ItemAppliction", "ItemDate", "ItemAmount", "ItemStatue"},  
		        new int[] {R.id.ItemAppliction, R.id.ItemDate,R.id.ItemAmount, R.id.ItemStatue}  
			);  
		listViewOne.setAdapter(preListItemAdapter);
		if (flushData) {
			initLoadData();
			flushData = false;
		}
		
		if (arrayPreOrderItems.size()>0) {
			textViewNoPreOrderTitle.setVisibility(View.GONE);
			listViewOne.setVisibility(View.VISIBLE);
		}			
		
	}
	
	/**
	 * Resets paging to the whole range, from the earliest start time to the end of today, with a
	 * page size of COUNT, and clears both lists before querying. The pattern's literal 23:59:59
	 * makes the end time the last second of the current day.
	 */
	public void startQueryPreData() {
		
		flushData=true;
		device.orderStartTime = "1970-01-01 00:00:00";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
        device.orderEndTime= dateFormat.format(Calendar.getInstance().getTime());
		
        device.orderEveryTimesCount = COUNT;
		device.queryUserNetPreordainOrderFlag = 0;
		arrayPreOrderItems.clear();
		preListItem.clear();
		preListItemAdapter.notifyDataSetChanged();
		doQueryPreData(isGetOldOrder);
	}
	
	private void doButtonToCenter(){
		mainWindowContainer.backToGivenSaveWidow(0);
	}
	
	/**
	 * Handles the querySpecificOrderInfo reply started by a list click. Both progress dialogs
	 * close first, and every branch for that method ends in changeToDetailContent, so the detail
	 * window opens even when the query fails.
	 */
	Handler commHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            ResultModel result;
           
            mainWindowContainer.closeProgressDialog();
            Util.closeProgressDialog();
            result = (ResultModel)msg.obj;
            if (result != null) {
	            result.getMethod();
	            if (result.isMethod("querySpecificOrderInfo")) {
	                if (result.getResultStatus() == 0) {
	                	TransactionOrderBean transactionOrderBean = (TransactionOrderBean)result.getObject();      
	                    if (transactionOrderBean != null && transactionOrderBean.getQuery_result()!=null&&transactionOrderBean.getQuery_result().size() != 0) {
	                    	
	    					TransactionItemBean transactionItemBean = new TransactionItemBean();
	    					transactionItemBean = transactionOrderBean.getQuery_result().get(0);
	    					
	    					// Despite its name, this variable holds the card-holder signature as
	    					// Base64; an empty value or a decode failure leaves device.graphSign
	    					// null, as set before the query.
	    					String order_id = transactionItemBean.getCard_holder_sign();
	    					if ((order_id == null) || (order_id.equals("") ))
	    						device.graphSign = null;
	    					else {
	    						try {
									device.graphSign = Util.bytesToBitmap(Base64.decode(order_id));
								} catch (Exception e) {
									e.printStackTrace();
								}
	    					}

							changeToDetailContent();
	                    }
	                    else {
	                    	changeToDetailContent();
						}
	                } 
	                else {
	                	changeToDetailContent();
					}
	            }
            }
        }
    };
    
	/**
	 * Picks the detail window from the tapped order's storeApplicationID: "8", "6" and "30" each
	 * have their own window, and any other value, including null, uses window 33, because the
	 * literal is the receiver of equals.
	 */
	final void changeToDetailContent(){
		//判断此订单应该是哪种状态
		if ("8".equals(device.userNetPreordainOrderItem.storeApplicationID)) {
			mainWindowContainer.changeToWindowState(70, true);							
		}
		else if ("6".equals(device.userNetPreordainOrderItem.storeApplicationID)) {
			mainWindowContainer.changeToWindowState(62, true);
		}
		else if ("30".equals(device.userNetPreordainOrderItem.storeApplicationID)) {
			mainWindowContainer.changeToWindowState(175, true);
		}
		else {
			mainWindowContainer.changeToWindowState(33, true);						
		}			
	}
	

	/**
	 * The command number, 54 for older orders and 53 otherwise, is what handleCommand later
	 * receives. The reply goes to the container's handler, not to commHandler.
	 */
	public void doQueryPreData(boolean isGetOld) {
		// 显示进度对话框
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.get_title), 
        		mainWindowContainer.getString(R.string.get_message));
		if (isGetOld) {
			CommunicationThread thread = new CommunicationThread(this.device, mainWindowContainer.handler, 54);
			thread.start();			
		}
		else {
			CommunicationThread thread = new CommunicationThread(this.device, mainWindowContainer.handler, 53);
			thread.start();				
		}
	}

	@Override
	public void doClick(int buttonID) {
		switch (buttonID) {

		case 2131166602:
			doButtonToCenter();
			break;

		default:
			break;
		}
	}

	@Override
	public void handleCommand(int command, int param) {
		switch (command) {
		case 53:
		case 54:
			handleUserQueryNetPreordainOrderCommand(param);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Turns the JSON array in device.queryUserNetPreordainOrderResult into orders and rows, then
	 * decides the next page. Any exception inside, such as a missing createTime, hides the list
	 * and shows the empty title; the progress dialog is closed in both cases.
	 */
	private void handleUserQueryNetPreordainOrderCommand(int param) {
		try{
			
		// A missing result or the literal text "null" becomes an empty array, so parsing yields no
		// orders.
		if ((device.queryUserNetPreordainOrderResult == null) || ("null".equals(device.queryUserNetPreordainOrderResult))){
			device.queryUserNetPreordainOrderResult ="[]";
		}

		if (!getMorePreDate) {
			arrayPreOrderItems.clear();
			preListItem.clear();
			preListItemAdapter.notifyDataSetChanged();
		}
		getMorePreDate = false;
		String aMoneyTag = mainWindowContainer.getString(R.string.money_tag);
    	
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		try{
			if(!device.queryUserNetPreordainOrderResult.equals("")){
				list = JsonUtil.jsonArray_to_listmap(new JSONArray(device.queryUserNetPreordainOrderResult));
			}
		} 
		catch(Exception e){
			e.printStackTrace();
		}
		

		for (int i=0; i<list.size(); i++){
			
			// The entry at index orderEveryTimesCount-1 is not shown: with a count of 6 and six
			// entries, indices 0 to 4 are added and index 5 is dropped.
			if(i != device.orderEveryTimesCount-1){
				Map<String,String> map = list.get(i);
				orderItem = new UserNetPreordainOrderItem();
				// Each field has its own key name in the older source and in the newer one;
				// goods_provider, create_time, expired, the deduct ids, pay_order_id and
				// product_args share one key.
				orderItem.machId = isGetOldOrder ? map.get("mach_id"):map.get("merchant_uid");
				orderItem.machOrderId = isGetOldOrder ? map.get("mach_order_id"):map.get("merchant_order_id");
				orderItem.storeApplicationID = isGetOldOrder ? map.get("application_id"):map.get("product_id");
				orderItem.goodsName = isGetOldOrder ? map.get("goods_name"):map.get("product_name");
				orderItem.goodsDetail = isGetOldOrder ? map.get("goods_detail"):map.get("product_desc");
				orderItem.goodsProvider  = map.get("goods_provider");
				orderItem.amount = isGetOldOrder ? map.get("amount"):map.get("product_amount");
				orderItem.payAmount = isGetOldOrder ? map.get("pay_amount"):map.get("amount");
				orderItem.payWay = isGetOldOrder ? map.get("pay_way"):map.get("pay_type");
				orderItem.createTime = map.get("create_time");
				orderItem.expired = map.get("expired");
				orderItem.step = isGetOldOrder ? map.get("step"):map.get("state");
				orderItem.deliveryInfo = isGetOldOrder ? map.get("delivery_info"):map.get("deliver_info");
				orderItem.deliveryTime = isGetOldOrder ? map.get("delivery_time"):map.get("deliver_time");
				orderItem.deduct_transaction_id = map.get("lepos_merchant_id");
				orderItem.deduct_order_id = map.get("lepos_order_id");
				orderItem.payOrderId = map.get("pay_order_id");
				orderItem.product_args = map.get("product_args");
				orderItem.from_old = isGetOldOrder ? "1":map.get("from_old");
				orderItem.isOldOrder = isGetOldOrder;
				// In older-source orders, step "0" is marked expired and any other step is forced
				// to "1".
				if (isGetOldOrder && orderItem.step.equals(String.valueOf(0))) {
					orderItem.expired = UserNetPreordainOrderItem.STATUE_EXPIRED;
				}else if(isGetOldOrder){
					orderItem.step = String.valueOf(1);
				}
				
				if(orderItem.from_old.equals("1") && orderItem.storeApplicationID.equals("5") 
						&& orderItem.step.equals(String.valueOf(0))){
					orderItem.expired = UserNetPreordainOrderItem.STATUE_EXPIRED;
					orderItem.isOldOrder = true;
				}
		        // Rows whose createTime year and month, read as characters 0-4 and 5-7, match the
		        // calendar get the current-month label; others get their two-digit month plus the
		        // month suffix. Month 3 is padded to "03" before the comparison.
		        int thisMonth = calendar.get(calendar.MONTH)+1;
		        int thisYear = calendar.get(calendar.YEAR);
				if(new StringBuilder(String.valueOf(thisYear)).toString().equals(orderItem.createTime.substring(0, 4))
						&&(thisMonth<10?"0"+thisMonth:new StringBuilder(String.valueOf(thisMonth)).toString()).equals(new StringBuilder(String.valueOf(orderItem.createTime.substring(5, 7))).toString())){
					orderItem.soft = "本月";
				}else{
					orderItem.soft = new StringBuilder(String.valueOf(orderItem.createTime.substring(5, 7))).append("月").toString();		
				}
				arrayPreOrderItems.add(orderItem);
				HashMap<String, Object> map2 = new HashMap<String,Object>(); 
				String temp = orderItem.goodsName ;
	    		int  len = 0;
	    		try {
	    			// Names longer than 26 bytes in GBK are cut to 13 characters; 14 two-byte
	    			// characters give 28 bytes and are cut. If GBK is unsupported, len stays 0 and
	    			// nothing is cut.
	    			len  = temp.getBytes("GBK").length;
	    		}catch (UnsupportedEncodingException e) {
	    		}
	    		temp = len >26?temp.substring(0, 13):temp;
	    		if(orderItem.expired.equals(UserNetPreordainOrderItem.STATUE_EXPIRED)){
					map2.put("ItemStatue", "已过期");
				}else{
	    		map2.put("ItemStatue", UserNetPreordainOrderItem.getStatus(orderItem.step));
				}	
				String aMoney ="";
				try {
					// The amount is the text after the first "_" in goodsDetail; when that part is
					// missing, payAmount is formatted instead.
					aMoney = orderItem.goodsDetail.split("\\_")[1];
				} catch (Exception e) {
					aMoney = Util.amountToString(Integer.parseInt(orderItem.payAmount));
				}
				map2.put("ItemAppliction", temp);
				map2.put("ItemDate",orderItem.createTime);
				map2.put("ItemAmount", new StringBuilder(String.valueOf(aMoney)).append(aMoneyTag).toString());
				preListItem.add(map2);
			}
		}
		Log.d("arrayPreOrderItems_size", String.valueOf(arrayPreOrderItems.size()));
		if(arrayPreOrderItems.size() == 0 && isGetOldOrder){
			listViewOne.setVisibility(View.GONE);
			textViewNoPreOrderTitle.setVisibility(View.VISIBLE);
		}else if(arrayPreOrderItems.size() != 0){
			listViewOne.setVisibility(View.VISIBLE);
			textViewNoPreOrderTitle.setVisibility(View.GONE);
		}

		// An older-source page shorter than requested means no more data, so the footer button is
		// disabled.
		if((list.size()<device.orderEveryTimesCount) && (isGetOldOrder)) {
			footerView.setButtonView(false, mainWindowContainer.getString(R.string.no_more_data));
		}
		else if(list.size()<device.orderEveryTimesCount){
			isGetOldOrder = true;
			device.orderEveryTimesCount = COUNT-list.size();
			device.queryUserNetPreordainOrderFlag =  0;
			footerView.setButtonView(true, mainWindowContainer.getString(R.string.more_data));
			getMorePreDate =true;
			device.orderEndTime = "2014-05-16 00:00:00";
			CommunicationThread thread = new CommunicationThread(device, mainWindowContainer.handler, 54);
			thread.start();		
		}
		else {
			// A full page sets the next end time to the createTime of the last order added, so the
			// next request continues from there.
			device.orderEndTime = orderItem.createTime;
			device.orderEveryTimesCount =  COUNT;
			device.queryUserNetPreordainOrderFlag =  0 ;
			footerView.setButtonView(true, mainWindowContainer.getString(R.string.more_data));
		}
		preListItemAdapter.notifyDataSetChanged();
	}catch(Exception e){
		Log.e("handleUserQueryNetPreordainOrderCommand", String.valueOf(e.getMessage()));
		listViewOne.setVisibility(View.GONE);
		textViewNoPreOrderTitle.setVisibility(View.VISIBLE);
	}
	mainWindowContainer.closeProgressDialog();
	}
	

	/**
	 * 订单item 状态视图
	 */
	public class ChildItemView {
		public TextView ItemStatue;
		public TextView ItemAppliction;
		public ImageView ItemImageView;
		public TextView ItemAmount;
		public TextView ItemDate;
		public TextView alpha;

	}
	
	public class PreOrderAdapter extends SimpleAdapter {
	      
		
		public PreOrderAdapter(OrderQuery orderQuery,Context context, List<? extends Map<String, ?>> data,
				int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String aMoneyTag = mainWindowContainer.getString(R.string.money_tag);
			View view = null;
			if (position >= arrayPreOrderItems.size())
				return null;

			UserNetPreordainOrderItem mItem = arrayPreOrderItems.get(position);
			view = LayoutInflater.from(mainWindowContainer).inflate(R.layout.list_item_user_net_preordain_orders, null);
			
			ChildItemView item = new ChildItemView();
			item.alpha = (TextView) view.findViewById(R.id.ItemAlpha);
			item.ItemStatue = (TextView) view.findViewById(R.id.ItemStatue);
			item.ItemStatue = (TextView) view.findViewById(R.id.ItemStatue);

			item.ItemAppliction = (TextView) view.findViewById(R.id.ItemAppliction);
			item.ItemDate = (TextView) view.findViewById(R.id.ItemDate);
			item.ItemAmount = (TextView) view.findViewById(R.id.ItemAmount);
			item.ItemImageView = (ImageView) view.findViewById(2131165678);
			String statue ="" ; 
			// Expired orders with step "0" show a closed label when they are old orders and an
			// expired label otherwise, in the notice colour; all other orders show getStatus(step)
			// in blue.
			if(mItem.expired.equals(UserNetPreordainOrderItem.STATUE_EXPIRED) && mItem.step.equals(String.valueOf(0))){
				if (mItem.isOldOrder) {
					statue = "已关闭";
				}else{
					statue = "已过期";
				}
				item.ItemStatue.setTextColor(OrderQuery.this.mainWindowContainer.getResources().getColor(R.color.noticeInfoColor));
			}else{
				statue = UserNetPreordainOrderItem.getStatus(mItem.step);
				item.ItemStatue.setTextColor(OrderQuery.this. mainWindowContainer.getResources().getColor(R.color.blueColor));
			}
			
			view.setTag(item);
			
			String beginTime = mItem.soft;
			// A month header is shown only when this order's month label differs from the previous
			// row's. Row 0 is compared with " ", so it always shows its header.
			String hour = (position-1)>=0?arrayPreOrderItems.get(position-1).soft:" ";
			if(!hour.equals(beginTime)){
				item.alpha.setVisibility(View.VISIBLE);
				item.alpha.setText(beginTime);				
			}else{
				
				item.alpha.setVisibility(View.GONE);
	    	}
			
			item.ItemStatue.setText(statue);
			
	    	// Name and detail are joined and, past a length of 22 as StringUtil measures it, cut
	    	// to 22 with "..." added.
	    	String temp = new StringBuilder(String.valueOf(mItem.goodsName)).append(mItem.goodsDetail).toString();
	    	int  len = 0;
	    	try {
	    		len  = StringUtil.length(temp);
			} catch (Exception e) {
			}
	    	temp = len >22?new StringBuilder(String.valueOf(StringUtil.getSubString(temp, 0, 22))).append("...").toString():temp;
	    	String aMoney ="";
	    	try {
	    		// Unlike the row map, the drawn amount comes from goodsProvider's second "_" part,
	    		// falling back to the formatted payAmount.
	    		aMoney = mItem.goodsProvider.split("\\_")[1];
			} catch (Exception e) {
				aMoney = Util.amountToString(Integer.parseInt(mItem.payAmount));
			}
	    	
	    	item.ItemAppliction.setText(temp);
	    	item.ItemAmount.setText(new StringBuilder(String.valueOf(aMoney)).append(aMoneyTag).toString());
	    	item.ItemDate.setText(mItem.createTime);
			return view;
		}
	    	

	}
	
	/**
	 * Called from initWindow only while flushData is set; it restarts paging from the first page.
	 */
	public void initLoadData(){
		startQueryPreData();
	}

}
