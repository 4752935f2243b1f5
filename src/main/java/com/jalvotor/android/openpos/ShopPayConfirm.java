/*
 * Shows the payee ID, amount and optional goods name that ShopPay left on the device object and,
 * on confirmation, moves to the net preordain order window.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class ShopPayConfirm extends TabContent {
	private Button buttonNext;
	private TextView tv_confirm_shop_pay_account;
	private TextView tv_confirm_shop_pay_money;
	private TextView textViewGoodsName;
	private RelativeLayout rlyShopPayGoodsName;
	public ShopPayConfirm(Context context, MainWindowContainer container) {
		super(context, container, R.layout.shop_pay_confirm);

	}

	@Override
	public void doClick(int id) {
		switch (id){
		case R.id.shop_pay_confirm_next:
			mainWindowContainer.changeToWindowState(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER,true);
			break;
		}
	}

	@Override
	public void initWindow() {	
		TopBar bar = (TopBar)mainWindowContainer.findViewById(R.id.top_bar);
		bar.setTopBarClickListener(new TopBarClickListener() {
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}
			public void rightBtn1Click() {	
			}
			public void rightBtn2Click() {			
			
			}
		});
		textViewGoodsName = (TextView)mainWindowContainer.findViewById(R.id.tv_shop_pay_goods_name_info);
		rlyShopPayGoodsName = (RelativeLayout)mainWindowContainer.findViewById(R.id.rly_shop_pay_goods_name);
		// The dash appears only when ShopPay added a goods name, so "店铺支付—tea" shows the row with
		// "tea"; otherwise the row keeps its layout visibility.
		if(device.getGoodsName().contains("—")){
			rlyShopPayGoodsName.setVisibility(View.VISIBLE);
			textViewGoodsName.setText(device.getGoodsName().replace("店铺支付—", ""));
		}
		tv_confirm_shop_pay_account = (TextView)mainWindowContainer.findViewById(R.id.tv_confirm_shop_pay_account);
		tv_confirm_shop_pay_money = (TextView)mainWindowContainer.findViewById(R.id.tv_confirm_shop_pay_money);
		tv_confirm_shop_pay_account.setText(device.getStoreApplicationUserID());
		// The amount is read back from the integer ShopPay stored and formatted with the same
		// Util.amountToString.
		tv_confirm_shop_pay_money.setText(Util.amountToString(device.getAmount())+"元");
		buttonNext = (Button)mainWindowContainer.findViewById(R.id.shop_pay_confirm_next);
		buttonNext.setOnClickListener(mainWindowContainer);
	}

}
