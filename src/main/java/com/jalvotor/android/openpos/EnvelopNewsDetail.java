/*
 * Builds and drives the detail screen for one envelop held in device.personEnvelopNewsItem.
 * initWindow binds the views and listeners, then initViewData fills in shop, amount, validity,
 * phone, logo, a segmented description and the panels that depend on status. The description
 * becomes one inflated text view per segment, kept in viewArray, placed into linearDetailContent
 * and collapsed to a fixed height that showMoreDetail toggles. doClick routes taps to a call
 * confirmation, to a show-in-person confirmation that starts command 247, or to a shop check that
 * presets search fields on device and starts command 219. handleCommand reacts only to command 123
 * and starts command 118 when it succeeds.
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
import com.jalvotor.android.phone.AsyncImageLoader;
import com.jalvotor.android.phone.AsyncImageLoader.ImageCallback;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.ArrayList;

public class EnvelopNewsDetail extends TabContent{

	/**
	 * Segment separator for the description. String.split reads it as a regex, so it matches the
	 * two characters slash and n, not a newline: "a/nb/nc" yields three segments.
	 */
	private static String contentSP2="/n";//新的，内容分段符号
	
	
	/**
	 * Applied through TextView.setTextSize(float), which reads the value as scaled pixels.
	 */
	private static float textSize=16;
	/**
	 * Opaque ARGB colour used for every description text view.
	 */
	private static int textColor=0XFFA89797;
	/**
	 * Divisor that initViewData passes to needSplit: a description of 76 characters gives 76/19 =
	 * 4, which is above 3, so the more controls are shown; 75 characters give 3, so they are
	 * hidden.
	 */
	private static int allNum=19;//每行字数
	/**
	 * Starting value of lineNum in creatContentView. Only the second segment is tested against it,
	 * and lineNum is still 15 there, so a 70-character segment gives 70/15 = 4 and sets
	 * hContentViewHasFirst.
	 */
	private static int secondNum=15;//第二行以上的每行字数
	private static int maxlines=200;//所有内容最大行数
	//显示2行时，“更多”展示按钮
	private RelativeLayout relativeArrows;
	/**
	 * Toggles the collapsed description through showMoreDetail.
	 */
	private Button btnMoreDetailContent;
	private Button buttonFaceUse;
	ImageView imageViewIco;
	//有效期
	private TextView textViewValidateDate;
	//个性化限制条件
	private TextView textViewCustLimit;
	//商家名
	private TextView textViewName;
	//优惠金额
	private TextView textViewAmount;
	
	//红包详情
	private LinearLayout linearDetailContent;
	/**
	 * True while the description is expanded. showMoreDetail flips it before acting, so
	 * initViewData sets it to true to make the first toggle collapse.
	 */
	private boolean bMoreDetail=false;
	/**
	 * One entry per description segment, in segment order; creatContentView rebuilds it and
	 * initViewData adds its layouts to linearDetailContent.
	 */
	private ArrayList<ContentViewBean> viewArray=new ArrayList<ContentViewBean>();
	/**
	 * Set once the second segment needs folding and never reset, so it stays true for later builds
	 * on the same object; it does not change which view gets created.
	 */
	private boolean hContentViewHasFirst=false;
	
	private Button buttonExpired;	
	
	private ImageView imageviewShade;
	//红包状态图标
	private ImageView imageViewStatueIco;
	
	private LinearLayout relativeLayoutCanUse;
	private RelativeLayout relativeLayoutCannotUse;
	
	//联系电话
	private TextView textViewPhone;
	private RelativeLayout layoutPhone;
	
	private LayoutInflater mInflater;
	private Button buttonStoreUse;
	
	public static int MAX_SHOW_DETAIL_COUNT = 4;
	
	public EnvelopNewsDetail(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer,R.layout.activity_envelop_new_detail);
		// dm is created by its field initializer before this body runs, so it can be filled here
		// with the default display's metrics.
		mainWindowContainer.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mInflater=LayoutInflater.from(mainWindowContainer);
	}
	@Override
	public void hideWindow() {
	}

	@Override
	public void doClick(int id) {
		// Ids not listed here, such as button_expired, fall through and do nothing.
		switch(id){
		case R.id.button_face_use:
			doButtonFaceUse();
			break;
		case R.id.button_store_content_more:
			showMoreDetail();
			break;
		case R.id.button_store_use:
			doButtonStroeUse();
			break;
		case R.id.layout_phone:
			call();
			break;
		}
	}
	
	/**
	 * 拨打电话
	 */
	private void call(){
		// Asks for confirmation first. The handler dials only when the dialog posts message 1,
		// using the tel from the item's descr, and ignores any other message.
		CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, R.style.Translucent_NoTitle,R.layout.dialog_choose,new Handler(){
		    public void handleMessage(Message msg){
			    switch(msg.what){
			      case 1:
			    	  Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+device.personEnvelopNewsItem.getDescr().getTel())); 
					  mainWindowContainer.startActivity(intent); 
			        break;
			      default:
			    	  break;
			    }}},"提示", "您确定要拨打电话："+device.personEnvelopNewsItem.getDescr().getTel(),"确定","取消",true);
			  dialog.show();
	}

	/**
	 * 当面出示使用
	 */
	private void doButtonFaceUse(){
		// On message 1 this copies the item's envelop into device.PersonEnvelop before the thread
		// is created, then shows a cancelable progress dialog and starts command 247 with
		// mainWindowContainer.handler.
		CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, R.style.Translucent_NoTitle,R.layout.dialog_choose,new Handler(){
		    public void handleMessage(Message msg){
		    	 switch(msg.what){
				      case 1:{
				    	device.PersonEnvelop=device.personEnvelopNewsItem.getPersonEnvelop();
						mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.progress_dialog_processing),
								mainWindowContainer.getString(2131296486));
						new CommunicationThread(device,mainWindowContainer.handler,247).start();
				        break;}
				      default:
				    	  break;
		    	 }
		    }},"此红包可用于线下付款时当面出示使用", "点击【确定】表示使用红包，红包只能点击使用1次，请谨慎操作哦。","确定","取消",true);
		    dialog.show();
	}
	
	/**
	 * 去网店选购
	 */
	private void doButtonStroeUse(){
		// Proceeds only when descr exists and its shop flag is exactly "1". A null descr, an empty
		// flag or any other value all show the same not-open alert.
		if(device.personEnvelopNewsItem.getDescr()!=null){
			if(!TextUtils.isEmpty(device.personEnvelopNewsItem.getDescr().getShopEnable())){
				if(device.personEnvelopNewsItem.getDescr().getShopEnable().equals("1")){
					queryProductList();
				}else{
					Util.alertInfo(mainWindowContainer, "商家未开通店铺功能。");
				}
			}else{
				Util.alertInfo(mainWindowContainer, "商家未开通店铺功能。");
			}
		}else{
			Util.alertInfo(mainWindowContainer, "商家未开通店铺功能。");
		}
	}
	/**
	 * 去网店选购,查询商家的商品列表
	 */
	private void queryProductList(){
		// Presets device's search fields for the merchant's product query before command 219
		// starts: page 0, 500 items, sorted by sales descending, empty category filter,
		// updateState 1.
		device.merchantId=device.personEnvelopNewsItem.getMerchantUid();
		device.searchPage=0;
		device.searchPageSize=500;
		device.searchOrderBy="sales";
		device.searchOrderType="desc";
		device.F_comm_type="";
		device.updateState = 1;
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.progress_dialog_init),
				mainWindowContainer.getString(R.string.progress_dialog_searching));
		new CommunicationThread(device,mainWindowContainer.handler,219).start();
	}
	/**
	 * Looks up the views, sends the back action to backButton and hides the first right button. It
	 * calls initViewData last because that method needs every lookup done first.
	 */
	@Override
	public void initWindow() {
		num=1;
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.top_bar);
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
		topBar.setRightButton1Visable(false);
		
		buttonExpired = (Button)mainWindowContainer.findViewById(R.id.button_expired);
		buttonExpired.setOnClickListener(mainWindowContainer);
		
		buttonFaceUse = (Button)mainWindowContainer.findViewById(R.id.button_face_use);
		buttonFaceUse.setOnClickListener(mainWindowContainer);
		
		buttonStoreUse = (Button)mainWindowContainer.findViewById(R.id.button_store_use);
		buttonStoreUse.setOnClickListener(mainWindowContainer);
		
		
		btnMoreDetailContent = (Button)mainWindowContainer.findViewById(R.id.button_store_content_more);
		btnMoreDetailContent.setOnClickListener(mainWindowContainer);
		
		textViewAmount = (TextView)mainWindowContainer.findViewById(R.id.text_view_amount);
		textViewCustLimit = (TextView)mainWindowContainer.findViewById(R.id.text_view_cust_limit);
		textViewValidateDate = (TextView)mainWindowContainer.findViewById(R.id.text_view_validate_date);
		
		textViewPhone = (TextView)mainWindowContainer.findViewById(R.id.text_view_phone);
		
		textViewName = (TextView)mainWindowContainer.findViewById(R.id.text_name);
		imageViewStatueIco = (ImageView)mainWindowContainer.findViewById(R.id.image_view_envelop_statue);
		imageviewShade = (ImageView)mainWindowContainer.findViewById(R.id.image_view_shade);
		imageViewIco = (ImageView)mainWindowContainer.findViewById(R.id.image_view_ico);
		
		imageViewArrows = (ImageView)mainWindowContainer.findViewById(R.id.image_view_arrows);
		linearDetailContent = (LinearLayout)mainWindowContainer.findViewById(R.id.linear_detail_content);
		
		layoutPhone = (RelativeLayout)mainWindowContainer.findViewById(R.id.layout_phone);
		
		relativeLayoutCannotUse = (RelativeLayout)mainWindowContainer.findViewById(R.id.relative_cannot_use);
		relativeLayoutCanUse = (LinearLayout)mainWindowContainer.findViewById(R.id.relative_can_use);
		
		relativeArrows = (RelativeLayout)mainWindowContainer.findViewById(R.id.relative_arrows);
		
		linearDetailContent.setEnabled(false);
		layoutPhone.setEnabled(false);

		initViewData();
	}

	/**
	 * 显示红包详情数据
	 */
	private void initViewData(){
		// Reads every field from device.personEnvelopNewsItem and calls getDescr() here without a
		// null check, so the item must carry a descr. Amounts pass through
		// Util.amountToStringWithoutTail.
		textViewName.setText(device.personEnvelopNewsItem.getShopName());
		textViewAmount.setText("¥"+Util.amountToStringWithoutTail(device.personEnvelopNewsItem.getAmountInt()));
		textViewCustLimit.setText("满"+Util.amountToStringWithoutTail(device.personEnvelopNewsItem.getCustLimitInt())+"可用");
		textViewValidateDate.setText("有效期:"+device.personEnvelopNewsItem.getValidtimeBegin()+"至"+device.personEnvelopNewsItem.getValidtimeEnd());
		textViewPhone.setText(device.personEnvelopNewsItem.getDescr().getTel());
		// The default round logo goes in first, so the icon has an image while the shop image
		// loads.
		imageViewIco.setBackgroundDrawable(getDefaultLogoDrawable());
		if(!TextUtils.isEmpty(device.personEnvelopNewsItem.getShopImg())){
			AsyncImageLoader logoloader = new AsyncImageLoader(mainWindowContainer);
			// loadDrawable may return a bitmap at once, which is applied below; otherwise the
			// callback applies it later. Both paths round the bitmap and keep the current drawable
			// if rounding gives null.
			Bitmap bmp = logoloader.loadDrawable(device.personEnvelopNewsItem.getShopImg(), 0, new ImageCallback() {
					public void imageLoaded(Bitmap bitmap, String imageUrl) {
						if(bitmap!=null){
							Bitmap bm=Util.toRoundBitmap(bitmap);
							if(bm!=null){
							BitmapDrawable drawable = new BitmapDrawable(mainWindowContainer.getResources(),bm);
							imageViewIco.setBackgroundDrawable(drawable);
							}
						}
					}
			});
			if(bmp != null) {
				Bitmap bitmap=Util.toRoundBitmap(bmp);
				if(bitmap!=null){
					BitmapDrawable drawable = new BitmapDrawable(mainWindowContainer.getResources(),bitmap);
					imageViewIco.setBackgroundDrawable(drawable);
				}
			}
		}
		String strBody=device.personEnvelopNewsItem.getDescr().getDesc();
		// An empty description is replaced by a placeholder, so the test below always passes and
		// the views are always built.
		if(TextUtils.isEmpty(strBody)){
			strBody="暂无使用说明";
		}
		if(!TextUtils.isEmpty(strBody)){
			linearDetailContent.setVisibility(View.VISIBLE);
			creatContentViewThrid(strBody);
			for(int i=0;i<viewArray.size();i++){
				linearDetailContent.addView(viewArray.get(i).getLinearLayout());
			}
			// Set to true so that showMoreDetail flips it to false and the section starts
			// collapsed at 160 pixels.
			bMoreDetail = true;
			showMoreDetail();
			
			//不需要滚动时，隐藏‘更多’
			if(needSplit(strBody, allNum)){
				relativeArrows.setVisibility(View.VISIBLE);				
				btnMoreDetailContent.setVisibility(View.VISIBLE);
				imageViewArrows.setVisibility(View.VISIBLE);
			}else{
				relativeArrows.setVisibility(View.GONE);				
				btnMoreDetailContent.setVisibility(View.GONE);
				imageViewArrows.setVisibility(View.GONE);
			}
		}else{
			linearDetailContent.setVisibility(View.GONE);	
			relativeArrows.setVisibility(View.GONE);
		}
		
		//红包状态：3已过期，4已使用
		if(device.personEnvelopNewsItem.getEnvelopStatus().equals("3")){
			imageviewShade.setVisibility(View.VISIBLE);
			imageViewStatueIco.setBackgroundResource(R.drawable.icon_expired);
			imageViewStatueIco.setVisibility(View.VISIBLE);
			relativeLayoutCanUse.setVisibility(View.GONE);
			relativeLayoutCannotUse.setVisibility(View.VISIBLE);
			buttonExpired.setText("红包已过期");
		}else if(device.personEnvelopNewsItem.getEnvelopStatus().equals("4")){
			imageviewShade.setVisibility(View.VISIBLE);
			imageViewStatueIco.setBackgroundResource(R.drawable.icon_used);
			imageViewStatueIco.setVisibility(View.VISIBLE);
			relativeLayoutCanUse.setVisibility(View.GONE);
			relativeLayoutCannotUse.setVisibility(View.VISIBLE);
			buttonExpired.setText("红包已使用");
		}else{
			imageviewShade.setVisibility(View.GONE);
			imageViewStatueIco.setVisibility(View.GONE);
			relativeLayoutCanUse.setVisibility(View.VISIBLE);
			relativeLayoutCannotUse.setVisibility(View.GONE);
		}
		
	}
	private int num=1;
	private DisplayMetrics dm=new DisplayMetrics();
	/**
	 * 得到默认的圆形logo
	 * */
	private Drawable getDefaultLogoDrawable() {
		// Returns null when rounding gives no bitmap, and the caller then sets a null background.
		Bitmap bmp = Util.toRoundBitmap(BitmapFactory.decodeResource(mainWindowContainer.getResources(),
				R.drawable.default_finded_image));
		if (bmp == null)
			return null;
		return new BitmapDrawable(mainWindowContainer.getResources(), bmp);
	}
	private void creatContentView(String contents){
		if (contents != null&&!contents.equals("")) {
			viewArray.clear();
			String[] paragraphs = contents.split(contentSP2);
			if(paragraphs.length==1){
				ContentViewBean detailviewK=new ContentViewBean();
				LinearLayout toplayoutK=(LinearLayout)mInflater.inflate(R.layout.item_envelop_detail, null);
				TextView documentTextK=(TextView)toplayoutK.findViewById(R.id.content_display_text_view);
				documentTextK.setText(contents);
				documentTextK.setTextSize(textSize);
				documentTextK.setTextColor(textColor);
				detailviewK.setShowLine(2);
				detailviewK.setLinearLayout(toplayoutK);
				viewArray.add(detailviewK);
				return;
			}
			int lineNum=secondNum;
			for (int i = 0; i <paragraphs.length; i++) {
				String data =paragraphs[i];
					// lineNum starts from the static secondNum on each call. Each segment past
					// index 10 lowers it by 1, past 100 by 3, and past 1000 by 6, within this call
					// only.
					if(i>10){
						lineNum=lineNum-1;
					}
					if(i>100){
						lineNum=lineNum-2;
					}
					if(i>1000){
						lineNum=lineNum-3;
					}
					// Strips all whitespace from each segment, newlines included; the
					// single-segment path above keeps it.
					data = data.replaceAll("\\s|\n", "");
					// 第二段
					if (i == 1) {
						// Every branch here ends in createContentViewItem(data,1). The only
						// difference is that a second segment that needs folding sets
						// hContentViewHasFirst.
						if (needSplit(data, lineNum)) {
							hContentViewHasFirst = true;
							createContentViewItem(data,1);
						} else {
							createContentViewItem(data,1);
						}
					}else if (hContentViewHasFirst) {
						createContentViewItem(data,1);
					} else {
						if (i == 2) {
							createContentViewItem(data,1);
						}else{
							createContentViewItem(data,1);	
						}
					}
			}
		} 
	}
	/**
	 * Clears viewArray and rebuilds it; null or empty text leaves the previous entries in place.
	 */
	private void creatContentViewThrid(String contents){
		if (contents != null&&!contents.equals("")) {
			viewArray.clear();
			creatContentView(contents);
		}
	}
	/**
	 * 
	 * @param data
	 * @param emptyFlag，!=-1,显示，并作为显示行数，=-1,不显示
	 */
	private void createContentViewItem(String data,int emptyFlag) {
		// With -1 the view is inflated but hidden (GONE) and its bean gets no show-line. Any other
		// value keeps it visible and stores that value as the show-line. Every caller here passes
		// 1.
		if(emptyFlag!=-1){
		ContentViewBean detailviewK=new ContentViewBean();
		LinearLayout toplayoutK=(LinearLayout)mInflater.inflate(R.layout.item_envelop_detail, null);
		TextView documentTextK=(TextView)toplayoutK.findViewById(R.id.content_display_text_view);
		documentTextK.setText(data);
		documentTextK.setTextSize(textSize);
		documentTextK.setTextColor(textColor);

		detailviewK.setLinearLayout(toplayoutK);
		detailviewK.setShowLine(emptyFlag);
		viewArray.add(detailviewK);
		}else{
			ContentViewBean detailviewK=new ContentViewBean();
			LinearLayout toplayoutK=(LinearLayout)mInflater.inflate(R.layout.item_envelop_detail, null);
			TextView documentTextK=(TextView)toplayoutK.findViewById(R.id.content_display_text_view);
			documentTextK.setText(data);
			documentTextK.setTextSize(textSize);
			documentTextK.setTextColor(textColor);
			toplayoutK.setVisibility(View.GONE);
			ContentViewBean newviewK=new ContentViewBean();
			newviewK.setLinearLayout(toplayoutK);
			viewArray.add(newviewK);
		}
	}

	/**
	 * 处理通讯命令的返回
	 */
	@Override
	public void handleCommand(int commandId,int resultCode) {
		// Only command 123 is acted on. Other ids, including 219 and 247 started by this class,
		// are ignored by this method.
		switch(commandId){
		case 123:
			handleAddCouponCommand(resultCode);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 使用红包的响应
	 */
	private void handleAddCouponCommand(int resultCode){
		// On result 0 this sets device.bFluse and device.addCard, starts command 118 and shows the
		// success message. Any other code shows device.error_msg followed directly by
		// device.error_tip.
		if(resultCode==0){
			device.bFluse=true;
			device.addCard=true;
			new CommunicationThread(device,mainWindowContainer.handler,118).start();
			Util.alertInfo(mainWindowContainer,mainWindowContainer.getString(R.string.dialog_info_store_use_envelop_success));
		}else{
			Util.alertInfoWithTip(mainWindowContainer,"",new StringBuilder().append(device.error_msg).append(device.error_tip).toString());
		}
	}
	//判断内容是否超过3行，需要折叠显示
	private boolean needSplit(String str,int length){
		// True when the text splits on "\n" into more than three lines. Otherwise it is true when
		// str.length()/length, in integer division, exceeds 3: 80 characters at 19 give 4, true.
		// Text with no "\n" skips the line count; text with newlines but three or fewer lines
		// still gets the character test.
		boolean outResult=false;
		try{
			String[] splitavg =null;
			if(str.contains("\n")){
				splitavg=str.split("\n");
			}else{
				splitavg= new String[]{};
			}
			int avg=splitavg.length;
			if(avg> 3 ){
				outResult=true;
			}else{
				int lengthResult=str.length()/length;
				if(lengthResult>3){
					outResult=true;
				}
			}			
		}catch(Exception e){
			int lengthResult=str.length()/length;
			if(lengthResult>3){
				outResult=true;
			}
		}
		return outResult;
	}
	
	/**
	 * 更多详情收起、显示
	 */
	private ImageView imageViewArrows;
	/**
	 * Flips bMoreDetail, then either shows the up arrow and wraps the container to its content, or
	 * shows the down arrow and fixes the container at 160 pixels.
	 */
	private void showMoreDetail(){
		bMoreDetail = !bMoreDetail;
		if(bMoreDetail){	
			imageViewArrows.setBackgroundResource(R.drawable.icon_moreups);
			showContenDescMore();
		}else{
			imageViewArrows.setBackgroundResource(R.drawable.icon_moredowns);
			hideContenDescMore();
		}
	}
	
	/**
	 * 显示详情
	 */
	private void showContenDescMore(){
		ViewGroup.LayoutParams layoutParams = linearDetailContent.getLayoutParams();
		// WRAP_CONTENT lets the container grow to fit all segment views.
		layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		linearDetailContent.setLayoutParams(layoutParams);
	}
	
	/**
	 * 隐藏详情
	 */
	private void hideContenDescMore(){
		ViewGroup.LayoutParams layoutParams = linearDetailContent.getLayoutParams();
		// A LayoutParams height is in pixels, so this collapsed height does not scale with screen
		// density.
		layoutParams.height = 160;
		linearDetailContent.setLayoutParams(layoutParams);
	}

	
	
	
}
