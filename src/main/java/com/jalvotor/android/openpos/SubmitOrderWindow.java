/*
 * Drives the order-submission screen for the current shopping cart. Each time the window is shown,
 * it totals the cart, binds the views and shows only the payment-way rows that the merchant's bit
 * flags allow. It then restores the chosen address, remarks and way, and asks for the address and
 * red-envelope lists. Every server request runs as a CommandTask, and its result comes back
 * through handleCommand, keyed by command id. Submitting checks the inputs, fetches the merchant's
 * products (219), compares prices, names and stock, and sends the order (224). It then clears the
 * local cart and either queries the preorder (23) or checks the deal (222, then 223). Other
 * windows exchange state through the static return flags, the container's pending object and
 * string, and fields on device.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.data.DeliveryAddressBean;
import com.jalvotor.android.data.GoodsOfCartAdapter;
import com.jalvotor.android.data.PersonEnvelopItem;
import com.jalvotor.android.data.SubmitOrderSeccussBean;
import com.jalvotor.android.openpos.database.ShoppingCartDb;
import com.jalvotor.android.reconstruct.entity.GoodsInfo;
import com.jalvotor.android.reconstruct.entity.GoodsOfCartBean;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 提交订单
 */
public class SubmitOrderWindow extends BaseWindow {
	// 标记是否从 选择收货地址 或 备注 页面返回
	public static boolean returningFromAddress = false;
	// 标记是不是从 备注 页面导航过来的
	public static boolean returningFromRemarks = false;

	// 是否有默认地址
	private boolean hasDefaultAddress = false;
	// 红包Text
	private TextView envelopAmountText;
	// 选择红包Button
	private Button selectEnvelopButton;
	// 商品总金额 in 分
	private int totalPrice;
	/**
	 * Red envelopes that can be used on this order, sorted largest amount first; the envelope
	 * button hands this same list reference to SelectEnvelopWindow.
	 */
	private ArrayList<PersonEnvelopItem> envelopList = new ArrayList<PersonEnvelopItem>();
	// 商品总数量
	private int totalQuantity;

	// 还需支付金额 Text
	private TextView needPayText;
	// 购物车列表
	private ListView goodsListView;
	// 购物车商品 Adapter
	private GoodsOfCartAdapter goodsAdapter;

	// 到店消费 Layout View
	private View toStoreLayoutView;
	// 货到付款 Layout View
	private View cashOnDeliveryLayoutView;
	// 在线支付 Layout View
	private View onLinePaymentLayoutView;
	// 收货地址 Layout View
	private View deliveryAddressLayoutView;
	// 地址 Layout View
	private View addressLayoutView;
	// 订单备注 Layout View
	private View orderRemarksLayoutView;
	// 选择收货地址 Layout View
	private View selectAddressLayoutView;
	// 支付提示
	private View payTipsLayoutView;
	// 投递地址添加 View
	private View deliverySelectAddressView;
	// 到店消费与货到付款之间的间隔 View
	private View toStoreGapView;
	// 货到付款与在线支付之间的间隔 View
	private View cashOnDeliveryGapView;
	// 到店消费 CheckBox
	private ImageView toStoreCheckBox;
	// 货到付款 CheckBox
	private ImageView cashOnDeliveryCheckBox;
	// 在线支付 CheckBox
	private ImageView onLinePaymentCheckBox;
	// Name TextView
	private TextView nameText;
	// Phone TextView
	private TextView callText;
	// Address TextView
	private TextView addressText;
	// Remarks TextView
	private TextView remarksText;
	// 提交 Button
	private Button submitButton;
	// 选中的收货地址
	private DeliveryAddressBean selectedAddress;
	// 选中的消费方式
	private String selectedWay;
	// 订单备注
	private String orderRemarks;
	// 商户支持的消费方式
	private int consumeWay;

	private String logTag = "SubmitOrder";

	private boolean initFlag;

	/**
	 * The static return flags belong to the class, so each new instance clears them; a leftover
	 * true would make bindViews read the container's pending object instead of requesting the
	 * address list.
	 */
	public SubmitOrderWindow(Context context, MainWindowContainer parent) {
		super(context, parent, R.layout.submit_order);

		selectedWay = "";
		returningFromAddress = false;
		selectedAddress = null;
		returningFromRemarks = false;
		orderRemarks = null;
		initFlag = true;
	}

	/*
	 * 切换页面时显示
	 */
	@Override
	public void initWindow() {
		AppLog.debug(logTag, "我回来了");
		hasDefaultAddress = false;
		List<GoodsOfCartBean> list = device.goodsOfShoppingCart;
		// With an empty cart the window backs out before binding any views, so no listener, totals
		// or requests are set up.
		if (list == null || list.size() < 1) {
			CommonUtils.showServerBusyDialog(mainWindowContainer, "购物车为空");
			mainWindowContainer.handleBackKey();
		} else {
			AppLog.debug("money_submmitoder", "" + list.size());
			consumeWay = device.shop_consume_way;
			TopBar topBar = (TopBar) mainWindowContainer
					.findViewById(R.id.topBar);
			// The top bar is found through the container rather than this window's layout, so its
			// listener is replaced on every show to send the left button to this window's back
			// handling.
			topBar.setTopBarClickListener(new SubmitOrderTopBarListener(this));
			// Totals must be computed before bindViews, because bindViews and the envelope filter
			// both read totalPrice.
			calcTotals();
			bindViews();
		}
	}

	// 请求地址列表
	private void requestAddressList() {
		// Shows a cancelable loading dialog and starts command 227; its result is handled by
		// onAddressListResult.
		mainWindowContainer.showCancelableLoading(mainWindowContainer
				.getString(R.string.commit_title), mainWindowContainer
				.getString(R.string.commit_content));
		CommandTask task = new CommandTask(device,
				mainWindowContainer.taskHandler, 227);
		task.start();
	}

	// 计算总额
	private void calcTotals() {
		List<GoodsOfCartBean> list = device.goodsOfShoppingCart;
		totalQuantity = 0;
		totalPrice = 0;
		if (list != null && list.size() > 0) {
			for (GoodsOfCartBean item : list) {
				totalQuantity += item.quantity;
				// Amounts are in fen. Example: items at 1250 x 2 and 300 x 1 give totalQuantity 3
				// and totalPrice 2800.
				totalPrice = (int) (totalPrice + item.price * item.quantity);
			}
		}
	}

	// 提交前拉取商家商品列表，用于校验价格和库存
	private void loadProductList() {
		// The merchant id comes from the first cart item, so only that merchant's products are
		// fetched. The search asks for page 0 with up to 500 items, ordered by sales descending,
		// with no type filter.
		device.merchantId = device.goodsOfShoppingCart.get(0).merchant_id;
		Device.searchPage = 0;
		Device.searchPageSize = 500;
		device.searchOrderBy = "sales";
		device.searchOrderType = "desc";
		device.F_comm_type = "";
		device.updateState = 1;
		mainWindowContainer.showCancelableLoading(mainWindowContainer
				.getString(R.string.commit_title), mainWindowContainer
				.getString(R.string.commit_content));
		CommandTask task = new CommandTask(device,
				mainWindowContainer.taskHandler, 219);
		task.start();
	}

	@Override
	public void handleCommand(int commandId, int errorCode) {

		// Each result id goes to its own handler, and ids not listed here are ignored. Submitting
		// chains 219 → 224 → 23, or 219 → 224 → 222 → 223.
		switch (commandId) {
		case 219:
			onProductListResult(errorCode);
			break;
		case 224:
			onSubmitResult(errorCode);
			break;
		case 222:
			onCheckOrderResult(errorCode);
			break;
		case 227:
			onAddressListResult(errorCode);
			break;
		case 23:
			onSubmitOrderResult(errorCode);
			break;
		case 223:
			onPayStatusResult(errorCode);
			break;
		case 242:
			onEnvelopListResult(errorCode);
			break;
		}
	}

	/*
	 * 查询商品库存 和 价格调整
	 */
	private void onProductListResult(int errorCode) {
		if (errorCode == 0) {
			// An empty merchant product list backs out of the window instead of running the cart
			// checks, which would treat every cart item as missing.
			if (device.productList == null || device.productList.size() < 1) {
				CommonUtils.showServerBusyDialog(mainWindowContainer, "商家商品列表为空！");
				mainWindowContainer.handleBackKey();
			} else {
				// The actual order is sent only from here, after the product list has loaded.
				validateCartAndSubmit();
			}
		} else {
			CommonUtils.showServerBusyDialog(mainWindowContainer,
					device.error_msg);
		}

	}

	/*
	 * 获得红包列表
	 */
	private void onEnvelopListResult(int errorCode) {

		if (errorCode != 0) {
			CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg
					+ device.error_tip);
			return;
		}
		// The list is cleared before refilling, so repeated results do not stack duplicates. If
		// nothing qualifies, the texts set in bindViews stay unchanged.
		envelopList.clear();
		if (device.personEnvelopList == null
				|| device.personEnvelopList.size() == 0) {

			return;
		} else {
			List<PersonEnvelopItem> list = device.personEnvelopList;
			List<PersonEnvelopItem> envelopAvailable = new ArrayList<PersonEnvelopItem>();// 可用的红包列表
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					// An envelope qualifies only if it is for this merchant, its minimum spend is
					// covered and its status is "2" or "5". Example: totalPrice 5000 keeps a limit
					// of 3000 and drops a limit of 6000.
					if (list.get(i).getMerchantUid()
							.equals(device.merchantId)
							&& list.get(i).getCustLimitInt() <= totalPrice
							&& (list.get(i).getEnvelopStatus().equals("2") || list
									.get(i).getEnvelopStatus().equals("5"))) {// 本商户、达到最低消费且状态为2或5的红包

						envelopAvailable.add(list.get(i));
					}
				}
			}
			if (envelopAvailable.size() != 0) {// 可用的红包列表不为空
				envelopList.addAll(envelopAvailable);
				// 按金额从大到小排序
				AmountComparator comparator = new AmountComparator();
				Collections.sort(envelopList, comparator);
				// The largest envelope is applied automatically and shown as a deduction; an 800
				// envelope on a 5000 total shows 4200 still to pay.
				device.personEnvelopItem = envelopList
						.get(0);
				envelopAmountText.setText("-¥"
						+ CommonUtils.formatFenAsYuan(device.personEnvelopItem
								.getAmountInt()));
				needPayText.setText("还需支付：¥"
						+ CommonUtils
								.formatFenAsYuan(totalPrice
										- device.personEnvelopItem
												.getAmountInt()));

			}
		}
	}

	/**
	 * Sorts in descending order by subtracting o1's amount from o2's, so an 800 envelope comes
	 * before a 500 one.
	 */
	public class AmountComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			return ((PersonEnvelopItem) o2).getAmountInt()
					- ((PersonEnvelopItem) o1).getAmountInt();
		}
	}

	/**
	 * 查询商户网络预订单处理. 提交订单后，查询状态成功后的处理
	 */
	private void onSubmitOrderResult(int errorCode) {

		// On success, the order bean goes to the next window as the pending object, and the
		// application ID is applied again for the chosen way. On failure, the container resets to
		// window 0.
		if (errorCode == 0) {
			SubmitOrderSeccussBean tmp = new SubmitOrderSeccussBean();
			tmp = device.submitOrderSeccussBean;

			mainWindowContainer.setPendingObject(tmp);
			applyStoreApplicationId();
			AppLog.debug(logTag, "submitting order");

			device.bNeedCreateUserNetPreordainOrder = false;
			mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, false);
		} else {
			CommonUtils.showCommonDialog(mainWindowContainer, "",
					device.error_msg + device.error_tip);
			mainWindowContainer.resetWindow(0, true);
		}
	}

	/**
	 * 查询货到付款处理
	 * 
	 * @param errorCode
	 */
	private void onPayStatusResult(int errorCode) {
		// fromType is set before the window change so that the order detail window sees it when it
		// opens.
		if (errorCode == 0) {
			OrderDetailWindow2.fromType = 3;
			mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_ORDER_DETAILS, false);
		} else {
			CommonUtils.showServerBusyDialog(mainWindowContainer,
					device.error_msg);
			mainWindowContainer.resetWindow(0, true);
		}
	}

	/**
	 * 查询消费订单状态处理. 成功后查询货到付款的支付状态
	 */
	private void onCheckOrderResult(int errorCode) {
		// Step one of the cash-on-delivery follow-up: a successful order check moves on to the
		// payment-status query (223).
		if (errorCode == 0) {
			requestDealDetail();
		} else {
			CommonUtils.showServerBusyDialog(mainWindowContainer,
					device.error_msg);
			mainWindowContainer.handleBackKey();
		}
	}

	/**
	 * 提交订单处理
	 */
	private void onSubmitResult(int errorCode) {
		// A failed submit leaves the cart and this window as they are, so the user can submit
		// again.
		if (errorCode == 0) {
			handleSubmitSuccess();
		} else {
			CommonUtils.showServerBusyDialog(mainWindowContainer,
					device.error_msg);
		}
	}

	/**
	 * 请求地址列表处理
	 */
	private void onAddressListResult(int errorCode) {
		// Three outcomes: no addresses or an error leave selectedAddress null, which shows the
		// add-new-address row. A default address is shown in full. Addresses with no default give
		// an empty bean, which refreshAddressView treats as incomplete, so it shows the row that
		// opens the address manager.
		if (errorCode == 0) {
			if (device.addrList == null || device.addrList.size() <= 0) {
				selectedAddress = null;
				refreshAddressView();
			} else {
				for (DeliveryAddressBean item : device.addrList) {
					if (item.isDefault) {
						this.hasDefaultAddress = true;
						selectedAddress = new DeliveryAddressBean();
						selectedAddress = item;
						refreshAddressView();
						break;
					}
				}
				// The shared address list on device is emptied once the default address has been
				// picked out.
				device.addrList.clear();
				// 没有默认地址,就展示添加地址
				if (!hasDefaultAddress) {
					selectedAddress = new DeliveryAddressBean();
					refreshAddressView();
				}

			}

		} else {
			selectedAddress = null;
			refreshAddressView();
			CommonUtils.showServerBusyDialog(mainWindowContainer, "获取地址失败,请重新获取。");
		}
	}

	/**
	 * Views are looked up again on every show; the click ids registered here are handled in
	 * doClick.
	 */
	private void bindViews() {

		submitButton = (Button) mainWindowContainer
				.findViewById(R.id.btnSubmit);
		submitButton.setOnClickListener(mainWindowContainer);

		nameText = (TextView) mainWindowContainer.findViewById(R.id.name);
		callText = (TextView) mainWindowContainer.findViewById(R.id.call);
		addressText = (TextView) mainWindowContainer.findViewById(R.id.address);
		remarksText = (TextView) mainWindowContainer
				.findViewById(R.id.orderRemarksText);
		needPayText = (TextView) mainWindowContainer
				.findViewById(R.id.textViewNeedPayAmount);

		toStoreCheckBox = (ImageView) mainWindowContainer
				.findViewById(R.id.checkBox1);
		cashOnDeliveryCheckBox = (ImageView) mainWindowContainer
				.findViewById(R.id.checkBox2);
		onLinePaymentCheckBox = (ImageView) mainWindowContainer
				.findViewById(R.id.checkBox3);

		toStoreLayoutView = mainWindowContainer.findViewById(R.id.toStoreLayout);
		cashOnDeliveryLayoutView = mainWindowContainer
				.findViewById(R.id.cashOnDeliveryLayout);
		onLinePaymentLayoutView = mainWindowContainer
				.findViewById(R.id.onLinePaymentLayout);
		toStoreGapView = mainWindowContainer.findViewById(R.id.toStoreGap);
		cashOnDeliveryGapView = mainWindowContainer
				.findViewById(R.id.cashOnDeliveryGap);
		deliveryAddressLayoutView = mainWindowContainer
				.findViewById(R.id.deliveryAddressLayout);
		addressLayoutView = mainWindowContainer.findViewById(R.id.addressLayout);
		orderRemarksLayoutView = mainWindowContainer
				.findViewById(R.id.orderRemarksLayout);
		selectAddressLayoutView = mainWindowContainer
				.findViewById(R.id.selectAddressLayout);
		payTipsLayoutView = mainWindowContainer.findViewById(R.id.layoutPayTips);
		toStoreLayoutView.setOnClickListener(mainWindowContainer);
		cashOnDeliveryLayoutView.setOnClickListener(mainWindowContainer);
		onLinePaymentLayoutView.setOnClickListener(mainWindowContainer);
		deliveryAddressLayoutView.setOnClickListener(mainWindowContainer);
		addressLayoutView.setOnClickListener(mainWindowContainer);
		orderRemarksLayoutView.setOnClickListener(mainWindowContainer);
		deliverySelectAddressView = mainWindowContainer
				.findViewById(R.id.deliverySelectAddress);
		deliverySelectAddressView.setOnClickListener(mainWindowContainer);

		envelopAmountText = (TextView) mainWindowContainer
				.findViewById(R.id.textViewShowEnvelop);
		selectEnvelopButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonSelectEnvelop);
		selectEnvelopButton.setOnClickListener(mainWindowContainer);

		goodsListView = (ListView) mainWindowContainer
				.findViewById(R.id.goodsList);

		setupGoodsAdapter();
		refreshGoodsList();
		// 根据商家支持的消费方式(位标记 1 到店，2 货到付款，4 在线支付)进行布局调整，显示顺序依次为：到店，货到付款，在线支付
		if ((consumeWay & 1) == 1) {
			toStoreLayoutView.setVisibility(View.VISIBLE);
			if ((consumeWay & 2) == 2) {
				toStoreGapView.setVisibility(View.VISIBLE);
				cashOnDeliveryLayoutView.setVisibility(View.VISIBLE);
				if ((consumeWay & 4) == 4) {
					cashOnDeliveryGapView.setVisibility(View.VISIBLE);
					onLinePaymentLayoutView.setVisibility(View.VISIBLE);
				} else {
					cashOnDeliveryGapView.setVisibility(View.GONE);
					onLinePaymentLayoutView.setVisibility(View.GONE);
				}
			} else {
				toStoreGapView.setVisibility(View.GONE);
				cashOnDeliveryLayoutView.setVisibility(View.GONE);
				if ((consumeWay & 4) == 4) {
					cashOnDeliveryGapView.setVisibility(View.VISIBLE);
					onLinePaymentLayoutView.setVisibility(View.VISIBLE);
				} else {
					cashOnDeliveryGapView.setVisibility(View.GONE);
					onLinePaymentLayoutView.setVisibility(View.GONE);
				}
			}
		} else {
			toStoreLayoutView.setVisibility(View.GONE);
			toStoreGapView.setVisibility(View.GONE);
			if ((consumeWay & 2) == 2) {
				cashOnDeliveryLayoutView.setVisibility(View.VISIBLE);
				if ((consumeWay & 4) == 4) {
					cashOnDeliveryGapView.setVisibility(View.VISIBLE);
					onLinePaymentLayoutView.setVisibility(View.VISIBLE);
				} else {
					cashOnDeliveryGapView.setVisibility(View.GONE);
					onLinePaymentLayoutView.setVisibility(View.GONE);
				}
			} else {
				cashOnDeliveryLayoutView.setVisibility(View.GONE);
				cashOnDeliveryGapView.setVisibility(View.GONE);
				if ((consumeWay & 4) == 4) {
					onLinePaymentLayoutView.setVisibility(View.VISIBLE);
				} else {
					onLinePaymentLayoutView.setVisibility(View.GONE);
				}
			}
		}

		// A way is preselected only when exactly one is supported, and flag 4 maps to way "3".
		// Mixed flags leave selectedWay as it was.
		if (consumeWay == 1)
			setConsumeWay("1");

		else if (consumeWay == 2)
			setConsumeWay("2");

		else if (consumeWay == 4)
			setConsumeWay("3");


		AppLog.debug(logTag, "我快到了");
		// When returning from the address screen, the pending object is taken, which also consumes
		// it. A null object triggers a fresh address request. A non-null object of another type
		// keeps the previous selectedAddress.
		if (SubmitOrderWindow.returningFromAddress) {
			SubmitOrderWindow.returningFromAddress = false;
			Object target = mainWindowContainer.takePendingObject();
			if (target != null) {
				if (target instanceof DeliveryAddressBean) {
					this.selectedAddress = (DeliveryAddressBean) target;
				}
			} else {
				this.selectedAddress = null;
				requestAddressList();
			}
		} else {
			selectedAddress = null;
			requestAddressList();

		}
		refreshAddressView();

		if (SubmitOrderWindow.returningFromRemarks) {
			SubmitOrderWindow.returningFromRemarks = false;
			// Remarks come back from the remarks window as the container's pending string.
			orderRemarks = mainWindowContainer.takePendingString();
		}
		restoreRemarks();
		// Restoring runs after the views are rebound, so the checkbox images and address/tips rows
		// match the way chosen before leaving.
		restoreConsumeWay();
		// An envelope already chosen on device, for example from the envelope window, takes
		// priority over the full total.
		if (device.personEnvelopItem != null) {
			envelopAmountText
					.setText("-¥"
							+ CommonUtils.formatFenAsYuan(device.personEnvelopItem
									.getAmountInt()));
			needPayText
					.setText("还需支付：¥"
							+ CommonUtils
									.formatFenAsYuan(totalPrice
											- device.personEnvelopItem
													.getAmountInt()));
		} else {
			envelopAmountText.setText("请选择红包");
			needPayText.setText("还需支付：¥"
					+ CommonUtils.formatFenAsYuan(totalPrice));
		}
		// The envelope list is requested only when device has none cached, so the filtering in
		// onEnvelopListResult runs only after such a request.
		if (device.personEnvelopList == null
				|| device.personEnvelopList.size() == 0) {
			requestEnvelopList();
		}
	}

	/**
	 * The adapter is built once per window instance and then reused, with only its list refreshed
	 * on later shows.
	 */
	private void setupGoodsAdapter() {
		List<GoodsOfCartBean> list = device.goodsOfShoppingCart;
		if (list == null || list.size() < 1) {
			return;
		}

		if (goodsAdapter == null) { // 首次进入
			goodsAdapter = new GoodsOfCartAdapter(mainWindowContainer,
					goodsListView, list);
		}

		goodsListView.setAdapter(goodsAdapter);
	}

	// 刷新购物车商品列表
	private void refreshGoodsList() {
		List<GoodsOfCartBean> list = device.goodsOfShoppingCart;
		if (list != null) {
			goodsAdapter.setList(list);
			setListHeightToContent(goodsListView);
			goodsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sizes the list to the sum of its row heights plus dividers, so every row is laid out at
	 * once. Example: 3 rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364.
	 */
	private void setListHeightToContent(ListView listView) {

		if (listView == null) {
			return;
		}

		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();

		if (null == listAdapter) {
			return;
		}

		int totalHeight = 0;

		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {// listAdapter.getCount()返回数据项的数目

			// listAdapter.getView用来获取每一个Item的布局用于计算总高度

			View listItem = listAdapter.getView(i, null, listView);

			// A spec of 0 is MeasureSpec UNSPECIFIED, so each row reports its natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高

			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取分割线的占用高度

		listView.setLayoutParams(params);

	}

	/**
	 * Command 242's result is handled by onEnvelopListResult.
	 */
	private void requestEnvelopList() {
		mainWindowContainer.showCancelableLoading(mainWindowContainer
				.getString(R.string.query_title), mainWindowContainer
				.getString(R.string.query_content));
		CommandTask task = new CommandTask(device,
				mainWindowContainer.taskHandler, 242);
		task.start();
	}

	// 重新设置选中的消费方式
	private void restoreConsumeWay() {
		// A null or empty way means nothing was chosen yet, so the checkboxes stay as bindViews
		// left them.
		if (selectedWay == null || selectedWay.equals("")) {
			return;
		}

		setConsumeWay(selectedWay);
	}

	// 重新设置订单备注
	private void restoreRemarks() {
		// Empty remarks leave the text view's current contents in place.
		if (orderRemarks == null || orderRemarks.equals("")) {
			return;
		}

		remarksText.setText(orderRemarks);
	}

	// 刷新地址页面
	private void refreshAddressView() {
		AppLog.debug(logTag, "重新设置地址");
		// Three states: no address shows the row that opens the new-address editor. An incomplete
		// address shows the row that opens the address manager. A complete address shows the name,
		// phone and combined address.
		if (selectedAddress != null) {
			DeliveryAddressBean currentAddress = selectedAddress;
			if (selectedAddress.name == null || selectedAddress.name.equals("")
					|| selectedAddress.phone == null
					|| selectedAddress.phone.equals("")
					|| selectedAddress.province == null
					|| selectedAddress.province.equals("")
					|| selectedAddress.city == null
					|| selectedAddress.city.equals("")
					|| selectedAddress.streetAddr == null
					|| selectedAddress.streetAddr.equals("")) {
				this.deliverySelectAddressView.setVisibility(View.VISIBLE);
				this.deliveryAddressLayoutView.setVisibility(View.GONE);
				this.addressLayoutView.setVisibility(View.GONE);

			} else {
				deliveryAddressLayoutView.setVisibility(View.GONE);
				deliverySelectAddressView.setVisibility(View.GONE);
				addressLayoutView.setVisibility(View.VISIBLE);
				nameText.setText(currentAddress.name);
				callText.setText(currentAddress.phone);
				addressText.setText(currentAddress.province
						+ currentAddress.city + currentAddress.streetAddr);
			}

		} else {
			deliveryAddressLayoutView.setVisibility(View.VISIBLE);
			deliverySelectAddressView.setVisibility(View.GONE);
			addressLayoutView.setVisibility(View.GONE);
		}

	}

	/*
	 * 按钮事件
	 */
	@Override
	public void doClick(int id) {
		// Clicking either the address card or the select-address row opens the manager; the
		// add-address row opens the editor instead.
		switch (id) {
		case R.id.addressLayout:
		case R.id.deliverySelectAddress:
			openAddressSelect();
			break;
		case R.id.deliveryAddressLayout:
			openAddressList();
			break;
		case R.id.toStoreLayout:
			setConsumeWay("1");
			break;
		case R.id.cashOnDeliveryLayout:
			setConsumeWay("2");
			break;
		case R.id.onLinePaymentLayout:
			setConsumeWay("3");
			break;
		case R.id.orderRemarksLayout:
			openRemarks();
			break;
		case R.id.btnSubmit:
			validateAndSubmit();
			break;
		case R.id.buttonSelectEnvelop:
			// Assigning the reference shares this window's list with the envelope window instead
			// of copying it.
			SelectEnvelopWindow.envelopList = envelopList;
			mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_SELECT_ENEVELOP, true);
			break;
		}
	}

	// 输入备注
	private void openRemarks() {
		SubmitOrderWindow.returningFromAddress = true;
		// Existing remarks are passed on only when they are non-empty.
		if (orderRemarks != null && !orderRemarks.equals("")) {
			mainWindowContainer.setPendingString(orderRemarks);
		}
		mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_ORDER_REMARKS, true);

	}

	// 查看地址列表
	private void openAddressSelect() {
		// The current address is handed over as the pending object, and the flag makes bindViews
		// read the chosen address back on return.
		mainWindowContainer.setPendingObject(selectedAddress);
		SubmitOrderWindow.returningFromAddress = true;
		DeliveryAddressManager.chooseMode = 1;
		mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_DELIVERY_ADDRESS_MANAGE, true);
	}

	// 进入收货地址编辑页面
	private void openAddressList() {
		// Opens the address editor for a new address (editMode false) with entryMode 1.
		DeliveryAddressEditor.editMode = false;
		DeliveryAddressEditor.entryMode = 1;
		mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_DELIVERY_ADDRESS, true);
	}

	/**
	 * When the price/name check fails, its dialog takes precedence. A missing product fails both
	 * checks and so gets the delisted-or-price-changed message.
	 */
	private void validateCartAndSubmit() {
		boolean productList = pricesMatch();
		boolean hasInventory = hasStock();
		AppLog.debug(logTag, "productList=" + productList + "hasInventory="
				+ hasInventory);
		if (productList && hasInventory) { // 价格未调整且库存够,直接提交
			applyStoreApplicationId();
			doSubmitOrder();
		} else if (!productList) { // 商品已下架或价格有调整
			dialog = new CommonChooseDialog(mainWindowContainer,
					R.style.commonDialog,
					R.layout.common_choose_dialog_with_one_button,
					new RefreshHandler3(this), "提示", "您添加的商品已被下架或价格有调整，请确认后购买。");
			dialog.show();
			dialog.setOnKeyListener(new BackKeyListener(this));
		} else { // 库存不足
			dialog = new CommonChooseDialog(mainWindowContainer,
					R.style.commonDialog,
					R.layout.common_choose_dialog_with_one_button,
					new RefreshHandlerAlt(this), "提示", "您添加的商品库存不足，请确认后购买。");
			dialog.show();
			dialog.setOnKeyListener(new BackKeyListenerAlt(this));
		}
	}

	/*
	 * 购物车中的商品与商家列表的商品对比库存
	 */
	private boolean hasStock() {
		// Returns false on the first item whose quantity exceeds the merchant stock (for example,
		// 3 in the cart against 2 in stock) or that is absent from the product list. An empty or
		// null cart passes.
		List<GoodsOfCartBean> list = device.goodsOfShoppingCart;
		if (list != null && list.size() > 0) {
			for (GoodsOfCartBean item : list) {
				boolean isExsit = false;
				for (GoodsInfo shangji : device.productList) {
					if (item.id.equals(shangji.comm_id)) {
						isExsit = true;
						if (item.quantity > shangji.comm_pro_num) { // 超出库存
							return false;
						}
						break;
					}
				}
				if (!isExsit) { // 已下架
					return false;
				}
			}
		}
		return true;
	}

	/*
	 * 购物车中的商品与商家列表的商品对比价格
	 */
	private boolean pricesMatch() {
		List<GoodsOfCartBean> list = device.goodsOfShoppingCart;
		if (list != null && list.size() > 0) {
			for (GoodsOfCartBean item : list) {
				boolean isExsit = false;
				for (GoodsInfo shangji : device.productList) {
					if (item.id.equals(shangji.comm_id)) {
						isExsit = true;
						// Any price difference fails the check. Names are compared only when both
						// are non-null, so a missing name never fails it.
						if (shangji.comm_price != item.price) { // 价格不同
							return false;
						}

						if (shangji.comm_name != null && item.name != null
								&& !shangji.comm_name.equals(item.name)) { // 商品名不同
							return false;
						}

						break;
					}
				}
				if (!isExsit) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 验证并提交订单
	 */
	private void validateAndSubmit() {
		// 检查是否选择消费方式
		if (selectedWay == null || selectedWay.equals("")) {
			CommonUtils.showServerBusyDialog(mainWindowContainer, "请选择消费方式");
			return;
		}

		// 如果不是到店付款，检查是否存在投递地址
		if (!selectedWay.equals("1")) {
			if (selectedAddress == null) {
				CommonUtils.showServerBusyDialog(mainWindowContainer, "请添加收货地址");
				return;
			}

			if (selectedAddress.name == null
					|| selectedAddress.name.equals("")
					|| selectedAddress.phone == null
					|| selectedAddress.phone.equals("")
					|| selectedAddress.province == null
					|| selectedAddress.province.equals("")
					|| selectedAddress.city == null
					|| selectedAddress.city.equals("")
					|| selectedAddress.streetAddr == null
					|| selectedAddress.streetAddr.equals("")) {
				CommonUtils.showServerBusyDialog(mainWindowContainer,
						"请添加收货地址或选择收货地址");
				return;
			}
		}
		// Validation only starts the product-list fetch; the order is sent later from
		// onProductListResult.
		loadProductList();
	}

	/*
	 * 确认提交订单
	 */
	private void doSubmitOrder() {
		// selectedWay is always "1", "2" or "3" here, so Integer.valueOf yields the matching
		// number. To-store orders send empty recipient fields.
		GoodsOfCartBean bean = device.goodsOfShoppingCart.get(0);
		device.merchantId = bean.merchant_id;
		device.consumeWay = Integer.valueOf(selectedWay);
		device.orderRemarks = orderRemarks;
		if ("1".equals(selectedWay)) {
			device.recipientName = "";
			device.recipientPhone = "";
			device.deliveryAddr = "";
		} else {
			device.recipientName = selectedAddress.name;
			device.recipientPhone = selectedAddress.phone;
			device.deliveryAddr = selectedAddress.province
					+ selectedAddress.city + selectedAddress.streetAddr;
		}
		AppLog.debug(logTag, "提交中");
		mainWindowContainer.showCancelableLoading(mainWindowContainer
				.getString(R.string.commit_title), mainWindowContainer
				.getString(R.string.commit_content));
		CommandTask task = new CommandTask(device,
				mainWindowContainer.taskHandler, 224);
		task.start();
	}

	/**
	 * 提交订单成功后的处理
	 */
	private void handleSubmitSuccess() {

		// The user's stored cart is deleted before the follow-up query, so the cart is gone even
		// if that query then fails.
		clearShoppingCart();

		// 判断消费方式，如果是到店消费或在线支付
		if (selectedWay.equals("1")
				|| selectedWay.equals("3")) {
			queryPreordainOrder();
		} else if (selectedWay.equals("2")) {
			// 如果是货到付款，查询订单状态
			requestDealInfo();
			AnalyticsHelper.trackEvent(mainWindowContainer, "orderdone");
		}
	}

	// 清除当前用户的购物车
	private void clearShoppingCart() {
		// Only the local database rows for the current user name are deleted;
		// device.goodsOfShoppingCart in memory is not changed here.
		String userName = UserInfoPreferences.getString("user_name", mainWindowContainer);
		ShoppingCartDb db = new ShoppingCartDb(mainWindowContainer);
		db.deleteByUser(userName);
	}

	private void queryPreordainOrder() {
		// Queries the order just created, by the id from the submit result; command 23's result
		// goes to onSubmitOrderResult.
		device.setQueryPreordainOrderID(device.submitOrderSeccussBean.leshua_order_id);
		mainWindowContainer.showCancelableLoading(mainWindowContainer
				.getString(R.string.query_net_preordain_order_title),
				mainWindowContainer
						.getString(R.string.query_net_preordain_order_content));
		CommandTask task = new CommandTask(device,
				mainWindowContainer.taskHandler, 23);
		task.start();
	}

	/**
	 * 货到付款，查询支付状态
	 */
	private void requestDealDetail() {
		// With no submit result bean, nothing is sent and no loading dialog appears.
		if (device.submitOrderSeccussBean != null) {
			device.dealId = device.submitOrderSeccussBean.deal_id;
			mainWindowContainer.showCancelableLoading(mainWindowContainer
					.getString(R.string.commit_title), mainWindowContainer
					.getString(R.string.commit_content));
			CommandTask task = new CommandTask(device,
					mainWindowContainer.taskHandler, 223);
			task.start();
		}
	}

	/**
	 * 查询订单状态
	 */
	private void requestDealInfo() {
		// Step one of the cash-on-delivery follow-up; command 222's result goes to
		// onCheckOrderResult.
		if (device.submitOrderSeccussBean != null) {
			device.dealId = device.submitOrderSeccussBean.deal_id;
			mainWindowContainer.showCancelableLoading(mainWindowContainer
					.getString(R.string.commit_title), mainWindowContainer
					.getString(R.string.commit_content));
			CommandTask task = new CommandTask(device,
					mainWindowContainer.taskHandler, 222);
			task.start();
		}
	}

	/**
	 * 应用APPID
	 */
	private void applyStoreApplicationId() {
		// Each of the three ways maps to its own fixed application ID string. This runs before the
		// order is sent and again after the preorder query succeeds.
		if (selectedWay == null || selectedWay.equals(""))
			return;

		if ("1".equals(selectedWay)) { // 到店付款
			device.setStoreApplicationID("1000013");
		} else if ("2".equals(selectedWay)) { // 货到付款
			device.setStoreApplicationID("1000014");
		} else if ("3".equals(selectedWay)) {// 在线支付
			device.setStoreApplicationID("1000015");
		}
	}

	// 设置消费方式
	private void setConsumeWay(String way) {
		// The value is stored first, even if it is unrecognized; only "1", "2" and "3" update the
		// checkboxes. To-store hides the address row, cash-on-delivery hides the pay tips, and
		// online shows both.
		selectedWay = way;
		if ("1".equals(selectedWay)) {
			setCheckBox(toStoreCheckBox, true);
			setCheckBox(cashOnDeliveryCheckBox, false);
			setCheckBox(onLinePaymentCheckBox, false);
			this.selectAddressLayoutView.setVisibility(View.GONE);
			this.payTipsLayoutView.setVisibility(View.VISIBLE);
		} else if ("2".equals(selectedWay)) {
			setCheckBox(toStoreCheckBox, false);
			setCheckBox(cashOnDeliveryCheckBox, true);
			setCheckBox(onLinePaymentCheckBox, false);
			this.selectAddressLayoutView.setVisibility(View.VISIBLE);
			this.payTipsLayoutView.setVisibility(View.GONE);
		} else if ("3".equals(selectedWay)) {
			setCheckBox(toStoreCheckBox, false);
			setCheckBox(cashOnDeliveryCheckBox, false);
			setCheckBox(onLinePaymentCheckBox, true);
			this.selectAddressLayoutView.setVisibility(View.VISIBLE);
			this.payTipsLayoutView.setVisibility(View.VISIBLE);
		}
	}

	// 设置 CheckBox 的选中/反选
	private void setCheckBox(ImageView view, boolean checked) {
		// Checked state is shown only by swapping between the on and off drawables.
		if (checked) {
			view.setImageResource(R.drawable.checkbox_check_on2);
		} else {
			view.setImageResource(R.drawable.checkbox_check_off2);
		}
	}
}
