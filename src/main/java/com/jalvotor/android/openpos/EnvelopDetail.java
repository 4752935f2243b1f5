/*
 * Shows one red envelope from device.personEnvelopItem: shop name, amount, spending threshold,
 * validity, phone, logo, a foldable usage description, and a usable, expired or used state. User
 * actions either open a confirm dialog or start a CommunicationThread with a command id, and the
 * result comes back through handleCommand. The "store use" path chains three steps: command 219
 * loads products, then 243 queries envelopes, then window 202 opens the merchant detail.
 * initWindow re-binds every view and rebuilds the screen, so it runs again after an envelope is
 * marked used.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.data.ContentViewBean;
import com.jalvotor.android.data.PersonEnvelopNewsItem;
import com.jalvotor.android.phone.AsyncImageLoader;
import com.jalvotor.android.phone.AsyncImageLoader.ImageCallback;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.popwindow.ActionItem;
import com.jalvotor.android.widget.popwindow.TitlePopup;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.ArrayList;
import java.util.List;

public class EnvelopDetail extends TabContent {
	/**
	 * The split() call treats this as a regex, so segments are cut at the two-character sequence
	 * slash followed by n, not at a newline.
	 */
	private static String contentSP2 = "/n"; // 内容分隔符
	private static float textSize = 16; // 分隔视图内容的字体大小
	private static int textColor = 0xffa89797; // 分隔视图内容的字体颜色
	/**
	 * Characters per line when needSplit checks the whole description to decide whether the fold
	 * arrow is shown.
	 */
	private static int allNum = 19;
	/**
	 * Starting characters-per-line for the per-segment check in creatContentView.
	 */
	private static int secondNum = 15;
	/**
	 * Description item views built by creatContentView; initViewData adds them to
	 * linearDetailContent in list order.
	 */
	private ArrayList<ContentViewBean> viewArray = new ArrayList<ContentViewBean>();
	/**
	 * Set when the second description segment needs folding; nothing in this class sets it back to
	 * false.
	 */
	private boolean hContentViewHasFirst = false;
	ImageView imageViewIco;
	private Button buttonExpired, buttonFaceUse, buttonStoreUse;
	private Button btnMoreDetailContent;
	private TextView textViewAmount, textViewCustLimit, textViewValidateDate, textViewPhone, textViewName;
	private boolean bMoreDetail = false;
	private int num = 1;
	private RelativeLayout relativeLayoutCannotUse;
	private RelativeLayout layoutPhone,relativeArrows;
	private LinearLayout relativeLayoutCanUse;
	private ImageView imageViewStatueIco, imageViewArrows,imageviewShade;
	private TopBar topBar;
	private LinearLayout linearDetailContent;
	private int nCardBagNewsCount = 0;
	/**
	 * Filled with the default display's metrics in the constructor.
	 */
	private DisplayMetrics dm = new DisplayMetrics();
	private LayoutInflater mInflater;
	private TitlePopup mTitlePopup;
	public static int MAX_SHOW_DETAIL_COUNT = 4;
	private static int maxlines = 200;

	/**
	 * The layout id goes to TabContent; the inflater is taken from the container and builds every
	 * description item.
	 */
	public EnvelopDetail(Context app, MainWindowContainer mainW) {
		super(app, mainW, R.layout.envelop_detail_activity);
		mainWindowContainer.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mInflater = LayoutInflater.from(mainWindowContainer);
	}

	@Override
	public void onItemClick(ActionItem item, int position) {
		// Positions follow the order in which showTitlePopup adds its actions: 0 is the messages
		// entry, 1 is the card bag entry.
		switch (position) {
		case 0:
			mainWindowContainer.changeToWindowState(221, true);
			break;
		case 1:
			mainWindowContainer.backToGivenSaveWidow(0);
			// Returns to saved window 0 before switching to the card bag, so the card bag opens
			// from that base and not on top of this detail.
			mainWindowContainer.changeToWindowState(MainWindowContainer.CARDBAG, true);
		default:
			break;
		}
	}


	/**
	 * Asks for confirmation before dialing the shop's phone number.
	 */
	private void call() {
		CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, R.style.CommonDialog,
				R.layout.common_choose_dialog, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// Only message code 1 places the call; any other code does nothing.
						switch (msg.what) {
						case 1:
							// ACTION_CALL dials straight away instead of opening the dialer, which
							// requires the CALL_PHONE permission.
							Intent intent = new Intent();  
							Uri uri = Uri.parse("tel:" + device.personEnvelopItem.getDescr().getTel());  
						    // 调用系统的拨号服务实现电话拨打功能
						    intent.setAction(Intent.ACTION_CALL);
						    intent.setData(uri);  
						    mainWindowContainer.startActivity(intent);  

							break;
						}
					}
				}, "提示", "您确定要拨打电话：" + device.personEnvelopItem.getDescr().getTel(), "确定", "取消", true);
		dialog.show();
	}

	/**
	 * 进入商家详情
	 */

	private void enterMerchantDetails() {
		// Copies the envelope's merchant id and shop name into the shared device state before
		// switching windows.
		device.merchantId = device.personEnvelopItem.getMerchantUid();
		device.merchantName = device.personEnvelopItem.getShopName();
		mainWindowContainer.changeToWindowState(202, true);
	}

	/**
	 * 获取商家默认图片
	 *
	 * @return 圆形默认图片，无法生成时为null
	 */
	private Drawable getDefaultLogoDrawable() {
		// Returns null when Util.toRoundBitmap gives null; setting a null background on the icon
		// leaves it without a background.
		Drawable defaultDrawable = null;
		Bitmap originBitmap = BitmapFactory.decodeResource(mainWindowContainer.getResources(), R.drawable.logo_default);
		Bitmap bitmap = Util.toRoundBitmap(originBitmap);
		if (bitmap != null) {
			defaultDrawable = new BitmapDrawable(mainWindowContainer.getResources(), bitmap);
		} else {
			defaultDrawable = null;
		}
		return defaultDrawable;
	}

	/**
	 * 创建内容解释视图
	 *
	 * @param contenS
	 */
	private void creatContentView(String contenS) {
		// A null or empty string leaves viewArray unchanged.
		if (contenS != null && !contenS.equals("")) {
			viewArray.clear();
			// Example: "a/nb/nc" gives three segments, while a text without "/n" gives one
			// segment.
			String[] contens = contenS.split(contentSP2);
			if (contens.length == 1) {
				ContentViewBean bean = new ContentViewBean();
				LinearLayout linearLayout = (LinearLayout) mInflater.inflate(R.layout.secondtextview_info2, null);
				TextView tv = (TextView) linearLayout.findViewById(R.id.editPsateSecondContext);
				tv.setText(contenS);
				tv.setTextSize(textSize);
				tv.setTextColor(textColor);
				bean.setShowLine(2);
				bean.setLinearLayout(linearLayout);
				viewArray.add(bean);
			} else {
				// Only the i == 1 check reads lineNum. At that index none of the decrements has
				// run yet, so the check uses 15.
				int lineNum = secondNum;
				for (int i = 0; i < contens.length; i++) {
					String content = contens[i];
					if (i > 10) {
						// lineNum is a local copy of secondNum, so these decrements apply to this
						// call only. From index 11 on it drops by one per segment: 13 segments take
						// it from 15 to 13.
						lineNum--;
					}
					if (i > 100) {
						lineNum = lineNum - 2;
					}
					if (i > 1000) {
						lineNum = lineNum - 3;
					}
					// Removes every whitespace character, including newlines, so "a b\nc" becomes
					// "abc".
					content = content.replaceAll("\\s|\n", "");
					if (i == 1) {
						if (needSplit(content, lineNum)) {
							hContentViewHasFirst = true;
							createContentViewItem(content, 1);
						} else {
							createContentViewItem(content, 1);
						}
					} else {
						if (hContentViewHasFirst) {
							createContentViewItem(content, 1);
						} else {
							if (i == 2) {
								createContentViewItem(content, 1);
							} else {
								createContentViewItem(content, 1);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Clears viewArray and then builds it through creatContentView, which clears it again for
	 * non-empty input.
	 */
	private void creatContentViewThrid(String contenS) {
		if (contenS != null && !contenS.equals("")) {
			viewArray.clear();
			creatContentView(contenS);
		}
	}

	/**
	 * 判断内容是否超过三行，需要折叠显示
	 *
	 * @param contenS
	 * @param lineLength
	 */
	private boolean needSplit(String contenS, int lineLength) {
		// Returns true when the text has more than three newline-separated lines, or when integer
		// length / lineLength is greater than 3. lineLength must be nonzero, because the division
		// happens outside the try.
		boolean split = true;
		try {
			int editW = 0;
			// Text without a newline leaves editW at 0, so only the length test decides.
			if (contenS.contains("\n")) {
				String[] lines = contenS.split("\n");
				editW = lines.length;
			}
			if (editW > 3) {
				return split;
			}
		} catch (Exception e) {

		}
		// With lineLength 19, a 75-character text gives 75/19 = 3 and does not split; a
		// 76-character text gives 4 and splits.
		if (contenS.length() / lineLength <= 3) {
			split = false;
		}
		return split;
	}

	/**
	 * 创建内容项目
	 *
	 * @param text
	 * @param line
	 *            : -1创建隐藏的项目，其他值作为显示行数
	 */
	private void createContentViewItem(String text, int line) {
		// line == -1 builds an item that is hidden with GONE and has no show-line set. Any other
		// value builds a visible item with that show-line.
		ContentViewBean bean;
		if (line != -1) {
			bean = new ContentViewBean();
			LinearLayout linearLayout = (LinearLayout) mInflater.inflate(R.layout.secondtextview_info2, null);
			TextView tv = (TextView) linearLayout.findViewById(R.id.editPsateSecondContext);
			tv.setText(text);
			tv.setTextSize(textSize);
			tv.setTextColor(textColor);
			bean.setLinearLayout(linearLayout);
			bean.setShowLine(line);
			viewArray.add(bean);
		} else {
			// 隐藏的项目
			bean = new ContentViewBean();
			LinearLayout linearLayout = (LinearLayout) mInflater.inflate(R.layout.secondtextview_info2, null);
			TextView tv = (TextView) linearLayout.findViewById(R.id.editPsateSecondContext);
			tv.setText(text);
			tv.setTextSize(textSize);
			tv.setTextColor(textColor);
			linearLayout.setVisibility(View.GONE);
			bean.setLinearLayout(linearLayout);
			viewArray.add(bean);
		}
	}


	/**
	 * 当面使用按钮
	 */

	private void doButtonFaceUse() {
		// Using an envelope face to face can be done only once, so the action waits behind a
		// confirm dialog.
		CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, R.style.CommonDialog,
				R.layout.common_choose_dialog, new Handler() {
					@Override
					public void handleMessage(Message msg) {

						switch (msg.what) {
						case 1:
							// Places the envelope into device state for the thread; command 247
							// then arrives in handleCommand and goes to handleUseEnvelopCommand.
							device.PersonEnvelop = device.personEnvelopItem.getPersonEnvelop();

							mainWindowContainer.showCancelableProgressDialog(
									mainWindowContainer.getString(R.string.wait), mainWindowContainer.getString(R.string.wait_tip));
							new CommunicationThread(device, mainWindowContainer.handler, 247).start();
							break;
						}
					}
				}, "此红包可用于线下付款时当面出示使用", "点击【确定】表示使用红包，红包只能点击使用1次，请谨慎操作哦。", "确定", "取消", true);

		dialog.show();
	}


	/**
	 * 店铺使用按钮
	 */

	private void doButtonStroeUse() {
		// The product query runs only when the description exists and its shop-enable flag is
		// exactly "1"; otherwise an alert says the merchant has no shop.
		if (device.personEnvelopItem.getDescr() != null && !TextUtils.isEmpty(device.personEnvelopItem.getDescr().getShopEnable())
				&& device.personEnvelopItem.getDescr().getShopEnable().equals("1")) {
			queryProductList();
		}else{
			Util.alertInfo(mainWindowContainer, "商家未开通店铺功能。");
		}

	}

	/**
	 * 处理商品列表查询结果，成功后查询红包列表
	 *
	 * @param error_code
	 */
	private void handleProductListResult(int error_code) {
		// Second step of the store-use chain: on success, command 243 is sent and its result goes
		// to handleQueryMachEnvelopCommand.
		if (error_code == 0) {
			mainWindowContainer.showCancelableProgressDialog("查询红包列表", "正在查询红包列表,请稍等...");
			new CommunicationThread(device, mainWindowContainer.handler, 243).start();
		} else {
			Util.alertInfo(mainWindowContainer, device.error_msg);
		}
	}

	/**
	 * 处理使用红包
	 *
	 * @param error_code
	 */
	private void handleUseEnvelopCommand(int error_code) {
		if (error_code == 0) {
			Util.alertInfo(mainWindowContainer, "使用红包成功！");
			// Status "4" means used. initWindow then redraws the screen with the used shade and
			// stamp and hides the use buttons.
			device.personEnvelopItem.setEnvelopStatus("4");
			initWindow();
		} else {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}

	/**
	 * 隐藏扩展栏
	 */
	private void hideContenDescMore() {
		ViewGroup.LayoutParams lp = linearDetailContent.getLayoutParams();
		// The collapsed height is a fixed 160 pixels, whatever the number of description items.
		int height = 160;
		lp.height = height;

		linearDetailContent.setLayoutParams(lp);
	}

	/**
	 * 创建红包消息中心提示
	 */
	private void initEnvelopNewsCount() {
		// Counts unread messages, meaning those whose push-read status is "0". Only a logged-in
		// user with a non-empty list is counted.
		List<PersonEnvelopNewsItem> list = device.personEnvelopNewsList;
		if (device.userLogined && list != null && list.size() != 0) {
			nCardBagNewsCount = 0;
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getPushReadStatus().equals("0"))
					nCardBagNewsCount++;
			}
			// When the count is 0 for a logged-in user, the top-bar button keeps whatever
			// background it already had.
			if (nCardBagNewsCount > 0) {
				topBar.setRightButton1BackGround(R.drawable.city_revise_selected);
			}
		} else {
			nCardBagNewsCount = 0;
			topBar.setRightButton1BackGround(R.drawable.city_revise_normal);
		}
	}

	/**
	 * 初始化红包数据
	 */
	private void initViewData() {
		// Needs personEnvelopItem and its description object to be non-null, since both are read
		// without checks.
		textViewName.setText(device.personEnvelopItem.getShopName());
		textViewAmount.setText("¥" + Util.amountToStringWithoutTail(device.personEnvelopItem.getAmountInt()));
		textViewCustLimit.setText("满" + Util.amountToStringWithoutTail(device.personEnvelopItem.getCustLimitInt()) + "可用");
		textViewValidateDate.setText("有效期:" + device.personEnvelopItem.getValidtimeBegin() + "至" + device.personEnvelopItem.getValidtimeEnd());
		textViewPhone.setText(device.personEnvelopItem.getDescr().getTel());
		Drawable drawable = null;
		// The round default logo is set first, so the icon is not blank while the shop image
		// loads.
		imageViewIco.setBackgroundDrawable(getDefaultLogoDrawable()); //默认商家图片

		// 根据URL异步加载图片
		if (!TextUtils.isEmpty(device.personEnvelopItem.getShopImg())) {
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader(mainWindowContainer);
			// If loadDrawable returns a bitmap, it is rounded and applied at once below; the
			// callback applies a bitmap delivered later. Both go through toRoundBitmap.
			Bitmap bitmap_async = asyncImageLoader.loadDrawable(device.personEnvelopItem.getShopImg(), 0, new ImageCallback() {
				@Override
				public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
					if (imageDrawable != null) {
						Bitmap originBitmap = imageDrawable;
						Bitmap bitmap = Util.toRoundBitmap(originBitmap);
						Drawable drawable;
						if (bitmap != null) {
							drawable = new BitmapDrawable(mainWindowContainer.getResources(), bitmap);
							imageViewIco.setBackgroundDrawable(drawable);
						}
					}
				}
			});
			if (bitmap_async != null) {
				Bitmap originBitmap = bitmap_async;
				Bitmap bitmap = Util.toRoundBitmap(originBitmap);
				if (bitmap != null) {
					drawable = new BitmapDrawable(mainWindowContainer.getResources(), bitmap);
					imageViewIco.setBackgroundDrawable(drawable);
				}
			}
		}
		String desc = device.personEnvelopItem.getDescr().getDesc();

		// A placeholder replaces an empty description, so the description area is always shown.
		if (TextUtils.isEmpty(desc)) {
			desc = "暂无使用说明";
		}

		if (!TextUtils.isEmpty(desc)) {
			linearDetailContent.setVisibility(View.VISIBLE);
			// initWindow removes all child views before this call, so these items are not added on
			// top of the previous ones.
			creatContentViewThrid(desc);
			for (int i = 0; i < viewArray.size(); i++) {
				linearDetailContent.addView(viewArray.get(i).getLinearLayout());
			}
			// Setting the flag true before the toggle makes showMoreDetail flip it to false. The
			// area therefore starts collapsed at 160 pixels with the up arrow.
			bMoreDetail = true;
			showMoreDetail();
			// Uses the raw description with 19 characters per line; short texts hide the arrow and
			// the expand button.
			if (needSplit(desc, allNum)) {
				relativeArrows.setVisibility(View.VISIBLE);
				btnMoreDetailContent.setVisibility(View.VISIBLE);
				imageViewArrows.setVisibility(View.VISIBLE);
			} else {
				relativeArrows.setVisibility(View.GONE);
				btnMoreDetailContent.setVisibility(View.GONE);
				imageViewArrows.setVisibility(View.GONE);
			}
		} else {
			linearDetailContent.setVisibility(View.GONE);
			relativeArrows.setVisibility(View.GONE);
		}

		// Status "3" and "4" show the shade and a stamp and swap in the cannot-use bar. Any other
		// status shows the use buttons.
		if (device.personEnvelopItem.getEnvelopStatus().equals("3")) { // 3红包已过期
			imageviewShade.setVisibility(View.VISIBLE);
			imageViewStatueIco.setBackgroundResource(R.drawable.privileges_revise_outdate);
			imageViewStatueIco.setVisibility(View.VISIBLE);
			relativeLayoutCanUse.setVisibility(View.GONE);
			relativeLayoutCannotUse.setVisibility(View.VISIBLE);
			buttonExpired.setText("红包已过期");
		} else if (device.personEnvelopItem.getEnvelopStatus().equals("4")) { // 4红包已使用
			imageviewShade.setVisibility(View.VISIBLE);
			imageViewStatueIco.setBackgroundResource(R.drawable.privileges_outline_used);
			imageViewStatueIco.setVisibility(View.VISIBLE);
			relativeLayoutCanUse.setVisibility(View.GONE);
			relativeLayoutCannotUse.setVisibility(View.VISIBLE);
			buttonExpired.setText("红包已使用");
		} else {
			imageviewShade.setVisibility(View.GONE);
			imageViewStatueIco.setVisibility(View.GONE);
			relativeLayoutCanUse.setVisibility(View.VISIBLE);
			relativeLayoutCannotUse.setVisibility(View.GONE);
		}
	}

	/**
	 * 查询商家商品列表
	 */
	private void queryProductList() {

		// Search parameters travel to the thread through the shared device object: page 0, 500
		// items, ordered by sales descending, no type filter.
		device.merchantId = device.personEnvelopItem.getMerchantUid();
		device.searchPage = 0;
		device.searchPageSize = 500;
		device.searchOrderBy = "sales";
		device.searchOrderType = "desc";
		device.F_comm_type = "";
		device.updateState = 1;
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.getting_data),
				mainWindowContainer.getString(R.string.getting_data_wait));
		// First step of the store-use chain; the result comes back as command 219 to
		// handleProductListResult.
		new CommunicationThread(device, mainWindowContainer.handler, 219).start();
	}

	/**
	 * 展开扩展栏
	 */
	private void showContenDescMore() {
		ViewGroup.LayoutParams lp = linearDetailContent.getLayoutParams();
		// The area grows to fit all description items.
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.height = height;// LayoutParams.WRAP_CONTENT;
		linearDetailContent.setLayoutParams(lp);

	}

	/**
	 * 扩展详细描述
	 */
	private void showMoreDetail() {
		// Flips the state first: true means expanded to fit its content with the down arrow, and
		// false means collapsed to 160 pixels with the up arrow.
		bMoreDetail = !bMoreDetail;
		if (bMoreDetail) {
			imageViewArrows.setBackgroundResource(R.drawable.model_down_arrows);
			showContenDescMore();
		} else {
			imageViewArrows.setBackgroundResource(R.drawable.model_up_arrows);
			hideContenDescMore();
		}
	}

	final void showTitlePopup() {
		View titleView = mainWindowContainer.findViewById(R.id.titleView);

		// The popup is built only once, so the message count shown is the one from the first time
		// it opened.
		if (mTitlePopup == null) {
			mTitlePopup = new TitlePopup(mainWindowContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mTitlePopup.setItemOnClickListener(this);
			mTitlePopup.addAction(new ActionItem("消息", null, nCardBagNewsCount));
			mTitlePopup.addAction(new ActionItem("我的卡包", null, 0));
		}
		mTitlePopup.show(titleView, false);
	}

	@Override
	public void doClick(int viewId) {
		// Clicks on buttonExpired also reach this method, but they fall to the default case and do
		// nothing.
		switch (viewId) {
		case R.id.buttonFaceUse:
			doButtonFaceUse();
			break;
		case R.id.buttonStoreUse:
			doButtonStroeUse();
			break;

		case R.id.btnMoreDetailContent:
			showMoreDetail();
			break;
		case R.id.layoutPhone:
			call();
			break;
		default:
			break;
		}
	}

	@Override
	public void handleCommand(int cmd, int error_code) {
		// The command ids match those given to CommunicationThread: 219 products, 243 envelope
		// query, 247 use envelope.
		switch (cmd) {
		case 219:
			handleProductListResult(error_code);
			break;
		case 243:
			handleQueryMachEnvelopCommand(error_code);
			break;
		case 247:
			handleUseEnvelopCommand(error_code);
			break;
		default:
			break;
		}
	}

	@Override
	public void hideWindow() {

	}

	@Override
	public void initWindow() {
		// Views are looked up again on every call, so this method also redraws the screen after
		// state changes such as a successful use.
		num = 1;
		topBar = (TopBar) mainWindowContainer.findViewById(R.id.topbar);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtn2Click() {
			}

			@Override
			public void rightBtn1Click() {
				// 弹出窗口
				showTitlePopup();
			}

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}
		});
		topBar.setRight1ButtonMargin(0, 0, 10, 0);

		buttonExpired = (Button) mainWindowContainer.findViewById(R.id.buttonExpired);
		// Click listeners are set on the container, which sends the view ids back to doClick.
		buttonExpired.setOnClickListener(mainWindowContainer);

		buttonFaceUse = (Button) mainWindowContainer.findViewById(R.id.buttonFaceUse);
		buttonFaceUse.setOnClickListener(mainWindowContainer);

		buttonStoreUse = (Button) mainWindowContainer.findViewById(R.id.buttonStoreUse);
		buttonStoreUse.setOnClickListener(mainWindowContainer);

		btnMoreDetailContent = (Button) mainWindowContainer.findViewById(R.id.btnMoreDetailContent);
		btnMoreDetailContent.setOnClickListener(mainWindowContainer);

		textViewAmount = (TextView) mainWindowContainer.findViewById(R.id.textViewAmount);
		textViewCustLimit = (TextView) mainWindowContainer.findViewById(R.id.textViewCustLimit);
		textViewValidateDate = (TextView) mainWindowContainer.findViewById(R.id.textViewValidateDate);
		textViewPhone = (TextView) mainWindowContainer.findViewById(R.id.textViewPhone);
		textViewName = (TextView) mainWindowContainer.findViewById(R.id.textViewName);

		imageViewStatueIco = (ImageView) mainWindowContainer.findViewById(R.id.imageViewStatueIco);
		imageviewShade = (ImageView) mainWindowContainer.findViewById(R.id.imageviewShade);
		imageViewIco = (ImageView) mainWindowContainer.findViewById(R.id.imageViewIco);
		imageViewArrows = (ImageView) mainWindowContainer.findViewById(R.id.imageViewArrows);
		linearDetailContent = (LinearLayout) mainWindowContainer.findViewById(R.id.linearDetailContent);
		layoutPhone = (RelativeLayout) mainWindowContainer.findViewById(R.id.layoutPhone);
		layoutPhone.setOnClickListener(mainWindowContainer);
		relativeLayoutCannotUse = (RelativeLayout) mainWindowContainer.findViewById(R.id.relativeLayoutCannotUse);
		relativeLayoutCanUse = (LinearLayout) mainWindowContainer.findViewById(R.id.relativeLayoutCanUse);
		relativeArrows = (RelativeLayout) mainWindowContainer.findViewById(R.id.relArrows);
		// Clears the items from the previous render before initViewData adds new ones.
		linearDetailContent.removeAllViews();
		linearDetailContent.setEnabled(false);
		initViewData();
		// Runs after initViewData, and topBar must already be bound because this method changes
		// its right button.
		initEnvelopNewsCount();
	}

	/**
	 * Last step of the store-use chain: on success, the merchant id and name are stored and window
	 * 202 opens. On failure, the error message and tip are shown together.
	 */
	public void handleQueryMachEnvelopCommand(int error_code) {
		if (error_code == 0) {
			enterMerchantDetails();
		} else {
			Util.alertInfo(mainWindowContainer, device.error_msg + device.error_tip);
		}
	}
}
