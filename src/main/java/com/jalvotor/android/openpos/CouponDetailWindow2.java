/*
 * Fills a coupon detail screen from device.couponBean and reacts to its taps and command results.
 * initWindow looks up the views, requests nearby-merchant data as command 162, hooks the taps to
 * the container and then binds the coupon. handleCommand sends result 162 to parseMachInfo and
 * result 123 to addCardResult, while doClick dispatches taps by view id. The description is cut
 * into numbered items kept in contentList, which changeDetailExpandState then collapses to a line
 * budget or expands. When the code is shown as text for a type "0" coupon whose status is not "3",
 * a CouponRefreshThread refreshes device.nCouponID periodically until hideWindow stops it.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.data.ContentViewBean;
import com.jalvotor.android.data.MachBean;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.ViewFlow;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Coupon detail window: description, merchant info and TD code of the current coupon.
 */
public class CouponDetailWindow2 extends BaseWindow {
	/**
	 * Appended to an item number by getTitle, so getTitle(2) is "2."; splitContent searches the
	 * text for these markers.
	 */
	private static String SEPARATE_NUM_AND_POINT="."; //序号和句号分割符
	/**
	 * Suffix of the item numbers shown in front of each description item.
	 */
	private static String SEPARATE_POINT="."; //句号分割符
	/**
	 * Regular expression for one digit followed by the ideographic comma 、, so "1、a2、b" splits
	 * into "", "a" and "b".
	 */
	private static String SEPARATE_NUM="\\d、"; // 数字+顿号分割符
	private static float sTextSize=16;
	private static int sTextColor=0xffa89797;
	
	/**
	 * Character limit bindCouponData uses on the whole description to decide whether the expand
	 * controls appear.
	 */
	private static int sNumThanAllow=17;//申请空间大小
	/**
	 * Base characters-per-line limit for each item in the splitters; longer item numbers lower it.
	 */
	private static int sAllSize=15;//空间大小
	
	private static int sShowLinesNum=200;//如果展开的行数较多时，全部显示的行数（适当调整，可以减小展开帧）
	
	/**
	 * Line budget shared by all item TextViews in the collapsed state, number labels included.
	 */
	public static int sNeedDetailLineNum=4;//详情需要显示的几行。如果UI确定的话，可调整
	
	/**
	 * Set when the first item is judged to need two lines; later items get one line in every
	 * branch whether or not it is set.
	 */
	private boolean first_paragraph_Need_Detail=false;

	private TextView couponNameText;//优惠券标题
	private TextView validityText;//优惠券有效期
	private TextView detailTitleText;//详情标题
	private TextView addressText;
	private TextView telephoeText;
	private TextView elseText;
	TextView textCode;
	private TextView textViewCode;

	private ImageView couponIconImage;//优惠券列表logo
	private ImageView couponBgImage; //优惠券列表
	private View topDownImage; //优惠券列表
	private ImageView tipImage; 
	private ImageView imageViewArrows; 
	private ImageView showTipsImageView; //是否显示tips（图片）图片
	private ImageView otherImageView;//第3方显示的图片
	private ImageView detailImageView;//详情显示的图片
	private ImageView imageViewCode;//图片code


	private Button addCardButton;//领取按钮(列表上)
	private RelativeLayout addressRelative;//验证码地址
	private RelativeLayout telephoneRelative;
	private RelativeLayout elseRelative;
	RelativeLayout topLinearRelative;//优惠券列表
	RelativeLayout otherRelativeLayout;//优惠券列表
	private RelativeLayout relativeArrows; //优惠券详情
	RelativeLayout addImageCodeRelative; //优惠券详情
	private Button btnMoreDetailContent;
	
	private LinearLayout detailTitleLinear;
	private LinearLayout detailContentLinear;
	private LinearLayout addCodeLinear;
	LinearLayout addImageLinear;
	private RelativeLayout inside ;
	private LinearLayout otherLinear ;
	private LinearLayout timeLinear ;
	private View viewBottom;
	
	private ViewFlow viewFlowOfCode;
	private CodePagerAdapter pageAdapter;

	/**
	 * One entry per description item in display order, filled by the splitters, added to
	 * detailContentLinear and resized by changeDetailExpandState.
	 */
	private ArrayList<ContentViewBean> contentList = new ArrayList<ContentViewBean>();
	/**
	 * Starts false, but bindCouponData sets it to true just before the first toggle, so the
	 * description first appears collapsed.
	 */
	private boolean isExpaned=false;//是否展开
	private boolean isRunning = true;
	private static final int VIEW_MODE_MAIN = 1;
	private int viewMode = VIEW_MODE_MAIN;

	private long lastRefreshTime;
	/**
	 * 10 * 60 * 1000 = 600000 ms, the ten-minute gap between refreshes in CouponRefreshThread.
	 */
	private long refreshInteral = 10 * 60 * 1000l;
	private CouponRefreshThread countDownThread;
	private DisplayMetrics dm;
	/**
	 * Written by requestStop and read by the refresh thread, hence volatile; nothing here sets it
	 * back to false.
	 */
	private volatile boolean stopCoundDown=false;

	public CouponDetailWindow2(Context context, MainWindowContainer container) {
		super(context, container, R.layout.coupon_detail3);
		
	}

	@Override
	public void initWindow() {
		viewMode = VIEW_MODE_MAIN;
		TopBar bar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
		bar.setTopBarClickListener(new BackTopBarListener(this));
		bar.setRight1ButtonMargin(0,0,10,0);
		addCardButton = (Button) mainWindowContainer.findViewById(R.id.topBar_right_bt1);
		btnMoreDetailContent = (Button) mainWindowContainer.findViewById(R.id.btnMoreDetailContent);
		couponNameText = (TextView) mainWindowContainer.findViewById(R.id.coupon_name);//ok
		validityText = (TextView) mainWindowContainer.findViewById(R.id.timeTextView);//ok
		detailTitleText = (TextView) mainWindowContainer.findViewById(R.id.detailTitle);//ok
		addressText = (TextView) mainWindowContainer.findViewById(R.id.addressTextView);//ok
		telephoeText = (TextView) mainWindowContainer.findViewById(R.id.telephoeTextView);//ok
		elseText = (TextView) mainWindowContainer.findViewById(R.id.elseTextView);//ok
		textCode = (TextView) mainWindowContainer.findViewById(R.id.textCode);//ok
		couponIconImage = (ImageView) mainWindowContainer.findViewById(R.id.coupon_icon);//ok
		couponBgImage = (ImageView) mainWindowContainer.findViewById(R.id.coupon_bg);//ok
		tipImage = (ImageView) mainWindowContainer.findViewById(R.id.tipImageView);//ok
		imageViewArrows = (ImageView) mainWindowContainer.findViewById(R.id.imageViewArrows);//ok
		showTipsImageView = (ImageView) mainWindowContainer.findViewById(R.id.showTipsImageView);//ok
		otherImageView = (ImageView) mainWindowContainer.findViewById(R.id.otherImageView);//ok
		detailImageView = (ImageView) mainWindowContainer.findViewById(R.id.detailImageView);//ok
		imageViewCode = (ImageView) mainWindowContainer.findViewById(R.id.imageViewCode);//ok
		
		addressRelative = (RelativeLayout) mainWindowContainer.findViewById(R.id.couponAddress);//ok
		telephoneRelative = (RelativeLayout) mainWindowContainer.findViewById(R.id.couponTelephone);//ok
		elseRelative = (RelativeLayout) mainWindowContainer.findViewById(R.id.couponElse);//ok
		topLinearRelative = (RelativeLayout) mainWindowContainer.findViewById(R.id.topLinear);
		otherRelativeLayout = (RelativeLayout) mainWindowContainer.findViewById(R.id.relativeOther);
		relativeArrows = (RelativeLayout) mainWindowContainer.findViewById(R.id.relativeArrows);
		addImageCodeRelative = (RelativeLayout) mainWindowContainer.findViewById(R.id.addImageCodeLinear);
		
		detailTitleLinear = (LinearLayout) mainWindowContainer.findViewById(R.id.linearDetailTitle);
		detailContentLinear = (LinearLayout) mainWindowContainer.findViewById(R.id.linearDetailContent);
		addCodeLinear = (LinearLayout) mainWindowContainer.findViewById(R.id.addCodeLinear);//add总Code
		addImageLinear = (LinearLayout) mainWindowContainer.findViewById(R.id.addImageLinear);
		
		inside = (RelativeLayout) mainWindowContainer.findViewById(R.id.linearInside);
		otherLinear= (LinearLayout) mainWindowContainer.findViewById(R.id.otherLinear);
		timeLinear= (LinearLayout) mainWindowContainer.findViewById(R.id.timeLinear);
		viewBottom=  mainWindowContainer.findViewById(R.id.viewBottom);
		
		topDownImage = mainWindowContainer.findViewById(R.id.viewTopBottom);

		// Disabled views ignore taps, so these rows do nothing until parseMachInfo enables them
		// after the 162 result.
		addressRelative.setEnabled(false);
		telephoneRelative.setEnabled(false);

		// The result of this request comes back through handleCommand as command 162.
		CommandTask task =new CommandTask(device, mainWindowContainer.taskHandler, 162);
		task.start();

		bindClickListeners();

		bindCouponData();
	}
	/**
	 * Copies each coupon field into its views and hides sections whose source is null or empty.
	 * When downloadImage returns null, nothing is set here and only the callback passed with the
	 * request can fill the view.
	 */
	private void bindCouponData(){
		couponNameText.setText(device.couponBean.getCoupon_desc());
		if (device.couponBean.getValidate()!=null && !device.couponBean.getValidate().equals("")) {
			validityText.setText(device.couponBean.getValidate());
		}else {
			timeLinear.setVisibility(View.GONE);
		}
		if (device.couponBean.getContent_pic() !=null && !device.couponBean.getContent_pic().equals("")) {
			// Hides the text sections when the description is a picture; the title and description
			// checks below can show them again.
			detailTitleLinear.setVisibility(View.GONE);
			detailContentLinear.setVisibility(View.GONE);
			addImageLinear.setVisibility(View.VISIBLE);
			Bitmap bit = mImageDownLoader.downloadImage(device.couponBean.getContent_pic(), 0, new AddImageViewCallback(this));//图片缓存机制
			if (bit != null) {
				ImageView imageView = createBitmapView(bit);
				addImageLinear.addView(imageView);
			}
		}
		if (device.couponBean.getContent_title() !=null && !device.couponBean.getContent_title().equals("")) {
			detailTitleLinear.setVisibility(View.VISIBLE);
			detailTitleText.setText(device.couponBean.getContent_title());
		}else {
			detailTitleLinear.setVisibility(View.GONE);
		}
		if (device.couponBean.getContent_desc() !=null && !device.couponBean.getContent_desc().equals("")) {
			detailContentLinear.setVisibility(View.VISIBLE);
			splitContent(device.couponBean.getContent_desc());
			for (int i = 0; i < contentList.size(); i++) {
				detailContentLinear.addView(contentList.get(i).getLinearLayout());
			}
			// Set to true so that the toggle below lands on the collapsed state.
			isExpaned=true;
			//添加详情折叠功能
			changeDetailExpandState();//模拟状态切换
			// Uses the looser limit of 17 on the whole text: a one-line description of 18
			// characters shows the expand controls, and one of 17 does not.
			if (needDetailState(device.couponBean.getContent_desc(),sNumThanAllow)) {
				relativeArrows.setVisibility(View.VISIBLE);
				btnMoreDetailContent.setVisibility(View.VISIBLE);
				imageViewArrows.setVisibility(View.VISIBLE);
			}else {
				relativeArrows.setVisibility(View.GONE);
				btnMoreDetailContent.setVisibility(View.GONE);
				imageViewArrows.setVisibility(View.GONE);
			}
		}else {
			detailContentLinear.setVisibility(View.GONE);
		}
		// This placeholder stays when neither the coupon nor its MachBean has an address;
		// parseMachInfo may replace it later.
		addressText.setText(mainWindowContainer.getString(R.string.loading_near_mach));
		if (device.couponBean.getMach_address() !=null && !device.couponBean.getMach_address().equals("")) {
			addressText.setText(device.couponBean.getMach_address());
		}else {
			if(device.couponBean.getMachBean() != null && device.couponBean.getMachBean().getAddress() != null && !device.couponBean.getMachBean().getAddress().equals("")){
				addressText.setText(device.couponBean.getMachBean().getAddress());
			}
		}
		telephoeText.setText(mainWindowContainer.getString(R.string.loading_near_mach));
		if (device.couponBean.getMach_telphone() !=null && !device.couponBean.getMach_telphone().equals("")) {
			telephoeText.setText(device.couponBean.getMach_telphone());
		}else {
			if(device.couponBean.getMachBean() != null && device.couponBean.getMachBean().getTelphone() != null && !device.couponBean.getMachBean().getTelphone().equals("")){
				telephoeText.setText(device.couponBean.getMachBean().getTelphone());
			}
		}
		// A count of "0" hides the row; any other non-empty value, for example "3", shows
		// 其他商家(3家).
		if(device.couponBean.getMach_count() != null && !device.couponBean.getMach_count().equals("") && !device.couponBean.getMach_count().equals("0")){
			elseRelative.setVisibility(View.VISIBLE);
			elseText.setText("其他商家("+device.couponBean.getMach_count()+"家)");
		}else {
			elseRelative.setVisibility(View.GONE);
		}
		// Shows the merchant block only if one of its rows is visible, although the last lines of
		// this method make it visible anyway.
		if (elseRelative.getVisibility()==View.GONE
				&& telephoneRelative.getVisibility()==View.GONE
				&& addressRelative.getVisibility()==View.GONE) {
			otherLinear.setVisibility(View.GONE);
		}else {
			otherLinear.setVisibility(View.VISIBLE);
		}
		//detail_bgimg, bCouponBack
		if (device.couponBean.getDetail_bgimg()!=null && !device.couponBean.getDetail_bgimg().equals("")
				&& device.couponBean.bCouponBack != null) {
			// Requires both a background URL and an already loaded bCouponBack bitmap; that bitmap
			// is used as it is, not downloaded here.
			couponBgImage.setVisibility(View.VISIBLE);
			topDownImage.setVisibility(View.VISIBLE);
			Bitmap bit = device.couponBean.bCouponBack;
			BitmapDrawable bd = new BitmapDrawable(mainWindowContainer.getResources(), bit);
			couponBgImage.setBackgroundDrawable(bd);
		}else {
			couponBgImage.setVisibility(View.GONE);
			topDownImage.setVisibility(View.GONE);
		}
		//详情icon detail_icon
		if (device.couponBean.getDetail_icon()!=null && !device.couponBean.getDetail_icon().equals("")) {
			couponIconImage.setVisibility(View.VISIBLE);
			// The tag is the icon URL with "0" appended, because adding 0 to a String
			// concatenates.
			couponIconImage.setTag(device.couponBean.getDetail_icon()+0);
			Bitmap bitmap = mImageDownLoader.downloadImage(device.couponBean.getDetail_icon(), 0,new TaggedBackgroundCallback(this));//图片缓存机制
			if (bitmap != null) {
				BitmapDrawable bg = new BitmapDrawable(mainWindowContainer.getResources(), bitmap);
				couponIconImage.setBackgroundDrawable(bg);
			}
		}else {
			couponIconImage.setVisibility(View.GONE);
		}
		//isbCard
		if(device.couponBean.isbCard()){
			addCardButton.setVisibility(View.VISIBLE);
		}else{
			addCardButton.setVisibility(View.GONE);
		}
		//第3方图标third_part_logo
		if (device.couponBean.getThird_part_logo()!=null && !device.couponBean.getThird_part_logo().equals("")) {
			otherImageView.setVisibility(View.VISIBLE);
			otherRelativeLayout.setVisibility(View.VISIBLE);
			otherImageView.setTag(device.couponBean.getThird_part_logo()+0);
			Bitmap bitmap = mImageDownLoader.downloadImage(device.couponBean.getThird_part_logo(), 0,new SecondTaggedBackgroundCallback(this));//图片缓存机制
			if (bitmap != null) {
				BitmapDrawable bg = new BitmapDrawable(mainWindowContainer.getResources(), bitmap);
				otherImageView.setBackgroundDrawable(bg);
			}
		}else {
			otherRelativeLayout.setVisibility(View.GONE);
			otherImageView.setVisibility(View.GONE);
		}
		// viewBottom follows relativeArrows, which is only set when the description is non-empty;
		// otherwise the layout's own value decides.
		if (relativeArrows.getVisibility()==View.GONE) {
			viewBottom.setVisibility(View.GONE);
		}else {
			viewBottom.setVisibility(View.VISIBLE);
		}
		// 是否生成Tcode类型 type is_td_code_url
		if(device.couponBean.getIs_td_code_url()!=null && !device.couponBean.getIs_td_code_url().equals("")) {
			// "1" means tdcode is an image URL to download. Any other non-empty value means the
			// code is text, shown inline only when tdcode is non-empty and show_flag is "0".
			if (device.couponBean.getIs_td_code_url().equals("1")) {
				addImageCodeRelative.setVisibility(View.VISIBLE);
				LogUtil.dLong("TCode imageView ");
				imageViewCode.setTag(device.couponBean.getTdcode()+0);
				Bitmap bitmap = mImageDownLoader.downloadImage(device.couponBean.getTdcode(), 0,new TaggedBackgroundShowCallback(this));//图片缓存机制
				if (bitmap != null) {
					BitmapDrawable bg = new BitmapDrawable(mainWindowContainer.getResources(), bitmap);
					imageViewCode.setBackgroundDrawable(bg);
					textCode.setVisibility(View.VISIBLE);
				}
			}else {
				LogUtil.dLong("TCode create code ");
				if(device.couponBean.getTdcode()!=null && !device.couponBean.getTdcode().equals("")){
					if (device.couponBean.getShow_flag().equals("0")) { //直接显示Code值
						showTipsImageView.setVisibility(View.GONE);
						tipImage.setVisibility(View.GONE);
						showCodeView();
					}else {
						showTipsImageView.setVisibility(View.VISIBLE); //Code值未显示状态
						tipImage.setVisibility(View.VISIBLE);
						tipImage.setBackgroundResource(R.drawable.get_tips2);
					}
				}else {
					showTipsImageView.setVisibility(View.VISIBLE);
					tipImage.setVisibility(View.VISIBLE);
					tipImage.setBackgroundResource(R.drawable.get_tips2);
				}
			}
		}else {
			addImageCodeRelative.setVisibility(View.GONE);
		}
		// Any show_flag other than "0" shows the tips image; "1" and "2" pick its picture, and
		// other values keep its current background.
		if (!device.couponBean.getShow_flag().equals("0")) {
			showTipsImageView.setVisibility(View.VISIBLE);
		}
		if (device.couponBean.getShow_flag().equals("1")) {
			showTipsImageView.setBackgroundResource(R.drawable.show_tips);
		}else if (device.couponBean.getShow_flag().equals("2")) {
			showTipsImageView.setBackgroundResource(R.drawable.show_tips2);
		}
		// These three are made visible unconditionally, overriding the visibility chosen for
		// otherLinear above.
		otherLinear.setVisibility(View.VISIBLE);
		addressRelative.setVisibility(View.VISIBLE);
		telephoneRelative.setVisibility(View.VISIBLE);
	}
	/**
	 * Sizes the view to the screen width less 20dp and keeps the bitmap's aspect ratio; returns
	 * null for a null bitmap.
	 */
	ImageView createBitmapView(Bitmap bit) {
		ImageView view = null;
		if(bit != null){
			DisplayMetrics dm = new DisplayMetrics();
			mainWindowContainer.getWindowManager().getDefaultDisplay().getMetrics(dm);
			float density = mainWindowContainer.getResources().getDisplayMetrics().density;
			int height = bit.getHeight();
			int width = bit.getWidth();
			// For example, 1080 px wide at density 3 gives 1080 - (int)(60.5) = 1020, and a
			// 500x250 bitmap then gets a height of 1020 * 250 / 500 = 510.
			int maxWidth = dm.widthPixels - ((int)(density * 20 + 0.5f));
			int newHeight = maxWidth * height / width;
			view = new ImageView(mainWindowContainer);
			android.view.ViewGroup.LayoutParams lp=new android.view.ViewGroup.LayoutParams(
					maxWidth,//宽度
					newHeight//高度
					);
			view.setLayoutParams(lp);
			view.setImageBitmap(bit);
		}
		return view;
	}

	/**
	 * Inflates the code layout for this screen size, appends it and a divider to addCodeLinear,
	 * feeds tdcode to the ViewFlow and decides whether the refresh thread runs.
	 */
	private void showCodeView() {
		final View v = inflateCodeLayout();
		ImageView codeTipImageView = (ImageView) v.findViewById(R.id.codeTipImageView);
		codeTipImageView.setVisibility(View.VISIBLE);
		addCodeLinear.setVisibility(View.VISIBLE);
		addCodeLinear.addView(v);
		// 添加分割电线
		ImageView line = new ImageView(mainWindowContainer);
		addCodeLinear.addView(line,new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT
				));
		line.setBackgroundResource(R.drawable.coupon_line);
		textViewCode = (TextView) v.findViewById(R.id.textViewCode);
		TextView tipTextView = (TextView) v.findViewById(R.id.textDetailCode2);
		viewFlowOfCode =  (ViewFlow) v.findViewById(R.id.viewflowFoBeginGuide);
		pageAdapter = new CodePagerAdapter(mainWindowContainer, device.couponBean.getTdcode());
		viewFlowOfCode.setAdapter(pageAdapter);
		// Starts the interval from now, so the thread's first refresh comes ten minutes later.
		lastRefreshTime = System.currentTimeMillis();
		// Status "3" or any type other than "0" stops a running thread; otherwise a thread is
		// created if there is none, and then started.
		if (device.couponBean.getStatus().equals("3") // USED枚举待定
				|| !device.couponBean.getType().equals("0")) { //枚举待定
			// 不需要动态刷新
			stopCountDownThread();
		} else {
			// 需要动态刷新
			if (countDownThread == null) {
				countDownThread = new CouponRefreshThread();
			}
			countDownThread.start();
		}
		textViewCode.setText(device.couponBean.getTdcode());
		textViewCode.setTextColor(0xFF464646);
		tipTextView.setTextColor(0xFFA7A7A8);
		if (device.couponBean.getStatus().equals("3")) {
			codeTipImageView.setBackgroundResource(R.drawable.get_tips);
		}

	}

	/**
	 * 判断能否折叠（第一段超过空间或者> 2行，需要折叠）
	 */
	private boolean needDetailState(String str,int sAllSize){
		// The parameter hides the field sAllSize. Text with more than two "\n" lines always needs
		// folding. With exactly two, either line longer than sAllSize does; otherwise, including
		// text with no "\n", the whole length must exceed it. With 15, a 16-character line gives
		// true and a 15-character line false. split drops trailing empty strings, so "a\nb\n"
		// counts as two lines.
		int numLine=0;
		try {
			if (str.contains("\n")) {
				String[] lines=str.split("\n");//换行符
				numLine=lines.length;
			}
			if (numLine>2) {
				return true;
			}
		} catch (Exception e) {
		}
		if (numLine == 2) {
			for (int i = 0; i < 2; i++) {
				if ((str.split("\n")[i].length()/sAllSize>=1 && str.split("\n")[i].length()!=sAllSize)) {
					return true;
				}
			}
		}else {
			if ((str.length()/sAllSize>=1 && str.length()!=sAllSize)) {
				return true;
			}else {
				return false;
			}
		}
		return false;
	}

	/**
	 * 序号类型生成方法
	 */
	private String getTitle(int i){
		return i+SEPARATE_NUM_AND_POINT;
	}

	/**
	 * 一次按序号分割，避免切割点误差
	 */
	private void splitContent(String str){
		// Cuts the text at the markers "2.", "3." and so on in turn; the first missing marker ends
		// the loop and the rest becomes the last item. For "1.abc 2.def" the items are "abc" and
		// "def".
		if (str == null || str.equals("")) {
			return;
		}
		contentList.clear();
		// Only text starting with "1." takes the
		// numbered path; everything else goes to splitContentByMarker.
		String strFirst=str.length() < 2 ? str : str.substring(0, 2);
		if (strFirst.equals(getTitle(1))) {
			boolean last=false;
			int firstNum=1;
			// start skips the leading "1."; after each cut it moves onto the next marker, whose
			// prefix is removed in the following pass.
			int start = 2;
			int end;
			String part;
			while(!last){
				firstNum++;
				if (!str.contains(getTitle(firstNum))) { //不包含最后一个序号（最后一句之前）,不存在
					if (start == -1) {
						start=0;
					}
					part=str.substring(start);
					String prefix=part.length() < 2 ? part : part.substring(0,2);//取前2位 1..
					if (prefix.equals(getTitle(firstNum-1))) {
						part=part.substring(2);
					}
					last=true;//最后一个字符串
				}else{
					// lastIndexOf takes the last occurrence, so when the same marker appears twice
					// the cut happens at the later one.
					end = str.lastIndexOf(getTitle(firstNum));
					part=str.substring(start,end);
					// From the second item on, the part begins with its own marker, for example
					// "2.", which is removed here; the first part already starts after "1.".
					if (firstNum > 2) {
						part=part.substring(getTitle(firstNum-1).length());
					}
					start=end;
				}
				// Each whitespace character becomes a temporary token, so one trailing whitespace
				// is dropped and the rest become line breaks: "a b " ends up as "a\nb".
				part=part.replaceAll("\\s", "1dwd");
				// The part may be shorter than 4 characters here.
				if (part.endsWith("1dwd")) {
					part=part.substring(0, part.length()-4);
				}
				part=part.replaceAll("1dwd", "\n");
				// Logs the part without its last three characters.
				LogUtil.dLong(" see "+part.substring(0,Math.max(0, part.length()-3)));
				// firstNum already points to the next marker, so the current item's number is
				// firstNum - 1.
				String title=(firstNum-1)+SEPARATE_POINT;
				// itemSize starts from the static sAllSize for each item, so the reduction does not
				// carry into later items or windows. An item from 11 lowers it by 1, from 101 by 3,
				// and from 1001 by 6.
				int itemSize=sAllSize;
				if (firstNum-1 > 10)
					itemSize -= 1;
				if (firstNum-1 > 100)
					itemSize -= 2;
				if (firstNum-1 > 1000)
					itemSize -= 3;  // 序号是两位数和三位数的情况
				// Only the first item can get two lines; each later item gets one line in every
				// branch.
				if (firstNum-1 ==1) {//支持折叠
					if(needDetailState(part, itemSize)){
						first_paragraph_Need_Detail=true;
						addView(title,part,2);//实际显示2行
					}else {
						addView(title,part,1);
					}
				}else {
					if (first_paragraph_Need_Detail==true) {
						addView(title,part,1);//实际显示1行
					}else if(firstNum-1 ==2){
						addView(title,part,1);
					}else {
						addView(title,part,1);//实际显示1行
					}
				}
			}
		}else {
			splitContentByMarker(str);//按符号分割= 可表示
		}
	}

	/**
	 * Handles text that does not start with "1.". Items are numbered by position, not by the
	 * digits in the text, so "1、a3、b" shows "1." a and "2." b.
	 */
	private void splitContentByMarker(String str){
		if (str == null || str.equals("")) {
			return;
		}
		contentList.clear();
		String[] pieces=str.split(SEPARATE_NUM);
		// With no marker, the whole text becomes one unnumbered TextView capped at two lines,
		// which counts as two lines in the collapse budget.
		if (pieces.length==1) {
			final ContentViewBean viewBean = new ContentViewBean();
			final LinearLayout ll=new LinearLayout(mainWindowContainer);
			TextView tiltle=new TextView(mainWindowContainer);
			tiltle.setTextSize(sTextSize);
			tiltle.setTextColor(sTextColor);
			tiltle.setMaxLines(2);
			tiltle.setText(str);
			ll.addView(tiltle);
			viewBean.setShowLine(2);
			viewBean.setLinearLayout(ll);
			contentList.add(viewBean);
			return;
		}
		final int size=pieces.length;
		// pieces[0]不要
		for (int i = 1; i < size; i++) {
			// Text before the first marker (pieces[0]) is skipped, so in "注意1、a" only "a" is
			// shown.
			String string=pieces[i];
			String title=i+SEPARATE_POINT;
			int itemSize=sAllSize;
			if (i > 10)
				itemSize -= 1;
			if (i > 100)
				itemSize -= 2;
			if (i >1000)
				itemSize -= 3;  // 序号是两位数和三位数的情况
			// Unlike splitContent, whitespace is removed here instead of becoming line breaks, and
			// str is reused to hold the cleaned piece.
			str=string.replaceAll("\\s|\n", "");
			//开始处理
			if (i ==1) {//支持折叠
				if(needDetailState(str, itemSize)){
					first_paragraph_Need_Detail=true;
					addView(title,str,2);//实际显示2行
				}else {
					addView(title,str,1);
				}
			}else {
				if (first_paragraph_Need_Detail==true) {
					addView(title,str,1);//实际显示1行
				}else if(i ==2){
					addView(title,str,1);
				}else {
					addView(title,str,1);//实际显示1行
				}
			}
		}
	}

	/**
	 * 添加编辑
	 */
	private void addView(String title,String des,int numShowLine){
		// Each item is a row with a number TextView and a description TextView, and both count
		// against the collapse budget. With -1 the row starts hidden and its bean's showLine is
		// left unset.
		if (numShowLine != -1) { // 可折叠类型
			final ContentViewBean viewBean = new ContentViewBean();
			final LinearLayout ll=new LinearLayout(mainWindowContainer);
			TextView tiltle=new TextView(mainWindowContainer);
			tiltle.setTextSize(sTextSize);
			tiltle.setTextColor(sTextColor);
			tiltle.setText(title);
			TextView desView=new TextView(mainWindowContainer);
			desView.setTextSize(sTextSize);
			desView.setTextColor(sTextColor);
			desView.setMaxLines(numShowLine);
			desView.setText(des);
			ll.addView(tiltle);
			ll.addView(desView);
			viewBean.setLinearLayout(ll);
			viewBean.setShowLine(numShowLine);//显示的行数，便于折叠控制
			contentList.add(viewBean);
		}else { // 完全显示
			final ContentViewBean viewBean=new ContentViewBean();
			final LinearLayout ll=new LinearLayout(mainWindowContainer);
			TextView tiltle=new TextView(mainWindowContainer);
			tiltle.setTextSize(sTextSize);
			tiltle.setTextColor(sTextColor);
			tiltle.setText(title);
			TextView desView=new TextView(mainWindowContainer);
			desView.setTextSize(sTextSize);
			desView.setTextColor(sTextColor);
			desView.setText(des);
			ll.addView(tiltle);
			ll.addView(desView);
			ll.setVisibility(View.GONE);
			ContentViewBean hiddenViewBean=new ContentViewBean();
			hiddenViewBean.setLinearLayout(ll);
			contentList.add(hiddenViewBean);
		}
	}

	/**
	 * Stops the refresh thread and waits for it whenever the window is hidden.
	 */
	@Override
	public void hideWindow() {
		stopCountDownThread();
	}

	/**
	 * Picks the layout by screen height in pixels: up to 480, then up to 800, else the largest, so
	 * a 1280 px screen gets coupon_code_960x540. The metrics are also kept in the dm field.
	 */
	private View inflateCodeLayout() {
		dm = new DisplayMetrics();
		mainWindowContainer.getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (dm.heightPixels <= 480) {
			return LayoutInflater.from(mainWindowContainer).inflate(
					R.layout.coupon_code_480x320, null);
		} else if (dm.heightPixels <= 800) {
			return LayoutInflater.from(mainWindowContainer).inflate(
					R.layout.coupon_code_800x480, null);
		} else {
			return LayoutInflater.from(mainWindowContainer).inflate(
					R.layout.coupon_code_960x540, null);
		}
	}

	/**
	 * Blocks the caller until the thread's loop has ended, then drops the reference so that
	 * showCodeView creates a new thread next time.
	 */
	private void stopCountDownThread(){
		if (countDownThread!=null) {
			countDownThread.requestStop();
			countDownThread.waitUntilFinished();
			countDownThread=null;
		}
	}

	class CouponRefreshThread extends Thread {
		private volatile boolean finished = false;

		@Override
		public void run() {
			// After each refreshInteral it restamps lastRefreshTime and reloads device.nCouponID
			// from the coupon's id string with Integer.valueOf.
			while(CouponDetailWindow2.this.isRunning && !CouponDetailWindow2.this.stopCoundDown) {
				if (System.currentTimeMillis() - lastRefreshTime >= refreshInteral) {
					lastRefreshTime = System.currentTimeMillis();
					device.nCouponID = Integer.valueOf(device.couponBean.getId());
				}
			}
			finished = true;
		}

		/**
		 * Inside a Thread subclass, sleep is the static Thread.sleep, so this pauses the calling
		 * thread, 1 ms per check, until finished is set.
		 */
		public void waitUntilFinished() {
			while (!finished) {
				try {
					sleep(1);
				} catch (Exception e) {
				}
			}
		}

		public void requestStop() {
			// Sets the window's flag rather than a per-thread one; nothing here clears it, so any
			// later thread on this window ends at its first loop check.
			stopCoundDown = true;
		}
	}

	/**
	 * All five views report to the container, and their ids are the cases handled in doClick.
	 */
	private void bindClickListeners(){
		addCardButton.setOnClickListener(mainWindowContainer);
		btnMoreDetailContent.setOnClickListener(mainWindowContainer);
		addressRelative.setOnClickListener(mainWindowContainer);
		telephoneRelative.setOnClickListener(mainWindowContainer);
		elseRelative.setOnClickListener(mainWindowContainer);
	}

	@Override
	public void handleCommand(int command, int commStatus) {
		// 123 is the add-card request from onAddCardClicked and 162 is the merchant request from
		// initWindow; other commands are ignored.
		switch (command) {

		case 123:
			addCardResult(commStatus);
			break;

		case 162:
			parseMachInfo();
			break;

		default:
			break;
		}

	}

	/**
	 * Expects a "data" object with optional address, telphone, name, x and y, and stores a
	 * MachBean only when "data" is present and not null. Malformed JSON is printed and the method
	 * carries on.
	 */
	private void parseMachInfo() {
		String json=device.couponNearMachInfo;

		MachBean mf=new MachBean();
		JSONObject mJsonObject = null;
		try {
			mJsonObject = new JSONObject(json);
			if (mJsonObject == null) {
				return;
			}
			if(!mJsonObject.isNull("data")) {
				JSONObject tempJSon=mJsonObject.getJSONObject("data");
				if (tempJSon!=null) {
					if (!tempJSon.isNull("address")) {
						mf.setAddress(tempJSon.getString("address"));
					}
					if (!tempJSon.isNull("telphone")) {
						mf.setTelphone(tempJSon.getString("telphone"));
					}
					if (!tempJSon.isNull("name")) {
						mf.setMach_name(tempJSon.getString("name"));
					}
					if (!tempJSon.isNull("x")) {
						mf.setX(tempJSon.getDouble("x"));
					}
					if (!tempJSon.isNull("y")) {
						mf.setY(tempJSon.getDouble("y"));
					}
				}
				device.couponBean.setMachBean(mf);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Enabled once the lookup has been handled, whether or not it produced data.
		addressRelative.setEnabled(true);
		telephoneRelative.setEnabled(true);
		// Non-empty MachBean values replace whatever address or phone was shown before.
		if(device.couponBean.getMachBean() != null && device.couponBean.getMachBean().getAddress() != null && !device.couponBean.getMachBean().getAddress().equals("")){
			addressText.setText(device.couponBean.getMachBean().getAddress());
		}
		if(device.couponBean.getMachBean() != null && device.couponBean.getMachBean().getTelphone() != null && !device.couponBean.getMachBean().getTelphone().equals("")){
			telephoeText.setText(device.couponBean.getMachBean().getTelphone());
		}
	}

	/**
	 * 注册优惠券信息返回
	 * @param status 0:注册成功，其他:注册失败
	 */
	private void addCardResult(int status) {
		// On success, flags the card bag for refresh, sets device.addCard and issues command 118
		// before the success message. On failure, shows the device's error message and tip joined
		// together.
		if (status == 0) {
			UserInfoPreferences.putBoolean2("need_refresh_card_bag", true,
					mainWindowContainer);
			device.addCard = true;
			CommandTask task = new CommandTask(device,
					mainWindowContainer.taskHandler, 118);
			task.start();
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer,
					mainWindowContainer.getString(R.string.add_coupon_success));
		} else {
			CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg+device.error_tip);
		}
	}

	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.couponAddress:
			openLocation();
			break;
		case R.id.couponTelephone:
			callMachPhone();
			break;	
		case R.id.btnMoreDetailContent:
			// Each tap switches between the expanded and collapsed states.
			changeDetailExpandState();//模拟状态切换
			break;
		case R.id.couponElse:
			onOtherShopsClicked();
			break;
		case R.id.topBar_right_bt1:
			onAddCardClicked();
			break;
		default:
			break;
		}
	}
	/**
	 * +号按钮click
	 */
	private void onAddCardClicked() {
		// Integer.valueOf needs a numeric type such as "0". The outcome of the request arrives as
		// command 123 and is handled by addCardResult.
		device.nCouponType = Integer.valueOf(device.couponBean.getType());
		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.add_card_title),
				mainWindowContainer.getString(R.string.add_card_content));
		CommandTask task = new CommandTask(device,
				mainWindowContainer.taskHandler, 123);
		task.start();//注册
	}

	/**
	 * 详情折叠功能（详情显示几行，其余折叠）
	 */
	private void changeDetailExpandState(){//模拟状态切换
		// Expanded: every row is visible and every TextView may use 200 lines. Collapsed:
		// TextViews share sNeedDetailLineNum lines in order, each taking its item's showLine until
		// the budget runs out.
		isExpaned=!isExpaned;
		if(isExpaned){
			imageViewArrows.setBackgroundResource(R.drawable.arrows_up);
			for (int i = 0; i < contentList.size(); i++) {
				LinearLayout linearLayoutTemp=contentList.get(i).getLinearLayout();
				linearLayoutTemp.setVisibility(View.VISIBLE);
				for (int j = 0; j < linearLayoutTemp.getChildCount(); j++) {
					View view = linearLayoutTemp.getChildAt(j);
					if (view instanceof TextView) {
						((TextView)view).setMaxLines(sShowLinesNum);//延长一个超大值
					}
				}
			}
		}else {//折叠
			imageViewArrows.setBackgroundResource(R.drawable.arrows_down);
			// With four one-line items, the numbers and texts of items 1 and 2 use 1+1+1+1 = 4
			// lines, so items 3 and 4 get 0; a first item with showLine 2 uses the whole budget by
			// itself.
			int numCurrent=0;
			for (int i = 0; i < contentList.size(); i++) {
				final ContentViewBean contentViewBean = contentList.get(i);
				if (contentViewBean.getShowLine()==-1) { //无法折叠的，直接不显示
					contentViewBean.getLinearLayout().setVisibility(View.GONE);
					continue;
				}
				contentViewBean.getLinearLayout().setVisibility(View.VISIBLE);
				for (int j = 0; j < contentViewBean.getLinearLayout().getChildCount(); j++) {
					View view = contentViewBean.getLinearLayout().getChildAt(j);
					if (view instanceof TextView) { //可折叠模式
						// Once the budget is spent, this line and the else branch below both give
						// 0 lines.
						if(numCurrent>=sNeedDetailLineNum){
							((TextView) view).setMaxLines(0);
						}
						int numTempDetail=contentViewBean.getShowLine();
						if (numTempDetail+numCurrent<=sNeedDetailLineNum) {
							((TextView)view).setMaxLines(numTempDetail);
							numCurrent+=numTempDetail;
						}else {
							((TextView)view).setMaxLines(sNeedDetailLineNum-numCurrent);
							numCurrent=sNeedDetailLineNum;
						}
					}
				}
			}
		}
	}

	/**
	 * Does nothing without a MachBean. The description sent is the coupon's own mach_address,
	 * while x and y come from the MachBean.
	 */
	private void openLocation(){
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		if (device.couponBean.getMachBean()!=null) {
			bundle.putString("name",device.couponBean.getTitle());
			bundle.putString("desc",device.couponBean.getMach_address());
			bundle.putDouble("x", device.couponBean.getMachBean().getX());
			bundle.putDouble("y", device.couponBean.getMachBean().getY());
			intent.setClass(mainWindowContainer, LocationOverlay.class);
			intent.putExtras(bundle);
			mainWindowContainer.startActivity(intent);
		}
	}

	// Number shown in the call prompt and dialled by DetailPhoneCallHandler.
	String phone;

	/**
	 * The number comes from getCallTelphone, not from the merchant phone shown in telephoeText.
	 */
	private void callMachPhone(){
		phone = device.couponBean.getCallTelphone();
		CommonChooseDialog callDialog=new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
				R.layout.common_choose_dialig,
				new DetailPhoneCallHandler(this),
				"提示", "您确定要拨打电话："+phone, "确定",
				"取消", true);
		callDialog.show();
	}

	/**
	 * 跳转另外同类优惠券
	 */
	private void onOtherShopsClicked(){
		// For non-card coupons the city and merchant ids go to the device before the switch to
		// window 123; card coupons leave the device's current values.
		if(!device.couponBean.isbCard()) {
			device.cityId = (device.couponBean.getCity_id());
			device.sMachId = (device.couponBean.getMach_id());
		}
		mainWindowContainer.changeWindow(123, true);
	}
}
