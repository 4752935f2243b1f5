/*
 * Shows one order's detail and its progress on a two-page ViewPager, and drives the follow-up
 * actions the order's state allows. initWindow measures parts of the screen and builds both pages.
 * For fromType 1 or 4 it then sends command 222 for the order detail; for other values it binds
 * the detail and tracking data already stored on the shared device object. Commands run as
 * CommandTask objects that read and write their data on device, and handleCommand routes each
 * finished id to a handler that often starts the next command, so paying can run 250, then 23,
 * then 238 before WeChat opens. bindOrderDetail and handleBottomButton choose labels and actions
 * from the same consume_way and deal_state pairs, and the static fromType decides both the loading
 * path and where goBack returns.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.data.OrderDetailBean;
import com.jalvotor.android.data.OrderGoodsBean;
import com.jalvotor.android.data.OrderGoodsListAdapter;
import com.jalvotor.android.data.ProgressItemBean;
import com.jalvotor.android.data.ProgressListAdapter;
import com.jalvotor.android.data.SubmitOrderSeccussBean;
import com.jalvotor.android.phone.ViewUtil;
import com.jalvotor.android.reconstruct.activities.shopdetail.StoreInfoActivity;
import com.jalvotor.android.reconstruct.activities.shoppage.ShopPageActivity;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.entity.ProductResponse;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Its views live on two inflated pages, so every view field is null until initPages has run; all
 * result and click handlers assume initWindow came first.
 */
public class OrderDetailWindow2 extends BaseWindow {
	private TextView consumerNameText;
	private TextView phoneText;
	private TextView addressText;
	private TextView remarksText;
	private TextView payAmountText;
	private TextView evaluateText;
	private TextView callText;
	private TextView tradingRightsText;
	private ImageView merchantLogo;
	private ImageView evaluateStateImage;
	private ListView goodsListView;
	private ListView progressListView;
	private ProgressListAdapter progressAdapter;
	private ImageView starImage1;
	private ImageView starImage2;
	private ImageView starImage3;
	private ImageView starImage4;
	private ImageView starImage5;
	/**
	 * Detail of the order on show, taken from device.orderDetailBean by handleOrderDetailResult
	 * and null before that. The button, state and request methods read it directly, so they rely
	 * on a successful detail result having arrived.
	 */
	OrderDetailBean orderDetail;
	private String pendingDealId;
	private OrderGoodsListAdapter goodsAdapter;
	private View bottomButtonBar;
	private Button leftButton;
	private Button rightButton;
	private View bottomButtonBar2;
	private Button leftButton2;
	private Button rightButton2;
	private RelativeLayout noDataLayout;
	private ScrollView orderInfoScroll;
	private Button regetDataButton;
	private TextView shopPhoneText;
	private TextView totalAmountText;
	private TextView discountAmountText;
	private ImageView callImageButton;
	private View addView;
	private View bottomBar2;
	/**
	 * The top bar height, status bar height and displayMetrics are measured in initWindow and used
	 * only by updateProgressHeight to work out the spare height under the progress list.
	 */
	private int topBarHeight;
	private int statusBarHeight;
	private DisplayMetrics displayMetrics;
	/**
	 * Created on first use by initWxApi and reused for later payments.
	 */
	private IWXAPI wxApi;
	/**
	 * merchantUid, shopName and consumeWay are set by queryShopProducts and read later by
	 * openShopPage, once the asynchronous product response has arrived.
	 */
	String merchantUid;
	String shopName;
	String consumeWay;
	String shopImage;
	private ViewPager viewPager;
	private View orderTrackingLayout;
	private View orderMerchantLayout;
	private View consumerCodeLayout;
	private View consumerTimeLayout;
	private View paymentStatusLayout;
	private View addressLayout;
	private View remarksLayout;
	private View evaluateLayout;
	private TextView orderStateText;
	private TextView merchantNameText;
	private TextView orderNumberText;
	private TextView consumerCodeStateText;
	private TextView consumerCodeText;
	private TextView consumerTypeText;
	private TextView consumerTimeText;
	private TextView paymentStatusText;
	/**
	 * Backing lists for the progress and goods adapters; the handlers clear and refill these same
	 * objects and then hand them to the adapters again.
	 */
	private ArrayList<ProgressItemBean> progressItems = new ArrayList<ProgressItemBean>();
	private ArrayList<OrderGoodsBean> goodsItems = new ArrayList<OrderGoodsBean>();
	/**
	 * Handler passed to ApiRequests.requestMerchantOrders in queryShopProducts; the product list
	 * response comes back through it.
	 */
	AsyncHttpResponseHandler productHandler = new ResponseBytesCallback(this, mainWindowContainer);
	
	/**
	 * Page last selected on the ViewPager; selectPage updates it and initPages opens the pager on
	 * it.
	 */
	private int pageIndex = 0;
	private boolean firstLoad = true;
	/**
	 * Set by other windows before this one opens. Values 1 and 4 make initWindow fetch the detail
	 * with command 222, value 1 also shows a pending-payment order as paid, and 1, 3 or 4 make
	 * goBack return to window 0 instead of using normal back handling.
	 */
	public static int fromType = 0;
	/**
	 * Only with fromType 1, and only while the is_card_bag_set preference is false, does this flag
	 * show the card-bag password prompt.
	 */
	public static boolean cardBagPromptEnabled = false;
	private PagerAdapter pagerAdapter;

	/**
	 * Hands the order_details layout to BaseWindow; the pages themselves are built later, in
	 * initWindow.
	 */
	public OrderDetailWindow2(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.order_details);
	}

	/**
	 * Captured once when the window object is built, because instance field initializers run after
	 * the superclass constructor. Each request method writes it back into device.dealId, so the
	 * requests use this order even if another window has changed device.dealId in the meantime.
	 */
	String dealId =device.dealId;

	// entry point for the product list response callback
	static void dispatchProductResponse(OrderDetailWindow2 window, byte[] responseBody) {
		// Passes a raw product-list response body to the instance handler; being static, it needs
		// only the window reference.
		window.handleProductResponse(responseBody);
	}

	/**
	 * Runs setup in a fixed order: reset the shared pay result, attach the top bar listener, take
	 * the measurements updateProgressHeight needs, build the pages, and only then load data,
	 * because the result handlers write into views that initViewPager binds. Resetting
	 * payResultState here means onResume reacts only to a payment started from this window.
	 */
	@Override
	public void initWindow() {
		ConfirmOrderPayWindow.payResultState = 0;
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new DealTopBarListener(OrderDetailWindow2.this));
		
		//测量并记下top bar的高度
		int uspec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    	int vspec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// Unspecified specs let the bar report its natural height even if layout has not run yet.
		topBar.measure(uspec, vspec);
		topBarHeight = topBar.getMeasuredHeight();
		
		//测量并记下屏幕高度
		displayMetrics = new DisplayMetrics(); 
		mainWindowContainer.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		//测量并记下状态条高度等显示框参数
		Rect frame = new Rect();
		// The top edge of the window's visible frame is taken as the status bar height.
		mainWindowContainer.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		statusBarHeight = frame.top;
		
		// Read before the branch so the card-bag prompt shows only while the preference is not yet
		// set.
		boolean isSet = UserInfoPreferences.getBoolean("is_card_bag_set", mainWindowContainer);
		initViewPager();
		// fromType 1 and 4 fetch fresh detail with command 222. Any other value binds whatever
		// detail and tracking data device already holds, by calling both result handlers as if
		// they had succeeded with result 0.
		if (fromType == 1) {
			if (cardBagPromptEnabled && !isSet) {
				dialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
						R.layout.common_choose_dialog_with_one_button, new ClearCardSessionHandler(this), "提示",
						"为了您的支付安全，请设置卡包的支付密码");
				dialog.show();
				dialog.setOnKeyListener(new BackKeyDialogListener(this));
			}
			requestOrderDetail();	
		} else if (fromType == 4) {
			requestOrderDetail();
		} else {
			handleOrderDetailResult(0);
			handleTrackingResult(0);
		}
	}
	
	/**
	 * Example: opened with fromType 3, this returns to window 0 through backToWindow; with
	 * fromType 0 it uses the container's normal back-key handling.
	 */
	final void goBack() {
		AppLog.debug("typecomefromwindow", fromType+"");
		if(fromType==1 || fromType == 3 || fromType == 4){
			mainWindowContainer.backToWindow(0, true);
		}else{
			mainWindowContainer.handleBackKey();
		}
	}
	
	/**
	 * Maps consume_way and deal_state onto the page: which info rows show, the texts on both
	 * button bars (page 1's btnBar and page 2's btnBar2 always get the same texts), the coloured
	 * state label, the amounts and the rating. The first matching button condition wins, and the
	 * conditions match handleBottomButton's, so a change to one method's conditions must be made
	 * in the other as well, or the labels will no longer match the actions.
	 */
	private void bindOrderDetail() {
		// Way 1 shows the consumer code and time rows only in states 22 and 3. Way 2 hides payment
		// status and shows the address. Any other way is handled as online payment.
		if (orderDetail.consume_way == 1) { // 到店消费
			if (orderDetail.deal_state == 22 || orderDetail.deal_state == 3) {
				consumerTimeLayout.setVisibility(View.VISIBLE);
				consumerTimeText.setText(orderDetail.pay_time);
				consumerCodeLayout.setVisibility(View.VISIBLE);
			} else {
				consumerTimeLayout.setVisibility(View.GONE);
				consumerCodeLayout.setVisibility(View.GONE);
			}
			paymentStatusLayout.setVisibility(View.VISIBLE);
			addressLayout.setVisibility(View.GONE);
			// Code state 1 reads unused and 2 reads used; any other value, including 0, reads
			// voided.
			if (orderDetail.consume_code_state == 1) { // 未使用
				consumerCodeStateText.setText("未使用");
			} else if (orderDetail.consume_code_state == 2) { // 已使用
				consumerCodeStateText.setText("已使用");
			} else { // 已作废
				consumerCodeStateText.setText("已作废");
			}
			// A null or empty code clears the field, so no value from an earlier bind is left
			// behind; otherwise CommonUtils.groupDigitsBy4 splits the code into groups of four
			// joined by dashes.
			if (orderDetail.consume_code != null && !orderDetail.consume_code.equals("")) {
				String formatConsumerCode = CommonUtils.groupDigitsBy4(orderDetail.consume_code, '-');
				consumerCodeText.setText(formatConsumerCode);
			} else {
				consumerCodeText.setText("");
			}
			consumerTypeText.setText("到店消费");
			consumerNameText.setText(orderDetail.receive_name);
		} else if (orderDetail.consume_way == 2) { // 货到付款
			consumerCodeLayout.setVisibility(View.GONE);
			consumerTimeLayout.setVisibility(View.GONE);
			paymentStatusLayout.setVisibility(View.GONE);
			addressLayout.setVisibility(View.VISIBLE);
			phoneText.setText(orderDetail.receive_mobile);
			addressText.setText(orderDetail.receive_address);
			consumerTypeText.setText("货到付款");
		} else { // 在线支付
			consumerCodeLayout.setVisibility(View.GONE);
			if (orderDetail.deal_state == 22 || orderDetail.deal_state == 3) {
				consumerTimeLayout.setVisibility(View.VISIBLE);
				consumerTimeText.setText(orderDetail.pay_time);
			} else {
				consumerTimeLayout.setVisibility(View.GONE);
			}
			paymentStatusLayout.setVisibility(View.VISIBLE);
			addressLayout.setVisibility(View.VISIBLE);
			consumerTypeText.setText("在线支付");
			consumerNameText.setText(orderDetail.receive_name);
			phoneText.setText(orderDetail.receive_mobile);
			addressText.setText(orderDetail.receive_address);
		}
		// The evaluation row shows for states 22, 3, 62 and 7; the rating block further down is
		// filled only while this row is visible.
		if(orderDetail.deal_state == 22 || orderDetail.deal_state == 3 || orderDetail.deal_state == 62 || orderDetail.deal_state == 7) {
			evaluateLayout.setVisibility(View.VISIBLE);
		} else {
			evaluateLayout.setVisibility(View.GONE);
		}
		// 按钮栏处理
		if (orderDetail.consume_way == 2 && orderDetail.deal_state == 61) {
			bottomButtonBar.setVisibility(View.VISIBLE);
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
			leftButton.setText("收货，并微信支付");
			rightButton.setText("收货，并现金支付");
			bottomButtonBar2.setVisibility(View.VISIBLE);
			leftButton2.setVisibility(View.VISIBLE);
			rightButton2.setVisibility(View.VISIBLE);
			leftButton2.setText("收货，并微信支付");
			rightButton2.setText("收货，并现金支付");
		} else if ((orderDetail.consume_way == 1 || orderDetail.consume_way == 3)
				&& orderDetail.deal_state == 1) {
			bottomButtonBar.setVisibility(View.VISIBLE);
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
			leftButton.setText("取消订单");
			rightButton.setText("去付款");
			bottomButtonBar2.setVisibility(View.VISIBLE);
			leftButton2.setVisibility(View.VISIBLE);
			rightButton2.setVisibility(View.VISIBLE);
			leftButton2.setText("取消订单");
			rightButton2.setText("去付款");
		} else if (orderDetail.consume_way == 2 && orderDetail.deal_state == 6) {
			bottomButtonBar.setVisibility(View.VISIBLE);
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
			leftButton.setText("取消订单");
			rightButton.setText("催催那货去");
			bottomButtonBar2.setVisibility(View.VISIBLE);
			leftButton2.setVisibility(View.VISIBLE);
			rightButton2.setVisibility(View.VISIBLE);
			leftButton2.setText("取消订单");
			rightButton2.setText("催催那货去");
		} else if (orderDetail.consume_way == 3 && orderDetail.deal_state == 2) {
			bottomButtonBar.setVisibility(View.VISIBLE);
			// Only one action exists here, so the left button is hidden and handleBottomButton
			// acts only on a right click for this pair.
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText("催催那货去");
			bottomButtonBar2.setVisibility(View.VISIBLE);
			leftButton2.setVisibility(View.GONE);
			rightButton2.setVisibility(View.VISIBLE);
			rightButton2.setText("催催那货去");
		} else if ((orderDetail.consume_way == 1 && orderDetail.deal_state == 22)
				|| (orderDetail.consume_way == 2 && orderDetail.deal_state == 62)) {
			bottomButtonBar.setVisibility(View.VISIBLE);
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
			leftButton.setText("去评价");
			rightButton.setText("再次购买");
			bottomButtonBar2.setVisibility(View.VISIBLE);
			leftButton2.setVisibility(View.VISIBLE);
			rightButton2.setVisibility(View.VISIBLE);
			leftButton2.setText("去评价");
			rightButton2.setText("再次购买");
		} else if (orderDetail.consume_way == 3 && orderDetail.deal_state == 22) {
			bottomButtonBar.setVisibility(View.VISIBLE);
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
			leftButton.setText("申请退款");
			rightButton.setText("去评价");
			bottomButtonBar2.setVisibility(View.VISIBLE);
			leftButton2.setVisibility(View.VISIBLE);
			rightButton2.setVisibility(View.VISIBLE);
			leftButton2.setText("申请退款");
			rightButton2.setText("去评价");
		} else if (orderDetail.deal_state == 3 || orderDetail.deal_state == 7) {
			bottomButtonBar.setVisibility(View.VISIBLE);
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText("再次购买");
			bottomButtonBar2.setVisibility(View.VISIBLE);
			leftButton2.setVisibility(View.GONE);
			rightButton2.setVisibility(View.VISIBLE);
			rightButton2.setText("再次购买");
		} else if (orderDetail.consume_way == 1 && orderDetail.deal_state == 2) {
			bottomButtonBar.setVisibility(View.VISIBLE);
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
			leftButton.setText("申请退款");
			rightButton.setText("再次购买");
			bottomButtonBar2.setVisibility(View.VISIBLE);
			leftButton2.setVisibility(View.VISIBLE);
			rightButton2.setVisibility(View.VISIBLE);
			leftButton2.setText("申请退款");
			rightButton2.setText("再次购买");
		} else if (orderDetail.deal_state == 21) {
			bottomButtonBar.setVisibility(View.VISIBLE);
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
			leftButton.setText("收货并评价");
			rightButton.setText("再次购买");
			bottomButtonBar2.setVisibility(View.VISIBLE);
			leftButton2.setVisibility(View.VISIBLE);
			rightButton2.setVisibility(View.VISIBLE);
			leftButton2.setText("收货并评价");
			rightButton2.setText("再次购买");
		} else if (orderDetail.deal_state == 5 && orderDetail.F_pay_type != 1) {
			// State 5 offers delete only when F_pay_type is not 1; a closed order with pay type 1
			// falls through to the last branch, which hides both bars.
			bottomButtonBar.setVisibility(View.VISIBLE);
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
			leftButton.setText("删除订单");
			rightButton.setText("再次购买");
			bottomButtonBar2.setVisibility(View.VISIBLE);
			leftButton2.setVisibility(View.VISIBLE);
			rightButton2.setVisibility(View.VISIBLE);
			leftButton2.setText("删除订单");
			rightButton2.setText("再次购买");
		} else {
			bottomButtonBar.setVisibility(View.GONE);
			bottomButtonBar2.setVisibility(View.GONE);
		}
		// The colour groups the states: red for awaiting payment and refunds, orange for
		// in-progress states, blue for 6 and 61, grey for finished or closed ones. For states 2
		// and 22 the text is set only for ways 1 and 3; for any other way the colour still changes
		// but the text stays as the layout or an earlier bind left it.
		if (orderDetail.deal_state == 1) {
			orderStateText.setTextColor(0xffc80000);
			orderStateText.setText("待付款");
		} else if (orderDetail.deal_state == 2) {
			if (orderDetail.consume_way == 1) {
				orderStateText.setText("未消费");
			} else if (orderDetail.consume_way == 3) {
				orderStateText.setText("待发货");
			}
			orderStateText.setTextColor(0xffff7f01);
		} else if (orderDetail.deal_state == 21) {
			orderStateText.setText("待收货");
			orderStateText.setTextColor(0xffff7f01);
		} else if (orderDetail.deal_state == 22) {
			if (orderDetail.consume_way == 1) {
				orderStateText.setText("已消费");
			} else if (orderDetail.consume_way == 3) {
				orderStateText.setText("待评价");
			}
			orderStateText.setTextColor(0xffff7f01);
		} else if (orderDetail.deal_state == 3) {
			orderStateText.setText("已完成");
			orderStateText.setTextColor(0xff797979);
		} else if (orderDetail.deal_state == 31 || orderDetail.deal_state == 4) {
			orderStateText.setText("退款中");
			orderStateText.setTextColor(0xffc80000);
		} else if (orderDetail.deal_state == 5) {
			orderStateText.setText("已关闭 ");
			orderStateText.setTextColor(0xff797979);
		} else if (orderDetail.deal_state == 6) {
			orderStateText.setText("待发货");
			orderStateText.setTextColor(0xff0083e9);
		} else if (orderDetail.deal_state == 61) {
			orderStateText.setText("待收货");
			orderStateText.setTextColor(0xff0083e9);
		} else if (orderDetail.deal_state == 62) {
			orderStateText.setText("待评价");
			orderStateText.setTextColor(0xff797979);
		} else if (orderDetail.deal_state == 7) {
			orderStateText.setText("已完成");
			orderStateText.setTextColor(0xff797979);
		} else if (orderDetail.deal_state == 8) {
			orderStateText.setText("已关闭");
			orderStateText.setTextColor(0xff797979);
		}
		// Shop logo, name, order number and remarks; the remarks keep their earlier text when
		// deal_marks is null.
		loadShopImage(merchantLogo, orderDetail.shop_img);
		merchantNameText.setText(orderDetail.shop_name);
		orderNumberText.setText("商户订单号：" + orderDetail.dis_dealid);
		if (orderDetail.deal_marks != null) {
			remarksText.setText(orderDetail.deal_marks);
		}
		//开始显示购物信息内
		String payAmount = String.valueOf(orderDetail.pay_amount / 100);
		// pay_amount is divided by 100 before it is shown, while the total and discount below go
		// through CommonUtils.formatFenAsYuan.
		payAmountText.setText(payAmount);
		// Only F_pay_type 1 counts as paid; every other value shows unpaid.
		if (orderDetail.F_pay_type == 1) {
			paymentStatusText.setText("已支付");
		} else {
			paymentStatusText.setText("未支付");
		}
		// 是否评价，评价等级
		if (evaluateLayout.getVisibility() == View.VISIBLE) {
			// A rated order shows the evaluated icon, F_credit stars and the comment if one
			// exists; an unrated order shows the to-evaluate icon and hides the comment.
			if (orderDetail.is_credit) { // 已评价
				evaluateStateImage.setImageResource(R.drawable.evaluated);
				showEvaluationStars(orderDetail.F_credit);
				if (orderDetail.credit_comment != null) {
					evaluateText.setVisibility(View.VISIBLE);
					evaluateText.setText(orderDetail.credit_comment);
				} else {
					evaluateText.setVisibility(View.GONE);
				}
			} else { // 未评价
				evaluateStateImage.setImageResource(R.drawable.to_evaluate);
				evaluateText.setVisibility(View.GONE);
			}
		}
		//显示商户电话
		shopPhoneText.setText(orderDetail.shop_phone);
		//显示总金额
		totalAmountText.setText("¥"+CommonUtils.formatFenAsYuan(orderDetail.getTotalAmountInt()));
		//显示总优惠
		discountAmountText.setText("¥"+CommonUtils.formatFenAsYuan(orderDetail.getDiscountAmoutInt()));
	}

	/**
	 * Null or empty paths are skipped. If downloadImage hands back a bitmap at once, it becomes
	 * the view's background straight away; the BackgroundImageCallback is also given the same
	 * view.
	 */
	private void loadShopImage(ImageView view, String imagePath) {
		if(imagePath!=null &&!imagePath.equals("")){
			Bitmap bitmap = mImageDownLoader.downloadImage(imagePath, 0,
					new BackgroundImageCallback(OrderDetailWindow2.this,view));
			if (bitmap != null) {
				view.setBackgroundDrawable(new BitmapDrawable(mainWindowContainer.getResources(), bitmap));
			}
		}
	}
	
	/**
	 * Must run before any result handler, since initPages binds every view field those handlers
	 * use.
	 */
	private void initViewPager() {
		viewPager = (ViewPager) mainWindowContainer.findViewById(R.id.viewpager);
		initPages();
	}
	
	/**
	 * Page 1 holds the order detail and page 2 the progress list. They go to ViewPagerAdapter2 in
	 * that order, so item 0 is the detail and item 1 the progress page, which the
	 * orderTrackingLayout click relies on.
	 */
	private void initPages() {
		LayoutInflater inflater = LayoutInflater.from(mainWindowContainer); 
		View page1 = inflater.inflate(R.layout.order_details_page1, null);
		View page2 = inflater.inflate(R.layout.order_details_page2, null);
		initOrderViews(page1);
		initProgressPage(page2);
		viewPager.setOnPageChangeListener(new PagePanelChangeListener(OrderDetailWindow2.this));  
		ArrayList<View> views = new ArrayList<View>();
		views.add(page1);
		views.add(page2);
		pagerAdapter = new ViewPagerAdapter2(OrderDetailWindow2.this, views);
		viewPager.setAdapter(pagerAdapter);
		// pageIndex starts at 0, so a new window opens on the detail page.
		selectPage(pageIndex);
		viewPager.setCurrentItem(pageIndex);
	}
	
	/**
	 * Binds page 2's call and trading-rights links and its second button bar. doClick treats
	 * btnLeft2 and btnRight2 exactly like btnLeft and btnRight.
	 */
	private void initFooterViews(View footer) {
		TextView callTextView = (TextView) footer.findViewById(R.id.call);
		callTextView.setOnClickListener(mainWindowContainer);
		TextView tradingRightsTextView = (TextView) footer.findViewById(R.id.tradingRights);
		tradingRightsTextView.setOnClickListener(mainWindowContainer);
		tradingRightsTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		//底部按钮条
		bottomButtonBar2 = footer.findViewById(R.id.btnBar2);
		leftButton2 = (Button)footer.findViewById(R.id.btnLeft2);
		rightButton2 = (Button)footer.findViewById(R.id.btnRight2);
		leftButton2.setOnClickListener(mainWindowContainer);
		rightButton2.setOnClickListener(mainWindowContainer);
	}
	
	/**
	 * Binds the progress list, plus the spacer view and bottom bar that updateProgressHeight
	 * sizes. It wires the links in a freshly inflated footer, then binds the page's own footer
	 * views.
	 */
	private void initProgressPage(View pageView) {
		progressListView = (ListView) pageView.findViewById(R.id.progressList);
		addView = pageView.findViewById(R.id.viewAdd);
		bottomBar2 = pageView.findViewById(R.id.bottomBar2);
        // inflate footer view of list view
		LayoutInflater inflater = (LayoutInflater) mainWindowContainer.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View footer = inflater.inflate(R.layout.progress_list_footer, null);
		TextView callTextView = (TextView) footer.findViewById(R.id.call);
		callTextView.setOnClickListener(mainWindowContainer);
		TextView tradingRightsTextView = (TextView) footer.findViewById(R.id.tradingRights);
		tradingRightsTextView.setOnClickListener(mainWindowContainer);
		tradingRightsTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		initFooterViews(pageView);
        // display progress list
        refreshProgressList();
	}
	
	/**
	 * The adapter is created once and then pointed at progressItems again; the list view receives
	 * it on every call.
	 */
	private void refreshProgressList() {
        if (progressAdapter == null) {
            progressAdapter = new ProgressListAdapter(mainWindowContainer, progressItems);
        }
        progressAdapter.setList(progressItems);
        progressListView.setAdapter(progressAdapter);
	}
	
	/**
	 * Sets the minimum height of the spacer below the progress list so that list, bar and spacer
	 * fill the screen height. Example: heightPixels 1920, status bar 75, top bar 150, 20dp at
	 * density 3 = 60, list 1000, bar 200 gives 1920-75-150-60-1000-200 = 435 px. A list taller
	 * than the screen gives a negative value, which is clamped to 0.
	 */
	private void updateProgressHeight () {
		progressAdapter.setList(progressItems);
        // measureListHeight also sets the list's layout height through ViewUtil before returning
        // it.
        int measureListHeight = measureListHeight(progressListView);
        //估算底部栏高度
        measureView(bottomBar2);
        //动态调整容器高度
        int spareHeight = displayMetrics.heightPixels - statusBarHeight - topBarHeight
    			- dpToPx(mainWindowContainer, 20) - measureListHeight
        		- bottomBar2.getMeasuredHeight();
        if (spareHeight > 0) {
           addView.setMinimumHeight(spareHeight);
        } else {
           addView.setMinimumHeight(0);
        }
        progressAdapter.notifyDataSetChanged();
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 15dp at density
	 * 1.5 gives 22.5 + 0.5 = 23.
	 */
	public int dpToPx(Context context, float dp) {
		return (int) (((context.getResources().getDisplayMetrics().density) * dp) + 0.5f);
	}

	/**
	 * Measures a view that may not have been laid out yet; with no layout params it assumes
	 * match-parent width and wrap-content height.
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
	                ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 means unspecified with size 0, so the width is left unconstrained.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
        // A fixed positive height is measured exactly. Zero, and the negative match-parent and
        // wrap-content constants, are measured unspecified so the view reports its own content
        // height.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(childWidthSpec, childHeightSpec);
	}
	
	/**
	 * Copies the captured dealId into device, shows the progress dialog and starts a CommandTask;
	 * the result returns to handleCommand under the same id, 223 here and 222 in
	 * requestOrderDetail.
	 */
	private void requestOrderTracking () {
		device.dealId = dealId;
		mainWindowContainer.showProgressDialog(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer.getString(R.string.commit_content));
		CommandTask task = new CommandTask(device, mainWindowContainer.commandHandler, 223);
		task.start();
	}
	
	private void requestOrderDetail () {
		device.dealId = dealId;
		mainWindowContainer.showProgressDialog(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer.getString(R.string.commit_content));
		CommandTask task = new CommandTask(device, mainWindowContainer.commandHandler, 222);
		task.start();
	}
	
	/**
	 * Command 217 for the order's merchant; on success handleMerchantInfoResult moves on to the
	 * product query.
	 */
	private void requestMerchantInfo() {
		device.merchantId = orderDetail.merchant_uid;
		mainWindowContainer.showProgressDialog(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer.getString(R.string.commit_content));
		CommandTask task = new CommandTask(device, mainWindowContainer.commandHandler, 217);
		task.start();
	}
	
	/**
	 * Confirmation before closing the order; CommitDealHandler receives the user's choice.
	 */
	private void confirmCloseOrder() {
		new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
				R.layout.common_choose_dialog, new CommitDealHandler(OrderDetailWindow2.this),
				"提示", "请确认关闭此订单", "取消", "确认", true).show();
	}
	
	/**
	 * Confirmation before deleting the order; CommitDealRetryHandler receives the user's choice.
	 */
	private void confirmDeleteOrder() {
		new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
				R.layout.common_choose_dialog, new CommitDealRetryHandler(OrderDetailWindow2.this),
				"提示", "请确认删除此订单", "取消", "确认", true).show();
	}
	
	/**
	 * Routes each finished command to its handler. This class starts 222, 223, 217, 238, 250, 253,
	 * 254, 256 and 23 itself. Any id not listed here, such as the 241 that the payment paths
	 * start, falls to default and is ignored.
	 */
	@Override
	public void handleCommand(int command, int result) {
		switch (command) {
		case 23:
			handleSubmitOrderResult(result);
			break;
		case 217:
			handleMerchantInfoResult(result);
			break;
		case 219:
			handleMerchantResult(result);
			break;
		case 222:
			handleOrderDetailResult(result);
			break;
		case 223:
			handleTrackingResult(result);
			break;
		case 228:
			handleRefundResult(result);
			break;
		case 229:
			handleCancelResult(result);
			break;
		case 238:
			handleCreateOrderResult(result);
			break;
		case 250:
			handleQueryLeshuaResult(result);
			break;
		case 253:
			handleReceiveResult(result);
			break;
		case 254:
			handleQueryOrderResult(result);
			break;
		case 255:
			handleConfirmResult(result);
			break;
		case 256:
			handleRemindResult(result);
			break;
		default:
			break;
		}
	}

	/**
	 * 处理提醒商家发货结果，成功后提示成功，失败则提示错误
	 * @param result
	 */
	private void handleRemindResult(int result) {
		if (result == 0) {
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, "已成功提醒商家发货！");
		} else {
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, device.error_msg);
		}
	}

	/**
	 * On success, clears bNeedCreateUserNetPreordainOrder and opens WeChat pay with the fields
	 * device now holds; on failure, shows error_msg followed by error_tip.
	 */
	private void handleCreateOrderResult(int result) {
		if (result == 0) {
			device.bNeedCreateUserNetPreordainOrder = false;
			startWechatPay();
		} else {
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, device.error_msg + device.error_tip);
		}	
	}

	/**
	 * On either failure path (WeChat not installed, or no API object) it starts command 241 and
	 * leaves payResultState unchanged; only a request that is actually sent sets the state to 1.
	 */
	private void startWechatPay() {
		initWxApi();
		if (wxApi != null) {
			if (!wxApi.isWXAppInstalled()) {
				Toast.makeText(mainWindowContainer,
						"您还没有安装微信，请安装后再支付。", Toast.LENGTH_SHORT).show();
				CommandTask unregisterTask = new CommandTask(device, mainWindowContainer.commandHandler, 241);
				unregisterTask.start();
				return;
			}
			// Each PayReq field is copied from the wechatPay values on device; in this class this
			// runs only after command 238 has succeeded.
			PayReq req = new PayReq();
			req.appId = "YOUR_WECHAT_APP_ID";
			req.partnerId = device.wechatPayPartnerId;
			req.prepayId = device.wechatPayPrepayId;
			req.nonceStr = device.wechatPayNoncestr;
			req.timeStamp =  device.wechatPayTimestamp;
			req.packageValue = device.wechatPayPackageValue;
			req.sign =  device.wechatPaySign;
			wxApi.sendReq(req);
			// The state stays 1 until other code changes it; if it is still 1 when this window
			// resumes, onResume reports the payment as cancelled.
			ConfirmOrderPayWindow.payResultState = 1;
		} else {
			Toast.makeText(mainWindowContainer,
					"微信初始化失败，请重新安装微信后再支付。", Toast.LENGTH_SHORT).show();
			CommandTask unregisterTask = new CommandTask(device, mainWindowContainer.commandHandler, 241);
			unregisterTask.start();
		}
	}
	/**
	 * Creates and registers the API only once; later calls reuse wxApi.
	 */
	private void initWxApi() {
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(mainWindowContainer, "YOUR_WECHAT_APP_ID");
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
		}
	}
	/**
	 * Reads the shared payResultState and resets it to 0 before acting, so the same result is not
	 * shown again on the next resume. State 1 shows payment cancelled and 2 payment failed, and
	 * both also start command 241; state 3 shows a success dialog that ResetHandler2 handles.
	 */
	@Override
	public void onResume() {
		if(ConfirmOrderPayWindow.payResultState == 1) {
			ConfirmOrderPayWindow.payResultState = 0;
			CommandTask task = new CommandTask(device, mainWindowContainer.commandHandler, 241);
			task.start();
			CommonUtils.showCommonDialog(mainWindowContainer, "", "支付取消");
		} else if (ConfirmOrderPayWindow.payResultState == 2) {
			ConfirmOrderPayWindow.payResultState = 0;
			CommandTask task = new CommandTask(device, mainWindowContainer.commandHandler, 241);
			task.start();
			CommonUtils.showCommonDialog(mainWindowContainer, "", "支付失败");
		} else if (ConfirmOrderPayWindow.payResultState == 3) {
			ConfirmOrderPayWindow.payResultState = 0;
			new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
					R.layout.choose_dialig_with_title_of_one_button, new ResetHandler2(OrderDetailWindow2.this),
					"提示", "支付成功", mainWindowContainer.getResources().getString(R.string.ok_text), null).show();
		}
	}

	/**
	 * After receipt is confirmed (command 253), state 21 goes on to evaluation; if the order is
	 * already rated, openEvaluate does nothing and the window stays open. Other states set
	 * MyOrderWindow.needGoodsReload and go back.
	 */
	private void handleReceiveResult(int result) {
		if (result == 0) {
			if (orderDetail.deal_state == 21) { // 需要评价
				openEvaluate();
			} else {
				MyOrderWindow.needGoodsReload = true;
				goBack();
			}
		} else {
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, device.error_msg);
		}
	}

	/**
	 * Needs a non-empty leshua_order_id from command 254. requestQueryOrder empties that field
	 * before sending, so a value left over from an earlier query cannot pass this check.
	 */
	private void handleQueryOrderResult(int result) {
		if (result == 0) {
			if (!TextUtils.isEmpty(device.leshua_order_id)) {
				device.setQueryPreordainOrderID(device.leshua_order_id);
		    	mainWindowContainer.showProgressDialog(mainWindowContainer.getString(R.string.query_net_preordain_order_title), mainWindowContainer.getString(R.string.query_net_preordain_order_content));
		    	CommandTask task = new CommandTask(device, mainWindowContainer.commandHandler, 23);
		    	task.start();
			} else {
				CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, "支付订单号获取失败");
			}
		}
		else {
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, device.error_msg);
		}
	}
	
	/**
	 * On success, sets MyOrderWindow.needGoodsReload and goes back; handleRefundResult and
	 * handleCancelResult follow the same pattern.
	 */
	private void handleConfirmResult(int result) {
		if (result == 0) {
			MyOrderWindow.needGoodsReload = true;
			goBack();
		} else {
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, device.error_msg);
		}
	}

	/**
	 * Second step of paying: once command 250 succeeds, command 23 is sent with the order's
	 * leshua_order_id.
	 */
	private void handleQueryLeshuaResult(int result) {
		if (result == 0) {
			requestQueryPreordain();
		} else {
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, device.error_msg);
		}
	}
	
	/**
	 * Opens the merchant window only after command 219 succeeds.
	 */
	private void handleMerchantResult(int result) {
		if (result == 0) {
			openMerchantShop();
		} else {
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, device.error_msg);
		}
	}
		
	private void handleRefundResult(int result) {
		if (result == 0) {
			MyOrderWindow.needGoodsReload = true;
			goBack();
		} else {
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, device.error_msg);
		}
	}
	
	private void handleCancelResult(int result) {
		if (result == 0) {
			MyOrderWindow.needGoodsReload = true;
			goBack();
		} else {
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, device.error_msg);
		}
	}
	
	/**
	 * Third step of paying. It stores the shop name, image and display deal id in a
	 * SubmitOrderSeccussBean, both as the container's pending object and on device, and picks an
	 * application id by consume way. Way 2 in state 61 then creates an order with command 238 and
	 * goes on to WeChat; every other order switches to the net preordain order window.
	 */
	private void handleSubmitOrderResult(int result) {
		if (result == 0) {
			SubmitOrderSeccussBean bean = new SubmitOrderSeccussBean();
			bean.shop_name = orderDetail.shop_name;
			bean.shop_img = orderDetail.shop_img;
			bean.dis_dealid = orderDetail.dis_dealid;
			mainWindowContainer.setPendingObject(bean);
			device.submitOrderSeccussBean = bean;
	    	// Ways 1, 2 and 3 each get their own id; any other way keeps the id device already
	    	// held.
	    	if (orderDetail.consume_way ==  1) {
	    		device.setStoreApplicationID("1000013");
	    	} else if (orderDetail.consume_way ==  2)  {
	    		device.setStoreApplicationID("1000014");
	    	} else if (orderDetail.consume_way ==  3)  {
	    		device.setStoreApplicationID("1000015");
	    	}
			device.bNeedCreateUserNetPreordainOrder = false;
			if (orderDetail.consume_way == 2 && orderDetail.deal_state == 61) {
				requestCreateOrder();
			} else {
				mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, false);
			}
		} else {
			CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}
	
	/**
	 * Sets pay way 10 and passes device's own machId and machOrderId through their setters before
	 * sending command 238.
	 */
	private void requestCreateOrder() {
		device.nPayWay = 10;
		device.setMachID(device.machId);
		device.setMachOrderID(device.machOrderId);
		mainWindowContainer.showProgressDialog(mainWindowContainer.getString(R.string.create_order_title), mainWindowContainer.getString(R.string.create_order_content));
    	CommandTask task = new CommandTask(device, mainWindowContainer.commandHandler, 238);
    	task.start();		
	}

	//处理商户信息的返回
	private void handleMerchantInfoResult (int result) {
		// A successful merchant result leads straight on to the product query for the same order.
		if (result == 0) {
			requestShopProducts();
		} else {
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, device.error_msg);
		}
	}
	
	private void requestShopProducts() {
		queryShopProducts(orderDetail);
	}
	
	/**
	 * Stores the merchant id, name and consume way for openShopPage, then asks ApiRequests for the
	 * merchant's products with the literal arguments shown; the answer arrives later through
	 * productHandler.
	 */
	private void queryShopProducts(OrderDetailBean shopItem) {
		merchantUid = shopItem.merchant_uid;
		shopName = shopItem.shop_name;
		consumeWay = ""+shopItem.consume_way;
		ApiRequests.requestMerchantOrders(merchantUid, 0, 500,"sales", "desc","","1",productHandler);
	}
	
	/**
	 * Parses the body as a ProductResponse. A failed parse does nothing here; a success with no
	 * data shows an error toast and dismisses the loading indicator; otherwise the shop page
	 * opens.
	 */
	void handleProductResponse(byte[] responseBody) {
		GenericResult genericResult = ApiRequests.parseTypedResponse(responseBody, ProductResponse.class, mainWindowContainer);
		if (genericResult.success) {
			ProductResponse response = (ProductResponse) genericResult.data;
			if (response == null) {
				DialogUtil.showToastById(mainWindowContainer, R.string.getresponserror);
				mainWindowContainer.dismissLoading();
			}else{
				openShopPage(response);
			}
		}
	}
	
	private void openShopPage(ProductResponse response) {
		if (response != null) {
			// Fewer than five products opens StoreInfoActivity and five or more opens
			// ShopPageActivity, so 4 products gives the store info screen and 5 the shop page.
			// Both intents carry the response and shopImage.
			if(response.getProductList().size() < 5){
				Intent intent = new Intent(mainWindowContainer, StoreInfoActivity.class);
				intent.putExtra("merchant_uid", merchantUid);
				intent.putExtra("is_advertisement", false);
				intent.putExtra("product_response", response);
				intent.putExtra("shop_image", shopImage);
				mainWindowContainer.startActivity(intent);
				mainWindowContainer.overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
			}else{
				Intent intent = new Intent(mainWindowContainer, ShopPageActivity.class);
				intent.putExtra("shop_id", merchantUid);
				intent.putExtra("shop_name", shopName);
				intent.putExtra("shop_consume_way", consumeWay);
				intent.putExtra("product_response", response);
				intent.putExtra("shop_image", shopImage);
				mainWindowContainer.startActivity(intent);
				mainWindowContainer.overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
			}
		}
	}
	
	//进度表的返回
	private void handleTrackingResult(int result) {
		// Copies device.orderTrackList in reverse order, so its last entry shows first.
		// buildProgressItems then appends the pending step, and updateProgressHeight resizes the
		// page. buildProgressItems reads orderDetail, so the detail result must be handled first,
		// as initWindow and handleOrderDetailResult both do.
		if (result == 0) {
			if (device.orderTrackList != null) {
				noDataLayout.setVisibility(View.GONE);
				orderInfoScroll.setVisibility(View.VISIBLE);
				progressItems.clear();
				progressItems.addAll(device.orderTrackList);
				Collections.reverse(progressItems);
				buildProgressItems ();
				updateProgressHeight();
			} else {
				noDataLayout.setVisibility(View.VISIBLE);
				orderInfoScroll.setVisibility(View.GONE);
			}
		} else {
			noDataLayout.setVisibility(View.VISIBLE);
			orderInfoScroll.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Appends at most one not-yet-done step after the tracked ones, chosen by deal_state. For
	 * example, state 2 with way 1 adds the verify-code-in-store step, while state 2 with any other
	 * way adds awaiting shipment. States 3, 5, 7 and 8, state 21 with a way other than 3, and
	 * unknown states add nothing.
	 */
	private void buildProgressItems () {
		ProgressItemBean progressItem = null;
		if (orderDetail.deal_state == 1) {
			progressItem = new ProgressItemBean(false, "待付款", "", "");
		} else if (orderDetail.deal_state == 2) {
			if (orderDetail.consume_way == 1) {
				progressItem = new ProgressItemBean(false, "到店验证消费码", "", "");
			} else {
				progressItem = new ProgressItemBean(false, "待发货", "", "");
			}
		} else if (orderDetail.deal_state == 21) {
			if (orderDetail.consume_way == 3) {
				progressItem = new ProgressItemBean(false, "待收货", "", "");
			}
		} else if (orderDetail.deal_state == 22) {
			progressItem = new ProgressItemBean(false, "待评价", "", "");
		} else if (orderDetail.deal_state == 3) {
		} else if (orderDetail.deal_state == 31 || orderDetail.deal_state == 4) {
			progressItem = new ProgressItemBean(false, "待退款", "", "");
		} else if (orderDetail.deal_state == 5) {
		} else if (orderDetail.deal_state == 6) {
			progressItem = new ProgressItemBean(false, "待发货", "", "");
		} else if (orderDetail.deal_state == 61) {
			progressItem = new ProgressItemBean(false, "待收货", "", "");
		} else if (orderDetail.deal_state == 62) {
			progressItem = new ProgressItemBean(false, "待评价", "", "");
		} else if (orderDetail.deal_state == 7) {
		} else if (orderDetail.deal_state == 8) {
		}
		if (progressItem != null) {
			progressItems.add(progressItem);
		}
	}
	
	//主订单详情的返回
	private void handleOrderDetailResult(int result) {
		// Needs both the detail bean and the goods list; if either is null, or the command failed,
		// only the no-data layout shows. orderDetail ends up as the very object held in
		// device.orderDetailBean, so the state changes below also change it there.
		if (result == 0) {
			if (device.orderDetailBean != null && device.orderGoodsList != null) {
				noDataLayout.setVisibility(View.GONE);
				orderInfoScroll.setVisibility(View.VISIBLE);
				orderDetail = new OrderDetailBean();
				orderDetail = device.orderDetailBean;
				goodsItems.clear();
				goodsItems.addAll(device.orderGoodsList);
				// With fromType 1, a state-1 order is shown as paid and unused: state 2, code
				// state 1, pay type 1.
				if (fromType == 1 && orderDetail.deal_state == 1) {
					orderDetail.deal_state = 2;
					orderDetail.consume_code_state = 1;
					orderDetail.F_pay_type = 1;
				}
				bindOrderDetail();
				refreshGoodsList();
				// fromType 1 and 4 then request tracking with command 223 and hide the consumer
				// time row; for other types initWindow passes the stored tracking data to the
				// handler directly.
				if (fromType == 1 || fromType == 4) {
					consumerTimeLayout.setVisibility(View.GONE);
					requestOrderTracking();
				}
			} else {
				noDataLayout.setVisibility(View.VISIBLE);
				orderInfoScroll.setVisibility(View.GONE);
			}
		} else {
			noDataLayout.setVisibility(View.VISIBLE);
			orderInfoScroll.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Binds page 1's views and sends their clicks to the container; initGoodsAdapter runs last
	 * because it needs goodsListView to be bound already.
	 */
	private void initOrderViews(View shoppeDetail) {
		orderTrackingLayout = shoppeDetail.findViewById(R.id.orderTrackingLayout);
		orderTrackingLayout.setOnClickListener(mainWindowContainer);
		orderMerchantLayout = shoppeDetail.findViewById(R.id.orderMerchatLayout);
		orderMerchantLayout.setOnClickListener(mainWindowContainer);
		evaluateLayout = shoppeDetail.findViewById(R.id.evaluateLayout);
		evaluateLayout.setOnClickListener(mainWindowContainer);
		bottomButtonBar = shoppeDetail.findViewById(R.id.btnBar);
		leftButton = (Button)shoppeDetail.findViewById(R.id.btnLeft);
		rightButton = (Button)shoppeDetail.findViewById(R.id.btnRight);
		leftButton.setOnClickListener(mainWindowContainer);
		rightButton.setOnClickListener(mainWindowContainer);
		consumerCodeLayout = shoppeDetail.findViewById(R.id.consumerCodeLayout);
		consumerTimeLayout = shoppeDetail.findViewById(R.id.sonsumerTimeLayout);
		paymentStatusLayout = shoppeDetail.findViewById(R.id.paymentStatusLayout);
		addressLayout = shoppeDetail.findViewById(R.id.addressLayout);
		remarksLayout = shoppeDetail.findViewById(R.id.remarksLayout);
		orderStateText = (TextView) shoppeDetail.findViewById(R.id.orderState);
		merchantNameText = (TextView) shoppeDetail.findViewById(R.id.merchantName);
		orderNumberText = (TextView) shoppeDetail.findViewById(R.id.orderNumber);
		consumerCodeStateText = (TextView) shoppeDetail.findViewById(R.id.consumerCodeState);
		consumerCodeText = (TextView) shoppeDetail.findViewById(R.id.consumerCodeText);
		consumerTypeText = (TextView) shoppeDetail.findViewById(R.id.consumerType);
		consumerTimeText = (TextView) shoppeDetail.findViewById(R.id.consumerTime);
		paymentStatusText = (TextView) shoppeDetail.findViewById(R.id.paymentStatus);
		consumerNameText = (TextView) shoppeDetail.findViewById(R.id.consumerName);
		phoneText = (TextView) shoppeDetail.findViewById(R.id.phone);
		addressText = (TextView) shoppeDetail.findViewById(R.id.consumerAddress);
		remarksText = (TextView) shoppeDetail.findViewById(R.id.remarksText);
		payAmountText = (TextView) shoppeDetail.findViewById(R.id.payAmount);
		evaluateText = (TextView) shoppeDetail.findViewById(R.id.evaluateText);
		shopPhoneText = (TextView) shoppeDetail.findViewById(R.id.textViewTelephoe);
		totalAmountText = (TextView) shoppeDetail.findViewById(R.id.textViewTotalAmount);
		discountAmountText = (TextView) shoppeDetail.findViewById(R.id.textViewDiscountAmount);
		callText = (TextView) shoppeDetail.findViewById(R.id.call);
		tradingRightsText = (TextView) shoppeDetail.findViewById(R.id.tradingRights);
		callText.setOnClickListener(mainWindowContainer);
		tradingRightsText.setOnClickListener(mainWindowContainer);
		tradingRightsText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		evaluateStateImage = (ImageView)shoppeDetail.findViewById(R.id.evaluateState);
		starImage1 = (ImageView) shoppeDetail.findViewById(R.id.star1);
		starImage2 = (ImageView) shoppeDetail.findViewById(R.id.star2);
		starImage3 = (ImageView) shoppeDetail.findViewById(R.id.star3);
		starImage4 = (ImageView) shoppeDetail.findViewById(R.id.star4);
		starImage5 = (ImageView) shoppeDetail.findViewById(R.id.star5);
		merchantLogo = (ImageView)shoppeDetail.findViewById(R.id.merchantLogo);
		goodsListView = (ListView)shoppeDetail.findViewById(R.id.goodsList);
		noDataLayout = (RelativeLayout)shoppeDetail.findViewById(R.id.NoDataRelativeLayout);
		orderInfoScroll = (ScrollView)shoppeDetail.findViewById(R.id.scrollViewOrderInfo);
		regetDataButton = (Button)shoppeDetail.findViewById(R.id.btnRegetData);
		regetDataButton.setOnClickListener(mainWindowContainer);
		callImageButton = (ImageButton)shoppeDetail.findViewById(R.id.btnCall);
		callImageButton.setOnClickListener(mainWindowContainer);
		initGoodsAdapter();
	}
	
	/**
	 * Lights the first evaluateLevel of the five stars; a level outside 1 to 5 leaves the stars
	 * unchanged.
	 */
	private void showEvaluationStars(int evaluateLevel) {
		if (evaluateLevel == 1) { // 1星
			setStarImage(starImage1, true);
			setStarImage(starImage2, false);
			setStarImage(starImage3, false);
			setStarImage(starImage4, false);
			setStarImage(starImage5, false);
		} else if (evaluateLevel == 2) { // 2星 
			setStarImage(starImage1, true);
			setStarImage(starImage2, true);
			setStarImage(starImage3, false);
			setStarImage(starImage4, false);
			setStarImage(starImage5, false);
		} else if (evaluateLevel == 3) { // 3星
			setStarImage(starImage1, true);
			setStarImage(starImage2, true);
			setStarImage(starImage3, true);
			setStarImage(starImage4, false);
			setStarImage(starImage5, false);
		} else if (evaluateLevel == 4) { // 4星
			setStarImage(starImage1, true);
			setStarImage(starImage2, true);
			setStarImage(starImage3, true);
			setStarImage(starImage4, true);
			setStarImage(starImage5, false);
		} else if (evaluateLevel == 5) { // 5星
			setStarImage(starImage1, true);
			setStarImage(starImage2, true);
			setStarImage(starImage3, true);
			setStarImage(starImage4, true);
			setStarImage(starImage5, true);
		}
	}
	
	private void setStarImage(ImageView view, boolean isHighlight) {
		if (isHighlight) {
			view.setImageResource(R.drawable.star_highlight);
		} else {
			view.setImageResource(R.drawable.star_normal);
		}
	}
	
	/**
	 * Built once over goodsItems; refreshGoodsList updates its list later.
	 */
	private void initGoodsAdapter() {
		if (goodsAdapter == null) {
			goodsAdapter = new OrderGoodsListAdapter(mainWindowContainer, goodsListView, goodsItems);
		}
		goodsListView.setAdapter(goodsAdapter);
	}
	
	/**
	 * The list height is set through setListViewHeight from the new rows before the adapter is
	 * notified.
	 */
	private void refreshGoodsList() {
		goodsAdapter.setList(goodsItems);
        setListViewHeight(goodsListView);
		goodsAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Shows the goods through a SimpleAdapter instead of goodsAdapter: the name, the quantity as X
	 * plus the count, and the price divided by 100 after a ￥ sign.
	 */
	private void showGoodsSimpleList() {
		ArrayList<HashMap<String, String>> listItems = new ArrayList<HashMap<String, String>>();
		for (OrderGoodsBean item : goodsItems) {
        	HashMap<String, String> map = new HashMap<String, String>();
        	map.put("name", item.comm_name);
        	map.put("quantity", "X" + item.comm_num);
        	map.put("price", "￥" + item.comm_price / 100);
        	listItems.add(map);
		}
		SimpleAdapter listAdapter = new SimpleAdapter(mainWindowContainer, listItems,
				R.layout.order_details_goods_list_item,
				new String[]{"name", "quantity", "price",},
				new int[]{R.id.name, R.id.quantity, R.id.price});
        goodsListView.setAdapter(listAdapter);
        setListViewHeight(goodsListView);
	}
	
	/**
	 * Passes the list to ViewUtil.setListViewHeightBasedOnChildren, and does nothing for null.
	 */
	public static void setListViewHeight(ListView listView) {
        if (listView != null) {
	        ViewUtil.setListViewHeightBasedOnChildren(listView);
        }
    }
	
	/**
	 * Returns 0 for a missing list or adapter; otherwise returns the height read back from the
	 * layout params after setListViewHeight has set them.
	 */
	private int measureListHeight(ListView listView) {
        if (listView == null || listView.getAdapter() == null) {
        	return 0;
        }
        setListViewHeight(listView);
        return listView.getLayoutParams().height;
    }
	
	/**
	 * Looks up the page root by tag, for example viewRoot1 for the progress page, records the
	 * index and redraws the root if it is found; pageIndex is updated even when no view has the
	 * tag.
	 */
	final void selectPage(int pageToSelect) {
		RelativeLayout v = (RelativeLayout) viewPager.findViewWithTag("viewRoot" + pageToSelect);
		this.pageIndex = pageToSelect;
		if (v != null) {
			v.invalidate();
		}
	}

	/**
	 * Left and right buttons on both bars share their handling, so the page 1 and page 2 bars act
	 * alike. The tracking row moves to item 1 (the progress page), and btnRegetData sends command
	 * 222 again.
	 */
	@Override
	public void doClick(int v) {
		switch (v) {
			case R.id.btnCall:
				confirmCallShop();
				break;
			case R.id.orderTrackingLayout:
				selectPage(1);
				viewPager.setCurrentItem(1);
				break;
			case R.id.orderMerchatLayout: 
				requestShopProducts();
				break;
			case R.id.evaluateLayout:
				openEvaluate();
				break;
			case R.id.call:
				confirmCallService();
				break;
			// A left click passes false and a right click passes true to handleBottomButton.
			case R.id.btnLeft:
			case R.id.btnLeft2:
				handleBottomButton(false);
				break;
			case R.id.btnRight:
			case R.id.btnRight2:
				handleBottomButton(true);
				break;
			case R.id.btnRegetData:
				requestOrderDetail();
				break;
			default:
				break;
		}		
	}
	
	/**
	 * Picks the action for a left or right click from the same consume_way and deal_state pairs
	 * that set the labels in bindOrderDetail. Paying goes through requestQueryLeshua, receiving
	 * through command 253, reminding through 256, and buying again through the product query. A
	 * pair with no branch, or a left click where only the right button shows, does nothing.
	 */
	private void handleBottomButton(boolean isRight) {
		if (orderDetail.consume_way == 2 && orderDetail.deal_state == 61) {
			if (isRight) {
				requestReceive();
			} else {
				requestQueryLeshua();
			}
		} else if ((orderDetail.consume_way == 1 || orderDetail.consume_way == 3)
				&& orderDetail.deal_state == 1) { // 待付款
			if (isRight) {
				requestQueryLeshua();
			} else {
				confirmCloseOrder();
			}
		} else if (orderDetail.consume_way == 2 && orderDetail.deal_state == 6) {
			if (isRight) {
				//催货
				requestRemindShip();
			} else {
				//取消
				confirmCloseOrder();
			}
		} else if (orderDetail.consume_way == 3 && orderDetail.deal_state == 2) {
			//买家催货，待发货状态仅有一个按钮
			if (isRight) {
				//催货
				requestRemindShip();
			} 
		}else if (orderDetail.consume_way == 3 && orderDetail.deal_state == 22) {
			if (isRight) {
				openEvaluate();
			} else {
				confirmRefund();
			}
		}else if ((orderDetail.consume_way == 1 && orderDetail.deal_state == 22) 
				|| (orderDetail.consume_way == 2 && orderDetail.deal_state == 62)){
			if (isRight) { // 再次购买
				requestShopProducts();
			} else { // 去评价
				openEvaluate();
			}
		} else if (orderDetail.deal_state == 3 || orderDetail.deal_state == 7) {
			if (isRight) { // 再次购买
				requestShopProducts();
			}
		} else if (orderDetail.consume_way == 1 && orderDetail.deal_state == 2) { // 左边申请退款 右边再次购买
			if (isRight) { // 再次购买
				requestShopProducts();
			} else {
				confirmRefund();
			}
		} else if (orderDetail.deal_state == 21) { // 左边收货并评价 右边再次购买
			if (isRight) {
				requestShopProducts();
			} else {
				requestReceive();
			}
		} else if (orderDetail.deal_state == 5 && orderDetail.F_pay_type != 1) {
			if (isRight) {
				requestShopProducts();
			} else {
				confirmDeleteOrder();
			}
		}
	}
	
	/**
	 * Empties leshua_order_id first, so handleQueryOrderResult sees only an id returned by this
	 * command 254.
	 */
	private void requestQueryOrder () {
		device.leshua_order_id = "";
		device.merchantId = orderDetail.merchant_uid;
		device.dealId = dealId;
		mainWindowContainer.showProgressDialog(mainWindowContainer.getString(R.string.deal_with_title), mainWindowContainer.getString(R.string.deal_with_content));
    	CommandTask task = new CommandTask(device, mainWindowContainer.commandHandler, 254);
    	task.start();		
	}
	
	/**
	 * Command 253 with the merchant id and deal id; handleReceiveResult decides what follows.
	 */
	private void requestReceive () {
		device.merchantId = orderDetail.merchant_uid;
		device.dealId = dealId;
		mainWindowContainer.showProgressDialog(mainWindowContainer.getString(R.string.deal_with_title), mainWindowContainer.getString(R.string.deal_with_content));
    	CommandTask task = new CommandTask(device, mainWindowContainer.commandHandler, 253);
    	task.start();
	}
	
	/**
	 * Command 256 with the merchant id and deal id; handleRemindResult shows the outcome.
	 */
	private void requestRemindShip() {
		device.merchantId = orderDetail.merchant_uid;
		device.dealId = dealId;
		mainWindowContainer.showProgressDialog(mainWindowContainer.getString(R.string.deal_with_title), mainWindowContainer.getString(R.string.deal_with_content));
    	CommandTask task = new CommandTask(device, mainWindowContainer.commandHandler, 256);
    	task.start();	
	}
	
	/**
	 * Refund confirmation that names the shop as the after-sales provider; DealConfirmHandler
	 * receives the choice.
	 */
	private void confirmRefund() {
		new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
				R.layout.common_choose_dialog, new DealConfirmHandler(OrderDetailWindow2.this),
				"确定申请退换货？", "本单由" + orderDetail.shop_name + "提供售后服务！\n申请返修/退换货后，店主会直接与您沟通，或者您也可以直接致电商家，请知悉。", "取消", "确认", true).show();
	}
	
	/**
	 * The shop phone from the detail appears in the prompt and is also given to CallPhoneHandler3.
	 */
	private void confirmCallShop() {
		final String phone = orderDetail.shop_phone;
		new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
				R.layout.common_choose_dialig, new CallPhoneHandler3(OrderDetailWindow2.this, phone),
				"提示", "您确定要拨打电话：" + phone, "确定", "取消", true).show();
	}
	
	/**
	 * First step of paying: command 250 with the order's display deal id.
	 */
	private void requestQueryLeshua() {
    	device.queryLeShuaOrderEnvelopStatueOrderId = orderDetail.dis_dealid;
    	mainWindowContainer.showProgressDialog(mainWindowContainer.getString(R.string.query_net_preordain_order_title), mainWindowContainer.getString(R.string.query_net_preordain_order_content));
    	CommandTask task = new CommandTask(device, mainWindowContainer.commandHandler, 250);
    	task.start();		
	}
	
	/**
	 * Uses the leshua_order_id from the order detail, not the one held on device.
	 */
	private void requestQueryPreordain() {
    	device.setQueryPreordainOrderID(orderDetail.leshua_order_id);
    	mainWindowContainer.showProgressDialog(mainWindowContainer.getString(R.string.query_net_preordain_order_title), mainWindowContainer.getString(R.string.query_net_preordain_order_content));
    	CommandTask task = new CommandTask(device, mainWindowContainer.commandHandler, 23);
    	task.start();
	}

	/**
	 * Only an unrated order opens window 212, after the deal id and merchant id are written to
	 * device; for a rated order the call does nothing.
	 */
	private void openEvaluate() {
		if(!orderDetail.is_credit){
			device.dealId = dealId;
			device.merchantId = orderDetail.merchant_uid;
			mainWindowContainer.changeWindow(212, true);
		}
	}

	@Override
	public void doSomethingOnlyAtBackNotHideWindow() {
		
	}
	
	/**
	 * The same prompt as confirmCallShop, but it uses the customer service number from the string
	 * resources.
	 */
	private void confirmCallService() {
		final String phone = mainWindowContainer.getString(R.string.leshua_custom_phone_number);
		new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
				R.layout.common_choose_dialig, new DialPhoneHandler2(OrderDetailWindow2.this, phone),
				"提示", "您确定要拨打电话：" + phone, "确定", "取消", true).show();
	}

	/**
	 * Writes the merchant id and name to device, then opens window 202.
	 */
	private void openMerchantShop() {
		device.merchantId = orderDetail.merchant_uid;
		device.merchantName = orderDetail.shop_name;
		mainWindowContainer.changeWindow(202, true);
	}
}
