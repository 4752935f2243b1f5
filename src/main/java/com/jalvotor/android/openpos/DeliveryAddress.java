/*
 * Add-or-edit form for one delivery address. The name, phone, province/city and street fields are
 * checked in `doSave`, copied into the shared `device` fields, and sent by a
 * `CommunicationThread`; the reply comes back through `handleCommand`. A new address needs one
 * request (225), which also carries the default choice. An edited address needs request 225 and
 * then request 226 to set the default flag. The static `isChangeAddress` and `typeComeFromWindow`
 * must be set before this class is constructed, because the constructor and `setSuccess` read
 * them; `hideWindow` resets `isChangeAddress`.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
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
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeliveryAddress extends TabContent {
	
	/**
	 * When true, this screen edits an address: the constructor loads the bean from the tab change
	 * data, and `doSave` calls `modifyDeliveryAddress`. The list screen sets it before opening
	 * this window, and `hideWindow` sets it back to false.
	 */
	public static boolean isChangeAddress = false;
	
	/**
	 * `handleOperateAddressResult` writes this value or `SET_DEFUALT_ADDR` into
	 * `device.defaultAddressFlag`, based on the checkbox state, before request 226.
	 */
	public static final String CANCLE_DEFUALT_ADDR = "0";
	
	public static final String SET_DEFUALT_ADDR = "1";
	/**
	 * Passed when the province picker activity is started, and matched again in
	 * `handleActivityResult`.
	 */
	public static final int REQUEST_CODE_PROVINCE_CITY = 10;
	
	/**
	 * 区分界面来源  1：订单确认界面；2：收货地址列表界面；
	 */
	public static int typeComeFromWindow =0;
	
	
	private EditText editName,editPhone,editStreetAddr;

	private TextView textViewShowProvinceCityName;
	
	private View defaultAddr,areaLayout;
	
	private Button buttonSelectProvinceCity;
	
	private ImageView checkBox;
	
	/**
	 * Both start empty, so `doSave` rejects the form until `setProvinceCityView` has run from the
	 * picker result or from the edited bean.
	 */
	private String provinceName = "";
	private String cityName = "";
	
	/**
	 * True by default for a new address; in edit mode the constructor replaces it with the bean's
	 * `isDefault`.
	 */
	private boolean isDefaultAddress = true;
	
	private TopBar topBar;
	
	/**
	 * Non-null only in edit mode when the tab change data is a `DeliveryAddressBean`; its `id` is
	 * read by `modifyDeliveryAddress` and `setDefaultDeliveryAddress`.
	 */
	private DeliveryAddressBean mDeliveryAddressBean;
	
	public DeliveryAddress(Context context,MainWindowContainer container) {
		super(context, container, R.layout.delivery_address);
		if(isChangeAddress){
			Object object = mainWindowContainer.getTabChangeData();
			// Any other object, or null, leaves the bean null, so `setChangeAddressView` leaves
			// the form blank.
			if(object instanceof DeliveryAddressBean){
				mDeliveryAddressBean = (DeliveryAddressBean)object;
				isDefaultAddress = mDeliveryAddressBean.isDefault;
			}
		}
	}

	@Override
	public void initWindow() {
		topBar = (TopBar) mainWindowContainer.findViewById(R.id.topbar);
		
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
		
		// With no province/city map loaded, a progress dialog is shown and command 202 is started;
		// the picker stays closed until the map has entries.
		if(device.provinces_citys == null || device.provinces_citys.size()<= 0){
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.text_info),
					mainWindowContainer.getString(R.string.msg_connect_to_service));
			new CommunicationThread(device, mainWindowContainer.handler, 202).start();
		}
	}

	@Override
	public void doClick(int id) {
		switch(id){
		case R.id.add_to_address_default:
			changeDefultAddrState();
			break;
		// The button and its surrounding layout open the same picker.
		case R.id.deliery_address_province_city:
		case R.id.deliery_address_select_province_city_layout:
			// Returns with no feedback when there is nothing to choose from.
			if(null == device.provinces_citys || device.provinces_citys.size() == 0){
				return;
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("flagShowImage", false);
			// The map keys are copied into an array sized to the key count, so the picker lists
			// provinces in the map's key iteration order.
			String dataArray[] = new String[device.provinces_citys.keySet().size()];
			device.provinces_citys.keySet().toArray(dataArray);
			bundle.putStringArray("dataArray", dataArray);
			bundle.putString("titleName", "选择省份");
			bundle.putIntArray("imageIdArray", null);
			bundle.putInt("device_index", mainWindowContainer.deviceIndex);
			intent.putExtras(bundle);
			// The choice comes back through `handleActivityResult` with request code 10.
			mainWindowContainer.startActivityFromMainForResult(SelectProvinceActivity.class, intent, REQUEST_CODE_PROVINCE_CITY);
			break;	
			
		case R.id.deliery_address_save:
			doSave();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		
		case REQUEST_CODE_PROVINCE_CITY:
			// A cancelled picker is ignored, so the earlier selection and its text stay in place.
			if(resultCode == Activity.RESULT_OK){
				String mprovinceName = data.getStringExtra("provinceName");
				String mcityName = data.getStringExtra("cityName");
				
				setProvinceCityView(mprovinceName,mcityName);
			}
			break;
			default:
				break;
		}
		
	}

	@Override
	public void handleCommand(int what, int arg) {
		// 225 is the reply to add or modify; 226 is the reply to the default-flag request that
		// follows a successful modify.
		switch (what) {
		case 225:
			handleOperateAddressResult(arg);
			break;
		case 226:
			handleSetDefaultAddressResult(arg);
			break;
		default:
			break;
		}
	}

	@Override
	public void hideWindow() {
		isChangeAddress = false;
		
	}
	
	/**
	 * 初始化视图
	 */
	private void initView(){
		
		editName = (EditText) mainWindowContainer.findViewById(R.id.deliery_address_name);
		editPhone = (EditText) mainWindowContainer.findViewById(R.id.deliery_address_phone);
		editStreetAddr = (EditText) mainWindowContainer.findViewById(R.id.deliery_address_street_address);
		
		textViewShowProvinceCityName = (TextView) mainWindowContainer.findViewById(R.id.deliery_address_province_city_name_text);
		
		defaultAddr = mainWindowContainer.findViewById(R.id.add_to_address_default);
		defaultAddr.setOnClickListener(mainWindowContainer);
		
		areaLayout = mainWindowContainer.findViewById(R.id.deliery_address_select_province_city_layout);
		areaLayout.setOnClickListener(mainWindowContainer);
		buttonSelectProvinceCity = (Button) mainWindowContainer.findViewById(R.id.deliery_address_province_city);
		buttonSelectProvinceCity.setOnClickListener(mainWindowContainer);
		
		Button buttonSubmit = (Button) mainWindowContainer.findViewById(R.id.deliery_address_save);
		buttonSubmit.setOnClickListener(mainWindowContainer);
		
		checkBox = (ImageView) mainWindowContainer.findViewById(R.id.deliery_address_default_select_img);
		// The checkbox is drawn before `setChangeAddressView`, using the value the constructor
		// already took from the bean in edit mode.
		setCheckBoxImage(checkBox,isDefaultAddress);
		
		setChangeAddressView();
	}
	
	/**
	 * 返回订单确认界面
	 */
	private void backToSubmitOrder(){
		// Only name and phone go into the bean handed back; then `SubmitOrder.isBackAddr` is set
		// and the container returns to window 205.
		String name = editName.getText().toString().replace(" ", "");
		String phone = editPhone.getText().toString().replace(" ", "");
		editStreetAddr.getText().toString().replace(" ", "");
		
		DeliveryAddressBean bean = new DeliveryAddressBean();
		bean.name = name;
		bean.phone = phone;
		mainWindowContainer.saveTabChangeData(bean);
		SubmitOrder.isBackAddr = true;
		mainWindowContainer.backToGivenSaveWidow(205);
	}
	
	/**
	 * 设置是否为默认地址
	 */
	private void changeDefultAddrState(){
		isDefaultAddress = !isDefaultAddress;
		setCheckBoxImage(checkBox ,isDefaultAddress);
	}
	
	/**
	 * 设置默认地址图标
	 * @param checkBox
	 * @param isSelect
	 */
	private void setCheckBoxImage(ImageView checkBox,boolean isSelect){
		if(isSelect){
			checkBox.setImageResource(R.drawable.choise_selected);
		}else{
			checkBox.setImageResource(R.drawable.choise_normal);
		}
	}
	
	/**
	 * 显示修改地址
	 */
	private void setChangeAddressView(){
		// Calling `setProvinceCityView` here also fills `provinceName` and `cityName`, so an
		// unchanged edit passes the province check in `doSave`.
		if(mDeliveryAddressBean != null){
			
			topBar.setTitle("修改收货地址");
			editName.setText(mDeliveryAddressBean.name);
			editPhone.setText(mDeliveryAddressBean.phone);
			setProvinceCityView(mDeliveryAddressBean.province,mDeliveryAddressBean.city);
			editStreetAddr.setText(mDeliveryAddressBean.streetAddr);
		}
	}
	
	/**
	 * 保存
	 */
	final private void doSave(){
		// All spaces are removed, including ones inside the street text; for example "138 1234
		// 5678" becomes "13812345678" before the phone check.
		String name = editName.getText().toString().replace(" ", "");
		String phone = editPhone.getText().toString().replace(" ", "");
		String streetAddr = editStreetAddr.getText().toString().replace(" ", "");
		
		// The soft keyboard is hidden before any alert, so the alert is not covered.
		if (mainWindowContainer.getCurrentFocus() != null
				&& mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) mainWindowContainer
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	
		// Checks run in a fixed order, and the first failure shows an alert and returns; each
		// failure except province/city also focuses the field in question.
		if(name.length() < 1){
			Util.alertInfo(mainWindowContainer, "请输入收货人姓名");
			editName.requestFocus();
			return;
		}
		if(phone.length() < 1){
			Util.alertInfo(mainWindowContainer, "请输入手机号码");
			editPhone.requestFocus();
			return;
		}

		// Needs exactly 11 digits that start with 13 to 18; "13812345678" passes, while
		// "12812345678" and "1381234567" fail.
		Pattern p = Pattern.compile("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9])\\d{8}$");

		Matcher m = p.matcher(phone);

		if(!m.matches()){
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.text_message_phone));
			editPhone.requestFocus();
			return;

		}
		
		// Has no field to focus, because province and city come only from the picker.
		if(provinceName == null || "".equals(provinceName) || cityName == null|| "".equals(cityName) ){
			Util.alertInfo(mainWindowContainer, "请选择省份城市");
			return;
		}
		if(streetAddr.length() < 1){
			Util.alertInfo(mainWindowContainer, "请输入街道地址");
			editStreetAddr.requestFocus();
			return;
		}
		
		if(DeliveryAddress.isChangeAddress){
			modifyDeliveryAddress(name,phone,streetAddr);
		}else{
			addDeliveryAddress(name,phone,streetAddr);
		}
		
	}
	
	/**
	 * 新增收货地址
	 */
	final private void addDeliveryAddress(String name,String phone,String streetAddr){
		// Each request parameter lives on the shared `device` object, so every field must be
		// written before the thread starts; `addrId` is set empty for a new address.
		if(isDefaultAddress){
			//如果是默认地址，则调用新增收货地址接口，传3
			device.addrOperateType = 3;
		}else{
			//否则调用新增收货地址接口，传0
			device.addrOperateType = 0;
		}
		device.addrId = "";
		device.recipientName = name;
		device.recipientPhone = phone;
		device.recipientProvince = provinceName;
		device.recipientCity = cityName;
		device.streetAddr = streetAddr;
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.text_info),
				mainWindowContainer.getString(R.string.msg_connect_to_service));
		new CommunicationThread(device, mainWindowContainer.handler, 225).start();
	}
	
	/**
	 * 修改收货地址
	 */
	final private void modifyDeliveryAddress(String name,String phone,String streetAddr){
		// Type 1 sends the bean's id; the default choice is not part of this request and is sent
		// afterwards by `setDefaultDeliveryAddress`.
		device.addrOperateType = 1;
		device.addrId = mDeliveryAddressBean.id;
		device.recipientName = name;
		device.recipientPhone = phone;
		device.recipientProvince = provinceName;
		device.recipientCity = cityName;
		device.streetAddr = streetAddr;
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.text_info),
				mainWindowContainer.getString(R.string.msg_connect_to_service));
		new CommunicationThread(device, mainWindowContainer.handler, 225).start();
	}
	
	
	/**
	 * 处理收货地址管理操作结果
	 * @param result
	 */
	private void handleOperateAddressResult(int result){
		// In edit mode a success maps the checkbox to "1" or "0" and sends request 226, and
		// `handleSetDefaultAddressResult` then finishes. In add mode the type 3/0 already carried
		// the choice, so `setSuccess` runs at once.
		if(result == 0){
			if(isChangeAddress){
				//需要返回是否为默认状态
				if(isDefaultAddress){
					device.defaultAddressFlag = SET_DEFUALT_ADDR;
				}else{
					device.defaultAddressFlag = CANCLE_DEFUALT_ADDR;
				}
				setDefaultDeliveryAddress();
			}else{
				setSuccess();
			}
			
		}else{
			Util.alertInfo(mainWindowContainer, device.error_msg);
		}
	}
	
	/**
	 * 设置界面的省份和城市显示
	 * @param province
	 * @param city
	 */
	private void setProvinceCityView(String province,String city){
		this.provinceName = province;
		this.cityName = city;
		
		// Opaque ARGB colour; province and city are joined with no separator.
		textViewShowProvinceCityName.setTextColor(0xff385487);
		textViewShowProvinceCityName.setText(this.provinceName + this.cityName);
	}
	
	/**
	 * 设置默认收货地址
	 */
	final private void setDefaultDeliveryAddress(){
		// Relies on `defaultAddressFlag` having just been set on `device` by
		// `handleOperateAddressResult`.
		device.addrId = mDeliveryAddressBean.id;
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.text_info),
				mainWindowContainer.getString(R.string.msg_connect_to_service));
		new CommunicationThread(device, mainWindowContainer.handler, 226).start();
	}

	/**
	 * 处理设置默认地址结果
	 * @param result
	 */
	private void handleSetDefaultAddressResult(int result){
		if(result == 0){
			setSuccess();
		}else{
			Util.alertInfo(mainWindowContainer, device.error_msg);
		}
	}
	
	
	
	/**
	 * 操作处理成功后，根据进入的界面来源处理。
	 */
	private void setSuccess(){
		// Only a caller marked 1 gets the saved fields back as a bean (without an id) together
		// with `SubmitOrder.isBackAddr`; every caller is then returned to by `backButton`.
		if(typeComeFromWindow ==1 ){
			String name = editName.getText().toString().replace(" ", "");
			String phone = editPhone.getText().toString().replace(" ", "");
			String streetAddr = editStreetAddr.getText().toString().replace(" ", "");
			
			DeliveryAddressBean bean = new DeliveryAddressBean();

			bean.name = name;
			bean.phone = phone;
			bean.province = provinceName;
			bean.city = cityName;
			bean.streetAddr = streetAddr;
			mainWindowContainer.saveTabChangeData(bean);
			SubmitOrder.isBackAddr = true;
		}
		mainWindowContainer.backButton();
	}
	
}
