/*
 * Shows one envelope's details and lets the user act on it. The constructor takes the selected
 * envelope from the shared device object; initWindow looks up the views, binds the envelope's
 * fields, status and description rows, and sets the top-bar badge from counts over the device's
 * envelope and news lists. Clicks arrive through doClick and command-task results through
 * handleCommand, while the helper classes in this package call back into this window's
 * package-private fields and methods. Using an envelope runs a task whose result re-runs
 * initWindow and then a badge refresh.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.data.ContentViewBean;
import com.jalvotor.android.data.PersonEnvelopItem;
import com.jalvotor.android.data.PersonEnvelopNewsItem;
import com.jalvotor.android.reconstruct.activities.shoppage.ShopPageActivity;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.entity.ProductResponse;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.popwindow.ActionItem;
import com.jalvotor.android.widget.popwindow.TitlePopup;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.List;

/**
 *红包详情界面
 */
public class EnvelopDetailWindow extends BaseWindow {
	
	/**
	 * Static flag checked once per initWindow: when it is true it is cleared and a badge refresh
	 * task is started, so each setting triggers one refresh.
	 */
	public static boolean pendingUseRequest;
	private TopBar topBar;
	private Button expiredButton, faceUseButton, storeUseButton, moreDetailButton;
	private TextView amountView, custLimitView, validDateView, phoneView, nameView;
	private RelativeLayout arrowsLayout, phoneLayout, cannotUseLayout;
	private LinearLayout canUseLayout;
	private LinearLayout detailLayout;
	private ImageView statusIcon,shadeView, arrowIcon;
	ImageView iconView;
	private boolean expanded = false;
	/**
	 * Selected envelope, captured from device.personEnvelopItem in the constructor;
	 * package-private because the confirmation handlers and image callback read it.
	 */
	PersonEnvelopItem envelopItem;
	private LayoutInflater inflater;
	/**
	 * Row views for the description; rebuilt by addContentLines and appended to detailLayout in
	 * bindEnvelop.
	 */
	private ArrayList<ContentViewBean> contentBeans = new ArrayList<ContentViewBean>();
	private static String lineSeparator = "/n"; //换行标志
	private boolean multiLine = false;
	private static float contentTextSize = 16f;
	private static int contentTextColor = 0xffa89797;
	private int displayMode = 1;
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	/**
	 * Characters per line assumed when deciding whether the whole description is long enough to
	 * need the expand arrow; see isLongText.
	 */
	private static int lineWidthChars = 19; //改行原长
	private int unreadNewsCount = 0, usableCount = 0;
	private TitlePopup titlePopup;
	/**
	 * Shop fields saved by requestShopProducts so that handleProductResponse can put them in the
	 * shop page intent when the response arrives later.
	 */
	String shopId, shopImage, shopName;
	/**
	 * Response handler for the product request; forwards the body to handleProductResponse.
	 */
	AsyncHttpResponseHandler productHandler = new EnvelopDetailResponseHandler(this,
			mainWindowContainer);


	public EnvelopDetailWindow(Context pContext, MainWindowContainer pMainWindow) {
		super(pContext, pMainWindow, R.layout.envelop_detail);
		mainWindowContainer.getWindowManager().getDefaultDisplay()
		.getMetrics(displayMetrics);
		inflater = LayoutInflater.from(mainWindowContainer);
		// The envelope is read once here, so if device.personEnvelopItem is reassigned later,
		// envelopItem still refers to the old object.
		envelopItem = device.personEnvelopItem;
	}

	@Override
	public void hideWindow() {

	}

	@Override
	public void initWindow() {
		displayMode = 1;
		topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new EnvelopDetailTopBarListener(this));
		topBar.setRight1ButtonMargin(0, 0, 10, 0);
		expiredButton = (Button) mainWindowContainer.findViewById(R.id.buttonExpired);
		expiredButton.setOnClickListener(mainWindowContainer);
		faceUseButton = (Button) mainWindowContainer.findViewById(R.id.buttonFaceUse);
		faceUseButton.setOnClickListener(mainWindowContainer);
		storeUseButton = (Button) mainWindowContainer.findViewById(R.id.buttonStoreUse);
		storeUseButton.setOnClickListener(mainWindowContainer);
		moreDetailButton = (Button) mainWindowContainer.findViewById(R.id.btnMoreDetailContent);
		moreDetailButton.setOnClickListener(mainWindowContainer);
		amountView = (TextView) mainWindowContainer.findViewById(R.id.textViewAmount);
		custLimitView = (TextView) mainWindowContainer.findViewById(R.id.textViewCustLimit);
		validDateView = (TextView) mainWindowContainer.findViewById(R.id.textViewValidateDate);
		
		phoneView = (TextView) mainWindowContainer.findViewById(R.id.textViewPhone);
		nameView = (TextView) mainWindowContainer.findViewById(R.id.textViewName);
		statusIcon = (ImageView) mainWindowContainer.findViewById(R.id.imageViewStatueIco);
		shadeView = (ImageView) mainWindowContainer.findViewById(R.id.imageviewShade);
		iconView = (ImageView) mainWindowContainer.findViewById(R.id.imageViewIco);
		arrowIcon = (ImageView) mainWindowContainer.findViewById(R.id.imageViewArrows);
		detailLayout = (LinearLayout) mainWindowContainer.findViewById(R.id.linearDetailContent);
		phoneLayout = (RelativeLayout) mainWindowContainer.findViewById(R.id.layoutPhone);
		phoneLayout.setOnClickListener(mainWindowContainer);
		cannotUseLayout = (RelativeLayout) mainWindowContainer.findViewById(R.id.relativeLayoutCannotUse);
		canUseLayout = (LinearLayout) mainWindowContainer.findViewById(R.id.relativeLayoutCanUse);
		arrowsLayout = (RelativeLayout)mainWindowContainer.findViewById(R.id.relativeArrows);
		
		// initWindow can run more than once (onUseEnvelopResult calls it), so the old rows are
		// cleared before bindEnvelop adds new ones.
		detailLayout.removeAllViews();
		detailLayout.setEnabled(false);
		
		bindEnvelop();
		// Badges are computed after topBar has been found above, because refreshBadges sets its
		// button background.
		refreshBadges();	
		
		if (EnvelopDetailWindow.pendingUseRequest) {
			EnvelopDetailWindow.pendingUseRequest = false;
			requestEnvelopRefresh();
		}
		
	}
	
	/**
	 * Picks the first right-button background by whether any unread news or usable envelopes
	 * exist; e.g. 0 unread and 2 usable gives a sum of 2, so more_bt1 is used.
	 */
	private void refreshBadges() {
		countUnreadNews();
		countUsableEnvelops();
		if ((unreadNewsCount + usableCount) > 0) {
			topBar.setRightButton1BackGround(R.drawable.more_bt1);
		} else {
			topBar.setRightButton1BackGround(R.drawable.more_bt);
		}
	}

	/**
	 * Counts envelopes with status "2" in the device's list, recomputed from scratch on each call;
	 * the count is zero when the user is logged out or the list is null or empty.
	 */
	private void countUsableEnvelops() {
		List<PersonEnvelopItem> list = device.personEnvelopList;
		usableCount = 0;
		if (!device.userLogined || list == null || list.size() == 0) {
			usableCount = 0;
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			PersonEnvelopItem md = list.get(i);
			if (md.getEnvelopStatus().equals("2"))
				usableCount++;
		}	
	}

	/**
	 * Counts news items whose read status is "0", with the same logged-out and empty-list rules as
	 * countUsableEnvelops.
	 */
	private void countUnreadNews() {
		List<PersonEnvelopNewsItem> list = device.personEnvelopNewsList;
		unreadNewsCount = 0;
		if (!device.userLogined || list == null || list.size() == 0) {
			unreadNewsCount = 0;
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			PersonEnvelopNewsItem md = list.get(i);
			if (md.getPushReadStatus().equals("0"))
				unreadNewsCount++;
		}
	}

	/**
	 * Fills the card from envelopItem, then sets the logo, the description rows and finally the
	 * layouts that depend on the envelope's status.
	 */
	private void bindEnvelop() {
		nameView.setText(envelopItem.getDescr().getName());
		amountView.setText("¥"+CommonUtils.formatFenAsYuanShort(envelopItem.getAmountInt()));
		custLimitView.setText("满"+CommonUtils.formatFenAsYuanShort(envelopItem.getCustLimitInt())+"可用");
		validDateView.setText("有效期:"+envelopItem.getValidtimeBegin()+"至"+envelopItem.getValidtimeEnd());
		phoneView.setText(envelopItem.getDescr().getTel());
		//加载商家LOGO
		
		
		//初始化商家LOGO缺省图
		Drawable logo = defaultLogo();
		// The default round logo is set first so the icon is filled even while the shop image is
		// still downloading or missing.
		iconView.setBackgroundDrawable(logo);
		
		// A non-null return from downloadImage is shown at once; otherwise ShopImageCallback,
		// passed with the request, can set the icon later.
		if (!TextUtils.isEmpty(envelopItem.getShopImg())) {
			Bitmap bp = mImageDownLoader.downloadImage(
					envelopItem.getShopImg(), 0, new ShopImageCallback(this));
			if (bp != null) {
				Bitmap rounded_image = CommonUtils.toCircleBitmap(bp);
				if (rounded_image != null) {
					logo = new BitmapDrawable(mainWindowContainer.getResources(), 
	                        rounded_image);
					iconView.setBackgroundDrawable(logo);
				}
			}
		}
		// An empty description is replaced with placeholder text before the visibility check.
		String desc = envelopItem.getDescr().getDesc();
		if (TextUtils.isEmpty(desc))
			desc = "暂无使用说明";
		if (TextUtils.isEmpty(desc)) {
			detailLayout.setVisibility(View.GONE);
			arrowsLayout.setVisibility(View.GONE);			
		} else {
			detailLayout.setVisibility(View.VISIBLE);
			buildContent(desc);
			for (int i = 0; i < contentBeans.size(); i++) 
				detailLayout.addView(contentBeans.get(i).getLinearLayout());
			// expanded is set to true so that the toggle below flips it to false: the description
			// starts collapsed with a down arrow.
			expanded = true;
			toggleDetail();
			// The expand arrow and button appear only when the whole description counts as long at
			// 19 chars per line, e.g. 80 chars gives 80/19 = 4, which exceeds 3.
			if (isLongText(desc, lineWidthChars)) {
			    arrowsLayout.setVisibility(View.VISIBLE);
			    moreDetailButton.setVisibility(View.VISIBLE);
			    arrowIcon.setVisibility(View.VISIBLE);
			} else {
		    	arrowsLayout.setVisibility(View.GONE);
		    	moreDetailButton.setVisibility(View.GONE);
		    	arrowIcon.setVisibility(View.GONE);
			}
		}
		// Statuses "3" and "4" both show the shade, a status icon and the disabled layout,
		// differing only in icon and button text (expired vs used); any other status shows the
		// usable layout.
		if (envelopItem.getEnvelopStatus()
				.equals("3")) {
			shadeView.setVisibility(View.VISIBLE);
			statusIcon.setBackgroundResource(R.drawable.envelop_expired_ico);
			statusIcon.setVisibility(View.VISIBLE);
			canUseLayout.setVisibility(View.GONE);
			cannotUseLayout.setVisibility(View.VISIBLE);
			expiredButton.setText("红包已过期");
		} else if (envelopItem.getEnvelopStatus()
				.equals("4")) {
			shadeView.setVisibility(View.VISIBLE);
			statusIcon.setBackgroundResource(R.drawable.envelop_used_ico);
			statusIcon.setVisibility(View.VISIBLE);
			canUseLayout.setVisibility(View.GONE);
			cannotUseLayout.setVisibility(View.VISIBLE);
			expiredButton.setText("红包已使用");
		} else {
			shadeView.setVisibility(View.GONE);
			statusIcon.setVisibility(View.GONE);
			canUseLayout.setVisibility(View.VISIBLE);
			cannotUseLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Decodes the bundled default merchant logo and crops it round; returns null when the crop
	 * yields null.
	 */
	private Drawable defaultLogo() {
		Drawable logo;
		Bitmap bp = BitmapFactory.decodeResource(
				mainWindowContainer.getResources(),
				R.drawable.merchant_default_logo);
		bp = CommonUtils.toCircleBitmap(bp);
		if (bp == null)
			logo = null;
		else
			logo = new BitmapDrawable(mainWindowContainer.getResources(), 
                    bp);
			
		return logo;
	}
	
	/**
	 * Returns true when the text has more than three newline-separated pieces, and otherwise when
	 * integer length / wrapLen exceeds 3; e.g. at 19, 75 chars gives 3 (false) and 76 gives 4
	 * (true). wrapLen must be non-zero because the division sits outside the try.
	 */
	private boolean isLongText(String text, int wrapLen) {
		boolean lineBroken = false;
		try {
			int num = 0;
			if (text.contains("\n"))
				num = text.split("\n").length;
			if (num > 3)
				return true;			
		} catch (Exception e) {
		}
		lineBroken = (text.length() / wrapLen) > 3;
		return lineBroken;
	}
	
	/**
	 * Static; addContentLines resets wrapChars to 15 at the start of each build and then lowers
	 * it for high row indices.
	 */
	private static int wrapChars = 15;  //每行最大字数
	private static int maxWrapChars = 200 ;
	public static int defaultLines = 4;
	/**
	 * Clears contentBeans and rebuilds the rows only for a non-empty description; an empty one
	 * leaves the previous rows in place.
	 */
	private void buildContent(String desc) {
		if(desc!= null && !desc.equals(""))
		{
			contentBeans.clear();
			addContentLines(desc);
		}
	}

	private void addContentLines(String desc) {
		if(desc!= null && !desc.equals(""))
		{
			contentBeans.clear();
			String[] contents = desc.split(lineSeparator);
			String  content = "";
			// wrapChars is static and the loop lowers it, so it is reset at the start of every
			// build.
			wrapChars = 15;
			
			if(contents.length ==1)
			{
				ContentViewBean contentView = new ContentViewBean();
				LinearLayout contentViewItem = (LinearLayout) inflater.inflate(
						R.layout.envelop_detail_item, null);
				TextView contentTextView = (TextView)contentViewItem.findViewById(R.id.textView);
				contentTextView.setText(desc);	
					//设置字体大小
				contentTextView.setTextSize(contentTextSize);
					//设置字体颜色
				contentTextView.setTextColor(contentTextColor);			
				contentView.setShowLine(2);
				contentView.setLinearLayout(contentViewItem);
				contentBeans.add(contentView);
			}
			else
			{
				for (int i = 0; i < contents.length; i++) {
					content = contents[i];
					
					 // From row 11 on, wrapChars drops by 1 per row (by 3 per row past 100, by 6
					 // past 1000); e.g. after row 14 it is 11. Only row 1 passes it to isLongText,
					 // when it is still 15.
					 if(i > 10)
					 {
						 wrapChars -=1;
					 }

					 if(i > 100)
					 {
						 wrapChars -=2;
					 }
					 
					 if(i > 1000)
					 {
						 wrapChars -=3;
					 }
							 
					// 去掉文本内容中所有的空格和换行符.
					 content = content.replaceAll("\\s|\n", "");
					
					switch (i) {
					case 1:
						if (isLongText(content, wrapChars)) 
						{
							//多行
							multiLine = true;
							addContentView(content, 1);
						} 
						else 
						{
							addContentView(content, 1);	
						}
						break;
					case 2:
						if (multiLine) 
						{
							addContentView(content, 1);
						} 
						else 
						{
							addContentView(content, 1);
						}
						break;

					default:
						if (multiLine) 
							addContentView(content, 1);
						else {
							addContentView(content, 1);
						}
						break;
					}
				}	
			}			
		}
	}
	
	/**
	 * Inflates one description row with the shared text size and colour. Tag -1 yields a hidden
	 * row with no show-line set; any other tag yields a visible row whose show-line is the tag.
	 */
	private void addContentView(String textView, int tag) {

		if (tag != -1) 
		{
			ContentViewBean contentView = new ContentViewBean();
			LinearLayout contentViewItem = (LinearLayout) inflater.inflate(
					R.layout.envelop_detail_item, null);
			TextView contentTextView = (TextView) contentViewItem
					.findViewById(R.id.textView);
			contentTextView.setText(textView);
			contentTextView.setTextSize(contentTextSize);
			contentTextView.setTextColor(contentTextColor);
			contentView.setLinearLayout(contentViewItem);
			contentView.setShowLine(tag);		
			contentBeans.add(contentView);
		} 
		else 
		{
			ContentViewBean contentView = new ContentViewBean();
			LinearLayout contentViewItem = (LinearLayout) inflater.inflate(
					R.layout.envelop_detail_item, null);
			TextView contentTextView = (TextView) contentViewItem
					.findViewById(R.id.textView);
			contentTextView.setText(textView);
			contentTextView.setTextSize(contentTextSize);
			contentTextView.setTextColor(contentTextColor);
			contentViewItem.setVisibility(View.GONE);
			contentView = new ContentViewBean();
			contentView.setLinearLayout(contentViewItem);
			contentBeans.add(contentView);
		}	
		
	}
	
	/**
	 * Creates the popup once with a single message item carrying the unread count; later calls
	 * only update item 0, using whatever count refreshBadges last stored.
	 */
	final void showMessagePopup() {
		View v = mainWindowContainer.findViewById(R.id.topBar_right_bt1);
		if (titlePopup == null) {
			titlePopup = new TitlePopup(mainWindowContainer,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			titlePopup.setItemOnClickListener(this);
			titlePopup.addAction(new ActionItem("消息", null, unreadNewsCount));
		} else {
			titlePopup.setItemNewsNumber(0, unreadNewsCount);
		}
		titlePopup.show(v, false);
	}
	
	// titlePupup item click
	@Override
	public void onItemClick(ActionItem item, int position) {
		// Position 0 opens window 221; position 1 selects tab 0 before switching to the card bag
		// window.
		switch (position) {
			case 0:
				mainWindowContainer.changeWindow(221, true);
				break;
			case 1:
				mainWindowContainer.selectTab(0, false);
				mainWindowContainer.changeWindow(MainWindowContainer.CARDBAG, true);
				break;
		}
	}

	@Override
	public void handleCommand(int command, int errcode) {
		// Dispatches command-task results by the code each task was started with: 244 from
		// requestEnvelopRefresh, 243 from onQueryEnvelopList, and 247 from UseEnvelopHandler. Each
		// handler treats errcode 0 as success.
		switch (command) {
		case 244:
			onBadgeUpdate(errcode);
			break;
		case 243:
			onShopLoaded(errcode);
			break;
		case 247:
			onUseEnvelopResult(errcode);
			break;
		case 219:
			onQueryEnvelopList(errcode);
			break;
		default:
			break;
		}

	}

	private void onBadgeUpdate(int errcode) {
		if (errcode == 0) {
			refreshBadges();
		}
		
	}
	
	/**
	 * Result of the 243 task: on success opens the shop window, otherwise shows the device's error
	 * message and tip.
	 */
	public void onShopLoaded(int result) {

		if (result == 0) {
			openShopPage();
		} else {
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer,
					device.error_msg + device.error_tip);
			return;
		}
	}
	
	/**
	 * Copies the envelope's shop image, merchant id and name into the shared device state before
	 * switching to window 202.
	 */
	private void openShopPage() {
		device.shop_small_img = envelopItem.getShopImg();
		device.merchantId = envelopItem.getMerchantUid();
		device.merchantName = envelopItem.getShopName();


		mainWindowContainer.changeWindow(202, true);
	}

	/**
	 * When the 219 result succeeds it starts the 243 task behind a cancelable loading dialog; that
	 * task's result reaches onShopLoaded.
	 */
	private void onQueryEnvelopList(int result) {
		if (result == 0) {
			mainWindowContainer.showCancelableLoading("查询红包列表", 
					"正在查询红包列表,请稍等...");
			CommandTask task = new CommandTask(device,
					mainWindowContainer.taskHandler, 243);
			task.start();
		} else {
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer,
					device.error_msg);
		}
	}

	/**
	 * Starts a 244 task; its result comes back through handleCommand to onBadgeUpdate, which
	 * recomputes the badge only on errcode 0.
	 */
	private void requestEnvelopRefresh() {
		CommandTask task = new CommandTask(device,
				mainWindowContainer.taskHandler, 244);
		task.start();
	}

	/**
	 * On success, marks the local envelope as status "4" and re-runs initWindow so the card
	 * redraws with the used icon and disabled layout, then refreshes the badges; on failure, shows
	 * the device error text.
	 */
	private void onUseEnvelopResult(int errcode) {
		if (errcode == 0) {
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, "使用红包成功！");
			envelopItem.setEnvelopStatus("4");
			initWindow();	
			requestEnvelopRefresh();
		} else {
			CommonUtils.showCommonDialog(mainWindowContainer, "",
					device.error_msg + device.error_tip);
		}
	}


	@Override
	public void doClick(int id) {
		// Only four view ids are acted on; any other click forwarded by the container falls
		// through.
		switch (id) {
		case R.id.btnMoreDetailContent:
			toggleDetail();
			break;
		case R.id.layoutPhone:
			showCallConfirm();
			break;
		case R.id.buttonFaceUse:
			showUseConfirm();
			break;
		case R.id.buttonStoreUse:
			onStoreUseClick();
			break;
		}

	}

	/**
	 * The shop page is requested only when the description exists and its shop-enable flag is
	 * exactly "1"; otherwise a notice dialog is shown.
	 */
	private void onStoreUseClick() {
		if (envelopItem.getDescr()!= null
				&& !TextUtils.isEmpty(envelopItem.getDescr().getShopEnable())
				&& envelopItem.getDescr().getShopEnable().equals("1")) {
			requestShopProducts();
		} else
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, "商家未开通店铺功能。");
	}

	/**
	 * Reads the envelope from device.personEnvelopItem rather than envelopItem, saving the shop
	 * fields for the later response.
	 */
	private void requestShopProducts() {
		shopId = device.personEnvelopItem.getMerchantUid();
		shopImage = device.personEnvelopItem.getShopImg();
		shopName = device.personEnvelopItem.getShopName();

		ApiRequests.requestMerchantOrders(shopId, 0,
				500, "sales", "desc", "", "1", productHandler);
	}

	/**
	 * Called from EnvelopDetailResponseHandler.onSuccess with the raw body. A failed parse returns
	 * without further action, and a null product payload shows a toast and dismisses loading.
	 * Otherwise the shop page activity opens with the saved shop fields and the parsed response,
	 * using a fade transition.
	 */
	void handleProductResponse(byte[] responseBody) {
		GenericResult result = ApiRequests.parseTypedResponse(
				responseBody, ProductResponse.class,
				mainWindowContainer);
		if (!result.success)
			return;

		ProductResponse productResponse = (ProductResponse) result.data;
		if (productResponse == null) {
			DialogUtil.showToastById(mainWindowContainer,
					R.string.getresponserror);
			goBack();
		} else {
			Intent shop = new Intent(mainWindowContainer, ShopPageActivity.class);
			shop.putExtra("shop_id", shopId);
			shop.putExtra("shop_name", shopName);
			shop.putExtra("product_response", productResponse);
			shop.putExtra("shop_image", shopImage);
			mainWindowContainer.startActivity(shop);
			mainWindowContainer.overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
		}
	}
	
	private void showCommitDialog() {
		mainWindowContainer.showCancelableLoading(
				mainWindowContainer.getString(R.string.commit_title),
				mainWindowContainer.getString(R.string.commit_content));
	}
	
	private void goBack() {
		mainWindowContainer.dismissLoading();
	}
	
	
	/**
	 * Confirming hands control to UseEnvelopHandler, which starts the 247 task.
	 */
	private void showUseConfirm() {
		CommonChooseDialog ad = new CommonChooseDialog(mainWindowContainer,
				R.style.commonDialog, R.layout.common_choose_dialig,
				new UseEnvelopHandler(this), "此红包可用于线下付款时当面出示使用",
				"点击【确定】表示使用红包，红包只能点击使用1次，请谨慎操作哦。", "确定", "取消",
				true);
		ad.show();
	}
	
	/**
	 * Flips expanded and applies it: expanded uses WRAP_CONTENT height and the up arrow, collapsed
	 * uses a fixed 160 px and the down arrow.
	 */
	private void toggleDetail() {
		expanded = !expanded;
		if (expanded) {
			arrowIcon
					.setBackgroundResource(R.drawable.arrows_up);
			expandDetail();
		} else {
			arrowIcon
					.setBackgroundResource(R.drawable.arrows_down);
			collapseDetail();
		}
	}
	
	private void expandDetail() {
		ViewGroup.LayoutParams params = detailLayout
				.getLayoutParams();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		detailLayout.setLayoutParams(params);
	}

	private void collapseDetail() {
		ViewGroup.LayoutParams params = detailLayout
				.getLayoutParams();
		params.height = 160;
		detailLayout.setLayoutParams(params);
	}
	
	/**
	 * Confirming goes to CallPhoneHandler, which dials the same number shown in this message.
	 */
	private void showCallConfirm() {
		CommonChooseDialog ad = new CommonChooseDialog(mainWindowContainer,
				R.style.commonDialog, R.layout.common_choose_dialig,
				new CallPhoneHandler(this), "提示",
				"您确定要拨打电话：" + envelopItem.getDescr().getTel(), "确定",
				"取消", true);
		ad.show();
	}


}
