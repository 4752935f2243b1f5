/*
 * Runs the order-confirmation screen for the current shopping cart. initWindow totals the cart,
 * shows one row per consume way allowed by the device.shop_consume_way bit mask, and starts
 * background CommunicationThread requests for the default delivery address and the envelope list.
 * Each result comes back through handleCommand, keyed by the constant its thread was started with.
 * On submit, doSubmit checks the input, copies the order fields into the shared device object and
 * starts a chain of requests: SUBMIT_ORDER, then QUERY_PREORDAIN_ORDER_DETAIL for pay types "1"
 * and "3", or QUERY_ORDER_DETAIL then QUERY_ORDER_TR for type "2". The static flags isBackAddr and
 * isBackRemarks tell the next initWindow to read values handed back by the address or remarks
 * windows instead of querying again.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.data.DeliveryAddressBean;
import com.jalvotor.android.reconstruct.entity.GoodsOfCartBean;
import com.jalvotor.android.data.PersonEnvelopItem;
import com.jalvotor.android.data.SubmitOrderSeccussBean;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * device and mainWindowContainer are not declared here and come from the TabContent side; every
 * request reads its parameters from device and writes its results back into it.
 */
public class SubmitOrder extends TabContent {
    /**
     * Copied from device on each initWindow; bit 0x01 shows the to-store row, 0x02 the
     * cash-on-delivery row and 0x04 the online-payment row.
     */
    private int shop_consume_way;
    private TextView name;
    private TextView call;
    private TextView address;
    private TextView orderRemarksText;
    private TextView textViewNeedPayAmount;
 
    private Button btnSubmit;
    private View addressLayout;


    private Button buttonSelectEnvelop;
    private TextView textViewShowEnvelop;


    private ImageView checkBox1;
    private ImageView checkBox2;
    private ImageView checkBox3;
    
    private View toStoreLayout;
    private View cashOnDeliveryLayout;
    private View onLinePaymentLayout;
    private View toStoreGap;
    private View cashOnDeliveryGap;
    private View deliveryAddressLayout;
    private View orderRemarksLayout;
    private View selectAddressLayout;
    private View deliverySelectAddress;
    private View layoutPayTips;

    /**
     * Set only when an address query returns an entry flagged isDefault; reset in the constructor
     * and at the start of initWindow.
     */
    private boolean bHaveDefaultAddr;

    /**
     * Recomputed by calculateShoppingCartGoods before initView, which shows totalPrice minus any
     * envelope as the amount still to pay.
     */
    private int totalQuantity;
    private int totalPrice;

	/**
	 * Static so the address and remarks windows' return path can reach the next initWindow; when
	 * true, the address is taken from the container's tab change data instead of being queried.
	 */
	public static boolean isBackAddr = false;
    private DeliveryAddressBean mDeliveryAddressBean = null;
    
    /**
     * When true, initWindow reads the remarks string saved in the container once and then clears
     * the flag.
     */
    public static boolean isBackRemarks = false;
    private String remarksStr = null;
    private boolean isNeedInit = true;

    /**
     * Envelopes that pass the filter in handleQuerypersonEnvelopListCommand, sorted largest first;
     * handed by reference to SelectEnevelop.
     */
    private ArrayList<PersonEnvelopItem> personEnvelopList  = new ArrayList<PersonEnvelopItem>();

    /**
     * Empty until a row is chosen; "1" to-store, "2" cash on delivery, "3" online payment.
     * startSubmitOrder parses it into device.consumeWay.
     */
    private String payType = "";
    /**
     * Clears both static flags, so a newly built screen always queries the address on its first
     * initWindow.
     */
    public SubmitOrder(Context context, MainWindowContainer windowContainer) {
        super(context, windowContainer, R.layout.tab_submitorder_activity);
        bHaveDefaultAddr = false;
        isBackAddr = false;
        isBackRemarks = false;
    }

    @Override
    public void initWindow() {
    	bHaveDefaultAddr = false;
    	// Leaves the screen when the cart is null or empty, which keeps the later
    	// goodsOfShoppingCart.get(0) in startSubmitOrder from running on an empty list.
    	if(device.goodsOfShoppingCart == null || device.goodsOfShoppingCart.size() < 1){
    		mainWindowContainer.backButton();
    		return;
    	}
    	
    	shop_consume_way = device.shop_consume_way;
    	
        TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new TopBarClickListener() {
                public void leftBtnClick() {
                    mainWindowContainer.backButton();
                }

                public void rightBtn1Click() {
                }

                public void rightBtn2Click() {
                }
            });

        // Must run before initView, because initView writes the amount to pay from totalPrice.
        calculateShoppingCartGoods();

        initView();
    }

    @Override
    public void doClick(int viewId) {
        // The three payment rows pass the fixed type codes "1", "2" and "3" to choosePayType.
        switch (viewId) {
            case R.id.PLACE_ORDER_BTN:
                doSubmit();
                break;
            
            case R.id.select_remarks:
                doOrderRemaks();
                break;
                
            case R.id.to_store:
            	choosePayType("1");
                break;
            
            case R.id.cash_on_delivery:
            	choosePayType("2");
            	
                break;
            
            case R.id.online_payment:
            	choosePayType("3");
            	
                break;
                
            case R.id.select_address:
                doAddDeliveryAddr();
                break;
            
            case R.id.address_layout:
			case R.id.delivery_address:
				doDeliveryAddressManger();
				break;
				
            case R.id.button_select_envelop:
        		// The list is assigned before the window switch, so SelectEnevelop works on this
        		// same list object.
        		SelectEnevelop.personEnvelopList = personEnvelopList;
            	mainWindowContainer.changeToWindowState(MainWindowContainer.WINDOWID_SELECT_ENEVELOP, true);
                break;
        }
    }

    @Override
    public void handleCommand(int cmd, int code) {
        // cmd is the constant a CommunicationThread was started with; the handler passes it back
        // with the result code when the request finishes.
        switch (cmd) {
            case Constants.QUERY_DELIVERY_ADDRESS:
            	handleQueryDeliveryAddressResult(code);
                break;

            case Constants.SUBMIT_ORDER:
                handleSubmitOrderResult(code);
                break;
            
            case Constants.QUERY_ORDER_DETAIL:
            	 handleQueryOrderDetailResult(code);
                 break;
                 
            case Constants.QUERY_ORDER_TR:
            	handleQueryOrderTrackingResult(code);
            	 break;
            case Constants.QUERY_PREORDAIN_ORDER_DETAIL:
            	handleQueryNetPreordainOrderCommand(code);
            	break;
            case Constants.QMERCHANT_ENVELOP_CMD:
            	handleQuerypersonEnvelopListCommand(code);break;
        }
    }





    /**
     * Sums quantity and price times quantity over the cart. For example, items (price 250, qty 2)
     * and (price 100, qty 1) give totalQuantity 3 and totalPrice 600. A null or empty cart leaves
     * both at 0.
     */
    private void calculateShoppingCartGoods() {
    	List<GoodsOfCartBean> goodsOfShoppingCart = device.goodsOfShoppingCart;
        totalQuantity = 0;
        totalPrice = 0;
        if (goodsOfShoppingCart != null && goodsOfShoppingCart.size() > 0) {
            GoodsOfCartBean goods;
            for (int i = 0; i < goodsOfShoppingCart.size(); i++) {
                goods = goodsOfShoppingCart.get(i);
                totalQuantity += goods.quantity;
                totalPrice += goods.price * goods.quantity;
            }
        }
    }

    private void initView() {
    	btnSubmit = (Button) mainWindowContainer.findViewById(R.id.PLACE_ORDER_BTN);
        btnSubmit.setOnClickListener(mainWindowContainer);
        name=(TextView)mainWindowContainer.findViewById(R.id.name);
        call=(TextView)mainWindowContainer.findViewById(R.id.Call);
        address=(TextView)mainWindowContainer.findViewById(R.id.address);
        orderRemarksText=(TextView)mainWindowContainer.findViewById(R.id.order_remarks_text);
        textViewNeedPayAmount = (TextView)mainWindowContainer.findViewById(R.id.id_textview_need_pay_amount);

        checkBox1 = (ImageView)mainWindowContainer.findViewById(R.id.check1);
        checkBox2 = (ImageView)mainWindowContainer.findViewById(R.id.check2);
        checkBox3 = (ImageView)mainWindowContainer.findViewById(R.id.check3);
        
        toStoreLayout = mainWindowContainer.findViewById(R.id.to_store);
        cashOnDeliveryLayout = mainWindowContainer.findViewById(R.id.cash_on_delivery);
        onLinePaymentLayout = mainWindowContainer.findViewById(R.id.online_payment);
        toStoreGap = mainWindowContainer.findViewById(R.id.line);
        cashOnDeliveryGap = mainWindowContainer.findViewById(R.id.line2);
        
        deliveryAddressLayout = mainWindowContainer.findViewById(R.id.select_address);
        addressLayout = mainWindowContainer.findViewById(R.id.address_layout);
        orderRemarksLayout = mainWindowContainer.findViewById(R.id.select_remarks);
        selectAddressLayout = mainWindowContainer.findViewById(R.id.select_address_layout);
        layoutPayTips = mainWindowContainer.findViewById(R.id.layout_pay_tips);
        
        toStoreLayout.setOnClickListener(mainWindowContainer);
        cashOnDeliveryLayout.setOnClickListener(mainWindowContainer);
        onLinePaymentLayout.setOnClickListener(mainWindowContainer);
        deliveryAddressLayout.setOnClickListener(mainWindowContainer);
        addressLayout.setOnClickListener(mainWindowContainer);
        orderRemarksLayout.setOnClickListener(mainWindowContainer);
        
        deliverySelectAddress  = mainWindowContainer.findViewById(R.id.delivery_address);
        deliverySelectAddress.setOnClickListener(mainWindowContainer);
        
        textViewShowEnvelop = (TextView) mainWindowContainer.findViewById(R.id.id_textview_show_amount);
        buttonSelectEnvelop = (Button) mainWindowContainer.findViewById(R.id.button_select_envelop);
        buttonSelectEnvelop.setOnClickListener(mainWindowContainer);
        
        
        // Each row is visible exactly when its bit is set. toStoreGap shows only when 0x01 and
        // 0x02 are both set, and cashOnDeliveryGap only when 0x04 is set together with 0x01 or
        // 0x02. For mask 5 (0x01|0x04), to-store, cashOnDeliveryGap and online payment show; cash
        // on delivery and toStoreGap are hidden.
        if ((shop_consume_way & 0x01) == 0x01) {
			toStoreLayout.setVisibility(View.VISIBLE);
			if ((shop_consume_way & 0x02) == 0x02) {
				toStoreGap.setVisibility(View.VISIBLE);
				cashOnDeliveryLayout.setVisibility(View.VISIBLE);

				if ((shop_consume_way & 0x04) == 0x04) {
					cashOnDeliveryGap.setVisibility(View.VISIBLE);
					onLinePaymentLayout.setVisibility(View.VISIBLE);
				} else {
					cashOnDeliveryGap.setVisibility(View.GONE);
					onLinePaymentLayout.setVisibility(View.GONE);
				}
			} else {
				toStoreGap.setVisibility(View.GONE);
				cashOnDeliveryLayout.setVisibility(View.GONE);
				if ((shop_consume_way & 0x04) == 0x04) {
					cashOnDeliveryGap.setVisibility(View.VISIBLE);
					onLinePaymentLayout.setVisibility(View.VISIBLE);
				} else {
					cashOnDeliveryGap.setVisibility(View.GONE);
					onLinePaymentLayout.setVisibility(View.GONE);
				}

			}
		} else {
			toStoreLayout.setVisibility(View.GONE);
			
			toStoreGap.setVisibility(View.GONE);
			if ((shop_consume_way & 0x02) == 0x02) {
				cashOnDeliveryLayout.setVisibility(View.VISIBLE);
				if ((shop_consume_way & 0x04) == 0x04) {
					cashOnDeliveryGap.setVisibility(View.VISIBLE);
					onLinePaymentLayout.setVisibility(View.VISIBLE);
				} else {
					cashOnDeliveryGap.setVisibility(View.GONE);
					onLinePaymentLayout.setVisibility(View.GONE);
				}
			} else {
				cashOnDeliveryLayout.setVisibility(View.GONE);
				cashOnDeliveryGap.setVisibility(View.GONE);
				if ((shop_consume_way & 0x04) == 0x04) {
					onLinePaymentLayout.setVisibility(View.VISIBLE);
				} else {
					onLinePaymentLayout.setVisibility(View.GONE);
				}
			}
		}
        // Preselects a type only when exactly one way is allowed (mask 1, 2 or 4); for masks such
        // as 3 or 7, payType keeps its earlier value for setChooseTypeView to restore.
        if( shop_consume_way == 1){
    		choosePayType("1");
    	}else if( shop_consume_way == 2){
    		choosePayType("2");
    	}else if( shop_consume_way == 4){
    		choosePayType("3");
    	}
        

        
        // On return, a DeliveryAddressBean in the tab change data replaces the current address.
        // Non-null data of another type leaves mDeliveryAddressBean unchanged. Null data falls
        // back to a server query.
        if(isBackAddr){
        	isBackAddr = false;
        	Object tabChangeDataTmp = mainWindowContainer.getTabChangeData();
        	if(tabChangeDataTmp != null){
        		if(tabChangeDataTmp instanceof DeliveryAddressBean){
        			mDeliveryAddressBean = (DeliveryAddressBean)tabChangeDataTmp;
        		}
        	}else{
        		mDeliveryAddressBean = null;
        		queryDeliveryAddress();
        	}
        }else{
        	mDeliveryAddressBean = null;
        	queryDeliveryAddress();
        }
        // Renders at once with whatever is known; handleQueryDeliveryAddressResult renders again
        // when an address query finishes.
        setDeliveryAddressView();
        
        if(isBackRemarks){
        	isBackRemarks = false;
        	remarksStr = mainWindowContainer.getTabChangeStringData();
        }
        setRemarksView();

        // Runs after the single-way preselection and reapplies the stored payType, so the check
        // images and address section match it after the views are looked up again.
        setChooseTypeView();
        // Amount to pay is totalPrice minus the envelope amount; with totalPrice 600 and an
        // envelope of 100, the value passed to amountToString is 500.
        if (device.personEnvelopItem != null) {
        	textViewShowEnvelop.setText("-¥"+Util.amountToString(device.personEnvelopItem.getAmountInt()));
        	textViewNeedPayAmount.setText("还需支付：¥" + Util.amountToString(totalPrice-device.personEnvelopItem.getAmountInt()));
		} else {
			textViewShowEnvelop.setText("请选择红包");
			textViewNeedPayAmount.setText("还需支付：¥" + Util.amountToString(totalPrice));
		}
        // Envelopes are requested only when device holds no list yet; otherwise the cached device
        // list is not filtered again here.
        if(device.personEnvelopList == null || device.personEnvelopList.size() == 0){
        	loadData();
        }
    }


	/**
	 * Starts the QMERCHANT_ENVELOP_CMD request behind a cancelable progress dialog; the result
	 * arrives in handleQuerypersonEnvelopListCommand.
	 */
	private void loadData() {

		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer
				.getString(2131296291), mainWindowContainer
				.getString(2131296292));
		
		Thread thread = new CommunicationThread(device, mainWindowContainer.handler,
				Constants.QMERCHANT_ENVELOP_CMD);
		thread.start();
	}

	/**
	 * The result arrives in handleQueryDeliveryAddressResult, which picks the default address.
	 */
	private void queryDeliveryAddress() {
		mainWindowContainer.showCancelableProgressDialog(
				mainWindowContainer.getString(R.string.query_dialog_extra_title),
				mainWindowContainer.getString(R.string.query_dialog_extra_message));
		Thread thread = new CommunicationThread(device, mainWindowContainer.handler, Constants.QUERY_DELIVERY_ADDRESS);
		thread.start();
	}
    
	/**
	 * Sets isBackAddr, not isBackRemarks, so on return initWindow reads the address from tab
	 * change data. Existing remarks are handed over only when non-empty.
	 */
	private void doOrderRemaks(){
		isBackAddr = true;
		if(remarksStr != null && !remarksStr.equals("")){
			mainWindowContainer.saveTabChangeStringData(remarksStr);
		}
		mainWindowContainer.changeToWindowState(MainWindowContainer.WINDOWID_ORDER_REMARKS, true);
	}
	
	/**
	 * Hands the current address, possibly null, to the manager window and marks this screen as the
	 * caller with typeComeFromWindow 1.
	 */
	private void doDeliveryAddressManger(){
		mainWindowContainer.saveTabChangeData(mDeliveryAddressBean);
		isBackAddr = true;
		DeliveryAddressManger.typeComeFromWindow = 1;
		mainWindowContainer.changeToWindowState(MainWindowContainer.WINDOWID_DELIVERY_ADDRESS_MANAGE, true);
	}
	
	/**
	 * Opens the address editor in add mode (isChangeAddress false), with this screen marked as the
	 * caller.
	 */
	private void doAddDeliveryAddr(){
		DeliveryAddress.isChangeAddress = false;
		DeliveryAddress.typeComeFromWindow = 1;
		mainWindowContainer.changeToWindowState(MainWindowContainer.WINDOWID_DELIVERY_ADDRESS, true);
	}
	
	

    /**
     * Three states: a null address shows the add-address row; an address with name, phone,
     * province, city and street all non-empty shows the filled address block; an address missing
     * any of these shows the delivery_address choose row.
     */
    private void setDeliveryAddressView(){
    	if(mDeliveryAddressBean != null){
    		DeliveryAddressBean deliveryAddressBean = mDeliveryAddressBean;
    		if(mDeliveryAddressBean.name != null && !mDeliveryAddressBean.name.equals("") 
            		&& mDeliveryAddressBean.phone != null && !mDeliveryAddressBean.phone.equals("") 
            		&& mDeliveryAddressBean.province != null && !mDeliveryAddressBean.province.equals("") 
            		&& mDeliveryAddressBean.city != null && !mDeliveryAddressBean.city.equals("") 
            		&& mDeliveryAddressBean.streetAddr != null && !mDeliveryAddressBean.streetAddr.equals("")){

    			deliveryAddressLayout.setVisibility(View.GONE);
    			deliverySelectAddress.setVisibility(View.GONE);
    			addressLayout.setVisibility(View.VISIBLE);
    			name.setText(deliveryAddressBean.name);
    			call.setText(deliveryAddressBean.phone);
    			// The address is shown as province, city and street joined with no separator, the
    			// same string startSubmitOrder sends.
    			address.setText(deliveryAddressBean.province+deliveryAddressBean.city+deliveryAddressBean.streetAddr);
            }else{
            	deliverySelectAddress.setVisibility(View.VISIBLE);
            	deliveryAddressLayout.setVisibility(View.GONE);
            	addressLayout.setVisibility(View.GONE);
            }
    	}else{
    		deliveryAddressLayout.setVisibility(View.VISIBLE);
    		deliverySelectAddress.setVisibility(View.GONE);
    		addressLayout.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Empty or null remarks leave the text view as it is.
     */
    private void setRemarksView(){
    	if(remarksStr != null && !remarksStr.equals("")){
    		orderRemarksText.setText(remarksStr);
    		
    	}
    }
    
    private void setChooseTypeView(){
    	if(payType != null && !payType.equals("")){
    		choosePayType(payType);
    	}
    }
    
    /**
     * Stores any code given, but only "1", "2" and "3" change the views. Type "1" hides the
     * address section because no delivery is needed, and "2" hides the pay tips.
     */
    private void choosePayType(String type) {
    	payType = type;
    	if("1".equals(payType)){
    		setCheckBoxImage(checkBox1, true);
    		setCheckBoxImage(checkBox2, false);
    		setCheckBoxImage(checkBox3, false);
    		selectAddressLayout.setVisibility(View.GONE);
    		layoutPayTips.setVisibility(View.VISIBLE);
    	}else if("2".equals(payType)){
    		setCheckBoxImage(checkBox1, false);
    		setCheckBoxImage(checkBox2, true);
    		setCheckBoxImage(checkBox3, false);
    		selectAddressLayout.setVisibility(View.VISIBLE);
    		layoutPayTips.setVisibility(View.GONE);
    	}else if("3".equals(payType)){
    		setCheckBoxImage(checkBox1, false);
    		setCheckBoxImage(checkBox2, false);
    		setCheckBoxImage(checkBox3, true);
    		selectAddressLayout.setVisibility(View.VISIBLE);
    		layoutPayTips.setVisibility(View.VISIBLE);
    	}
	}
    
    
    
    /**
     * The check2 drawable marks the selected row and check1 marks the others.
     */
    private void setCheckBoxImage(ImageView checkBox, boolean isTrue){
    	if(isTrue){
    		checkBox.setImageResource(R.drawable.check2);
    	}else{
    		checkBox.setImageResource(R.drawable.check1);
    	}
    }
    /**
     * Sets a fixed store application ID per pay type; called before submitting and again after the
     * preordain query succeeds. An empty or unknown payType leaves the ID unchanged.
     */
    private void setStoreApplicationIDByPayType(){
    	if(payType != null && !payType.equals("")){
    		if("1".equals(payType)){
        		device.setStoreApplicationID("1000013");
        	}else if("2".equals(payType)){
        		device.setStoreApplicationID("1000014");
        	}else if("3".equals(payType)){
        		device.setStoreApplicationID("1000015");
        	}
    	}
    }
    
    /**
     * Requires a pay type; types other than "1" also need an address with all five fields
     * non-empty. Any failure shows an alert and starts no request.
     */
    private void doSubmit() {
        if(payType == null || payType.equals("")){
        	Util.alertInfo(mainWindowContainer, "请选择消费方式");
        	return;
        }
        if(!payType.equals("1")){
        	if(mDeliveryAddressBean == null){
        		Util.alertInfo(mainWindowContainer, "请添加收货地址");
        		return;
        	}else{
        		if(mDeliveryAddressBean.name == null || mDeliveryAddressBean.name.equals("") 
                		|| mDeliveryAddressBean.phone == null || mDeliveryAddressBean.phone.equals("") 
                		|| mDeliveryAddressBean.province == null || mDeliveryAddressBean.province.equals("") 
                		|| mDeliveryAddressBean.city == null || mDeliveryAddressBean.city.equals("") 
                		|| mDeliveryAddressBean.streetAddr == null || mDeliveryAddressBean.streetAddr.equals("")){
        			
        			Util.alertInfo(mainWindowContainer, "请添加收货地址或选择收货地址");
        			return;
                }
        	}
        }
        
        
        
        setStoreApplicationIDByPayType();
    	
    	startSubmitOrder();
    }
	private void startSubmitOrder(){
		// Reads the first cart item, which initWindow's non-empty check covers; envelope filtering
		// also compares against device.merchantId.
		device.merchantId = device.goodsOfShoppingCart.get(0).merchant_id;
        device.consumeWay = Integer.valueOf(payType);
        device.orderRemarks = remarksStr;
        // To-store orders send empty recipient fields instead of the address.
        if("1".equals(payType)){
        	device.recipientName = "";
            device.recipientPhone = "";
            device.deliveryAddr = "";
        }else{
        	device.recipientName = mDeliveryAddressBean.name;
            device.recipientPhone = mDeliveryAddressBean.phone;
            device.deliveryAddr = mDeliveryAddressBean.province + mDeliveryAddressBean.city + mDeliveryAddressBean.streetAddr;
        }
        mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.query_dialog_extra_title), mainWindowContainer.getString(R.string.query_dialog_extra_message));
        Thread thread = new CommunicationThread(device, mainWindowContainer.handler, Constants.SUBMIT_ORDER);
        thread.start();
	}




    /**
     * Success continues the request chain in doNext; otherwise the error text the request left in
     * device.error_msg is shown.
     */
    private void handleSubmitOrderResult(int code) {
        if (code == Constants.RETURN_CODE_SUCCESS) {
        	doNext();
        } else {
            Util.alertInfo(mainWindowContainer, device.error_msg);
        }
    }
    /**
     * Does nothing, and shows no dialog, when the submit result bean is absent; the deal id from
     * that bean identifies the order to fetch.
     */
    private void queryOrderDetail() {
        if (device.submitOrderSeccussBean != null) {
            device.dealId = device.submitOrderSeccussBean.deal_id;
            mainWindowContainer.showCancelableProgressDialog(
                    mainWindowContainer.getString(R.string.query_dialog_extra_title),
                    mainWindowContainer.getString(R.string.query_dialog_extra_message));
            Thread thread = new CommunicationThread(device, mainWindowContainer.handler, Constants.QUERY_ORDER_DETAIL);
            thread.start();
        }
    }
    
    /**
     * On success, clears the cart and moves to the tracking query; on failure, goes back to saved
     * window 0.
     */
    private void handleQueryOrderDetailResult(int code) {
        if (code == Constants.RETURN_CODE_SUCCESS) {
            mainWindowContainer.clearGoodsOfShoppingCart();


            queryOrderTracking();
        } else {
            Util.alertInfo(mainWindowContainer, device.error_msg);
            mainWindowContainer.backToGivenSaveWidow(0);
        }
    }
    
    private void queryOrderTracking(){
    	if (device.submitOrderSeccussBean != null) {
            device.dealId = device.submitOrderSeccussBean.deal_id;
            mainWindowContainer.showCancelableProgressDialog(
                    mainWindowContainer.getString(R.string.query_dialog_extra_title),
                    mainWindowContainer.getString(R.string.query_dialog_extra_message));
            Thread thread = new CommunicationThread(device, mainWindowContainer.handler, Constants.QUERY_ORDER_TR);
            thread.start();
        }
    }
    
    /**
     * Last step for cash-on-delivery orders: clears the saved windows and opens the order details
     * with fromType 3.
     */
    private void handleQueryOrderTrackingResult(int code){
    	if (code == Constants.RETURN_CODE_SUCCESS) {


            OrderDetailWindow2.fromType = 3;
            mainWindowContainer.clearAllByFirstSaveWindow();
            mainWindowContainer.changeToWindowState(MainWindowContainer.WINDOWID_ORDER_DETAILS, false);
        } else {
            Util.alertInfo(mainWindowContainer, device.error_msg);
            mainWindowContainer.backToGivenSaveWidow(0);
        }
    }
    
    /**
     * The object saved for the preordain window is device.submitOrderSeccussBean itself.
     * bNeedCreateUserNetPreordainOrder is cleared before switching windows.
     */
    private void handleQueryNetPreordainOrderCommand(int code){
    	if (code == Constants.RETURN_CODE_SUCCESS) {
    		SubmitOrderSeccussBean submitOrderBean = new SubmitOrderSeccussBean();
    		submitOrderBean = device.submitOrderSeccussBean;
    		mainWindowContainer.saveTabChangeData(submitOrderBean);
    		setStoreApplicationIDByPayType();
			device.bNeedCreateUserNetPreordainOrder = false;
    			mainWindowContainer.changeToWindowState(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER,false);
    	}else{
    		Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg+device.error_tip);
    		mainWindowContainer.backToGivenSaveWidow(0);
        }
    }
    
    /**
     * Clears the cart as soon as the submit succeeds, before any follow-up query. Types "1" and
     * "3" go to the preordain query and "2" to the order detail query; any other value stops here.
     */
    private void doNext(){
    	mainWindowContainer.clearGoodsOfShoppingCart();
    	if(payType.equals("1")||payType.equals("3")){
    		queryNetPreordainOrder();
        }else if(payType.equals("2")){
        	queryOrderDetail();
        }
    }
    private void queryNetPreordainOrder(){
    	
    	// Uses the leshua_order_id returned by the submit request as the preordain order to query.
    	device.setQueryPreordainOrderID(device.submitOrderSeccussBean.leshua_order_id);
    	mainWindowContainer.showCancelableProgressDialog(
                mainWindowContainer.getString(R.string.queryPreordainOrder_dialog_extra_title),
                mainWindowContainer.getString(2131296312));
        Thread thread = new CommunicationThread(device, mainWindowContainer.handler, Constants.QUERY_PREORDAIN_ORDER_DETAIL);
        thread.start();
    }
    
    /**
     * Takes the first entry flagged isDefault and then clears device.addrList. With entries but no
     * default, a new DeliveryAddressBean is set instead of null, so the view takes its non-null
     * branch. An empty list or a failed request resets to null, and a failure also shows an alert.
     */
    private void handleQueryDeliveryAddressResult(int code) {
        if (code == Constants.RETURN_CODE_SUCCESS) {
            if(device.addrList != null && device.addrList.size() > 0){
            	DeliveryAddressBean deliveryAddressBean;
            	for(int i=0; i<device.addrList.size(); i++){
            		deliveryAddressBean = device.addrList.get(i);
            		if(deliveryAddressBean.isDefault){
            			bHaveDefaultAddr = true;
            			mDeliveryAddressBean = new DeliveryAddressBean();
            			mDeliveryAddressBean = deliveryAddressBean;
            			setDeliveryAddressView();
            			break;
            		}
            	}
            	device.addrList.clear();
            	if(!bHaveDefaultAddr){
            		mDeliveryAddressBean = new DeliveryAddressBean();
            		setDeliveryAddressView();
            	}
            }else{
            	mDeliveryAddressBean = null;
            	setDeliveryAddressView();
            }
        } else {
        	mDeliveryAddressBean = null;
        	setDeliveryAddressView();
        	Util.alertInfo(mainWindowContainer, "获取地址失败,请重新获取。");
        }
    }
    
    // Sorts envelopes by amount, largest first
    public class EnvelopComparator implements Comparator {
		

		/**
		 * Returns act2 minus act1, so larger amounts sort first; amounts 500 and 300 give 300 -
		 * 500 = -200, placing 500 ahead.
		 */
		@Override
		public int compare(Object item1, Object item2) {
			
			PersonEnvelopItem act1 = (PersonEnvelopItem) item1;
			PersonEnvelopItem act2 = (PersonEnvelopItem) item2;
			int result = act2.getAmountInt()-act1.getAmountInt();
				
			return result;
		}

	}

	/**
	 * Keeps envelopes whose merchant UID equals device.merchantId, whose customer limit is
	 * strictly below totalPrice and whose status is "2" or "5". With totalPrice 600, a limit of
	 * 599 passes and 600 does not. The largest remaining envelope becomes device.personEnvelopItem
	 * and updates both amount labels; with no match, the local list is left empty and the labels
	 * keep their text.
	 */
	private void handleQuerypersonEnvelopListCommand(int code){
    	if (code == Constants.RETURN_CODE_SUCCESS) {

			personEnvelopList.clear();
    		if(device.personEnvelopList != null && device.personEnvelopList.size() != 0){
    			List<PersonEnvelopItem> envelopList =device.personEnvelopList;
    			List<PersonEnvelopItem> showPersonEnvelopList = new ArrayList<PersonEnvelopItem>();
    			if(envelopList != null){
					for (int i = 0; i < envelopList.size(); i++) {
						if (envelopList.get(i).getMerchantUid().equals(
								device.merchantId)
								&& (envelopList.get(i).getCustLimitInt() < totalPrice)
								&& (envelopList.get(i).getEnvelopStatus().equals("2") || envelopList
										.get(i).getEnvelopStatus().equals("5"))) {
							showPersonEnvelopList.add(envelopList.get(i));
						}
					}
				}
    			
				if (showPersonEnvelopList.size() != 0) {
					personEnvelopList.addAll(showPersonEnvelopList);
					EnvelopComparator c = new EnvelopComparator();
					Collections.sort(personEnvelopList, c);
					
					device.personEnvelopItem = personEnvelopList.get(0);
					textViewShowEnvelop.setText("-¥"+Util.amountToString(device.personEnvelopItem.getAmountInt()));
					textViewNeedPayAmount.setText("还需支付：¥" + Util.amountToString(totalPrice-device.personEnvelopItem.getAmountInt()));
				}
    		}
    	}else{
    		Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg+device.error_tip);
        }
    }
}
