/*
 * Form window for adding or editing a delivery address, opened either from the address manager or
 * from the checkout page, as recorded in the static entryMode. In edit mode the constructor takes
 * the address from the container's pending object, and initWindow fills the form from it. Saving
 * validates the fields, copies them into the shared device object and starts command 225. On
 * success an edit chains command 226 to apply the default flag before finishing, while a new
 * address finishes at once. When opened from checkout, finishEdit hands the form back as a pending
 * object and then goes back.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.data.DeliveryAddressBean;
import com.jalvotor.android.openpos.buyLeshua2.SelectProvinceActivity;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设置送货信息
 * 
 */
public class DeliveryAddressEditor extends BaseWindow {

	// 之前的数据
	public static boolean editMode = false;

	// 页面类型：1=结算页设置地址，2=地址管理
	public static int entryMode = 0;
	
	// 省市请求
	public static final int SELECT_PROVINCE_REQUEST = 10;
	/**
	 * These are the values written to device.defaultAddressFlag after an update, chosen from the
	 * checkbox state.
	 */
	public static final String FLAG_TRUE = "1";
	public static final String FLAG_FALSE = "0";
	
	private EditText nameInput; // 收件人姓名
	private EditText phoneInput; // 收件人手机
	private EditText streetInput; // 街道地址
	private TextView provinceCityText; // 省市文本
	private View defaultAddrView; // 默认收货地址
	private View areaLayoutView; // 选择城市按钮区域
	
	private ImageView defaultCheckBox; // 默认地址
	private Button selectProvinceButton; // 省市选择
	private TopBar topBar; //顶部栏

	// 城市与省份
	private String province = "";
	/**
	 * Province and city stay empty until setProvinceCity runs, either from the edited address or
	 * from the picker result. onSave rejects the form while either one is null or empty.
	 */
	private String city = "";
	/**
	 * Starts checked for a new address; in edit mode the constructor replaces it with the
	 * address's own flag.
	 */
	private boolean isDefault = true; // 是否默认地址
	private DeliveryAddressBean editingAddress; // 当前编辑地址

	/**
	 * editMode must be set before construction. Only then is the pending object taken, and it is
	 * ignored unless it is a DeliveryAddressBean, which leaves editingAddress null.
	 */
	public DeliveryAddressEditor(Context context, MainWindowContainer main) {
		super(context, main, R.layout.delivery_address);
		if (editMode) {
			Object obj = mainWindowContainer.takePendingObject();
			if (obj instanceof DeliveryAddressBean) {
				editingAddress = (DeliveryAddressBean) obj;
				isDefault = editingAddress.isDefault;
			}
		}
	}

	@Override
	public void hideWindow() {
		// Clearing the flag here means the next opening shows a new-address form unless a caller
		// sets editMode again.
		editMode = false;
	}

	@Override
	public void initWindow() {
		topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new AddressEditTopBarListener(this));
		bindViews();
		// When the province and city map is empty, command 202 is started behind a loading dialog,
		// and the picker in doClick does nothing until the map has entries.
		if (device.provinces_citys == null || device.provinces_citys.size() <= 0) {
			mainWindowContainer.showCancelableLoading(
					mainWindowContainer.getString(R.string.commit_title),
					mainWindowContainer.getString(R.string.commit_content));
			new CommandTask(device, mainWindowContainer.taskHandler,
					202).start();
		}
	}

	/**
	 * 绑定页面
	 */
	private void bindViews() {

		nameInput = (EditText) mainWindowContainer.findViewById(R.id.editName);
		phoneInput = (EditText) mainWindowContainer.findViewById(R.id.editPhone);
		streetInput = (EditText) mainWindowContainer.findViewById(R.id.editStreetAddr);
		provinceCityText = (TextView)mainWindowContainer.findViewById(R.id.textViewShowProvinceCityName);
		defaultAddrView = mainWindowContainer.findViewById(R.id.defaultAddr);
		// Clicks go to the container as listener, and doClick below switches on these same view
		// ids.
		defaultAddrView.setOnClickListener(mainWindowContainer);
		
		areaLayoutView = mainWindowContainer.findViewById(R.id.areaLayout);
		areaLayoutView.setOnClickListener(mainWindowContainer);

		selectProvinceButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonSelectProvinceCity);
		selectProvinceButton.setOnClickListener(mainWindowContainer);

		Button btnSave = (Button) mainWindowContainer.findViewById(R.id.btnSave);
		btnSave.setOnClickListener(mainWindowContainer);

		defaultCheckBox = (ImageView) mainWindowContainer
				.findViewById(R.id.checkBox);
		// The checkbox is drawn from isDefault, which the constructor has already set, so edit
		// mode shows the address's stored flag.
		updateCheckBox(defaultCheckBox, isDefault);
		
		fillFormFromAddress();
	}

	private void fillFormFromAddress() {
		// Runs only with a valid pending bean; a new-address form keeps its empty fields and its
		// default title.
		if (editingAddress != null) {
			topBar.setTitle("修改收货地址");
			nameInput.setText(editingAddress.name);
			phoneInput.setText(editingAddress.phone);
			// Goes through setProvinceCity so the fields that onSave checks and the text on screen
			// stay in step.
			setProvinceCity(editingAddress.province, editingAddress.city);
			streetInput.setText(editingAddress.streetAddr);
		}
	}

	// 更新默认状态
	private void updateCheckBox(ImageView checkBox, boolean isDefault) {
		if (isDefault) {
			checkBox.setImageResource(R.drawable.choose_icon);
		} else {
			checkBox.setImageResource(R.drawable.unchoose_icon);
		}
	}

	private void toggleDefault(){
		isDefault = !isDefault;
		updateCheckBox(defaultCheckBox, isDefault);
	}
	
	private void onSave() {
		// All spaces are removed, not just the outer ones, so an input of "abc 12 3" becomes
		// "abc123" before validation.
		String name = nameInput.getText().toString().replace(" ", "");
		String phone = phoneInput.getText().toString().replace(" ", "");
		String streetAddr = streetInput.getText().toString()
						.replace(" ", "");

		// 校验
		Pattern pattern;
		Matcher matcher;
		
		// 隐藏
		if(mainWindowContainer.getCurrentFocus()!=null && mainWindowContainer.getCurrentFocus().getWindowToken()!=null){  
		InputMethodManager imm = (InputMethodManager)mainWindowContainer.getSystemService(  
		Context.INPUT_METHOD_SERVICE);
			    	imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),   
		InputMethodManager.HIDE_NOT_ALWAYS);  
			  }  

		//姓名
		if(name.length()<1){
			// Checks run in form order. The first failure shows a dialog, focuses its field where
			// there is one, and returns without submitting.
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, "请输入收货人姓名");
			nameInput.requestFocus();
			return;
			}
		// 手机号
		if(phone.length()<1){
		CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, "请输入手机号码");
		phoneInput.requestFocus();
		return;
		}else{
		// Accepts exactly 11 digits: a 1, then a digit from 3 to 8, then nine more digits. For
		// example, 13912345678 matches, while 19912345678 or any 10-digit number does not.
		pattern = Pattern.compile("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9])\\d{8}$");
		matcher = pattern.matcher(phone);
		if (!matcher.matches()) {
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.mobile_not_right));
			phoneInput.requestFocus();
			return;
			}
		}
		// 省市
		if (province == null || "".equals(province)
				 		|| city == null || "".equals(city)) {
			// Province and city have no text field, so only the dialog is shown.
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, "请选择省份城市");
			
			return;
		}
		// 街道地址
		if(streetAddr.length()<1){
		CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, "请输入街道地址");
		streetInput.requestFocus();
		return;
		}
		
		// editMode chooses update or insert. Both paths send command 225 and differ only in
		// addrOperateType and addrId.
		if (editMode) {
			submitUpdateAddress(name, phone, streetAddr);
		} else {
			submitNewAddress(name, phone, streetAddr);
		}
	}

	/**
	 * 新增地址
	 * @param name
	 * @param phone
	 * @param streetAddr
	 */
	private void submitNewAddress(String name, String phone, String streetAddr) {
		// addrOperateType is 3 when the default box is checked and 0 otherwise, and addrId is
		// emptied for a new record.
		if (isDefault) {
			device.addrOperateType = 3;
		} else {
			device.addrOperateType = 0;
		}
		device.addrId = "";
		device.recipientName = name;
		device.recipientPhone = phone;
		device.recipientProvince = province;
		device.recipientCity = city;
		device.streetAddr = streetAddr;

		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title),
				            mainWindowContainer.getString(R.string.commit_content));
		new CommandTask(device, mainWindowContainer.taskHandler, 225).start();
	}

	/**
	 * 更新地址
	 * @param name
	 * @param phone
	 * @param streetAddr
	 */
	private void submitUpdateAddress(String name, String phone, String streetAddr) {
		// Sends type 1 with the edited address's id. The default flag is not sent here but by
		// command 226 after this one succeeds.
		device.addrOperateType = 1;
		device.addrId = editingAddress.id;
		
		device.recipientName = name;
		device.recipientPhone = phone;
		device.recipientProvince = province;
		device.recipientCity = city;
		device.streetAddr = streetAddr;

		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title),
				             mainWindowContainer.getString(R.string.commit_content));
		new CommandTask(device, mainWindowContainer.taskHandler, 225).start();
		
	}

	/**
	 * 修改默认地址
	 */
	private void submitSetDefault() {
		// Relies on defaultAddressFlag having been set in onUpdateResult just before this call.
		device.addrId = editingAddress.id;
		mainWindowContainer.showCancelableLoading(
				mainWindowContainer.getString(R.string.commit_title),
				mainWindowContainer.getString(R.string.commit_content));
		new CommandTask(device, mainWindowContainer.taskHandler, 226).start();
	}

	/**
	 * save edited address for later use.
	 */
	private void saveTempAddress() {
		// Builds a bean holding only name and phone, marks it as a return from the address window,
		// and goes back to window 205.
		String name = nameInput.getText().toString().replace(" ", "");;
		String phone = phoneInput.getText().toString().replace(" ", "");;
		String streetAddr = streetInput.getText().toString().replace(" ", "");;
		DeliveryAddressBean address = new DeliveryAddressBean();
		address.name = name;
		address.phone = phone;

		mainWindowContainer.setPendingObject(address);
		// 指示从地址窗口返回
		SubmitOrderWindow.returningFromAddress = true;
		mainWindowContainer.backToWindow(205, true);
	}

	@Override
	public void handleCommand(int cmd, int result) {
		// Command 226 ends the set-default step, and command 225 ends the add or update.
		switch (cmd) {
		case 226:
			onNewAddressResult(result);
			break;
		case 225:
			onUpdateResult(result);
			break;
		}
	}

	/**
	 * 设置默认地址返回
	 * @param result
	 */
	private void onNewAddressResult(int result) {
		// A zero result finishes the edit; any other value shows device.error_msg and keeps the
		// form open.
		if (result == 0) {
			// 是否返回地址管理
			finishEdit();
		} else {
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, device.error_msg);
		}
	}

	/**
	 * 新增或更新地址返回
	 * @param result
	 */
	private void onUpdateResult(int result) {
		if (result == 0) {
			// Only an edit goes on to command 226, after storing the checkbox state as "1" or "0".
			// A new address already carried its default choice in addrOperateType, so it finishes
			// here.
			if (editMode) {
				if (isDefault) {
					device.defaultAddressFlag = FLAG_TRUE;
				} else {
					device.defaultAddressFlag = FLAG_FALSE;
				}
				// 设置默认
				submitSetDefault();
			} else {
				finishEdit();
			}
		} else {
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, device.error_msg);
		}
	}

	/**
	 * 完成标记
	 */
	private void finishEdit() {
		if (entryMode == 1) {
			/**
			 * 来自结算页，返回SubmitOrderWindow填充表单
			 */
			String name = nameInput.getText().toString().replace(" ", "");
			String phone = phoneInput.getText().toString().replace(" ", "");
			String streetAddr = streetInput.getText().toString().replace(" ", "");
			DeliveryAddressBean address = new DeliveryAddressBean();
			address.name = name;
			address.phone = phone;
			address.province = province;
			address.city = city;
			address.streetAddr = streetAddr;

			mainWindowContainer.setPendingObject(address);
			// 指示从地址窗口返回
			SubmitOrderWindow.returningFromAddress = true;
		}
		mainWindowContainer.handleBackKey();
	}

	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.defaultAddr:
			toggleDefault();
			break;
		case R.id.buttonSelectProvinceCity:
		case R.id.areaLayout:
			// Without province data the tap is ignored; initWindow starts command 202 when the map
			// is empty.
			if (device.provinces_citys == null
					|| device.provinces_citys.size() == 0)
				break;
			Intent i = new Intent();
			Bundle b = new Bundle();
			b.putBoolean("flagShowImage", false);

			// The map's keys become the picker list in their key-set order, and the choice comes
			// back to handleActivityResult as provinceName and cityName.
			String[] array = new String[device.provinces_citys.keySet().size()];
			device.provinces_citys.keySet().toArray(array);
			b.putStringArray("dataArray", array);
			b.putString("titleName", "选择省份");
			b.putIntArray("imageIdArray", null);
			b.putInt("device_index", mainWindowContainer.deviceIndex);
			i.putExtras(b);
			mainWindowContainer.openActivityForResult(SelectProvinceActivity.class, i,
					SELECT_PROVINCE_REQUEST);
			break;
		case R.id.btnSave:
			onSave();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置省份城市
	 * @param provinceStr
	 * @param cityStr
	 */
	private void setProvinceCity(String provinceStr, String cityStr) {
		province = provinceStr;
		city = cityStr;
		// The text switches to a fixed color once a value is set, and it shows province and city
		// joined with no separator.
		provinceCityText.setTextColor(0xff385487);
		provinceCityText.setText(province+city);
	}
	
	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case SELECT_PROVINCE_REQUEST:
			// A cancelled or failed pick leaves the previous province and city unchanged.
			if (resultCode == android.app.Activity.RESULT_OK) {
				setProvinceCity(data.getStringExtra("provinceName"), data.getStringExtra("cityName"));
			}
			break;
		default:
			break;
		}
	}

}
