/*
 * Window that lists the shops in the device's current search data and acts on the coupon query
 * that a tapped shop starts. The constructor takes the list from the device, and initWindow wires
 * the top bar, title and list. A tap starts command 128, whose outcome returns through
 * handleCommand. Several coupons open window 122. A single coupon becomes the current coupon and
 * opens window 120 once its background image is available, through message 114 on handler.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.data.MachAdapter;
import com.jalvotor.android.data.OtherMachBean;
import com.jalvotor.android.phone.FileUtil;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;

public class MachShopListWindow extends BaseWindow {
	Device mDevice;
	/**
	 * Replaced in the constructor by the device's list, which may be null; initWindow and the
	 * click listener both read it.
	 */
	ArrayList<OtherMachBean> machShops = new ArrayList<OtherMachBean>();
	private ListView machList;
	private String keyword;
	/**
	 * Receives message 114 both from handleCouponQuery and from MachShopImageCallback.
	 */
	Handler handler = new MachShopHandler(this);
	public MachShopListWindow(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.search_shop_list);
		LogUtil.dLong("Create MachShopList");
		mDevice = PosApplication.getInstance().getDevice();
		machShops = mDevice.currentSearchData.getMachShopList();
	}

	@Override
	public void initWindow() {
		TopBar searchShopTopBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		searchShopTopBar.setTopBarClickListener(new MachShopTopBarListener(this));
		TextView searchTitle = (TextView) mainWindowContainer.findViewById(R.id.topBar_tv);
		searchTitle.setText(mDevice.machName);
		TextView noResult = (TextView) mainWindowContainer.findViewById(R.id.nullresult);
		machList = (ListView) mainWindowContainer.findViewById(R.id.machList);
		bindListListener();
		// A null or empty list hides the ListView and shows the no-result text, and no adapter is
		// set.
		if(machShops != null && machShops.size() !=0){
			machList.setVisibility(View.VISIBLE);
			noResult.setVisibility(View.GONE);
			MachAdapter machadapter = new MachAdapter(contextContainer,machList,machShops);
			machList.setAdapter(machadapter);
		}else{
			machList.setVisibility(View.GONE);
			noResult.setVisibility(View.VISIBLE);
		}
	}
	private void bindListListener() {
		machList.setOnItemClickListener(new MachShopItemClickListener(this));
	}
	
	@Override
	public void handleCommand(int cmd, int arg2) {
		switch (cmd) {
		case 128:
			handleCouponQuery(arg2);
			break;
		}
	}

	private void handleCouponQuery(int arg2){
		// arg2 0 means the query succeeded; any other value shows the device's error message
		// followed by its tip.
		if(arg2 == 0){
			// A null or empty coupon list returns without changing windows.
			if(mDevice.coupnList == null || mDevice.coupnList.size() ==0){
				return;
			}
			// Every coupon is marked with setbCard(true) before either window opens.
			for(int i = 0;i<mDevice.coupnList.size();i++){
				mDevice.coupnList.get(i).setbCard(true);
			}
			if(mDevice.coupnList.size() > 1){
				mainWindowContainer.changeWindow(122, true);
			}else if(mDevice.coupnList.size() == 1){
				mDevice.couponBean = mDevice.coupnList.get(0);
				// The loading dialog is shown only when getFileCache reports no cached copy of the
				// background image.
				if(FileUtil.getFileCache(mDevice.couponBean.getDetail_bgimg())) {	//如果有缓存背景图片的话
	                
	             }else {
	                mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.card_item_title), mainWindowContainer.getString(R.string.card_item_content));
	             }
				//设置背景图片
				if(mDevice.couponBean.getDetail_bgimg() != null && !mDevice.couponBean.getDetail_bgimg().equals("")) {					
	               //异步读取背景图片, 这里有返回值再直接处理背景图片数据
	                Bitmap imageBitmap = mImageDownLoader.downloadImage(mDevice.couponBean.getDetail_bgimg(), 0, new MachShopImageCallback(this));
	                // A non-null bitmap returned directly is handled the same way
	                // MachShopImageCallback handles a loaded one: stored on the coupon, then
	                // message 114.
	                if(imageBitmap == null) {				
	                } else {
	                   Message locateMessage = new Message();
	                   mDevice.couponBean.bCouponBack = imageBitmap;
	                   locateMessage.what = 114;
	                   handler.sendMessage(locateMessage);
	                }	
				}else{
					// Without a background image URL, the loading dialog is dismissed and window
					// 120 opens at once.
					mainWindowContainer.dismissLoading();
					mainWindowContainer.changeWindow(120, true);
				}
				
			}
		}else{
			CommonUtils.showCommonDialog(mainWindowContainer, "", mDevice.error_msg +mDevice.error_tip);
		}
	}
	
}
