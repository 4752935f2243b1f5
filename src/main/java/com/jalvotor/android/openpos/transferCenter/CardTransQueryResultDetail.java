/*
 * Shows the detail of one card transaction taken from device.userNetPreordainOrderItem in the
 * layout_trans_detail screen. initWindow wires the top bar's back button and then calls init. init
 * looks up the views, picks the order id to show and stores it in device.leshuaPayOrderId, splits
 * product_args into the masked card number, holder, type and note, and fills the text views. The
 * signature area is shown only when device.graphSign holds a bitmap. When no item is set, the
 * views keep their layout contents.
 */
package com.jalvotor.android.openpos.transferCenter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.openpos.UserNetPreordainOrderItem;
import com.jalvotor.android.openpos.Util;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

/**
 * 划卡交易详情
 *
 */

public class CardTransQueryResultDetail extends TabContent {
	
	private RelativeLayout relayoutSign;
	private ImageView ivSignature;
	private ScrollView scrollView;
	public CardTransQueryResultDetail(Context context,
            MainWindowContainer mainWindowContainer) {
        super(context, mainWindowContainer, R.layout.layout_trans_detail);
    }

	// 初始化控件
	public void init(){
		 relayoutSign = (RelativeLayout) mainWindowContainer.findViewById(R.id.relayout_sign_container);
		 ivSignature = (ImageView) mainWindowContainer.findViewById(R.id.signature_image);
		 scrollView = (ScrollView) mainWindowContainer.findViewById(R.id.scv_main);
		 
		 TextView status = (TextView) mainWindowContainer.findViewById(R.id.card_trans_query_result_status);
		 TextView cardHolder = (TextView) mainWindowContainer.findViewById(R.id.card_trans_query_result_card_holder);
		 TextView transCodeSerialNumber = (TextView) mainWindowContainer.findViewById(R.id.card_trans_query_result_code_serial_number);
		 TextView transType = (TextView) mainWindowContainer.findViewById(R.id.card_trans_code_detail_trans_type);
		 TextView accountNumner = (TextView) mainWindowContainer.findViewById(R.id.card_trans_code_detail_card_account);
		 TextView note = (TextView) mainWindowContainer.findViewById(R.id.card_trans_code_detail_note);
		 TextView time = (TextView) mainWindowContainer.findViewById(R.id.card_trans_query_result_time);
		 TextView amount = (TextView) mainWindowContainer.findViewById(R.id.card_trans_query_result_amount);
		 UserNetPreordainOrderItem item = device.userNetPreordainOrderItem;
		 if(item != null){
			 // Old orders are identified by machOrderId and newer ones by payOrderId; the chosen
			 // id is written into shared device state and also shown as the serial number below.
			 if (!item.isOldOrder) {
				 	device.leshuaPayOrderId=item.payOrderId;
				} else {
					device.leshuaPayOrderId=item.machOrderId;
				}
			 // These default to empty, so a null or empty product_args leaves the holder, type,
			 // account and note views blank.
			 String firstArg = "";
    		 String lastArg = "";
    		 String typeArg = "";
    		 String noteArg ="";
			 if(item.product_args == null || "".equals(item.product_args)){
				 
			 }else{
				try{
					// product_args is '_'-separated. Index 0 is the card number, 1 the holder, 3
					// the trans type, and 7 the note, which is read only when there are at least 8
					// fields. The card number is masked first; with fewer than 4 fields the catch
					// below runs, and fields already read keep their values.
					String[] arg=item.product_args.split("\\_");
					firstArg= arg[0];
					
					//账号处理
					String firstArgMas = firstArg;
					// Only the last four characters survive: "6222021234567890" gives "7890" and
					// then "**** **** **** 7890"; a value of four or fewer characters, such as
					// "123", is kept whole as "**** **** **** 123".
					if(firstArg.length() > 4){
						firstArgMas = firstArg.substring(firstArgMas.length()-4, firstArgMas.length());
					}
					firstArg = "**** **** **** "+firstArgMas;
					lastArg = arg[1];
					typeArg = arg[3];
					if(arg.length >= 8){
						noteArg = arg[7];
					}
				
				}catch(Exception e){
					e.printStackTrace();
				}
			 }
			 
			 status.setText(UserNetPreordainOrderItem.getStatus(item.step));// 状态
			 cardHolder.setText(lastArg);// 持卡人
			 transCodeSerialNumber.setText(device.leshuaPayOrderId);// 交易序列号
			 transType.setText(typeArg);// 交易类型
			 accountNumner.setText(firstArg);// 帐号
			 note.setText(noteArg);// 备注
			 time.setText(item.createTime);
			 // amount must be a decimal integer string, since parseInt throws
			 // NumberFormatException otherwise, and this call sits outside the try above.
			 amount.setText(Util.amountToString(Integer.parseInt(item.amount)));
			 
			 // Visibility is set in both branches, so the container's state depends only on
			 // whether device.graphSign is set at this moment.
			 if(device.graphSign != null){ 
    			 relayoutSign.setVisibility(View.VISIBLE);
    			 ivSignature.setImageBitmap(device.graphSign);
    		 }else{
    			 relayoutSign.setVisibility(View.GONE);
    			
    		 }
		 }
		 
	}

	
	
    @Override
    public void initWindow() {
        TopBar topBar = (TopBar) mainWindowContainer
                .findViewById(R.id.trans_code_query_result_top_bar);
        topBar.setTopBarClickListener(new TopBarClickListener() {

            @Override
            public void leftBtnClick() {
                mainWindowContainer.backButton();
            }
         
			@Override
			public void rightBtn1Click() {
			}

			@Override
			public void rightBtn2Click() {
			}
        });
        // init runs after the listener is set and on every initWindow call, so the fields are
        // refilled from the current device item each time initWindow runs.
        init();
  

    }

}
