/*
 * Shows the detail screen for the coupon held in the shared device object and runs its actions.
 * initWindow looks up the views, disables the address and phone rows, starts a background request
 * with command 162 and fills the views from device.couponBean. Taps come in through doClick by
 * view id; background results come back through handleCommand with the same command codes that
 * were passed to CommunicationThread. The 162 result fills a MachBean, re-enables the rows and
 * updates address and phone, while 123 carries the add-coupon outcome. CountThread polls timing
 * fields shared with this object, and hideWindow stops it.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.jalvotor.android.data.MachBean;
import com.jalvotor.android.phone.AsyncImageLoader;
import com.jalvotor.android.phone.AsyncImageLoader.ImageCallback;
import com.jalvotor.android.phone.PhoneUtil;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.ViewFlow;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponDetail extends TabContent {
	private TextView textCode;
	private static String contentSP = ".";
	private static String firstSP = ".";
	private static String contentSP2 = "\\d、";
	private Button buttonAddCard;
	private static float textSize = 16;
	/**
	 * ARGB colour with full alpha in the top byte.
	 */
	private static int textColor = 0xffa89797;
	private static int allNum = 17;
	private static int secondNum = 15;
	private TextView textViewCode;
	private static int maxlines = 200;// TextView的最大行数
	ImageView coupon_bg;
	ImageView coupon_icon;
	private TextView coupon_name;
	private TextView timeTextView;
	private TextView addressTextView;
	private TextView telephoeTextView;
	private TextView elseTextView;
	private ImageView imageViewArrows;
	private ImageView tipImageView;
	private ImageView showTipsImageView;
	private TextView textTitle;
	private ImageView otherImageView;
	private RelativeLayout couponAddress;
	private RelativeLayout couponTelephone;
	private ImageView detailImageView;
	private TextView textViewDetail;
	private ImageView imageViewCode;
	/**
	 * Line budget for the collapsed detail list: hideContenDescMore shares these lines across the
	 * entries in viewArray.
	 */
	public static int MAX_SHOW_DETAIL_COUNT = 4;
	private DiffAdapterForECard adapter;
	private ViewFlow viewflowFoBeginGuide;
	/**
	 * 10 * 60 * 1000 = 600000 ms, the interval CountThread waits between refreshes of currentTime.
	 */
	long continueTime = 10 * 60 * 1000;
	long currentTime;
	private CountThread thread;
	/**
	 * CountThread keeps looping while bThread is true and bEixt is false; exit() sets bEixt.
	 */
	boolean bThread = true;
	boolean bEixt = false;
	/**
	 * Whether the detail list is expanded; showMoreDetail flips it on each tap.
	 */
	private boolean bMoreDetail = false;
	private ArrayList<ContentViewBean> viewArray = new ArrayList<ContentViewBean>();
	private boolean hContentViewHasFirst = false;
	private int num = 1;
	/**
	 * Filled in the constructor; the image callbacks read widthPixels from it to size coupon_bg.
	 */
	DisplayMetrics dm = new DisplayMetrics();

	/**
	 * Display metrics are read here, before any view is bound, so the width is ready when
	 * initViewData sizes images.
	 */
	public CouponDetail(Context context, MainWindowContainer mainwindows) {
		super(context, mainwindows, R.layout.coupon_detail);
		mainwindows.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	/**
	 * Integer.valueOf throws NumberFormatException if the coupon type is not numeric. The result
	 * of command 123 returns through handleCommand to handleAddCouponCommand.
	 */
	private void addCard() {
		device.nCouponType = Integer.valueOf(device.couponBean.getType());
		mainWindowContainer.showCancelableProgressDialog(
				mainWindowContainer.getString(R.string.loading_title),
				mainWindowContainer.getString(R.string.addCoupon));
		new CommunicationThread(device, mainWindowContainer.handler,
				123).start();
	}

	/**
	 * phone is final so the anonymous handler can use it. The dialog's handler starts an
	 * ACTION_CALL only for message 1 and ignores every other message.
	 */
	private void call() {
		final String phone = device.couponBean.getCallTelphone();
		CommonChooseDialog pd = new CommonChooseDialog(mainWindowContainer,
				R.style.Dialog,
				R.layout.carwash_recharge_amount_dialog_chooseview,
				new Handler() {

					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 1:
							Intent intent = new Intent(Intent.ACTION_CALL, Uri
									.parse("tel:"
											+ phone));
							mainWindowContainer.startActivity(intent);
							break;

						default:
							break;
						}
					}

				}, "提示", "您确定要拨打电话：" + phone,
				"确定", "取消", true);
		pd.show();
	}

	/**
	 * Returns the number followed by contentSP, for example 3 becomes "3.".
	 */
	private String getContentSQString(int start) {
		int next = start;
		return next + contentSP;
	}

	/**
	 * Re-reads the display metrics into dm and chooses a layout by height. A height of 480 or less
	 * uses coupon_detail_480, 481 to 800 (e.g. 800) uses coupon_detail_hdpi, and anything taller
	 * (e.g. 1280) uses the third layout.
	 */
	private View getCouponSize() {
		View view = null;
		dm = new DisplayMetrics();
		mainWindowContainer.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		if (dm.heightPixels <= 480) {
			view = LayoutInflater.from(mainWindowContainer).inflate(
					R.layout.coupon_detail_480, null);
		} else if (dm.heightPixels <= 800) {
			view = LayoutInflater.from(mainWindowContainer).inflate(
					R.layout.coupon_detail_hdpi, null);
		} else {
			view = LayoutInflater.from(mainWindowContainer).inflate(
					2130903145, null);
		}

		return view;
	}

	/**
	 * nRet is the result code from the add request started in addCard.
	 */
	private void handleAddCouponCommand(int nRet) {
		// 0 means the command succeeded
		if (nRet == 0) {
			// On success, sets the two device flags, then starts command 118 before showing the
			// confirmation.
			device.bFluse = true;
			device.addCard = true;
			new CommunicationThread(device, mainWindowContainer.handler,
					118).start();
			Util.alertInfo(mainWindowContainer,
					mainWindowContainer.getString(R.string.coupon_add_ok));
		} else {
			// On failure, shows the device's error message and tip joined with no separator.
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg
					+ device.error_tip);
		}
	}

	/**
	 * Reads the nearby-merchant JSON from device.couponNearMachInfo and copies each field only
	 * when its key is present and not null. A MachBean is attached to the coupon only when "data"
	 * exists, so an earlier MachBean survives a reply without it.
	 */
	private void handleUpdataCouponNearMach() {
		String content = device.couponNearMachInfo;
		JSONObject data;
		MachBean bean = new MachBean();
		try {
			data = new JSONObject(content);
			if (data == null) {
				return;
			}
			if (!data.isNull("data")) {
				JSONObject obj = data.getJSONObject("data");
				if (obj != null) {
					if (!obj.isNull("address")) {
						bean.setAddress(obj.getString("address"));
					}
					if (!obj.isNull("telphone")) {
						bean.setTelphone(obj.getString("telphone"));
					}
					if (!obj.isNull("name")) {
						bean.setMach_name(obj.getString("name"));
					}
					if (!obj.isNull("x")) {
						bean.setX(obj.getDouble("x"));
					}
					if (!obj.isNull("y")) {
						bean.setY(obj.getDouble("y"));
					}
				}
				device.couponBean.setMachBean(bean);
			}
		} catch (JSONException e1) {
			// A JSON error is only printed. Execution still falls through, so the rows are enabled
			// even when parsing fails.
			e1.printStackTrace();
		}
		// Re-enables the rows that initWindow disabled until this reply arrived.
		couponAddress.setEnabled(true);
		couponTelephone.setEnabled(true);
		// Overwrites the placeholder only with a non-empty address, so an empty reply leaves the
		// previous text.
		if (!(device.couponBean.getMachBean() == null || device.couponBean
				.getMachBean().getAddress() == null || device.couponBean
				.getMachBean().getAddress().equals(""))) {
			addressTextView.setText(device.couponBean.getMachBean()
					.getAddress());
		}
		if (!(device.couponBean.getMachBean() == null || device.couponBean
				.getMachBean().getTelphone() == null || device.couponBean
				.getMachBean().getTelphone().equals(""))) {
			telephoeTextView.setText(device.couponBean.getMachBean()
					.getTelphone());
		}

	}

	/**
	 * Shares MAX_SHOW_DETAIL_COUNT lines across the TextViews of each entry in order, and hides
	 * entries whose showLine is -1. With a budget of 4 and showLine values 2, 3, 1: the first gets
	 * 2 (total 2); the second would exceed 4, so it gets 4 - 2 = 2 and the total becomes 4; the
	 * third gets 0 lines.
	 */
	private void hideContenDescMore() {
		int allShowLine = 0;
		for (int i = 0; i < viewArray.size(); i++) {
			ContentViewBean desc = viewArray.get(i);
			if (desc.getShowLine() != -1) {
				desc.getLinearLayout().setVisibility(View.VISIBLE);
				for (int j = 0; j < desc.getLinearLayout().getChildCount(); j++) {
					View v = desc.getLinearLayout().getChildAt(j);
					if (v instanceof TextView) {
						TextView tv = (TextView) v;
						if (allShowLine >= MAX_SHOW_DETAIL_COUNT) {
							tv.setMaxLines(0);
						}
						if (allShowLine + desc.getShowLine() <= MAX_SHOW_DETAIL_COUNT) {
							tv.setMaxLines(desc.getShowLine());
							allShowLine += desc.getShowLine();
						} else {
							tv.setMaxLines(MAX_SHOW_DETAIL_COUNT - allShowLine);
							allShowLine = MAX_SHOW_DETAIL_COUNT;
						}
					}

				}
			} else {
				desc.getLinearLayout().setVisibility(View.GONE);
			}
		}
	}

	/**
	 * All three views use the container as their click listener; doClick handles their ids.
	 */
	private void initListenser() {
		buttonAddCard.setOnClickListener(mainWindowContainer);
		couponAddress.setOnClickListener(mainWindowContainer);
		couponTelephone.setOnClickListener(mainWindowContainer);
	}

	/**
	 * Requires initWindow to have bound the views first, because every field is dereferenced here.
	 */
	private void initViewData() {
		coupon_name.setText(device.couponBean.getCoupon_desc());
		if (!(device.couponBean.getValidate() == null || device.couponBean
				.getValidate().equals(""))) {
			timeTextView.setText(device.couponBean.getValidate());
		}
		// Address precedence: the coupon's own mach_address, then the MachBean address, otherwise
		// the "wait" placeholder stays.
		addressTextView.setText(mainWindowContainer.getString(R.string.wait));
		if (device.couponBean.getMach_address() != null
				&& !device.couponBean.getMach_address().equals("")) {
			addressTextView.setText(device.couponBean.getMach_address());
		} else {
			if (!(device.couponBean.getMachBean() == null
					|| device.couponBean.getMachBean().getAddress() == null || device.couponBean
					.getMachBean().getAddress().equals(""))) {
				addressTextView.setText(device.couponBean.getMachBean()
						.getAddress());
			}
		}

		// Phone uses the same precedence: the coupon's mach_telphone, then the MachBean phone,
		// otherwise the placeholder.
		telephoeTextView.setText(mainWindowContainer.getString(R.string.wait));
		if (device.couponBean.getMach_telphone() == null
				|| device.couponBean.getMach_telphone().equals("")) {
			if (!(device.couponBean.getMachBean() == null
					|| device.couponBean.getMachBean().getTelphone() == null || device.couponBean
					.getMachBean().getTelphone().equals(""))) {
				telephoeTextView.setText(device.couponBean.getMachBean()
						.getTelphone());
			}
		} else {
			telephoeTextView.setText(device.couponBean.getMach_telphone());
		}

		if (!(device.couponBean.getDetail_icon() == null || device.couponBean
				.getDetail_icon().equals(""))) {
			AsyncImageLoader loader = new AsyncImageLoader(mainWindowContainer);
			// When loadDrawable returns a bitmap directly, the code below applies it at once; the
			// callback handles a bitmap delivered later. A null in either path leaves the icon
			// unchanged.
			Bitmap bitmap = loader.loadDrawable(
					device.couponBean.getDetail_icon(), 0,
					new ImageCallback() {

						@Override
						public void imageLoaded(Bitmap bitmap, String url) {
							if (bitmap != null) {
								BitmapDrawable bd = new BitmapDrawable(
										mainWindowContainer.getResources(),
										bitmap);
								coupon_icon.setBackgroundDrawable(bd);
							}
						}
					});
			if (bitmap != null) {
				BitmapDrawable bd = new BitmapDrawable(
						mainWindowContainer.getResources(), bitmap);
				coupon_icon.setBackgroundDrawable(bd);
			}
		} else {
			// A blank icon URL removes the icon from the layout instead of leaving an empty slot.
			coupon_icon.setVisibility(View.GONE);
		}
		if (!(device.couponBean.getContent_pic() == null || device.couponBean
				.getContent_pic().equals(""))) {
			AsyncImageLoader loader = new AsyncImageLoader(mainWindowContainer);
			Bitmap bitmap = loader.loadDrawable(
					device.couponBean.getContent_pic(), 0,
					new ImageCallback() {

						@Override
						public void imageLoaded(Bitmap bitmap, String url) {
							if (bitmap != null) {
								// Scales the background to the screen width minus a 30 dp margin.
								// Its height is that width times bitmap.getHeight() divided by
								// bitmap.getWidth(), using integer arithmetic.
								ViewGroup.LayoutParams params = coupon_bg
										.getLayoutParams();
								int bmWidth = bitmap.getHeight();
								int bmHeight = bitmap.getWidth();
								int margin = PhoneUtil.Dp2Px(mainWindowContainer, 30f);
								int h = (dm.widthPixels-margin)*bmWidth/bmHeight;
								params.width = dm.widthPixels-margin;
								params.height = h;
								coupon_bg.setLayoutParams(params);
								BitmapDrawable bd = new BitmapDrawable(
										mainWindowContainer.getResources(),
										bitmap);
								coupon_bg.setBackgroundDrawable(bd);
							}
						}
					});
			if (bitmap != null) {
				// Example: widthPixels 720 with a 60 px margin gives width 660. A bitmap 600 wide
				// and 300 high gives h = 660 * 300 / 600 = 330.
				ViewGroup.LayoutParams params = coupon_bg
						.getLayoutParams();
				int bmWidth = bitmap.getHeight();
				int bmHeight = bitmap.getWidth();
				int margin = PhoneUtil.Dp2Px(mainWindowContainer, 30f);
				int h = (dm.widthPixels-margin)*bmWidth/bmHeight;
				params.width = dm.widthPixels-margin;
				params.height = h;
				coupon_bg.setLayoutParams(params);
				BitmapDrawable bd = new BitmapDrawable(
						mainWindowContainer.getResources(),
						bitmap);
				coupon_bg.setBackgroundDrawable(bd);
			}
		} else {
			// A blank picture URL removes the background view.
			coupon_bg.setVisibility(View.GONE);
		}

		addressTextView.setText(mainWindowContainer.getString(R.string.wait));
		if (device.couponBean.getMach_address() != null
				&& !device.couponBean.getMach_address().equals("")) {
			addressTextView.setText(device.couponBean.getMach_address());
		} else {
			if (!(device.couponBean.getMachBean() == null
					|| device.couponBean.getMachBean().getAddress() == null || device.couponBean
					.getMachBean().getAddress().equals(""))) {
				addressTextView.setText(device.couponBean.getMachBean()
						.getAddress());
			}
		}

		telephoeTextView.setText(mainWindowContainer.getString(R.string.wait));
		if (device.couponBean.getMach_telphone() == null
				|| device.couponBean.getMach_telphone().equals("")) {
			if (!(device.couponBean.getMachBean() == null
					|| device.couponBean.getMachBean().getTelphone() == null || device.couponBean
					.getMachBean().getTelphone().equals(""))) {
				telephoeTextView.setText(device.couponBean.getMachBean()
						.getTelphone());
			}
		} else {
			telephoeTextView.setText(device.couponBean.getMach_telphone());
		}
		
		textViewDetail.setText(device.couponBean.getContent_desc());
		
		
	}

	/**
	 * Returns true when the text has more than two lines, or when one of its two lines, or the
	 * whole single-line text, is longer than length. With length 17: a 20-character line gives 20
	 * / 17 = 1 and 20 != 17, so true. Exactly 17 characters gives false, and two short lines give
	 * false.
	 */
	private boolean needSplit(String tempString, int length) {
		int l = 0;
		try {
			if (tempString.contains("\n")) {
				l = tempString.split("\n").length;
			}
			if (l > 2) {
				return true;
			}
		} catch (Exception e) {
		}

		if (l == 2) {
			for (int i = 0; i < 2; i++) {
				String string = tempString.split("\n")[i];
				if (string.length() / length >= 1
						&& string.length() != length) {
					return true;
				}
			}
			return false;
		} else if (tempString.length() / length >= 1
				&& tempString.length() != length) {
			return true;
		}
		return false;
	}

	/**
	 * Makes every entry visible, including those hidden because their showLine is -1. It lifts
	 * each TextView to maxlines so the full text can show.
	 */
	private void showContenDescMore() {
		for (int i = 0; i < viewArray.size(); i++) {
			ContentViewBean desc = viewArray.get(i);
			LinearLayout layout = desc.getLinearLayout();
			layout.setVisibility(View.VISIBLE);
			for (int j = 0; j < layout.getChildCount(); j++) {
				View v = layout.getChildAt(j);
				if (v instanceof TextView) {
					TextView tv = (TextView) v;
					tv.setMaxLines(maxlines);
				}
			}
		}
	}

	/**
	 * The arrow image follows the state: up when expanded, down when collapsed.
	 */
	private void showMoreDetail() {
		bMoreDetail = !bMoreDetail;
		if (bMoreDetail) {
			imageViewArrows.setBackgroundResource(R.drawable.arrows_up);
			showContenDescMore();
		} else {
			imageViewArrows.setBackgroundResource(R.drawable.arrows_down);
			hideContenDescMore();
		}
	}

	/**
	 * Sets the exit flag, then blocks until run() has finished. The reference is then cleared, so
	 * a second call does nothing.
	 */
	private void stopCountThread() {
		if (thread != null) {
			thread.exit();
			thread.waitExit();
			thread = null;
		}
	}

	private void toMachMap() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The map opens only when a MachBean exists, which the 162 reply handler attaches. It
		// receives the coupon title, address and the bean's x and y.
		if (device.couponBean.getMachBean() != null) {
			bundle.putString("name", device.couponBean.getTitle());
			bundle.putString("desc", device.couponBean.getMach_address());
			bundle.putDouble("x", device.couponBean.getMachBean().getX());
			bundle.putDouble("y", device.couponBean.getMachBean().getY());
			intent.setClass(mainWindowContainer, LocationOverlay.class);
			intent.putExtras(bundle);
			mainWindowContainer.startActivity(intent);
		}
	}

	private void toOtherMach() {
		// City and merchant ids are copied to the device only when the coupon is not a card;
		// window state 123 is entered either way.
		if (!device.couponBean.isbCard()) {
			device.cityId = device.couponBean.getCity_id();
			device.sMachId = device.couponBean.getMach_id();
		}
		mainWindowContainer.changeToWindowState(
				123, true);
	}

	@Override
	public void doClick(int id) {
		// Ids not listed here are ignored.
		switch (id) {
		case R.id.buttonAddCard:
			addCard();
			break;
		case R.id.couponAddress:
			toMachMap();
			break;
		case R.id.couponTelephone:
			call();
			break;
		case R.id.coupoon_detail_more:
			showMoreDetail();
			break;
		case R.id.couponOtherMach:
			toOtherMach();
			break;
		default:
			break;
		}

	}

	@Override
	public void handleCommand(int nCommand, int nRet) {
		// Only codes 123 and 162 are handled here; other codes, including 118 started after a
		// successful add, fall to default.
		switch (nCommand) {
		case 123:
			handleAddCouponCommand(nRet);
			break;
		case 162:
			handleUpdataCouponNearMach();
			break;
		default:
			break;
		}
	}

	@Override
	public void hideWindow() {
		stopCountThread();
	}

	@Override
	public void initWindow() {
		// Resets num each time the window is shown. The top bar's left button goes back, and both
		// right buttons do nothing.
		num = 1;
		TopBar bar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		bar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtn2Click() {

			}

			@Override
			public void rightBtn1Click() {

			}

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}
		});
		bar.setRight1ButtonMargin(0, 0, 10, 0);
		// Views are found through the container, so the coupon layout must already be in the
		// container's view tree.
		buttonAddCard = (Button) mainWindowContainer
				.findViewById(R.id.buttonAddCard);
		coupon_name = (TextView) mainWindowContainer
				.findViewById(R.id.coupon_desc);
		timeTextView = (TextView) mainWindowContainer
				.findViewById(R.id.timeTextView);
		addressTextView = (TextView) mainWindowContainer
				.findViewById(R.id.addressTextView);
		telephoeTextView = (TextView) mainWindowContainer
				.findViewById(R.id.telephoeTextView);
		elseTextView = (TextView) mainWindowContainer
				.findViewById(R.id.couponNearText);
		textCode = (TextView) mainWindowContainer.findViewById(R.id.textcode);

		coupon_icon = (ImageView) mainWindowContainer
				.findViewById(R.id.coupon_icon);
		coupon_bg = (ImageView) mainWindowContainer.findViewById(R.id.coupon_bg);
		tipImageView = (ImageView) mainWindowContainer.findViewById(R.id.tip4);
		imageViewArrows = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewArrows);
		showTipsImageView = (ImageView) mainWindowContainer
				.findViewById(R.id.tip2);
		otherImageView = (ImageView) mainWindowContainer
				.findViewById(2131165656);
		detailImageView = (ImageView) mainWindowContainer
				.findViewById(R.id.coupon_detail_event);
		imageViewCode = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewCode);
		couponAddress = (RelativeLayout) mainWindowContainer
				.findViewById(R.id.couponAddress);
		couponTelephone = (RelativeLayout) mainWindowContainer
				.findViewById(R.id.couponTelephone);
		textViewDetail = (TextView)mainWindowContainer.findViewById(R.id.couponDetail);
		
		// The rows stay disabled until handleUpdataCouponNearMach runs, so taps on address or
		// phone are ignored before merchant data arrives.
		couponAddress.setEnabled(false);
		couponTelephone.setEnabled(false);

		// Starts the request whose result arrives as command 162. initViewData still fills the
		// views right away from data already on the coupon.
		new CommunicationThread(device, mainWindowContainer.handler,
				162).start();

		initListenser();
		initViewData();
	}

	/**
	 * Busy-loops on the fields of its CouponDetail. Because currentTime starts at 0, the first
	 * pass refreshes at once. After that it refreshes every continueTime ms, resetting currentTime
	 * and parsing the coupon id into device.nCouponID.
	 */
	static class CountThread extends Thread {
		final CouponDetail coupon;
		/**
		 * volatile so waitExit, on another thread, sees the change when run() ends.
		 */
		private volatile boolean exited = false;

		CountThread(CouponDetail couponDetail) {
			coupon = couponDetail;
		}

		public void exit() {
			coupon.bEixt = true;
		}

		@Override
		public void run() {
			while (coupon.bThread && !coupon.bEixt) {
				if (System.currentTimeMillis() - coupon.currentTime >= coupon.continueTime) {
					coupon.currentTime = System.currentTimeMillis();
					coupon.device.nCouponID = Integer.valueOf(coupon.device.couponBean.getId());
				}
			}
			exited = true;
		}

		/**
		 * Polls every 1 ms until run() has finished; exceptions from sleep are swallowed, so it
		 * keeps waiting.
		 */
		public void waitExit() {
			while (!exited) {
				try {
					sleep(1);
				} catch (Exception e) {
				}

			}
		}
	}
}
