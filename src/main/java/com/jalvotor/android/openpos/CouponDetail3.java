/*
 * Shows one coupon's detail screen from device.couponBean and handles its buttons. initWindow
 * looks up the views, disables the address and telephone rows, and starts a background request
 * with command 162. It then calls initViewData to fill every section. The replies to that request
 * and to the add-card request (command 123) arrive through handleCommand. The description is cut
 * into numbered items held in viewArray, and showMoreDetail switches them between a shared
 * four-line collapsed budget and up to 200 lines per view; for some coupons initCouponData also
 * starts CountThread, which hideWindow stops and waits for.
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
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.ViewFlow;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes its layout from R.layout.coupon_detail3 and its data from the inherited device and
 * mainWindowContainer; every view field below stays null until initWindow assigns it.
 */
public class CouponDetail3 extends TabContent {

	private View viewTopBottom;
	private ImageView coupon_bg;
	private ImageView coupon_icon;
	private TextView coupon_name;
	private RelativeLayout couponAddress;
	private RelativeLayout couponTelephone;
	private RelativeLayout couponElse;
	private TextView addressTextView;
	private TextView telephoeTextView;
	private TextView elseTextView;
	private TextView detailTitle;
	private TextView textTitle;
	private TextView textViewCode;
	private ImageView otherImageView;
	private ImageView showTipsImageView;
	private ImageView detailImageView;
	private TextView timeTextView;
	private Button buttonAddCard;
	private ImageView imageViewArrows;
	private LinearLayout linearDetailContent;
	private LinearLayout linearDetailTitle;
	private ImageView imageViewCode;
	private LinearLayout addCodeLinear;
	private ImageView tipImageView;
	private View viewBottom;
	private LinearLayout otherLinear;
	private LinearLayout timeLinear;
	private ViewFlow viewflowFoBeginGuide;
	private DisplayMetrics dm; 
	private RelativeLayout linearInside;
	private RelativeLayout relativeArrows;
	private Button btnMoreDetailContent;
	private DiffAdapterForECard adapter;
	private CountThread thread;
	RelativeLayout relativeOther;
	RelativeLayout topLinear;
	LinearLayout addImageLinear;
	RelativeLayout addImageCodeLinear;
	TextView textCode;

	/**
	 * Suffix used by getContentSQString, so item n is searched for as "n." in the description;
	 * firstSP builds the shown label the same way.
	 */
	private static String contentSP = "."; //第一级区分符
	private static String firstSP = "."; //第一级标记符
	
	/**
	 * Regular expression used by creatContentView: one digit followed by the ideographic comma, as
	 * in the "1、" of "1、abc".
	 */
	private static String contentSP2 = "\\d、"; //第一级别区分符
	
	private static float textSize = 16;//文字大小
	private static int textColor = 0xffA89797;

	private long currentTime;
	/**
	 * Character limit for needSplit on the whole description; passing it shows the expand button
	 * and arrow.
	 */
	private static int allNum = 17;
	/**
	 * Limit that decides whether item 1 gets two lines instead of one.
	 */
	private static int secondNum = 15;
	private static int maxlines = 200;
	/**
	 * Total line budget that all items share when collapsed; see hideContenDescMore.
	 */
	public static int MAX_SHOW_DETAIL_COUNT = 4;
	
	/**
	 * Interval after which CountThread refreshes device.nCouponID: 10*60*1000 = 600000 ms.
	 */
	long continueTime = 10*60*1000 ;// 10分钟
	/**
	 * bThread is not cleared anywhere in this class, so CountThread stops only when bEixt turns
	 * true; both are volatile because that thread reads them in a loop.
	 */
	volatile boolean bThread = true;
	volatile boolean bEixt = false;
	/**
	 * Items built from the description, in display order; cleared at the start of each parse and
	 * then read by initViewData and both show and hide methods.
	 */
	private ArrayList<ContentViewBean> viewArray = new ArrayList<ContentViewBean>();
	/**
	 * Set when item 1 needs two lines; nothing in this class resets it.
	 */
	private boolean hContentViewHasFirst = false;
	private int num = 1;
	public CouponDetail3(Context context, MainWindowContainer mainWindowContainer){		
		super(context, mainWindowContainer ,R.layout.coupon_detail3);
	}
	
	/**
	 * 添加卡
	 */
	private void addCard(){
		// Integer.valueOf throws NumberFormatException if the type is not a decimal integer,
		// before any dialog appears.
		device.nCouponType = Integer.valueOf(device.couponBean.getType());
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.cardactionplease),
				mainWindowContainer.getString(R.string.cardaddding));
		// The reply comes back as command 123 in handleCommand, which passes it to
		// handleAddCouponCommand.
		CommunicationThread thread = new CommunicationThread(device,mainWindowContainer.handler,123);
		thread.start();
	}
	
	
	
	/**
	 * 拨电话
	 */
	private void call() {
		// Final so the anonymous Handler can read the number when the dialog reports a choice.
		final String phone = device.couponBean.getCallTelphone();
		CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer,  R.style.ChooseDialog, R.layout.confirm_dialog,
				new Handler(){
		            @Override
		            public void handleMessage(Message msg) {
		            	// Only message code 1 starts the call; any other code is ignored.
		            	switch(msg.what){
		            	case 1:
		            		// ACTION_CALL dials at once and needs the CALL_PHONE permission.
		            		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ phone));
		            		mainWindowContainer.startActivity(intent);
		            		break;
		            	}
		            }
        } , "提示", "您确定要拨打电话："+phone, "确定","取消", true);
        dialog.show();
	}
	
	/**
	 * 创建详情下面内容列表
	 * @param content
	 */
	private void creatContentView(String content){
		// Null or empty text leaves viewArray as it was, including items from an earlier parse.
		if(content == null || content.equals(""))
			return;
		viewArray.clear();
		int secondNum = CouponDetail3.secondNum;
		// Example: "1、abc2、def" splits into "", "abc" and "def"; the empty first piece is skipped
		// below, so items 1 and 2 are "abc" and "def".
		String[] area = content.split(contentSP2);
		// No marker found: the whole text becomes one unnumbered item with a two-line allowance.
		if(area.length == 1){
			//只有一个描述
			ContentViewBean viewItemBean = new ContentViewBean();
			LinearLayout linear = new LinearLayout(mainWindowContainer);
			TextView textview = new TextView(mainWindowContainer);
			textview.setTextSize(textSize);
			textview.setTextColor(textColor);
			textview.setMaxLines(2);
			textview.setText(content);
			linear.addView(textview);
			viewItemBean.setShowLine(2);
			viewItemBean.setLinearLayout(linear);
			viewArray.add(viewItemBean);
		}else{
			// Pieces 1 to length-1 become items. Piece 0 (the text before the first marker)
			// is not added.
			for(int i=1; i<area.length; i++){
				String str = area[i];
				String topStr = i + firstSP;
				 
				if(i > 10) //十的计算
					secondNum--;
				if(i > 100) //百的计算
					secondNum-=2;
				if(i > 1000)//千的计算
					secondNum-=3;
				//需要去掉空格和回车
				String viewContStr = str.replaceAll("\\s|\n", "");
				// Only item 1 can get two lines, when needSplit finds it longer than secondNum
				// characters; every later item gets one line whichever branch runs.
				if(i == 1){
					if(needSplit(viewContStr, secondNum)){
						hContentViewHasFirst = true;
						createContentViewItem(topStr, viewContStr, 2);
					} else {
						createContentViewItem(topStr, viewContStr, 1);
					}
				} else {
					if(hContentViewHasFirst){
						createContentViewItem(topStr, viewContStr, 1);
					} else {
						if(i == 2){
							//第二项
							createContentViewItem(topStr, viewContStr, 1);
						} else{
							createContentViewItem(topStr, viewContStr, 1);
						}
					}
				}
			} 
		}
		
	}
	
	private void creatContentViewThrid(String content){
		if(content == null || content.equals(""))
			return;
		viewArray.clear();
		int secondNum = CouponDetail3.secondNum;
		// Text shorter than two characters is compared whole, so substring cannot throw.
		String prefix = content.length() < 2 ? content : content.substring(0, 2);
		// Only text starting with "1." uses the marker walk; anything else is handed to
		// creatContentView at the end.
		if(prefix.equals(getContentSQString(1))){
			// index starts just past "1."; after the increment below, nCoutn is the number of the
			// marker being searched for.
			int index = 2;
			boolean reachEndFlg = false;
			int nCoutn = 1;
			// Walks the markers "2.", "3.", ... one at a time. Each pass cuts the text from the
			// current marker up to the next marker found after it, without the current marker. The pass that cannot
			// find the next marker takes the rest and ends the loop. Example: "1.first 2.second"
			// gives item 1 "first" and item 2 "second".
			while(!reachEndFlg){
				nCoutn++;
				String tmp = null;
				// When nCoutn is 2 the cut starts right after "1."; on later passes index points
				// at the previous marker, so that marker's length is cut off first, and index then
				// moves on to the marker just found.
				if(content.indexOf(getContentSQString(nCoutn), index) != -1){
					//还处于提示中,下一号还是存在的
					tmp = content.substring(index, content.indexOf(getContentSQString(nCoutn), index));
					if(nCoutn > 2)
						tmp = tmp.substring(getContentSQString(nCoutn-1).length());
					index = content.indexOf(getContentSQString(nCoutn), index);
				} else {
					//是不是要退出循环
					if(index == -1)
						index  = 0;
					
					// Last item: takes everything from index and drops a leading two-character
					// marker such as "3.".
					tmp = content.substring(index); //最后一个号
					String endsub = tmp.length() < 2 ? tmp : tmp.substring(0, 2);
					if(endsub.equals(getContentSQString(nCoutn-1))){
						tmp = tmp.substring(2);
					}
					reachEndFlg = true ; // 标志退出循环
				}
				
				// Each whitespace character becomes a placeholder token, one trailing token is
				// dropped, then the remaining tokens become line breaks. Example: "a b " gives
				// "a1dwdb1dwd", then "a1dwdb", then "a\nb".
				String tmp2 = tmp.replaceAll("\\s", "1dwd");
				
				if(tmp2.endsWith("1dwd")){
					tmp2 = tmp2.substring(0,tmp2.length()-4);
				}
				String tmp3 = tmp2.replaceAll("1dwd","\n");
				
				// Math.max keeps the substring end at zero for text shorter than three characters.
				LogUtil.dLong(" see " + tmp3.substring(0, Math.max(0, tmp3.length()-3)));
				// The label is the item's own number, one less than the marker just searched for.
				String topStr = (nCoutn-1) + firstSP;
				// secondNum here is a local copy of the static allowance, lowered for every item
				// past 10 within this call only. Items 11 to 15 together lower it by 5.
				if(nCoutn-1 > 10) //十的计算
					secondNum--;
				if(nCoutn-1 > 100) //百的计算
					secondNum-=2;
				if(nCoutn-1 > 1000)//千的计算
					secondNum-=3;
				// Same line allowance as creatContentView, but tmp3 can hold line breaks here, so
				// needSplit also reports item 1 as long when it spans more than two lines.
				if(nCoutn-1 == 1){
					if(needSplit(tmp3, secondNum)){
						hContentViewHasFirst = true;
						createContentViewItem(topStr, tmp3, 2);
					} else {
						createContentViewItem(topStr, tmp3, 1);
					}
				} else {
					if(hContentViewHasFirst){
						createContentViewItem(topStr, tmp3, 1);
					} else {
						if(nCoutn-1 == 2){
							//第二项
							createContentViewItem(topStr, tmp3, 1);
						} else{
							createContentViewItem(topStr, tmp3, 1);
						}
					}
				}
				
			} 
		} else {
			creatContentView(content);
		}
	}
	
	/**
	 * @param topStr 标识
	 * @param viewContStr 具体内容
	 * @param splitIndex 显示行数，-1 表示隐藏
	 */
	private void createContentViewItem(String topStr, String viewContStr, int splitIndex){
		// The line count given is stored as showLine, which hideContenDescMore later spends from
		// its shared budget.
		if(splitIndex != -1){
			ContentViewBean viewItemBean = new ContentViewBean();
			LinearLayout linear = new LinearLayout(mainWindowContainer);
			TextView textview = new TextView(mainWindowContainer);
			textview.setTextSize(textSize);
			textview.setTextColor(textColor);
			textview.setText(topStr);
			TextView textview2 = new TextView(mainWindowContainer);
			textview2.setTextSize(textSize);
			textview2.setTextColor(textColor);
			textview2.setMaxLines(splitIndex);
			textview2.setText(viewContStr);
			// LinearLayout is horizontal by default, so the number label sits to the left of the
			// text.
			linear.addView(textview);
			linear.addView(textview2);
			viewItemBean.setLinearLayout(linear);
			viewItemBean.setShowLine(splitIndex);
			viewArray.add(viewItemBean);
		} else {
			//需要隐藏的
			ContentViewBean viewItemBean = new ContentViewBean();
			LinearLayout linear = new LinearLayout(mainWindowContainer);
			TextView textview = new TextView(mainWindowContainer);
			textview.setTextSize(textSize);
			textview.setTextColor(textColor);
			textview.setText(topStr);
			TextView textview2 = new TextView(mainWindowContainer);
			textview2.setTextSize(textSize);
			textview2.setTextColor(textColor);
			textview2.setText(viewContStr);
			linear.addView(textview);
			linear.addView(textview2);
			linear.setVisibility(View.GONE);
			ContentViewBean hiddenViewItemBean = new ContentViewBean();
			hiddenViewItemBean.setLinearLayout(linear);
			viewArray.add(hiddenViewItemBean);
		}
	}
	
	/**
	 * Returns null for a null bitmap; otherwise returns an ImageView as wide as the screen minus
	 * 20 dp, with its height scaled to keep the bitmap's aspect ratio.
	 */
	final ImageView createImageView(final Bitmap bmp) {
		ImageView iv = null;
			
			if (bmp == null) return null;
			DisplayMetrics dm = new DisplayMetrics();
			mainWindowContainer.getWindowManager().getDefaultDisplay().getMetrics(dm);
			float scale = mainWindowContainer.getResources().getDisplayMetrics().density;
			
			int imageHeight = bmp.getHeight();
			int imageWidth = bmp.getWidth();
			// Example: a 720 px wide screen at density 2 gives 20*2+0.5 = 40.5, truncated to 40,
			// so the width is 680; a 400x200 bitmap then gets height 680*200/400 = 340.
			int viewWidth = dm.widthPixels - (int)(20 * scale + 0.5f);
			int viewHeight = viewWidth * imageHeight / imageWidth;
			iv = new ImageView(mainWindowContainer);
			iv.setLayoutParams(new ViewGroup.LayoutParams(viewWidth, viewHeight));
			iv.setImageBitmap(bmp);
		
		return iv;
	}
	
	/** 获得阿拉伯数字的顺序标志 第一级别区分符*/
	private String getContentSQString(int num){
		// Example: 3 gives "3.".
		return num + contentSP;
	}
	
	/**
	 * Also stores the metrics in the dm field. The height is read in the current orientation: 1280
	 * px picks size3, 800 px picks size2.
	 */
	private  View getCouponSize() 
	{ 
		 dm = new DisplayMetrics(); 
		 mainWindowContainer.getWindowManager().getDefaultDisplay().getMetrics(dm); 
		 int height    = dm.heightPixels;// 屏幕高度（像素） 
		 
		 if(height <= 480){
			 return  LayoutInflater.from(mainWindowContainer).inflate(R.layout.coupon_img_layout_size1, null);
		 }else if(height <= 800){
			 return  LayoutInflater.from(mainWindowContainer).inflate(R.layout.coupon_img_layout_size2, null);
		 }else{
			 return  LayoutInflater.from(mainWindowContainer).inflate(R.layout.coupon_img_layout_size3, null);
		 }
	 } 

	private void handleAddCouponCommand(int msgStatus) {
			// Status 0 counts as success: flags are set on device and a command 118 thread starts,
			// while the success alert shows at once without waiting for that thread.
			if(msgStatus == 0){
	            device.bFluse = true;
	            device.addCard = true ;
				CommunicationThread thread = new CommunicationThread(device,mainWindowContainer.handler,118);
				thread.start();
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.addCardSuccess));
			}else{
				// Any other status shows device.error_msg followed by device.error_tip.
				Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
			}
	}

	/**
	 * 更新优惠券周边商户的数据
	 */
	private void handleUpdataCouponNearMach(){
		//解析周边商家数据,只有一个
		String s = device.couponNearMachInfo;
		MachBean bean = new MachBean();
		try {
			JSONObject obj = new JSONObject(s);
			if(obj == null)
				return ;
			JSONObject objJSONArray = null ;
			// A new MachBean is attached to the coupon whenever "data" is present, even when it
			// holds none of the keys; absent or null keys leave the bean's own defaults.
			if(!obj.isNull("data")){
				objJSONArray = obj.getJSONObject("data");
				if(objJSONArray != null){
					if(!objJSONArray.isNull("address"))
						bean.setAddress(objJSONArray.getString("address"));
					if(!objJSONArray.isNull("telphone"))
						bean.setTelphone(objJSONArray.getString("telphone"));
					if(!objJSONArray.isNull("name"))
						bean.setMach_name(objJSONArray.getString("name"));
					if(!objJSONArray.isNull("x"))
						bean.setX(objJSONArray.getDouble("x"));
					if(!objJSONArray.isNull("y"))
						bean.setY(objJSONArray.getDouble("y"));
				}
				device.couponBean.setMachBean(bean);
			} 
		} catch (JSONException e) { 
			// A parse failure is only logged; the method still goes on to enable the rows below.
			e.printStackTrace();
		}
		// These rows stay disabled from initWindow until this reply arrives; a non-empty address
		// or telephone from the reply then replaces what initViewData displayed.
		couponAddress.setEnabled(true);
		couponTelephone.setEnabled(true);
		if(device.couponBean.getMachBean() != null && device.couponBean.getMachBean().getAddress() != null && !device.couponBean.getMachBean().getAddress().equals(""))
			addressTextView.setText(device.couponBean.getMachBean().getAddress());
		if(device.couponBean.getMachBean() != null && device.couponBean.getMachBean().getTelphone() != null && !device.couponBean.getMachBean().getTelphone().equals(""))
			telephoeTextView.setText(device.couponBean.getMachBean().getTelphone());
	}

	private void hideContenDescMore() {
		// countNum counts lines already spent from MAX_SHOW_DETAIL_COUNT, and an item's label and
		// text each spend its showLine. Example with showLine 1, 1, 1: item 1 spends 1+1, item 2
		// spends 1+1, and item 3 is left with 0 lines. If item 1 has showLine 2, its label and
		// text use all 4 lines.
		int countNum = 0;
		for(int i=0; i< viewArray.size(); i++){
			ContentViewBean resBean = viewArray.get(i);
			int nSplineMax = resBean.getShowLine(); // 分割的当前行数
			if(nSplineMax != -1){
				resBean.getLinearLayout().setVisibility(View.VISIBLE);
				for(int j=0; j< resBean.getLinearLayout().getChildCount(); j++){
					View child = resBean.getLinearLayout().getChildAt(j);
					if(child instanceof TextView){
						TextView view = (TextView)child;
						// Once the budget is used up this sets 0, and the else branch below also
						// sets the remaining 0 lines.
						if(countNum>= MAX_SHOW_DETAIL_COUNT){
							view.setMaxLines(0);
						}
						// An item that does not fit fully gets whatever lines remain, and the
						// budget is then closed.
						if(countNum + nSplineMax<= MAX_SHOW_DETAIL_COUNT){
							view.setMaxLines(nSplineMax);
							countNum = countNum + nSplineMax;
						} else {
							view.setMaxLines(MAX_SHOW_DETAIL_COUNT-countNum);
							countNum = MAX_SHOW_DETAIL_COUNT;
						}
					}
				}

			} else {
				resBean.getLinearLayout().setVisibility(View.GONE);
			}
		}
		
	}
	
	private void initCouponData(){
		//显示二维码的逻辑
		View view = getCouponSize(); 
		ImageView tickView = (ImageView)view.findViewById(R.id.tickView);
		
		tickView.setVisibility(View.VISIBLE);
		addCodeLinear.setVisibility(View.VISIBLE);
		// The inflated code layout and a divider image are appended to addCodeLinear each time
		// this runs.
		addCodeLinear.addView(view);
		ImageView textView = new ImageView(mainWindowContainer);
		addCodeLinear.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		textView.setBackgroundResource(R.drawable.gt_details_devider);
		 
		textViewCode = (TextView)view.findViewById(R.id.txt_ecard);
		TextView txt_couponcount = (TextView)view.findViewById(R.id.txt_couponcount);
		viewflowFoBeginGuide = (ViewFlow) view.findViewById(R.id.viewflow);
		// The ViewFlow shows the coupon's tdcode through DiffAdapterForECard.
		adapter = new DiffAdapterForECard(mainWindowContainer, device.couponBean.getTdcode());
        viewflowFoBeginGuide.setAdapter(adapter);
		
        // Start of CountThread's first interval.
        currentTime = System.currentTimeMillis();
		//只有电子优惠才有,增加定时器,设置定时器退出
		if(!device.couponBean.getStatus().equals("3")){
			if(device.couponBean.getType().equals("0")){
				if(thread==null){
					// bEixt is shared with CountThread and stays true after a stop, so it is
					// cleared before a new thread is made.
					bEixt = false;
					thread = new CountThread();
				}
				thread.start();
			} else {
				stopCountThread();
			}
		} else {
			stopCountThread();
		}
		
		textViewCode.setText(device.couponBean.getTdcode());
		textViewCode.setTextColor(0xff464646);
		txt_couponcount.setTextColor(0xffA7A7A8);
		
		if(device.couponBean.getStatus().equals("3")){
			tickView.setBackgroundResource(R.drawable.coupon_overtime);
		} 
	}
	
	@Override
	public void doClick(int nClickID) {
		
		// These ids are the views whose click listeners initListenser sets.
		switch (nClickID) {
		case R.id.btnMoreDetailContent:
			showMoreDetail();
			break;
		case R.id.addressLinear:
			toMachMap();
			break;
		case R.id.telephoneLinear:
			call();
			break;
		case R.id.elseLinear:
			toOtherMach();
			break;
		case R.id.btnAddCard:
			addCard();
			break;
		default:
			break;
		}
	}

	@Override
	public void handleCommand(int commandId, int msgStatus) {
		// 123 answers the add-card request from addCard, and 162 answers the request started in
		// initWindow; the status of a 162 reply is not checked.
		switch(commandId){
		case 123:
			handleAddCouponCommand(msgStatus);
			break;
		case 162:
			handleUpdataCouponNearMach();
			break;
		}
	}

	@Override
	public void hideWindow() {
		// Blocks until the timer thread has left its loop.
		stopCountThread();
	}

	@Override
	public void initWindow() {
		num = 1;
		// Only the left top-bar button acts, going back; both right buttons do nothing.
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.mybar);
        topBar.setTopBarClickListener(new TopBarClickListener() {
			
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
        topBar.setRight1ButtonMargin(0, 0, 10, 0);
		//按钮
		buttonAddCard = (Button)mainWindowContainer.findViewById(R.id.btnAddCard);
		btnMoreDetailContent = (Button)mainWindowContainer.findViewById(R.id.btnMoreDetailContent);
		//TextView
		coupon_name = (TextView)mainWindowContainer.findViewById(R.id.coupon_name);
		timeTextView = (TextView)mainWindowContainer.findViewById(R.id.timeTextView);
		detailTitle = (TextView)mainWindowContainer.findViewById(R.id.detailTitle);
		addressTextView = (TextView)mainWindowContainer.findViewById(R.id.addressTextView);
		telephoeTextView = (TextView)mainWindowContainer.findViewById(R.id.telephoeTextView);
		elseTextView = (TextView)mainWindowContainer.findViewById(R.id.elseTextView);
		textCode = (TextView)mainWindowContainer.findViewById(R.id.imageTextView);
		
		 coupon_icon = (ImageView)mainWindowContainer.findViewById(R.id.coupon_icon);
		 coupon_bg = (ImageView)mainWindowContainer.findViewById(R.id.coupon_bg);
		 tipImageView = (ImageView)mainWindowContainer.findViewById(R.id.tipImageView);
		 imageViewArrows = (ImageView)mainWindowContainer.findViewById(R.id.imageViewArrows);
		 showTipsImageView = (ImageView)mainWindowContainer.findViewById(R.id.showTipsImageView);
		 otherImageView = (ImageView)mainWindowContainer.findViewById(R.id.otherImageView);
		 detailImageView = (ImageView)mainWindowContainer.findViewById(R.id.detailImageView);
		 imageViewCode = (ImageView)mainWindowContainer.findViewById(R.id.imageViewCode);
		//RelativeLayout
		 couponAddress  = (RelativeLayout)mainWindowContainer.findViewById(R.id.addressLinear);
		 couponTelephone  = (RelativeLayout)mainWindowContainer.findViewById(R.id.telephoneLinear);
		 couponElse  = (RelativeLayout)mainWindowContainer.findViewById(R.id.elseLinear);
		 topLinear = (RelativeLayout)mainWindowContainer.findViewById(R.id.topLinear);
		 relativeOther = (RelativeLayout)mainWindowContainer.findViewById(R.id.relativeOther);
		 relativeArrows = (RelativeLayout)mainWindowContainer.findViewById(R.id.relativeArrows);
		 addImageCodeLinear = (RelativeLayout)mainWindowContainer.findViewById(R.id.addImageCodeLinear);
		 //LinearLayout
		linearDetailTitle = (LinearLayout)mainWindowContainer.findViewById(R.id.linearDetailTitle);
		linearDetailContent = (LinearLayout)mainWindowContainer.findViewById(R.id.linearDetailContent);
		addCodeLinear = (LinearLayout) mainWindowContainer.findViewById(R.id.addCodeLinear);
		 addImageLinear = (LinearLayout)mainWindowContainer.findViewById(R.id.addImageLinear);
		linearInside = (RelativeLayout)mainWindowContainer.findViewById(R.id.linearInside);
		otherLinear = (LinearLayout)mainWindowContainer.findViewById(R.id.otherLinear);
		timeLinear = (LinearLayout)mainWindowContainer.findViewById(R.id.timeLinear);
		viewBottom = mainWindowContainer.findViewById(R.id.viewBottom);
		viewTopBottom= mainWindowContainer.findViewById(R.id.viewTopBottom);
		couponAddress.setEnabled(false);
		couponTelephone.setEnabled(false);
		//发送请求周边数据给服务器
		CommunicationThread thread = new CommunicationThread(device,mainWindowContainer.handler,162);
		thread.start();
		
		// Both calls use the fields found above; initViewData runs without waiting for the 162
		// reply.
		initListenser();
		initViewData();
	}

	/**
	 * 监听注册
	 */
	private void initListenser() {
		// All five listeners are the container itself.
		buttonAddCard.setOnClickListener(mainWindowContainer);
		
		btnMoreDetailContent.setOnClickListener(mainWindowContainer);
		
		couponAddress.setOnClickListener(mainWindowContainer);
		couponTelephone.setOnClickListener(mainWindowContainer);
		couponElse.setOnClickListener(mainWindowContainer);
		
	}

	/**
	 * 初始化界面数据
	 */
	private void initViewData() {
		coupon_name.setText(device.couponBean.getCoupon_desc());
		//时间
		if(device.couponBean.getValidate() != null && !device.couponBean.getValidate().equals(""))
			timeTextView.setText(device.couponBean.getValidate());
		else 
			timeLinear.setVisibility(View.GONE);
		
		//添加下面的图片
            if(device.couponBean.getContent_pic() != null && !device.couponBean.getContent_pic().equals("")){
            	// The title and description checks below may show these blocks again.
            	linearDetailTitle.setVisibility(View.GONE);
            	linearDetailContent.setVisibility(View.GONE);
            	addImageLinear.setVisibility(View.VISIBLE);
            	AsyncImageLoader mAsyncImageLoader = new AsyncImageLoader(mainWindowContainer);
        		//加载图片使用自定义的ImageCallback，适用于ImageView显示图像。
            	Bitmap bmp = mAsyncImageLoader.loadDrawable(device.couponBean.getContent_pic(),0,new ImageCallback() {
        			@Override
        			public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
        				if(imageDrawable != null){
        					addImageLinear.addView(createImageView(imageDrawable));
        				}
        			}
        		});
            	if(bmp != null)
            	{
            		ImageView iv = createImageView(bmp);
            		if(iv != null)
            		{
            			addImageLinear.addView(iv);
            		}
            	}
            }
            //标题
		if(device.couponBean.getContent_title() != null && !device.couponBean.getContent_title().equals("")){
			linearDetailTitle.setVisibility(View.VISIBLE);
			detailTitle.setText(device.couponBean.getContent_title());
		}else{
			linearDetailTitle.setVisibility(View.GONE);
		}
		//优惠详情
		if(device.couponBean.getContent_desc() != null && !device.couponBean.getContent_desc().equals("")){
			linearDetailContent.setVisibility(View.VISIBLE);
			creatContentViewThrid(device.couponBean.getContent_desc());
			for(int i=0; i< viewArray.size(); i++){
				linearDetailContent.addView(viewArray.get(i).getLinearLayout());
			}
			// Pre-setting true makes the toggle in showMoreDetail land on false, so the
			// description starts collapsed with the down arrow.
			bMoreDetail = true; // 切换后为收起状态
			showMoreDetail();
			// The expand controls depend on the whole description: they show if it has more than
			// two lines, or a line longer than allNum characters, as judged by needSplit.
			if(needSplit(device.couponBean.getContent_desc(), allNum)){
				relativeArrows.setVisibility(View.VISIBLE);
				btnMoreDetailContent.setVisibility(View.VISIBLE); // 超过allNum字限制，需要展示btnMoreDetailContent
				imageViewArrows.setVisibility(View.VISIBLE); //超过allNum字限制，需要展示 向下箭头

			} else {
				relativeArrows.setVisibility(View.GONE);
				btnMoreDetailContent.setVisibility(View.GONE);
				imageViewArrows.setVisibility(View.GONE);
			}
			
		}else{
			linearDetailContent.setVisibility(View.GONE);
		}

		// Address order: the coupon's own mach_address, else a MachBean address, else the nodata
		// string; the telephone below follows the same order.
		addressTextView.setText(mainWindowContainer.getString(R.string.nodata));
		if(device.couponBean.getMach_address() != null && !device.couponBean.getMach_address().equals("")){
			addressTextView.setText(device.couponBean.getMach_address());
		} else {
			//需要通过请求周边商户接口
			if(device.couponBean.getMachBean() != null && device.couponBean.getMachBean().getAddress() != null && !device.couponBean.getMachBean().getAddress().equals(""))
				addressTextView.setText(device.couponBean.getMachBean().getAddress());
		}
		
		telephoeTextView.setText(mainWindowContainer.getString(R.string.nodata));
		if(device.couponBean.getMach_telphone() != null && !device.couponBean.getMach_telphone().equals("")){
			telephoeTextView.setText(device.couponBean.getMach_telphone());
		} else {
			if(device.couponBean.getMachBean() != null && device.couponBean.getMachBean().getTelphone() != null 
					&& !device.couponBean.getMachBean().getTelphone().equals(""))
			telephoeTextView.setText(device.couponBean.getMachBean().getTelphone());
		}
		
		// A count that is null, empty or "0" hides the other-merchants row.
		if((device.couponBean.getMach_count() == null || device.couponBean.getMach_count().equals("") || device.couponBean.getMach_count().equals("0"))){
			couponElse.setVisibility(View.GONE);
		} else {
			couponElse.setVisibility(View.VISIBLE);
			elseTextView.setText("其他商家(" + device.couponBean.getMach_count() +"家)");
		}
		
		/**
		 * 全部隐藏了， 就隐藏该部分
		 */
		if(couponElse.getVisibility()== View.GONE && couponTelephone.getVisibility() == View.GONE && couponAddress.getVisibility() == View.GONE){
			otherLinear.setVisibility(View.GONE);
		} else {
			otherLinear.setVisibility(View.VISIBLE);
		}
		
		
		//底部背景
		if(device.couponBean.getDetail_bgimg() != null && !device.couponBean.getDetail_bgimg().equals("") && device.couponBean.bCouponBack != null){
			coupon_bg.setVisibility(View.VISIBLE);
			viewTopBottom.setVisibility(View.VISIBLE);
			Bitmap bitmap = device.couponBean.bCouponBack;
			 BitmapDrawable drawable = new BitmapDrawable(mainWindowContainer.getResources(), bitmap);				
			  coupon_bg.setBackgroundDrawable(drawable);
		} else {
			coupon_bg.setVisibility(View.GONE);
			viewTopBottom.setVisibility(View.GONE);
		}
		
		//顶部背景-图标
		if(device.couponBean.getDetail_icon() != null && !device.couponBean.getDetail_icon().equals("")){
			coupon_icon.setVisibility(View.VISIBLE);
			// The tag is the URL with "0" appended by string concatenation; the callback finds the
			// view by the imageUrl it receives, so the image lands only when that value matches
			// the tag.
			coupon_icon.setTag(device.couponBean.getDetail_icon()+0);
			 AsyncImageLoader mAsyncImageLoader = new AsyncImageLoader(mainWindowContainer);
		  		Bitmap bitmap = mAsyncImageLoader.loadDrawable(device.couponBean.getDetail_icon(), 0,new ImageCallback() {

					@Override
					public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
						ImageView imageView = (ImageView) topLinear.findViewWithTag(imageUrl);
						if (imageDrawable != null) {
							imageView.setBackgroundDrawable(new BitmapDrawable(mainWindowContainer.getResources(), imageDrawable));
						} 
					}
				});
		  		if(bitmap != null){
					BitmapDrawable drawable = new BitmapDrawable(mainWindowContainer.getResources(), bitmap);				
					coupon_icon.setBackgroundDrawable(drawable);
				}
		} else {
			coupon_icon.setVisibility(View.GONE);
		}
		
		//添加绑定按钮
		if(device.couponBean.isbCard()){
			buttonAddCard.setVisibility(View.VISIBLE);
		} else {
			buttonAddCard.setVisibility(View.GONE);
		}
		
		//其他
		if(device.couponBean.getThird_part_logo() != null &&!device.couponBean.getThird_part_logo().equals("")){
			otherImageView.setVisibility(View.VISIBLE);
			relativeOther.setVisibility(View.VISIBLE);
			// Same tag lookup as the icon, searched inside relativeOther.
			otherImageView.setTag(device.couponBean.getThird_part_logo()+ 0);
			 AsyncImageLoader mAsyncImageLoader = new AsyncImageLoader(mainWindowContainer);
		  		Bitmap bitmap = mAsyncImageLoader.loadDrawable(device.couponBean.getThird_part_logo(), 0,new ImageCallback() {

					@Override
					public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
						ImageView imageView = (ImageView) relativeOther.findViewWithTag(imageUrl);
						if (imageDrawable != null) {
							imageView.setBackgroundDrawable(new BitmapDrawable(mainWindowContainer.getResources(), imageDrawable));
						} 
					}
				});
		  		if(bitmap != null){
					 BitmapDrawable drawable = new BitmapDrawable(mainWindowContainer.getResources(), bitmap);				
					  otherImageView.setBackgroundDrawable(drawable);
				}	
			
		} else {
			relativeOther.setVisibility(View.GONE);
			otherImageView.setVisibility(View.GONE);
		}
		//优惠详情箭头展示部分的条件
		if(relativeArrows.getVisibility() == View.GONE){
			viewBottom.setVisibility(View.GONE);
		} else {
			viewBottom.setVisibility(View.VISIBLE);
		}
		 
		// 是否显示条形码
		if(device.couponBean.getIs_td_code_url() != null && !device.couponBean.getIs_td_code_url().equals("")){
			// "1" loads tdcode as an image URL into imageViewCode; any other non-empty value
			// builds the code area through initCouponData when tdcode is present and show_flag is
			// "0", and shows the tip images otherwise.
			if(device.couponBean.getIs_td_code_url().equals("1")){
				addImageCodeLinear.setVisibility(View.VISIBLE);
				LogUtil.dLong("TCode imageView ");
				imageViewCode.setTag(device.couponBean.getTdcode()+ 0);
				 AsyncImageLoader mAsyncImageLoader = new AsyncImageLoader(mainWindowContainer);
			  		Bitmap bitmap = mAsyncImageLoader.loadDrawable(device.couponBean.getTdcode(), 0,new ImageCallback() {

							@Override
							public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
								ImageView imageView = (ImageView) addImageCodeLinear.findViewWithTag(imageUrl);
								if (imageDrawable != null) {
									imageView.setBackgroundDrawable(new BitmapDrawable(mainWindowContainer.getResources(), imageDrawable));
									// The code text shows only once an image has arrived.
									textCode.setVisibility(View.VISIBLE);
								} 
							}
					});
			  		if(bitmap != null){
							 BitmapDrawable drawable = new BitmapDrawable(mainWindowContainer.getResources(), bitmap);				
							  imageViewCode.setBackgroundDrawable(drawable);
							  textCode.setVisibility(View.VISIBLE);
						} 
			} else {
				 LogUtil.dLong("TCode create code ");
				if(device.couponBean.getTdcode() != null && !device.couponBean.getTdcode().equals("") && device.couponBean.getShow_flag().equals("0")){
					//显示二维码的逻辑
					showTipsImageView.setVisibility(View.GONE);
					tipImageView.setVisibility(View.GONE);
					initCouponData();
				} else {
					showTipsImageView.setVisibility(View.VISIBLE);
					tipImageView.setVisibility(View.VISIBLE);
					tipImageView.setBackgroundResource(R.drawable.coupon_make_done);
				}
			}
		
		} else {
			addImageCodeLinear.setVisibility(View.GONE);
		}
		// This overrides the GONE set before initCouponData; show_flag "1" or "2" picks the image,
		// and other values keep the current one.
		showTipsImageView.setVisibility(View.VISIBLE);
		//状态
		if(device.couponBean.getShow_flag().equals("1")){
			showTipsImageView.setBackgroundResource(R.drawable.oncheck);
		} else if(device.couponBean.getShow_flag().equals("2")){
			showTipsImageView.setBackgroundResource(R.drawable.overtime);
		} 
		// The section and both rows end up visible whatever the visibility checks above decided.
		otherLinear.setVisibility(View.VISIBLE);
		couponAddress.setVisibility(View.VISIBLE);
		couponTelephone.setVisibility(View.VISIBLE);
	}




	/**
	 * 是否显示"更多详情"
	 * @return
	 */
	private boolean needSplit(String content, int allNum){
		// Text counts as long when it splits into more than two lines, when it has exactly two
		// lines and either is longer than allNum, or else when the whole text is longer than
		// allNum. length/allNum >= 1 with length != allNum equals length > allNum: with 17, a
		// length of 17 gives false and 18 gives true.
		int nNum = 0;
		try{
			if(content.contains("\n"))
				 nNum = content.split("\n").length;
			if(nNum > 2)//超过两行
				return true;
		}catch (Exception e) {
		}
		
		boolean bflg = true;
		if(nNum == 2){
			
			for(int i=0; i< 2; i++){
				if(content.split("\n")[i].length()/allNum >= 1 && (content.split("\n")[i].length() != allNum)){
					bflg = true;
					break;
				}
				bflg = false;
			} 
		} else {
			bflg = content.length()/allNum >= 1 && (content.length() != allNum);
			
		}
		return bflg;
	}
	
	
	/**
	 * True means expanded; showMoreDetail flips it before acting.
	 */
	private boolean bMoreDetail = false;
	/**
	 * 显示更多详情按钮处理
	 * @return
	 */
	private void showContenDescMore(){
		// Every item, including one built hidden, is made visible with up to maxlines lines per
		// view.
		for(int i=0; i< viewArray.size(); i++){
			LinearLayout linear = viewArray.get(i).getLinearLayout();
			linear.setVisibility(View.VISIBLE);
			for(int j=0; j< linear.getChildCount(); j++){
				View child = linear.getChildAt(j);
				if(child instanceof TextView){
					TextView view = (TextView)child;
					view.setMaxLines(maxlines);
				}
			}
		}
	}
	/**
	 * 退出定时器线程
	 */
	private void stopCountThread() {
		// exit sets the shared bEixt flag, and waitExit sleeps in 1 ms steps until run has set
		// exited, so this needs a thread that was started.
		if(thread != null){
			thread.exit();
			thread.waitExit();
			
			thread = null;
		}
	}
	private void showMoreDetail(){
		bMoreDetail = !bMoreDetail;
		if(bMoreDetail){
			imageViewArrows.setBackgroundResource(R.drawable.uparrow);
			showContenDescMore();
		} else {
			//收起
			imageViewArrows.setBackgroundResource(R.drawable.downarrow);
			hideContenDescMore();
		}
	}
	

	
	/*
	 * 更多门店信息
	 */
	private void toOtherMach(){
		// City and merchant ids are copied to device only for coupons that are not cards, before
		// the switch to window state 123.
		if(!device.couponBean.isbCard()){
			device.cityId = device.couponBean.getCity_id();
			device.sMachId  = device.couponBean.getMach_id();
		}
		mainWindowContainer.changeToWindowState(123, true);
	}
	
	
	
	/*
	 * 打开门店地图
	 */
	private void toMachMap(){
		Intent it = new Intent();
		Bundle bundle = new Bundle();
		///判断是否有门店信息
		if(device.couponBean.getMachBean() != null){
			bundle.putString("name",  device.couponBean.getTitle());
			bundle.putString("desc", device.couponBean.getMach_address());
			bundle.putDouble("x", device.couponBean.getMachBean().getX());
			bundle.putDouble("y", device.couponBean.getMachBean().getY());

			it.setClass(mainWindowContainer, LocationOverlay.class);//定义Intent要启动的目标Activity
	        it.putExtras(bundle); //相关数据放到Intent中
	        mainWindowContainer.startActivity(it);//启动目标Activity
		}
	}
	/**
	 * Loops without sleeping until bEixt is set; each time continueTime has passed since
	 * currentTime, it restarts the interval and copies the coupon id into device.nCouponID.
	 */
	class CountThread extends Thread{   
		public CountThread()
		{ 
		} 
		/**
		 * Set as run's last step; volatile so that waitExit, on another thread, sees it.
		 */
		private volatile boolean exited = false;
		public void exit()
		{
			
			bEixt = true;
		} 
		
		
		public void run() { 
			while(bThread && !bEixt){
				if(System.currentTimeMillis() - currentTime >= continueTime){
					currentTime = System.currentTimeMillis();
					device.nCouponID = Integer.valueOf(device.couponBean.getId()); 
				}
			} 
		    exited = true;
		} 
		public void waitExit()
		{
			while(!exited){
				try {
					Thread.sleep(1);
				} catch (Exception e) { 
				}
			}
		}
	}
}
