/*
 * Window that lists the user's delivery addresses and offers add, edit and delete; when chooseMode
 * is 1, tapping a row returns that address to the caller. initWindow adds a footer holding the add
 * button, binds the adapter to the shared addresses list and requests the list over HTTP through
 * AddressListResponseHandler. Edit and delete actions come back from the adapter through
 * AddressManagerHandler. A delete passes through a confirmation dialog and then command 225, and a
 * zero result reloads the list.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.jalvotor.android.data.AddressListAdapter;
import com.jalvotor.android.data.DeliveryAddressBean;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址管理
 * 
 */
public class DeliveryAddressManager extends BaseWindow {

	static String TAG = "DeliveryAddressManger";
	private ListView addressListView;
	private AddressListAdapter adapter;
	/**
	 * The listeners in this package share this list, and AddressListResponseHandler replaces it
	 * wholesale; refreshList points the adapter at it again each time.
	 */
	List<DeliveryAddressBean> addresses = new ArrayList<DeliveryAddressBean>();
	/**
	 * Row chosen in confirmDelete and read by deleteSelected; it stays -1 until a delete is asked
	 * for.
	 */
	private int selectedIndex = -1;

	/**
	 * Set from outside this window; the value 1 makes a row tap return that address, and other
	 * values make taps do nothing.
	 */
	public static int chooseMode = 0;

	private Handler adapterHandler = new AddressManagerHandler(this);

	public DeliveryAddressManager(Context context, MainWindowContainer main) {
		super(context, main, R.layout.delivery_address_manager);
	}

	@Override
	public void initWindow() {
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new AddressManagerTopBarListener(this));
		setupList();
		loadAddresses();
	}
	
	/**
	 * 请求地址列表
	 */
	private void loadAddresses() {
		String userName = UserInfoPreferences.getUserName(mainWindowContainer);
		ApiRequests.requestDealList(userName, new AddressListResponseHandler(this));
	}

	@Override
	public void handleCommand(int cmd, int result) {
		switch (cmd) {
		// Command 227 copies in device.addrList, and command 225 follows a delete and reloads the
		// list over HTTP.
		case 227:
			onListResult(result);
			break;
		case 225:
			onSaveResult(result);
			break;
		}
	}

	/**
	 * 保存结果处理
	 * @param result
	 */
	private void onSaveResult(int result) {
		if (result == 0) {
			loadAddresses();
		} else {
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, device.error_msg);
		}
	}

	/**
	 * list的相应处理
	 * @param result
	 */
	private void onListResult(int result) {
		try {
			if (result == 0) {
				if (device.addrList != null) {
					AppLog.debug(TAG, "addrs size="
							+ device.addrList.size());
					// The addresses are copied into the existing list, and the device's list is
					// then cleared so that a later result starts empty.
					addresses.clear();
					addresses.addAll(device.addrList);
					refreshList();
					device.addrList.clear();
				}
			} else {
				CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, device.error_msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置ListView
	 */
	private void setupList() {
		LayoutInflater inflater = (LayoutInflater) mainWindowContainer
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is added before setAdapter, which older ListView versions require, and its
		// add button is routed through doClick.
		View footerView = inflater.inflate(R.layout.address_list_footer, null);

		addressListView = (ListView) mainWindowContainer
				.findViewById(R.id.addressList);
		addressListView.addFooterView(footerView);

		Button addButton = (Button) footerView.findViewById(R.id.btnAdd);
		addButton.setOnClickListener(mainWindowContainer);

		bindAdapter();
	}

	/**
	 * 刷新列表
	 */
	final void refreshList() {
		// setList is needed because the response handler may have replaced the addresses object.
		adapter.setList(addresses);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 绑定适配器
	 */
	private void bindAdapter() {
		// The adapter is created once and reused, but setList and setAdapter run on every call.
		if (adapter == null) {
			adapter = new AddressListAdapter(mainWindowContainer, addresses, adapterHandler);
		}
		adapter.setList(addresses);
		addressListView.setAdapter(adapter);
		addressListView.setOnItemClickListener(new AddressItemClickListener(
				this));
	}

	/**
	 * 重新载入适配器
	 */
	private void reloadAdapter() {
		bindAdapter();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 删除地址
	 * @param index
	 * @param action
	 */
	private void deleteAddress(int index, int action) {
		if (index >= addresses.size() || index <= -1) {
			return;
		}
		DeliveryAddressBean address = addresses.get(index);
		if (action == 10) {
			addresses.remove(index);
		}
		reloadAdapter();
	}

	/**
	 * 删除
	 */
	final void deleteSelected() {
		device.addrOperateType = 2;
		// selectedIndex must already have been set by confirmDelete. The id is the only payload,
		// and the other recipient fields are blanked for type 2.
		device.addrId = addresses.get(selectedIndex).id;

		device.recipientName = "";
		device.recipientPhone = "";
		device.recipientProvince = "";
		device.recipientCity = "";
		device.streetAddr = "";

		mainWindowContainer.showCancelableLoading(
				mainWindowContainer.getString(R.string.commit_title),
				mainWindowContainer.getString(R.string.commit_content));
		new CommandTask(device, mainWindowContainer.taskHandler,
				225).start();
	}

	public static final int ACTION_DELETE = 10;
	public static final int ACTION_EDIT = 11;

	/**
	 * 确认删除
	 * @param what
	 */
	final void confirmDelete(int what) {
		selectedIndex = what;
		mainWindowContainer.setPendingObject(null);
		CommonChooseDialog scDialog = new CommonChooseDialog(mainWindowContainer,
				R.style.commonDialog, R.layout.common_choose_dialig,
				new DeleteConfirmHandler(this), "提示", "确定删除该收货地址吗？", "确定", "取消");
		scDialog.show();
	}

	/**
	 * 新增地址
	 */
	private void openAddAddress() {
		// Clearing editMode makes the editor take no pending object, and entryMode 2 marks this
		// window as the caller.
		DeliveryAddressEditor.editMode = false;
		DeliveryAddressEditor.entryMode = 2;
		mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_DELIVERY_ADDRESS,
				true);
	}

	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.btnAdd:
			openAddAddress();
			break;
		}
	}

}
