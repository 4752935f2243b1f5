/*
 * Lists the user's delivery addresses and handles adding, editing, deleting and picking them. Each
 * time `initWindow` runs, it builds the list with an add-button footer and sends query 227; the
 * reply copies `device.addrList` into `mArrayList`, which the adapter shares. The adapter is given
 * `mHandler` and posts delete or modify messages with the row index in `arg1`. A confirmed delete
 * sends request 225 with type 2, and a successful 225 starts the query again. Opening the form to
 * edit or add sets `DeliveryAddress` statics first, because that class reads them when it is
 * constructed.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.jalvotor.android.data.AddressListAdapter;
import com.jalvotor.android.data.DeliveryAddressBean;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.ArrayList;

public class DeliveryAddressManger extends TabContent {

	static String TAG = "DeliveryAddressManger";
	
	/**
	 * Only the value 1 lets a row tap return the chosen address to the caller.
	 */
	public static int typeComeFromWindow = 0;
	
	/**
	 * `what` codes handled by `mHandler`, which the adapter receives at construction.
	 */
	public static final int OPERATE_DELETE_ADDRESS = 10;
	public static final int OPERATE_MODIFY_ADDRESS = 11;
	
	private ListView  addressList;
	private AddressListAdapter mAdapter;
	
	/**
	 * The same list instance is given to the adapter and is refilled in place by the query
	 * handler.
	 */
	ArrayList<DeliveryAddressBean> mArrayList = new ArrayList<DeliveryAddressBean>();
	
	/**
	 * Set by `deleteConfirmDialog` and read by `queryDeleteAddress` after the user confirms.
	 */
	private int operateIndex = -1;
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			
			//得到数据列表项
			int index = msg.arg1;
			switch (msg.what) {
			case OPERATE_DELETE_ADDRESS:
				deleteConfirmDialog(index);
				break;

			case OPERATE_MODIFY_ADDRESS:
				//点击，则修改地址，首先存入该地址，和状态
				DeliveryAddressBean bean = new DeliveryAddressBean();
				
				// The list's own bean is passed on, not the empty one built just above it.
				bean = mArrayList.get(index);
				Log.d(TAG, "onItemClick/index="+index);
				mainWindowContainer.saveTabChangeData(bean);
				// Must be set before `changeToWindowState`, because the `DeliveryAddress`
				// constructor reads it together with the saved bean.
				DeliveryAddress.isChangeAddress = true;
				DeliveryAddress.typeComeFromWindow= 2;
				mainWindowContainer.changeToWindowState(MainWindowContainer.WINDOWID_DELIVERY_ADDRESS, true);
				break;
			default:
				break;
			}
		};
	};
	
	public DeliveryAddressManger(Context context, MainWindowContainer container) {
		super(context, container, R.layout.delivery_address_manage);
	}

	@Override
	public void initWindow() {
		
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topbar);
		
		topBar.setTopBarClickListener(new TopBarClickListener(){

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}

			@Override
			public void rightBtn1Click() {
				
			}

			@Override
			public void rightBtn2Click() {
				
			}
			
		});
		
		initView();
		
		queryDeliveryAddress();
		
	}

	/**
	 * 获取收货地址数据
	 */
	private void queryDeliveryAddress(){
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.text_info),
				mainWindowContainer.getString(R.string.msg_connect_to_service));
		new CommunicationThread(device, mainWindowContainer.handler, 227).start();
	}
	
	private void initView(){
		LayoutInflater inflater = (LayoutInflater) mainWindowContainer
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, and added before `setListAdapter` calls `setAdapter`; older
		// Android versions require that order for footers.
		View footer = inflater.inflate(R.layout.add_address_footer,
				null);
		
		addressList = (ListView) mainWindowContainer.findViewById(R.id.address_list);
		
		addressList.addFooterView(footer);
		
		//添加收货地址
		Button btnAddDeliveryAddr = (Button) footer.findViewById(R.id.btn_add_delivery_addr);
		btnAddDeliveryAddr.setOnClickListener(mainWindowContainer);
		
		setListAdapter();
	}
	
	/**
	 * 设置 列表适配器
	 */
	private void setListAdapter(){
		// The adapter is created only once; later calls just reset its list and reattach it.
		if(null == mAdapter){
			mAdapter = new AddressListAdapter(mainWindowContainer, mArrayList,mHandler);
		}
		
		mAdapter.setList(mArrayList);
		addressList.setAdapter(mAdapter);
		
		addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int index,
					long arg3) {
				// The footer takes the position after the last address, so with 3 addresses the
				// footer at index 3 fails this check and does nothing.
				if(index >= 0 && index < mArrayList.size() && typeComeFromWindow == 1){
					//点击，则选中该地址并返回
					DeliveryAddressBean bean = new DeliveryAddressBean();
					
					bean = mArrayList.get(index);
					Log.d(TAG, "onItemClick/index="+index);
					mainWindowContainer.saveTabChangeData(bean);
					SubmitOrder.isBackAddr = true;
					mainWindowContainer.backButton();
				}
			}
		});
	}

	@Override
	public void doClick(int id) {
		switch(id){
		case R.id.btn_add_delivery_addr:
			doAddDeliveryAddr();
			break;
			default:
				break;
		}
	}

	/**
	 * 新增收货地址
	 */
	private void doAddDeliveryAddr(){
		//当调用添加地址的时候，则不是修改地址。
		DeliveryAddress.isChangeAddress = false;
		//当从收货地址列表界面过去，则为2
		DeliveryAddress.typeComeFromWindow = 2;
		// The statics are set first, so the form opens in add mode and treats the list as its
		// caller.
		mainWindowContainer.changeToWindowState(MainWindowContainer.WINDOWID_DELIVERY_ADDRESS, true);
		
	}
	
	@Override
	public void handleCommand(int what, int arg) {
		switch (what) {
		case 227:
			handleQueryDeliveryAddressResult(arg);
			break;
		// A 225 reply here comes from a delete started on this screen.
		case 225:
			handleOperateAddressResult(arg);
			break;
		default:
			break;
		}
	}
	
	
	/***
	 * 处理收货地址操作结果
	 * @param result
	 */
	private void handleOperateAddressResult(int result){
		// On success the whole list is queried again, so the rows match the server instead of
		// being edited locally.
		if(result == 0 ){
			queryDeliveryAddress();
		}else{
			Util.alertInfo(mainWindowContainer, device.error_msg);
		}
	}
	
	private void handleQueryDeliveryAddressResult(int result){
		if(result == 0){
			// The entries are copied into the adapter's list, and `device.addrList` is then
			// emptied.
			if(device.addrList != null){
				mArrayList.clear();
				mArrayList.addAll(device.addrList);
				updateList();
				device.addrList.clear();
			}
		}else{
			Util.alertInfo(mainWindowContainer, device.error_msg);
		}
	}
	
	
	private void updateList(){
		mAdapter.setList(mArrayList);
		mAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * 根据操作类型更新数据列表界面
	 * @param index
	 * @param type
	 */
	private void operateData(int index,int type){
		// Indices outside 0 to size-1 are ignored; only a delete changes the list before the view
		// is refreshed.
		if(index < mArrayList.size() && index > -1){
			DeliveryAddressBean bean = new DeliveryAddressBean();
			bean = mArrayList.get(index);
			if(type == OPERATE_DELETE_ADDRESS){
				//如果是删除，则从总数据集合中删除数据
				mArrayList.remove(index);
			}
			updateListView();
		}
	}
	
	private void updateListView(){
		setListAdapter();
		mAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * 删除提示对话框
	 * @param index
	 */
	final void deleteConfirmDialog(int index){
		operateIndex = index;
		// Clears the tab change data while the delete dialog is open.
		mainWindowContainer.saveTabChangeData(null);
		new CommonChooseDialog(mainWindowContainer, R.style.LoFancyCommonDialog, R.layout.common_choose_dialog, new Handler(){

			@Override
			public void handleMessage(Message msg) {
				 switch (msg.what) {
					// Only `what` 1 (the confirm choice) starts the delete; any other choice does
					// nothing.
					case 1:
						queryDeleteAddress();
						break;
						default:
							break;
				}
			}
		  },"提示", "确定删除该收货地址吗？", "确定", "取消").show();
	}
	
	

	/**
	 * 删除收货地址
	 */
	final void queryDeleteAddress(){
		
		device.addrOperateType = 2;
		// Only the id is needed for type 2, so the other recipient fields are blanked to stop
		// values from an earlier request being sent.
		device.addrId = mArrayList.get(operateIndex).id;
		device.recipientName = "";
		device.recipientPhone = "";
		device.recipientProvince = "";
		device.recipientCity = "";
		device.streetAddr = "";
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.text_info),
				mainWindowContainer.getString(R.string.msg_connect_to_service));
		new CommunicationThread(device, mainWindowContainer.handler, 225).start();
		
	}
	
	
}
