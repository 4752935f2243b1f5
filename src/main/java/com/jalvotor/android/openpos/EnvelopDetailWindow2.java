/*
 * Shows the red-envelope detail held in device.personEnvelopNewsItem: initWindow finds the views,
 * then bindData fills in the name, amount, rule, dates, phone, shop logo and usage text, and picks
 * a button area by status. The usage text is split into rows kept in contentItems, which the arrow
 * toggle shows collapsed or expanded. doClick opens dialogs whose handlers start CommandTasks, and
 * handleCommand routes their results: the use flow runs 247 and then handleUseResult, while the
 * store flow runs 219, then 243, then opens window 202. All data passes through the shared device
 * object, which must hold personEnvelopNewsItem before initWindow runs.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;

/**
 * 个人红包详情
 */
public class EnvelopDetailWindow2 extends BaseWindow {

	/**
	 * Regex given to String.split in buildContentViews to cut the usage text into paragraphs.
	 */
	private static String lineBreak = "/n";// 换行符
	/**
	 * Row text size in scaled pixels, the unit TextView.setTextSize(float) uses.
	 */
	private static float textSize = 16f;// 正文字体大小
	/**
	 * ARGB colour for row text; the leading 0xff byte makes it opaque.
	 */
	private static int textColor = 0xffa89797;// 正文字体颜色color值
	// 正文每行显示的字符数（换行用）
	private static int charsPerLine = 19;// 19
	/**
	 * Per-line width handed to isLongText for the second paragraph; buildContentViews
	 * decrements a local copy, so each call starts from this value.
	 */
	private static int wrapWidth = 15;// 15
	private static int maxLength = 200;// 200
	public static int expandedLines = 4;// 4

	private Button expiredButton;
	private Button faceUseButton;//当面使用
	private Button storeUseButton;//店铺使用
	private TextView nameView;//商家名称
	private TextView amountView;//面值
	private TextView custLimitView;//使用规则
	private TextView validateDateView;//有效期
	private TextView phoneView;//电话号码
	private ImageView statusIcon;//状态标示
	private ImageView shadeView;//蒙层
	/**
	 * Package-private so that ShopImageCallback2 can replace the logo when an image arrives
	 * through the callback.
	 */
	ImageView shopIcon;//商家logo
	private ImageView arrowsIcon;//红包详情下拉箭头

	private Button moreDetailButton;//更多详情按钮

	private RelativeLayout phoneLayout;//拨打电话布局
	private RelativeLayout cannotUseLayout;//红包不可用
	private LinearLayout detailLayout;//使用说明
	private LinearLayout canUseLayout;//可用布局
	private RelativeLayout arrowsLayout;//箭头布局

	/**
	 * True while toggleDetail has the usage block at full height; bindData leaves it false after
	 * its own toggle call.
	 */
	private boolean expanded = false;//是否需要伸展详情

	/**
	 * Rows currently attached to detailLayout; bindData detaches them before setContent clears and
	 * refills the list.
	 */
	private ArrayList<ContentViewBean> contentItems = new ArrayList<>();//详情条目
	/**
	 * Only buildContentViews sets this, and only to true, when the second paragraph counts as long
	 * text.
	 */
	private boolean multiLine = false;// 内容是否多行

	private int state = 1;

	/**
	 * Filled from the default display in the constructor.
	 */
	private DisplayMetrics displayMetrics = new DisplayMetrics();

	private LayoutInflater inflater;

	/**
	 * Passes envelop_detail to BaseWindow as the layout, then caches the display metrics and an
	 * inflater bound to the container for building usage rows.
	 */
	public EnvelopDetailWindow2(Context context, MainWindowContainer container) {
		super(context, container, R.layout.envelop_detail);

		mainWindowContainer.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		inflater = LayoutInflater.from(mainWindowContainer);
	}

	@Override
	public void initWindow() {
		state = 1;

		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new DetailTopBarListener(this));
		topBar.setRightButton1Visable(false);
		//设置各个按钮
		expiredButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonExpired);
		// These click listeners are the container, not this window; the view ids are handled in
		// doClick.
		expiredButton.setOnClickListener(mainWindowContainer);
		
		faceUseButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonFaceUse);
		faceUseButton.setOnClickListener(mainWindowContainer);

		storeUseButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonStoreUse);
		storeUseButton.setOnClickListener(mainWindowContainer);
		
		moreDetailButton = (Button) mainWindowContainer
				.findViewById(R.id.btnMoreDetailContent);
		moreDetailButton.setOnClickListener(mainWindowContainer);
		//设置TextView
		amountView = (TextView) mainWindowContainer
				.findViewById(R.id.textViewAmount);
		custLimitView = (TextView) mainWindowContainer
				.findViewById(R.id.textViewCustLimit);
		validateDateView = (TextView) mainWindowContainer
				.findViewById(R.id.textViewValidateDate);
		phoneView = (TextView) mainWindowContainer
				.findViewById(R.id.textViewPhone);
		nameView = (TextView)mainWindowContainer.findViewById(R.id.textViewName);
		
		//设置ImageView
		statusIcon = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewStatueIco);
		shadeView = (ImageView) mainWindowContainer
				.findViewById(R.id.imageviewShade);
		shopIcon = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewIco);
		arrowsIcon = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewArrows);
		//设置Layout
		detailLayout = (LinearLayout) mainWindowContainer
				.findViewById(R.id.linearDetailContent);
		phoneLayout = (RelativeLayout) mainWindowContainer
				.findViewById(R.id.layoutPhone);
		cannotUseLayout = (RelativeLayout) mainWindowContainer
				.findViewById(R.id.relativeLayoutCannotUse);
		canUseLayout = (LinearLayout) mainWindowContainer
				.findViewById(R.id.relativeLayoutCanUse);
		arrowsLayout = (RelativeLayout) mainWindowContainer
				.findViewById(R.id.relativeArrows);
		//设置layout状态
		detailLayout.setEnabled(false);
		phoneLayout.setEnabled(false);
		// Runs last because it writes into every view looked up above; handleUseResult calls
		// initWindow again to re-bind after a status change.
		bindData();
	}
	/**
	 * 数据绑定
	 */
	private void bindData() {
		
		// getDescr() is dereferenced without a null check here, unlike in onStoreUseClick.
		nameView.setText(device.personEnvelopNewsItem.getDescr().getName());
		// The integer amount and threshold are formatted by CommonUtils.formatFenAsYuanShort and
		// wrapped in fixed currency and rule text.
		amountView.setText("¥"+CommonUtils.formatFenAsYuanShort(device.personEnvelopNewsItem.getAmountInt()));
		custLimitView.setText("满"+CommonUtils.formatFenAsYuanShort(device.personEnvelopNewsItem.getCustLimitInt())+"可用");
		validateDateView.setText(
				"有效期:"
						+ device.personEnvelopNewsItem.getValidtimeBegin() 
						+ "至"
						+ device.personEnvelopNewsItem.getValidtimeEnd());
		phoneView.setText(
				device.personEnvelopNewsItem.getDescr().getTel());
		
		
		// The round default logo is set first, so the icon shows a placeholder while a shop image
		// loads or when there is none.
		shopIcon.setBackgroundDrawable(createDefaultLogo());
		if (!TextUtils.isEmpty(device.personEnvelopNewsItem.getShopImg())) {
			
			// A non-null return is cropped to a circle and applied at once; an image delivered
			// later through the callback is handled by ShopImageCallback2. Position 0 is passed
			// because this window shows only one image.
			Bitmap bitmap = mImageDownLoader.downloadImage(device.personEnvelopNewsItem.getShopImg(), 0, new ShopImageCallback2(this));
			if (bitmap!=null) {
				bitmap = CommonUtils.toCircleBitmap(bitmap);
				if (bitmap!=null) {
					Drawable drawable = new BitmapDrawable(mainWindowContainer.getResources(), bitmap);
					shopIcon.setBackgroundDrawable(drawable);
				}
			}
		}

		String content = device.personEnvelopNewsItem.getDescr().getDesc();
		
		// An empty description is replaced by a placeholder line, so content is non-empty from
		// here on.
		if (TextUtils.isEmpty(content)) {
			content = "暂无使用说明";
		}
		
		if (TextUtils.isEmpty(content)) {
			detailLayout.setVisibility(View.GONE);
			arrowsLayout.setVisibility(View.GONE);
		} else {
			detailLayout.setVisibility(View.VISIBLE);
			// Old rows must be detached before setContent, because it clears contentItems and the
			// references needed to remove them would be lost; this keeps a re-bind from stacking
			// duplicate rows.
			for (ContentViewBean oldItem : contentItems) {
				detailLayout.removeView(oldItem.getLinearLayout());
			}
			setContent(content);

			for (int i = 0; i < contentItems.size(); i++) {
				detailLayout.addView(contentItems.get(i).getLinearLayout());
			}
			// Setting expanded to true and then toggling flips it to false, which collapses the
			// block to its fixed height with the down arrow.
			expanded = true;
			toggleDetail();

			// Long text keeps the collapsed block and shows the arrow and more-detail button;
			// short text hides them and expands the block, while expanded stays false. At 19
			// characters per line, 60 characters give 60/19 = 3, which is not long.
			if (isLongText(content, charsPerLine)) {
				arrowsLayout.setVisibility(View.VISIBLE);
				moreDetailButton.setVisibility(View.VISIBLE);
				arrowsIcon.setVisibility(View.VISIBLE);
			} else {
				arrowsLayout.setVisibility(View.GONE);
				moreDetailButton.setVisibility(View.GONE);
				arrowsIcon.setVisibility(View.GONE);
				expandDetail();
			}
		}

		//红包已过期
		if (device.personEnvelopNewsItem.getEnvelopStatus().equals("3")) {
			shadeView.setVisibility(View.VISIBLE);
			statusIcon.setBackgroundResource(R.drawable.envelop_expired_ico);
			statusIcon.setVisibility(View.VISIBLE);
			canUseLayout.setVisibility(View.GONE);
			cannotUseLayout.setVisibility(View.VISIBLE);
			expiredButton.setText("红包已过期");
			
		}
		//红包已使用
		else if (device.personEnvelopNewsItem.getEnvelopStatus().equals("4")) {
			shadeView.setVisibility(View.VISIBLE);
			statusIcon.setBackgroundResource(R.drawable.envelop_used_ico);
			statusIcon.setVisibility(View.VISIBLE);
			canUseLayout.setVisibility(View.GONE);
			cannotUseLayout.setVisibility(View.VISIBLE);
			expiredButton.setText("红包已使用");
			
		}
		//红包可用状态
		else {
			shadeView.setVisibility(View.GONE);
			statusIcon.setVisibility(View.GONE);
			canUseLayout.setVisibility(View.VISIBLE);
			cannotUseLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 生成圆形的默认商家头像
	 */
	private Drawable createDefaultLogo() {
		// Decodes the bundled default merchant logo and crops it to a circle; returns null if
		// toCircleBitmap returns null, so the icon background is then cleared.
		Bitmap originalBitmap = BitmapFactory.decodeResource(
				mainWindowContainer.getResources(),
				R.drawable.merchant_default_logo);
		Bitmap bitmap = CommonUtils.toCircleBitmap(originalBitmap);
		if (bitmap == null)
			return null;

		return new BitmapDrawable(mainWindowContainer.getResources(), bitmap);
	}

	/**
	 * 判断是否是长文本
	 * @param text 文本内容
	 * @param charsPerLine 每一行的字数
	 */
	private boolean isLongText(String text, int charsPerLine) {
		// Text with more than three newline-separated lines counts as long whatever its length;
		// any exception from splitting is swallowed and the length test decides.
		try {
			String[] splits = text.contains("\n")?text.split("\n"):new String[]{};
			if (splits.length>3) {
				return true;
			}
		} catch (Exception e) {
		}
		// Uses integer division: at 19 per line, 76 characters give 4 and count as long, while 75
		// give 3 and do not. A charsPerLine of 0 would throw here, outside the try.
		return text.length() / charsPerLine > 3;
	}

	private void setContent(String content) {
		// Null or empty content returns early and leaves contentItems and its rows unchanged.
		if (content == null || content.equals(""))
			return;

		contentItems.clear();
		buildContentViews(content);
	}

	/**
	 * 设置红包使用方法
	 */
	private void buildContentViews(String content) {
		if (content == null || content.equals("")){
			
			return;
		}

		contentItems.clear();

		// With one part, the whole text becomes a single row marked to show 2 lines; with several
		// parts, each part becomes its own row marked with 1.
		String[] contents = content.split(lineBreak);// 分段
		// Per-call copy of wrapWidth: it drops by 1 for each paragraph index above 10, by 3 for
		// each index above 100 and by 6 for each index above 1000.
		int width = wrapWidth;
		if (contents.length == 1) {
			ContentViewBean itemBean = new ContentViewBean();
			LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.envelop_detail_item, null);
			TextView textView = (TextView) linearLayout.findViewById(R.id.textView);
			textView.setText(content);
			textView.setTextSize(textSize);
			textView.setTextColor(textColor);
			itemBean.setShowLine(2);// 显示2
			itemBean.setLinearLayout(linearLayout);

			contentItems.add(itemBean);
		} else {
			// 固定换行符后回车
			for (int i = 0; i < contents.length; i++) {
				String item = contents[i];

				if (i > 10)
					width--;
				if (i > 100)
					width -= 2;
				if (i > 1000)
					width -= 3;

				// 去除所有空白
				item = item.replaceAll("\\s|\n", "");

				// Only the paragraph at index 1 is tested for length, with the width it has at
				// that point, and only it can set multiLine; each branch then adds a row marked
				// with 1.
				if (i == 1) {
					if (isLongText(item, width)) {
						multiLine = true;
						addContentView(item, 1);
					} else
						addContentView(item, 1);
				} else {
					if (multiLine)
						addContentView(item, 1);
					else {
						if (i == 2)
							addContentView(item, 1);
						else
							addContentView(item, 1);
					}
				}
			}
		}
	}

	/**
	 * 添加界面
	 */
	private void addContentView(String text, int linesCount) {

		// Any count other than -1 builds a visible row that carries the count as its show-line
		// value; -1 inflates the same row layout but sets it GONE and gives it no show-line value.
		if (linesCount != -1) {
			ContentViewBean itemBean = new ContentViewBean();
			LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.envelop_detail_item, null);
			TextView textView = (TextView) linearLayout.findViewById(R.id.textView);
			textView.setText(text);
			textView.setTextSize(textSize);
			textView.setTextColor(textColor);
			itemBean.setLinearLayout(linearLayout);
			itemBean.setShowLine(linesCount);

			contentItems.add(itemBean);
		} else {
			ContentViewBean itemBean = new ContentViewBean();
			LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.envelop_detail_item, null);
			TextView textView = (TextView) linearLayout.findViewById(R.id.textView);
			textView.setText(text);
			textView.setTextSize(textSize);
			textView.setTextColor(textColor);
			linearLayout.setVisibility(View.GONE);
			itemBean = new ContentViewBean();
			itemBean.setLinearLayout(linearLayout);

			contentItems.add(itemBean);
		}

	}

	@Override
	public void hideWindow() {
	}

	@Override
	public void handleCommand(int command, int resultCode) {
		// Routes finished CommandTask results by command code; any code not listed is ignored.
		switch (command) {
		case 123:
			handleAddCardResult(resultCode);
			break;
		case 219:
			handleCommitResult(resultCode);
			break;
		case 243:
			handleShopResult(resultCode);
			break;
		case 247:
			handleUseResult(resultCode);
			break;
		default:
			break;
		}
	}

	/**
	 * 处理商家信息相关
	 */
	public void handleShopResult(int resultCode) {
		// A result of 0 means success; otherwise the device's error message and tip are shown
		// joined together.
		if (resultCode == 0) {
			openMerchant();
		} else {
			CommonUtils.showServerBusyDialog(mainWindowContainer,
					device.error_msg + device.error_tip);
		}
	}

	/**
	 * Second step of the store flow that openShopList starts: once 219 succeeds, command 243 is
	 * started, and handleCommand passes its result to handleShopResult.
	 */
	private void handleCommitResult(int resultCode) {
		if (resultCode == 0) {
			mainWindowContainer.showCancelableLoading(
					"查询红包列表",
					"正在查询红包列表,请稍等...");
			new CommandTask(device, mainWindowContainer.taskHandler,
					243).start();
		} else {
			CommonUtils.showServerBusyDialog(mainWindowContainer,
					device.error_msg);
		}
	}
	/**
	 * 使用红包后的处理
	 */
	private void handleUseResult(int resultCode) {
		// On success the status is set to "4" on the local item and initWindow rebuilds the
		// screen, so bindData switches to the used layout without a new query.
		if (resultCode == 0) {

			CommonUtils.showServerBusyDialog(mainWindowContainer,"使用红包成功！");
			device.personEnvelopNewsItem.setEnvelopStatus("4");
			initWindow();

		} else {
			CommonUtils.showCommonDialog(mainWindowContainer, "",
					device.error_msg + device.error_tip);
		}
	}

	private void handleAddCardResult(int resultCode) {
		// On success the need_refresh_card_bag preference is stored and device.addCard is set
		// before command 118 starts; on failure only the error dialog appears.
		if (resultCode == 0) {
			UserInfoPreferences.putBoolean2(
					"need_refresh_card_bag", true,
					mainWindowContainer);
			device.addCard = true;
			new CommandTask(device, mainWindowContainer.taskHandler,
					118).start();
			CommonUtils.showServerBusyDialog(mainWindowContainer,
					mainWindowContainer.getString(R.string.add_coupon_success));
		} else {
			CommonUtils.showCommonDialog(mainWindowContainer, "",
					device.error_msg + device.error_tip);
		}
	}

	/**
	 * 跳转到商店界面
	 */
	private void openMerchant() {
		// Copies the shop image, merchant id and shop name onto the shared device before switching
		// to window 202, so they are in place when the switch happens.
		device.shop_small_img = device.personEnvelopNewsItem.getShopImg();
		device.merchantId = device.personEnvelopNewsItem.getMerchantUid();
		device.merchantName = device.personEnvelopNewsItem.getShopName();
		mainWindowContainer.changeWindow(202,
				true);
	}

	@Override
	public void doClick(int viewId) {
		// Ids not listed, buttonExpired among them, fall through without any action.
		switch (viewId) {
		case R.id.btnMoreDetailContent:
			toggleDetail();
			break;
		case R.id.layoutPhone:
			confirmCall();
			break;
		case R.id.buttonFaceUse:
			showFaceUseDialog();
			break;
			
		case R.id.buttonStoreUse:
			onStoreUseClick();
			break;
		default:
			break;
		}
	}
	/**
	 * 去到红包所属商店的商品列表界面
	 */
	private void onStoreUseClick(){
		// Goes ahead only when the description exists and its shopEnable is exactly "1"; null,
		// empty or any other value shows a notice instead.
		if (device.personEnvelopNewsItem.getDescr()!=null&&!TextUtils.isEmpty(device.personEnvelopNewsItem.getDescr().getShopEnable())&&device.personEnvelopNewsItem.getDescr().getShopEnable().equals("1")) {
			openShopList();
		}else {
			CommonUtils.showServerBusyDialog(mainWindowContainer,"商家未开通店铺功能。");
		}
	}

	//弹出当面使用提示
	private void showFaceUseDialog() {
		// The dialog posts its messages to UseEnvelopHandler2, which acts only on message 1.
		CommonChooseDialog cDialog = new CommonChooseDialog(
				mainWindowContainer, R.style.commonDialog,
				R.layout.common_choose_dialig, new UseEnvelopHandler2(this),
				"此红包可用于线下付款时当面出示使用",
				"点击【确定】表示使用红包，红包只能点击使用1次，请谨慎操作哦。", "确定", "取消",
				true);
		cDialog.show();
	}

	/**
	 * 展开或者收起红包使用说明
	 */
	private void toggleDetail() {
		// Flips the state first and then applies it: true gives full height with the up arrow,
		// false gives the fixed height with the down arrow.
		expanded = !expanded;
		if (expanded) {
			arrowsIcon.setBackgroundResource(R.drawable.arrows_up);
			expandDetail();
		} else {
			arrowsIcon.setBackgroundResource(R.drawable.arrows_down);
			collapseDetail();
		}
	}
	/**
	 * 展开红包使用说明
	 */
	private void expandDetail() {
		ViewGroup.LayoutParams layoutParams = detailLayout.getLayoutParams();
		// WRAP_CONTENT lets the block grow to fit all its rows.
		layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		detailLayout.setLayoutParams(layoutParams);
	}
	/**
	 * 缩回红包使用说明
	 */	
	private void collapseDetail() {
		ViewGroup.LayoutParams layoutParams = detailLayout.getLayoutParams();
		// A fixed height in pixels, since LayoutParams heights are pixel values.
		layoutParams.height = 160;
		detailLayout.setLayoutParams(layoutParams);
	}

	// 弹出对话框确认是否拨打电话
	private void confirmCall() {
		// Puts the description's phone number in the prompt; CallPhoneHandler2 dials it when it
		// receives message 1.
		CommonChooseDialog cDialog = new CommonChooseDialog(
				mainWindowContainer, R.style.commonDialog,
				R.layout.common_choose_dialig, new CallPhoneHandler2(this),
				"提示", "您确定要拨打电话："
						+ device.personEnvelopNewsItem.getDescr().getTel(), "确定", "取消",
				true);
		cDialog.show();
	}
	
	/**
	 * 到商店界面购物
	 */
	private void openShopList() {
		// Sets the merchant and the search paging and order before starting command 219;
		// searchPage and searchPageSize are static on Device, so they apply to every Device
		// instance.
		device.merchantId = device.personEnvelopNewsItem.getMerchantUid();
		Device.searchPage = 0;
		Device.searchPageSize = 500;
		device.searchOrderBy = "sales";
		device.searchOrderType = "desc";
		device.F_comm_type = "";

		device.updateState = 1;
		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer.getString(R.string.commit_content));
		new CommandTask(device, mainWindowContainer.taskHandler,
				219).start();
	}

	
}
