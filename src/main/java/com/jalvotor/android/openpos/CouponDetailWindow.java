/*
 * Shows the coupon held in device.couponBean: its name, validity, merchant address and phone, icon
 * and content images, and detail text. initWindow looks up the views, disables the address and
 * phone rows, starts the nearest-merchant query (device command 162) and binds the coupon data.
 * When that query's result reaches handleCommand, loadNearMachInfo stores a MachBean on the
 * coupon, re-enables the rows and refreshes their text. Clicks arrive through doClick and lead to
 * adding the coupon to the card bag (command 123), opening a map, a call prompt, using the coupon,
 * or toggling the detail text. hideWindow stops the refresher thread when one is set.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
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
import com.jalvotor.android.reconstruct.util.DensityUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponDetailWindow extends BaseWindow {

	private Button topRightButton;

	private TextView couponNameView;
	private TextView validateTimeView;
	private TextView addressView;
	private TextView telephoneView;
	private TextView elseView;

	private TextView codeView;

	private RelativeLayout addressLayout;
	private RelativeLayout telephoneLayout;
	private TextView detailContentView;

	/**
	 * Suffix appended by formatPageNumber.
	 */
	private static String DOT = ".";

	private static String DEFAULT_DOT = DOT;
	private static float TEXT_SIZE = 16;
	private static int TEXT_COLOR = 0xFFA89797;
	private static int TEXT_GRAVITY = Gravity.CENTER;
	private static int TEXT_SIZE_H = 15;
	/**
	 * Line limit showAllWindow gives every detail TextView, large enough to count as expanded.
	 */
	private static int MAX_SHOW_LINE = 200;
	/**
	 * Total line budget shared by all detail TextViews in collapsed mode (showOnlyFour).
	 */
	public static int SHOW_UNMAX_LINE_NUMBER = 4;
	/**
	 * Package-visible so the image callbacks can set the downloaded drawables on them.
	 */
	ImageView iconView, backgroundView;

	/**
	 * Display metrics filled in the constructor; widthPixels sizes the content image.
	 * inflateCodeView replaces it with fresh metrics.
	 */
	DisplayMetrics dm = new DisplayMetrics();

	private ImageView tipView;
	private ImageView arrowView;
	private ImageView showTipView;
	private ImageView elseImageView;
	private ImageView rightView;

	private ImageView codeRightView;

	public CouponDetailWindow(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.coupon_detail);

		mainWindowContainer.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

	}

	@Override
	public void initWindow() {

		// The page counter restarts at 1 on every show.
		pageNumber = 1;

		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new CouponDetailTopBarListener(this));
		topBar.setRight1ButtonMargin(0, 0, 10, 0);
		topRightButton = (Button) mainWindowContainer.findViewById(R.id.topBar_right_bt1);

		couponNameView = (TextView) mainWindowContainer.findViewById(R.id.coupon_name);
		validateTimeView = (TextView)mainWindowContainer.findViewById(R.id.timeTextView);
		addressView = (TextView)mainWindowContainer.findViewById(R.id.addressTextView);
		telephoneView = (TextView)mainWindowContainer.findViewById(R.id.telephoeTextView);
		elseView = (TextView)mainWindowContainer.findViewById(R.id.elseTextView);
		codeView = (TextView)mainWindowContainer.findViewById(R.id.textCode);
		
		iconView = (ImageView)mainWindowContainer.findViewById(R.id.coupon_icon);
		backgroundView = (ImageView)mainWindowContainer.findViewById(R.id.coupon_bg);
		tipView = (ImageView)mainWindowContainer.findViewById(R.id.tipImageView);
		
		arrowView = (ImageView)mainWindowContainer.findViewById(R.id.imageViewArrows);
		showTipView = (ImageView)mainWindowContainer.findViewById(R.id.showTipsImageView);
		elseImageView = (ImageView)mainWindowContainer.findViewById(R.id.otherImageView);
		rightView = (ImageView)mainWindowContainer.findViewById(R.id.detailImageView);
		codeRightView = (ImageView)mainWindowContainer.findViewById(R.id.imageViewCode);
		
		
		addressLayout = (RelativeLayout)mainWindowContainer.findViewById(R.id.couponAddress);
		telephoneLayout = (RelativeLayout)mainWindowContainer.findViewById(R.id.couponTelephone);
		
		detailContentView = (TextView)mainWindowContainer.findViewById(R.id.textViewDetail);
		
		// The address and phone rows stay disabled until loadNearMachInfo enables them after the
		// merchant query returns.
		addressLayout.setEnabled(false);
		telephoneLayout.setEnabled(false);
		
		// query the nearest merchant
		new DeviceCallThread(device, mainWindowContainer.taskHandler, 162).start();
		
		// The query thread is started first; its result is handled later in handleCommand, after
		// the data below is bound.
		bindClickListeners();
		bindCouponData();

	}
	
	/**
	 * Address and phone prefer the coupon's own value, then the merchant bean's, and otherwise
	 * keep the loading text.
	 */
	private void bindCouponData() {
		couponNameView.setText(device.couponBean.getCoupon_desc());

		if (device.couponBean.getValidate() != null
				&& !device.couponBean.getValidate().equals("")) {
			validateTimeView.setText(device.couponBean.getValidate());
		}

		addressView.setText(mainWindowContainer.getString(R.string.loading_near_mach));
		if (device.couponBean.getMach_address() != null && (!device.couponBean.getMach_address().equals(""))) {
			addressView.setText(device.couponBean.getMach_address());
		} else {
			if (device.couponBean.getMachBean() != null
					&& device.couponBean.getMachBean().getAddress() != null 
					&&  !device.couponBean.getMachBean().getAddress().equals("")) {
				addressView.setText(device.couponBean.getMachBean().getAddress());
			}
		}
		
		telephoneView.setText(mainWindowContainer.getString(R.string.loading_near_mach));
		if (device.couponBean.getMach_telphone() != null && (!device.couponBean.getMach_telphone().equals(""))) {
			telephoneView.setText(device.couponBean.getMach_telphone());
		} else {
			if (device.couponBean.getMachBean() != null
					&& device.couponBean.getMachBean().getTelphone() != null 
					&&  !device.couponBean.getMachBean().getTelphone().equals("")) {
				telephoneView.setText(device.couponBean.getMachBean().getTelphone());
			}
		}
		
		
		if (device.couponBean.getDetail_icon() != null
				&& !device.couponBean.getDetail_icon().equals("")) {
			// A bitmap returned directly is applied here; a bitmap delivered later goes through
			// CouponIconImageCallback instead.
			Bitmap iconBitmap = mImageDownLoader.downloadImage(
					device.couponBean.getDetail_icon(), 0,
					new CouponIconImageCallback(this));
			if (iconBitmap != null) {
				BitmapDrawable bd = new BitmapDrawable(mainWindowContainer.getResources(),iconBitmap);
				iconView.setBackgroundDrawable(bd);
			}
		} else {
			// The icon is hidden when the coupon has no icon URL.
			iconView.setVisibility(View.GONE);
		}
		
		if (device.couponBean.getContent_pic() != null
				&& !device.couponBean.getContent_pic().equals("")) {
			Bitmap backgroundBitmap = mImageDownLoader.downloadImage(
					device.couponBean.getContent_pic(), 0, new CouponContentImageCallback(this));
			if (backgroundBitmap != null) {
				// Same sizing as CouponContentImageCallback: screen width minus the 30 margin,
				// with height scaled to keep the aspect ratio.
				ViewGroup.LayoutParams layoutParams = backgroundView.getLayoutParams();
				int h = backgroundBitmap.getHeight();
				int w = backgroundBitmap.getWidth();

				int margin = DensityUtil.dip2px(mainWindowContainer, 30.0F);

				int businessDisplayWidth = dm.widthPixels;
				int orderNewWidth = businessDisplayWidth - margin;
				int orderNewHeight = h * orderNewWidth / w;

				
				layoutParams.width = orderNewWidth;
				layoutParams.height = orderNewHeight;
				backgroundView.setLayoutParams(layoutParams);

				BitmapDrawable bd = new BitmapDrawable(mainWindowContainer.getResources(),backgroundBitmap);
				backgroundView.setBackgroundDrawable(bd);
			}
		} else {
			// The background image is hidden when the coupon has no content picture.
			backgroundView.setVisibility(View.GONE);
		}
		
		addressView.setText(mainWindowContainer.getString(R.string.loading_near_mach));
		if (device.couponBean.getMach_address() != null && (!device.couponBean.getMach_address().equals(""))) {
			addressView.setText(device.couponBean.getMach_address());
		} else {
			if (device.couponBean.getMachBean() != null
					&& device.couponBean.getMachBean().getAddress() != null 
					&&  !device.couponBean.getMachBean().getAddress().equals("")) {
				addressView.setText(device.couponBean.getMachBean().getAddress());
			}
		}
		
		telephoneView.setText(mainWindowContainer.getString(R.string.loading_near_mach));
		if (device.couponBean.getMach_telphone() != null && (!device.couponBean.getMach_telphone().equals(""))) {
			telephoneView.setText(device.couponBean.getMach_telphone());
		} else {
			if (device.couponBean.getMachBean() != null
					&& device.couponBean.getMachBean().getTelphone() != null 
					&&  !device.couponBean.getMachBean().getTelphone().equals("")) {
				telephoneView.setText(device.couponBean.getMachBean().getTelphone());
			}
		}
		
		detailContentView.setText(device.couponBean.getContent_desc());
		

		
	}
	
	  //本地计算是否超过两行
    private boolean isOverFlowText(String text, int total) {
        // Returns true when text needs more lines than fit: more than two "\n"-separated lines, or
        // any of the first two lines longer than total characters. For example, with total 10,
        // "abcdefghijk" (11 chars) gives true, and "abc\ndefg" gives false. A total of zero makes
        // the division throw.
        boolean result = true;
        int lineNumber = 0;
        try {
            if (text.contains("\n")) {
                String[] processTextArray = text.split("\n");
                lineNumber = processTextArray.length;
            }
            if (lineNumber > 2) {
                return result;
            }
        } catch (Exception e) {

        }

        // Two lines: each one is checked on its own, and length / total >= 1 together with length
        // != total means the length is greater than total.
        if (lineNumber == 2) {
            for (int i = 0; i < 2; i++) {
                String[] processTextArray = text.split("\n");
                String processText = processTextArray[i];
                int plusLineNumber = processText.length() / total;
                if (plusLineNumber >= 1 && processText.length() != total) {
                    return result;
                }
            }
            return false;
        } else {

            // With no "\n" (or one that split reduces to a single item), the whole text length,
            // including any trailing newline, is compared with total.
            if (text.length() / total >= 1 && text.length() != total) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;

    }
    

    
    private String formatPageNumber(int currentPageNumber) {
        // For example, 3 becomes "3.".
        return currentPageNumber + DOT;
    }
	
	private void onAddCardResult(int result_code) {
		if ((result_code == 0)) {
			// On success, a preference flag is set for the card bag to refresh, and command 118 is
			// started before the success dialog is shown.
			UserInfoPreferences.putBoolean2("need_refresh_card_bag", true, mainWindowContainer);
			
			device.addCard = true;
			new DeviceCallThread(device, mainWindowContainer.taskHandler, 118).start();
			CommonUtils.showServerBusyDialog(mainWindowContainer, mainWindowContainer.getString(R.string.add_coupon_success));
		} else {
			// The failure dialog text is error_msg followed directly by error_tip.
			CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}

	private long lastRefreshTime;
	/**
	 * Interval in milliseconds between coupon id refreshes.
	 */
	private long refreshInterval = 600000; //10分钟
	
	
	
	
	/**
	 * While running is true and no stop is requested, copies the coupon's id into device.nCouponID
	 * whenever refreshInterval has passed since lastRefreshTime; it checks the time on every pass
	 * of the loop.
	 */
	class CouponIdRefresher extends Thread {
		private volatile boolean finished = false;
		
		@Override
		public void run() {
			while(running && !stopRequested) {
				if (System.currentTimeMillis() - lastRefreshTime >= refreshInterval) {
					lastRefreshTime = System.currentTimeMillis();
					device.nCouponID = Integer.valueOf(device.couponBean
							.getId());
				}
			}
			
			finished = true;
		}
		
		/**
		 * Blocks the caller, polling every millisecond, until run has left its loop.
		 */
		public void waitForExit() {
			while (!finished) {
				try {
					sleep(1);
				} catch (Exception  e) {
				}
			}
		}
		
		public void requestStop() {
			// Sets the outer window's flag, which ends run's loop on its next check.
			stopRequested = true;
		}
		
	};
	
	private CouponIdRefresher refresher;
	/**
	 * Both flags are read by CouponIdRefresher's loop condition.
	 */
	private boolean running = true;
	private boolean stopRequested = false;

	
	/**
	 * True while the detail text is expanded; moreDettailContent flips it.
	 */
	private boolean SHOW_UNMAX = false;
	private int pageNumber = 1;
	private static String POINT_REGEX = "\\d、";
	/**
	 * Detail rows whose layouts showAllWindow and showOnlyFour show, hide and limit.
	 */
	private ArrayList<ContentViewBean> list = new ArrayList<ContentViewBean>();
	

	
	@Override
	public void hideWindow() {
		// Blocks until the refresher thread, if any, has finished.
		stopRefresher();
	}

	/**
	 * Picks the code layout by screen height: up to 480 px, up to 800 px, or larger. A 720 px tall
	 * screen gets the 800x480 layout. The metrics are re-read first so the current height is used.
	 */
	private View inflateCodeView() {
		View codeView = null;

		dm = new DisplayMetrics();
		mainWindowContainer.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		if (dm.heightPixels <= 480) {
			codeView = LayoutInflater.from(mainWindowContainer).inflate(
					R.layout.coupon_code_480x320, null);
		} else if (dm.heightPixels <= 800) {
			codeView = LayoutInflater.from(mainWindowContainer).inflate(
					R.layout.coupon_code_800x480, null);
		} else {
			codeView = LayoutInflater.from(mainWindowContainer).inflate(
					R.layout.coupon_code_960x540, null);
		}
		return codeView;
	}

	/**
	 * After the stop is requested, the call waits for the thread to exit, then drops the
	 * reference, so a second call does nothing.
	 */
	private void stopRefresher() {
		if (refresher != null) {
			refresher.requestStop();
			refresher.waitForExit();
			refresher = null;
			
		}
	}

	private void bindClickListeners() {
		topRightButton.setOnClickListener(mainWindowContainer);
		addressLayout.setOnClickListener(mainWindowContainer);
		telephoneLayout.setOnClickListener(mainWindowContainer);
	}

	@Override
	public void handleCommand(int command_id, int result_code) {
		switch (command_id) {
		case 123: // add card
			onAddCardResult(result_code);
			break;
		case 162: // query nearest merchant
			// The nearest-merchant reply is parsed whatever result_code is.
			loadNearMachInfo();
			break;
		default:
			break;
		}
	}

	
	
	/**
	 * Reads device.couponNearMachInfo as JSON. Under "data" it copies address, telphone, name, x
	 * and y into a new MachBean, each only when present and not null. The bean is attached to the
	 * coupon only when "data" exists.
	 */
	private void loadNearMachInfo() {
		
		String nearMachJson = device.couponNearMachInfo;
		MachBean machBean = new MachBean();
		JSONObject data = null;
		try {
			data = new JSONObject(nearMachJson);
			if (data == null) {
				return;
			}
			
			if (!data.isNull("data")) {
				JSONObject jsonObject = data.getJSONObject("data");
				if (jsonObject != null) {
					if (!jsonObject.isNull("address")) {
						machBean.setAddress(jsonObject.getString("address"));
					}
					
					if (!jsonObject.isNull("telphone")) {
						machBean.setTelphone(jsonObject.getString("telphone"));
					}
					
					if (!jsonObject.isNull("name")) {
						machBean.setMach_name(jsonObject.getString("name"));
					}
					
					
					if (!jsonObject.isNull("x")) {
						machBean.setX(jsonObject.getDouble("x"));
					}
					
					
					if (!jsonObject.isNull("y")) {
						machBean.setY(jsonObject.getDouble("y"));
					}
					
				}
				
				
				device.couponBean.setMachBean(machBean);
				
			}
			
		} catch (JSONException e) {
			// A parse failure is only logged; the rows below are still enabled.
			e.printStackTrace();
		}
		
		// From here the merchant bean's non-empty address and phone replace whatever
		// bindCouponData showed.
		addressLayout.setEnabled(true);
		telephoneLayout.setEnabled(true);
		//电话和地址
		if (device.couponBean.getMachBean() != null
				&& device.couponBean.getMachBean().getAddress() != null 
				&&  !device.couponBean.getMachBean().getAddress().equals("")) {
			addressView.setText(device.couponBean.getMachBean().getAddress());
		}
		
		if (device.couponBean.getMachBean() != null
				&& device.couponBean.getMachBean().getTelphone() != null 
				&&  !device.couponBean.getMachBean().getTelphone().equals("")) {
			telephoneView.setText(device.couponBean.getMachBean().getTelphone());
		}
		
	}

	@Override
	public void doClick(int id) {
		
		switch (id) {
		case R.id.topBar_right_bt1:// 加入卡包
			addCard();
			break;
		case R.id.couponAddress:
			openMap();
			break;
		case R.id.couponTelephone://打电话
			callPhone();
			break;
		case R.id.couponElse://使用优惠券
			useCoupon();
			break;
		case R.id.btnMoreDetailContent://展开更多
			moreDettailContent();
			break;
		default:
			break;
		}
	}

	
	private void addCard() {
		
		// The coupon type is stored on the device before command 123 starts; the result returns
		// through handleCommand as onAddCardResult.
		device.nCouponType = Integer.valueOf(device.couponBean
				.getType());

		mainWindowContainer.showCancelableLoading(
				mainWindowContainer.getString(R.string.add_card_title),
				mainWindowContainer.getString(R.string.add_card_content));
		new DeviceCallThread(device, mainWindowContainer.taskHandler, 123)
				.start();
	}
	
	//查看更多详情
	private void moreDettailContent() {
		// Each click flips between the expanded view (arrow up) and the four-line view (arrow
		// down).
		SHOW_UNMAX = !SHOW_UNMAX;
		if (SHOW_UNMAX) {
			arrowView.setBackgroundResource(R.drawable.arrows_up);
			showAllWindow();
		} else {
			arrowView.setBackgroundResource(R.drawable.arrows_down);
			showOnlyFour();
		}
	}
	
	private void showAllWindow() {

		// Every row becomes visible and each TextView child gets MAX_SHOW_LINE lines.
		for (int j = 0; j < list.size(); j++) {
			ContentViewBean singleObjecTextViewBean = list.get(j);
			LinearLayout linearLayout = singleObjecTextViewBean.getLinearLayout();
			linearLayout.setVisibility(View.VISIBLE);
			//展开
			for (int i = 0; i < linearLayout.getChildCount(); i++) {
				View v = linearLayout.getChildAt(i);
				if (v instanceof TextView) {
					TextView view = ((TextView) v);
					view.setMaxLines(MAX_SHOW_LINE);
				}
			}

		}

	}
	
    private void showOnlyFour() {
        // Rows with showLine -1 are hidden. The others take lines from the four-line budget in
        // order, and each TextView child is charged its row's showLine. With showLine values 1, 2
        // and 3, the views get 1, 2 and 1 lines. After that the budget is spent and later views
        // get 0.
        int count = 0;
        for (int j = 0; j < list.size(); j++) {
            ContentViewBean objecTextViewBean = list.get(j);
            if (objecTextViewBean.getShowLine() == -1) {
                objecTextViewBean.getLinearLayout().setVisibility(View.GONE);
            } else {
                objecTextViewBean.getLinearLayout().setVisibility(View.VISIBLE);

                for (int i = 0; i < objecTextViewBean.getLinearLayout().getChildCount(); i++) {

                    View v = objecTextViewBean.getLinearLayout().getChildAt(i);
                    if (v instanceof TextView) {
                        TextView view = (TextView) v;

                        //如果大于显示的行数

                        if (count >= SHOW_UNMAX_LINE_NUMBER) {
                            view.setMaxLines(0);
                        }

                        //和总长度比 小于
                        int childViewNewLineNumber = objecTextViewBean.getShowLine();
                        if (count + childViewNewLineNumber <= SHOW_UNMAX_LINE_NUMBER) {
                            view.setMaxLines(childViewNewLineNumber);
                            count = count + childViewNewLineNumber;
                        } else {
                            view.setMaxLines(SHOW_UNMAX_LINE_NUMBER - count);
                            count = SHOW_UNMAX_LINE_NUMBER;
                        }


                    }
                }
            }
        }

    }
	
	private void openMap() {
		Intent intent = new  Intent();
		Bundle bundle = new Bundle();
		// Opens LocationOverlay only when a merchant bean exists, passing the coupon title, the
		// coupon's own address and the bean's x and y.
		if (device.couponBean.getMachBean() != null) {
			bundle.putString("name", device.couponBean.getTitle());
			bundle.putString("desc",device.couponBean.getMach_address());
			bundle.putDouble("x", device.couponBean.getMachBean().getX());
			bundle.putDouble("y", device.couponBean.getMachBean().getY());
			intent.setClass(mainWindowContainer, LocationOverlay.class);
			intent.putExtras(bundle);
			mainWindowContainer.startActivity(intent);
		}
		
	}
	
	// Number shown in the call prompt and dialled by CouponPhoneCallHandler.
	String phone;

	//打电话
	private void callPhone() {
		// The prompt shows the coupon's own telephone, or the merchant bean's when the coupon has none.
		phone = device.couponBean.getCallTelphone();
		// phone is assigned before the dialog is built, so the prompt and CouponPhoneCallHandler
		// use the same number.
		CommonChooseDialog commonDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, 
				R.layout.common_choose_dialig, new CouponPhoneCallHandler(this), "提示", "您确定要拨打电话："+phone, "确定", "取消", 
				true);
		commonDialog.show();
	} 
	
	//使用优惠券
	private void useCoupon() {
		// Only non-card coupons copy their city and merchant ids to the device; card coupons leave
		// the device values as they are before window 123 opens.
		if (!device.couponBean.isbCard()) {
			device.cityId = device.couponBean.getCity_id();
			device.sMachId = device.couponBean.getMach_id();
		}
		mainWindowContainer.changeWindow(123, true);
	}


}
