/*
 * Shows one coupon passed in the intent extra "coupon", with its brand, title, description, logo,
 * validity range, state badge, and code as grouped text and a bar image. setupData reads the
 * coupon, and setupViews fills the screen and calls resolveStatus, which both works out the state
 * and writes the validity text. Tapping the view-shop text requests the merchant's product list.
 * The reply, handled by CouponDetailHandler, reaches onProductResponse as bytes, and that method
 * opens StoreInfoActivity.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.BitmapUtil;
import com.jalvotor.android.reconstruct.activities.shopdetail.StoreInfoActivity;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.entity.CouponCardInfo;
import com.jalvotor.android.reconstruct.entity.ProductResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DateTimeUtils;
import com.jalvotor.android.reconstruct.util.DensityUtil;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.ImageUtil;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

//卡包  红包点入详情
public class CouponDetailActivity extends BaseActivity implements View.OnClickListener {

	public static final int STATE_ONE = 1;
	public static final int STATE_TWO = 2;
	/**
	 * Only used to log the fixed term in milliseconds, since the date arithmetic itself goes
	 * through DateTimeUtils.
	 */
	public static final long MILLIS_PER_DAY = 86400000L;
	/**
	 * These codes are compared with FCardStatus and returned by resolveStatus. STATUS_VALID is
	 * only ever assigned by resolveStatus and is never compared with FCardStatus.
	 */
	public static final String STATUS_NONE = "0";
	public static final String STATUS_USED = "1";
	public static final String STATUS_EXPIRED = "2";
	public static final String STATUS_DISABLED = "4";
	public static final String STATUS_VALID = "10086";


	private TextView tvViewShop;
	private TextView tvIntroduction;

	/**
	 * FLogoName is appended to this base to form the logo URL shown in ivLogo and passed on to
	 * StoreInfoActivity.
	 */
	private String imageBaseUrl = "http://pic.cardapp.example/pic/";
	private String TAG = "CouponDetailActivity";

	/**
	 * Bar image size in dp, which showCouponCode converts to pixels with DensityUtil.dp2px before
	 * drawing.
	 */
	private final int QR_WIDTH = 210, QR_HEIGHT = 57;

	/**
	 * Minimum code length that showCouponCode accepts; it splits the first 16 characters into
	 * groups of four.
	 */
	private final int CODE_LENGTH = 16;

	ImageView ivLogo;
	ImageView ivState;
	ImageView ivOneDimenCode;
	LinearLayout llCouponInfo;
	String shopImageUrl, brandName;
	FrameLayout frImage;
	String merchantUid;


	CustomActionBar actionBar;
	private TextView tvShopName;
	private TextView tvCouponName;
	private TextView tvCouponInfo;
	private TextView tvCouponNumber;
	private TextView tvValid;
	CouponCardInfo couponInfo = null;
	CustomListenerAdapter actionBarListener = new CouponDetailBackListener(this);	//返回点击
	ImageUtil.ImageLoadingListener imageLoadListener  = new CouponDetailImageListener(this);	//图片加载
	/**
	 * Receives the reply to the merchant request sent from onClick, and is given this activity as
	 * both arguments.
	 */
	AsyncHttpResponseHandler responseHandler = new CouponDetailHandler(this, this);	//http返回处理
	@Override
	protected void setupViews() {
		setContentView(R.layout.activity_coupondetails);
		actionBar = (CustomActionBar) findViewById(R.id.action_bar);
		actionBar.setActionBarListener(actionBarListener);
		tvShopName = (TextView) findViewById(R.id.tv_shopName);
		tvCouponName = (TextView) findViewById(R.id.tv_couponName);
		tvCouponNumber = (TextView) findViewById(R.id.tv_couponNumber);
		tvCouponInfo = (TextView) findViewById(R.id.tv_couponInfo);
		tvValid = (TextView) findViewById(R.id.tv_valid);
		tvViewShop = (TextView) findViewById(R.id.tv_viewshop);
		ivLogo = (ImageView) findViewById(R.id.iv_logo);
		ivState = (ImageView) findViewById(R.id.iv_state);
		ivOneDimenCode = (ImageView) findViewById(R.id.iv_oneDimenCode);
		tvIntroduction = (TextView) findViewById(R.id.tv_introduction);
		llCouponInfo = (LinearLayout) findViewById(R.id.ll_couponInfo);
		frImage = (FrameLayout) findViewById(R.id.fr_image);
		tvViewShop.setOnClickListener(this);
		// couponInfo comes from setupData, and if it is still null only an error toast is shown
		// and the rest of the screen stays unfilled.
		if(couponInfo == null){
			DialogUtil.showToastById(this,R.string.coupon_detail_error);
		}else{
			tvShopName.setText(couponInfo.FBrandName);
			tvCouponName.setText(couponInfo.FTitle);
			tvCouponInfo.setText(couponInfo.FSubTitle);
			tvIntroduction.setText(Html.fromHtml(couponInfo.FDescription));
			shopImageUrl = imageBaseUrl + couponInfo.FLogoName;
			AppLog.debug(TAG, shopImageUrl);
			ImageUtil.getInstance(this,1).displayImage(this,ivLogo,shopImageUrl);
			// resolveStatus only returns the four codes tested below, so one branch always runs.
			// Expired and disabled share the outdated badge and the disabled background.
			String status = resolveStatus(couponInfo);
			if(status.equalsIgnoreCase(STATUS_USED)){
				ivState.setVisibility(View.VISIBLE);
				ivState.setImageResource(R.drawable.icon_envelope_used);
				llCouponInfo.setBackgroundColor(getResources().getColor(R.color.coupon_color_disabled));
			}else if(status.equalsIgnoreCase(STATUS_EXPIRED)){
				ivState.setVisibility(View.VISIBLE);
				ivState.setImageResource(R.drawable.icon_envelope_outdated);
				llCouponInfo.setBackgroundColor(getResources().getColor(R.color.coupon_color_disabled));
			}else if(status.equalsIgnoreCase(STATUS_DISABLED)){
				ivState.setVisibility(View.VISIBLE);
				ivState.setImageResource(R.drawable.icon_envelope_outdated);
				llCouponInfo.setBackgroundColor(getResources().getColor(R.color.coupon_color_disabled));
			}else if(status.equalsIgnoreCase(STATUS_VALID)){
				ivState.setVisibility(View.GONE);
				llCouponInfo.setBackgroundColor(getResources().getColor(R.color.coupon_color_enabled));
			}
			//显示券码及条码
			showCouponCode(couponInfo.FCodeSeri,ivOneDimenCode);
		}
	}

	//显示券码及条码
	private void showCouponCode(String codeSeri, ImageView ivOneDimenCode) {
		// A code that is empty or shorter than 16 characters leaves the number text and the bar
		// image unset.
		if(TextUtils.isEmpty(codeSeri)||codeSeri.length()<CODE_LENGTH){
			return;
		}
		String code1 = codeSeri.substring(0,4);
		String code2 = codeSeri.substring(4,8);
		String code3 = codeSeri.substring(8,12);
		String code4 = codeSeri.substring(12,codeSeri.length());
		// For 1234567890123456 this gives 1234-5678-9012-3456. Characters past the 16th all go
		// into the last group, so an 18 character code ends in a group of six.
		String finalCode = code1 + "-" + code2 + "-" + code3 + "-"+ code4;
		tvCouponNumber.setText(finalCode);
		// The image is drawn from the raw code, without the dashes.
		Bitmap bitmap = BitmapUtil.create2Code(this, codeSeri, DensityUtil.dp2px(this, QR_WIDTH), DensityUtil.dp2px(this, QR_HEIGHT),1);
		if (bitmap != null) {
			ivOneDimenCode.setImageBitmap(bitmap);
		} else {
			DialogUtil.showToast(this, "bitmap is null");
		}
	}

	@Override
	protected void setupData(){
		couponInfo = (CouponCardInfo)getIntent().getSerializableExtra("coupon");
	}

	@Override
	protected void releaseResources() {
	}

	//判断优惠卷状态
	private String resolveStatus(CouponCardInfo couponInfo){
		// The status starts as expired and only becomes valid inside the date window, and a used
		// or disabled FCardStatus takes precedence over the dates.
		String status = STATUS_EXPIRED;
		AppLog.errorWithSuffix(TAG, "status", ""+couponInfo.FCardStatus);
		AppLog.errorWithSuffix(TAG, "infotype", ""+couponInfo.FDateInfoType);
		// For FDateInfoType 1 the window is the coupon's begin and end strings. Any other value
		// derives it from the receipt time shifted by FFixedBegin and FFixedTerm.
		if(couponInfo.FDateInfoType==1){
			String beginTime = couponInfo.FBeginTimestamp;
			AppLog.errorWithSuffix(TAG, "beginTime", ""+couponInfo.FBeginTimestamp);
			String endTime = couponInfo.FEndTimestamp;
			AppLog.errorWithSuffix(TAG, "endTime", ""+couponInfo.FEndTimestamp);
			String todayTime = DateTimeUtils.currentDate();
			if(couponInfo.FCardStatus.equalsIgnoreCase(STATUS_USED)){
				status = STATUS_USED;
			}else if(couponInfo.FCardStatus.equalsIgnoreCase(STATUS_DISABLED)){
				status = STATUS_DISABLED;
			}else{
				// This is a plain string comparison, which gives date order only while today and
				// both bounds share one zero-padded format such as yyyy-MM-dd. Both bounds are
				// inclusive, and an empty bound keeps the coupon expired.
				if (!TextUtils.isEmpty(beginTime)&&!TextUtils.isEmpty(endTime) && todayTime.compareTo(beginTime) >= 0 && todayTime.compareTo(endTime) <= 0) {
					status = STATUS_VALID;//有效
				}
			}
			String mBeginTime = DateTimeUtils.convertDateFormat(beginTime, "yyyy-MM-dd", "yyyy.MM.dd");
			String mEndTime = DateTimeUtils.convertDateFormat(endTime, "yyyy-MM-dd", "yyyy.MM.dd");
			// Besides returning the status, this method writes the validity range into tvValid, so
			// tvValid must already be bound when it runs.
			tvValid.setText(String.format(getString(R.string.valid_date_format), mBeginTime, mEndTime));
		}else{
			// The receipt time is cut to its date so the window starts at the start of that day,
			// matching today, which is also parsed from a date without a time.
			String mGetTime = DateTimeUtils.convertDateFormat(couponInfo.FCardGetTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
			AppLog.errorWithSuffix(TAG, "mGetTime", ""+mGetTime);
			long mBeginTime = DateTimeUtils.addCalendarDays(DateTimeUtils.parseMillis(mGetTime, "yyyy-MM-dd"), couponInfo.FFixedBegin);
			AppLog.errorWithSuffix(TAG, "mBeginTime", ""+mBeginTime + "="+ DateTimeUtils.formatMillis(mBeginTime, "yyyy.MM.dd"));
			AppLog.errorWithSuffix(TAG, "FFixedTerm", ""+couponInfo.FFixedTerm);
			AppLog.errorWithSuffix(TAG, "FFixedTerm_gap", ""+couponInfo.FFixedTerm * MILLIS_PER_DAY);
			long mEndTime = DateTimeUtils.addCalendarDays(mBeginTime, couponInfo.FFixedTerm);
			AppLog.errorWithSuffix(TAG, "mEndTime", ""+mEndTime + "="+DateTimeUtils.formatMillis(mEndTime, "yyyy.MM.dd"));
			long mTodayTime = DateTimeUtils.parseMillis(DateTimeUtils.currentDate(), "yyyy-MM-dd") ;
			AppLog.errorWithSuffix(TAG, "mTodayTime", ""+mTodayTime);

			if(couponInfo.FCardStatus.equalsIgnoreCase(STATUS_USED)){
				status = STATUS_USED;
			}else if(couponInfo.FCardStatus.equalsIgnoreCase(STATUS_DISABLED)){
				status = STATUS_DISABLED;
			}else {
				long mResult1 = mTodayTime - mBeginTime;
				long mResult2 = mTodayTime - mEndTime;
				AppLog.errorWithSuffix(TAG, "mResult1=", mResult1+"Result2="+mResult2);
				// Both ends are inclusive: a today equal to the computed begin gives mResult1 0,
				// one equal to the end gives mResult2 0, and both count as valid.
				if (mResult1 >= 0 &&  mResult2 <= 0) {
					status = STATUS_VALID;//有效
				}
			}
			AppLog.errorWithSuffix(TAG, "mToStaus1", ""+status);
			String mmBeginTime = DateTimeUtils.formatMillis(mBeginTime, "yyyy.MM.dd");
			String mmEndTime = DateTimeUtils.formatMillis(mEndTime, "yyyy.MM.dd");
			tvValid.setText(String.format(getString(R.string.valid_date_format), mmBeginTime, mmEndTime));
		}
		return status;
	}
	//点击查看商家
	@Override
	public void onClick(View v) {
		if(couponInfo!=null){
			merchantUid = couponInfo.FMerchantUid;
			brandName = couponInfo.FBrandName;
			// merchantUid and brandName are kept in fields because onProductResponse needs the
			// merchant id after the reply comes back.
			ApiRequests.requestMerchantOrders(merchantUid,0,500,"sales","desc","","1",responseHandler);
		}
		
	}

	final void onProductResponse(byte[] response){
		//响应成功，解析数据
		GenericResult decodeResult= ApiRequests.parseTypedResponse(response,ProductResponse.class, this);
		// Nothing is done here when parsing fails, while a parsed but null body shows an error
		// toast and closes the wait dialog.
		if (decodeResult.success == true) {
			//解析成功，检查数据
			ProductResponse productResponse = (ProductResponse)decodeResult.data;
			if (productResponse == null) {
				//数据为空，提示错误
				DialogUtil.showToastById(this, R.string.getresponserror);
				hideWaitDialog();
				return;
			}
			// The product list is passed on together with the merchant id and the logo URL so that
			// StoreInfoActivity can show the store.
			Intent intent = new Intent(CouponDetailActivity.this,StoreInfoActivity.class);
			intent.putExtra("merchant_uid", merchantUid);
			intent.putExtra("is_advertisement",false);
			intent.putExtra("product_response", productResponse);
			intent.putExtra("shop_image", shopImageUrl);
			AppLog.errorWithSuffix(TAG, "shopId", merchantUid);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
		}
	}

	//点击返回
	@Override
	public void onBackPressed() {
		// Finishes the activity directly, leaving the detail screen without any fragment
		// navigation.
		finish();
	}

}
