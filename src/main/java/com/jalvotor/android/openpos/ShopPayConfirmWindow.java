/*
 * Read-only confirmation screen for a shop payment. It displays the payee account, the amount and
 * an optional goods name read from the shared device object, where ShopPayWindow.submitPayment
 * stores them. The container is registered as the next button's listener and forwards clicks to
 * doClick, which moves on to the net preordain order window.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;

public class ShopPayConfirmWindow extends BaseWindow{

	private TextView accountView;
	private TextView moneyView;
	private TextView goodsNameView;
	private Button nextButton;
	private RelativeLayout goodsNameLayout;
	public ShopPayConfirmWindow(Context context, MainWindowContainer mc) {
		super(context, mc, R.layout.shop_pay_confirm);

	}

	@Override
	public void initWindow() {
		TopBar topbar=(TopBar)mainWindowContainer.findViewById(R.id.topBar);
		topbar.setTopBarClickListener(new ShopPayConfirmTopBarListener(ShopPayConfirmWindow.this));

		goodsNameView=(TextView) mainWindowContainer.findViewById(R.id.textViewGoodsName);
		goodsNameLayout =(RelativeLayout) mainWindowContainer.findViewById(R.id.rlyShopPayGoodsName);
		// The goods-name row is made visible only when the stored name contains the dash that
		// submitPayment adds before a non-empty name. The fixed prefix and dash are then stripped,
		// so only the typed name is shown.
		if(device.getGoodsName().contains("—")){
			goodsNameLayout.setVisibility(View.VISIBLE);
			goodsNameView.setText(device.getGoodsName().replace("店铺支付—", ""));
		}
		accountView=(TextView) mainWindowContainer.findViewById(R.id.tv_confirm_shop_pay_account);
		moneyView=(TextView) mainWindowContainer.findViewById(R.id.tv_confirm_shop_pay_money);
		accountView.setText(device.getStoreApplicationUserID());

		int amount=device.getAmount();
		// The device amount is the integer that submitPayment got from CommonUtils.yuanToFen;
		// formatFenAsYuan turns it back into text before the unit suffix is appended.
		moneyView.setText(CommonUtils.formatFenAsYuan(amount)+"元");
		nextButton=(Button) mainWindowContainer.findViewById(R.id.buttonNext);
		nextButton.setOnClickListener(mainWindowContainer);
	}

	@Override
	public void doClick(int key) {
		switch(key){
			case R.id.buttonNext:
				// Any other key is ignored.
				mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
				break;
			default:
		}

	}
}
