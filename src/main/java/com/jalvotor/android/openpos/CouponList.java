/*
 * Shows a coupon list screen. initWindow looks up the views, installs the list listeners and fills
 * the list from device.coupnList, and handleCommand refills it from device.queryCouponListStr when
 * command 128 arrives. Tapping a coupon stores it in device.couponBean and loads its detail
 * background image, after which a Handler message 114 closes the progress dialog and switches to
 * window state 120. pos and scrollTop, recorded while scrolling, let each refill restore the
 * scroll position.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.data.CouponAdapter;
import com.jalvotor.android.data.CouponAllBean;
import com.jalvotor.android.data.CouponBean;
import com.jalvotor.android.data.JSONBeanUtil;
import com.jalvotor.android.phone.AsyncImageLoader;
import com.jalvotor.android.phone.AsyncImageLoader.ImageCallback;
import com.jalvotor.android.phone.FileUtil;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CouponList  extends TabContent {
	/**
	 * Backs the adapter; once initViewData has run it is the same list object as device.coupnList,
	 * so clearing it in handleCouponListCommand also empties that list.
	 */
	ArrayList<CouponBean> arrayList = new ArrayList<CouponBean>();
    private CouponAdapter adapter;
    ListView couponList;
    /**
     * Set by the first message 114 after a tap, so the dialog close and window switch run once
     * even if both the immediate bitmap and the loader callback post 114; each tap resets it.
     */
    boolean bStatus = false;
    private AsyncImageLoader asyncImageLoader;
    private String serviceTime;
    private TextView textTitle;
    private View view;
    
    /**
     * First visible row and its top offset in pixels, restored with setSelectionFromTop after each
     * fill.
     */
    int pos = 0;
	int scrollTop = 0;
    
    /**
     * Created on first use and reused by later taps.
     */
    final AsyncImageLoader getAsyncImageLoader() {
        if (asyncImageLoader == null) {
        	asyncImageLoader = new AsyncImageLoader(mainWindowContainer);
        }
        return asyncImageLoader;
    }
    
    /**
     * Built with the no-argument constructor, so messages sent from loader callbacks run on the
     * thread that created this screen.
     */
    Handler backImageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 114:
                	if (!bStatus) {
                		bStatus = true;
	                	mainWindowContainer.closeProgressDialog();
	                	mainWindowContainer.changeToWindowState(120, true);
                	}
                    break;
            }
        }
    };
    
    private void handleCouponListCommand(int nStatus){
    	// Status 0 means success; any other status shows device.error_msg followed by
    	// device.error_tip.
    	if (nStatus == 0) {
    		// A null or empty response leaves the current list unchanged.
    		if (device.queryCouponListStr != null && !device.queryCouponListStr.equals("")) {
    			CouponAllBean couponAllBean = JSONBeanUtil.parseCouponList(device.queryCouponListStr);
    			serviceTime = couponAllBean.getServer_time();
    			arrayList.clear();
    			// The divider view is only ever made visible here, so it stays shown after a later
    			// empty result.
    			if(couponAllBean.getCoupons().size() > 0){
    				view.setVisibility(View.VISIBLE);
    			}
    			for (int i = 0; i < couponAllBean.getCoupons().size(); i++) {
    				CouponBean couponBean = couponAllBean.getCoupons().get(i);
    				couponBean.setbCard(true);
    				couponBean.setbCard(true);
    				arrayList.add(couponBean);
    			}
    			adapter.setList(arrayList);
				couponList.setAdapter(adapter);
				// Clamps a stale position: with pos 7 and a new list of 5 coupons, 7 > 4, so the
				// list returns to row 0 while scrollTop keeps its old offset.
				if(pos > arrayList.size() - 1){
                    pos = 0;
                    }
				couponList.setSelectionFromTop(pos, scrollTop);
			}
        } else {
            Util.alertInfoWithTip(mainWindowContainer, "", new StringBuilder(String.valueOf(device.error_msg)).append(device.error_tip).toString());
        }
    }
    
    private void initViewData(){
    	
    	textTitle.setText(device.machName);
    	
    	// Shares the device list instead of copying it; the adapter is built once and reused on
    	// later calls.
    	arrayList = device.coupnList;
    	if(adapter == null){
    		adapter = new CouponAdapter(contextContainer,couponList,arrayList);
    	}
		if(arrayList.size() > 0){
			view.setVisibility(View.VISIBLE);
		}
    	couponList.setAdapter(adapter);
    	
		if(pos > arrayList.size() - 1){
            pos = 0;
            }
		couponList.setSelectionFromTop(pos, scrollTop);
    }
    
    private void initViewListenser(){
    	
    	couponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try{
					bStatus = false;
					device.couponBean = arrayList.get(position);				
					// The progress dialog appears only when the image is not already in the file
					// cache.
					if(!FileUtil.getFileCache(device.couponBean.getDetail_bgimg())){
						mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296622), mainWindowContainer.getString(2131296623));
					}				
					if(device.couponBean.getDetail_bgimg() != null && !device.couponBean.getDetail_bgimg().equals("")){
						// loadDrawable can return a bitmap at once and can also report through the
						// callback; either path stores the bitmap in bCouponBack before posting
						// message 114.
						Bitmap btnBitmap = getAsyncImageLoader().loadDrawable(device.couponBean.getDetail_bgimg(), 0, new ImageCallback() {
	                    @Override
	                    	public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
	                    		if(imageDrawable != null){
	                    			Message msg = new Message();
	                    			msg.what = 114;
	                    			device.couponBean.bCouponBack = imageDrawable;
	                    			backImageHandler.sendMessage(msg);
	                    		}
	                    	}
						});
						
						if (btnBitmap != null) {
							Message msg = new Message();
                			device.couponBean.bCouponBack = btnBitmap;
                			msg.what = 114;
                			backImageHandler.sendMessage(msg);
						}
					}else{
						// With no background image URL the detail window opens at once without
						// loading anything.
						mainWindowContainer.closeProgressDialog();
	                	mainWindowContainer.changeToWindowState(120, true);
					}	
				}catch(Exception e){}				
			}
		});
    	
    	couponList.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            	// pos is taken only when scrolling stops, but scrollTop is read from the first
            	// child on every state change, giving 0 when no child exists.
            	if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    pos = couponList.getFirstVisiblePosition();
                    } 
            	if(arrayList != null){
            		final View c = couponList.getChildAt(0);
					scrollTop = (c == null)?0:c.getTop();
				}
            }

            public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
    	});
    
    }
    
    /**
     * Returns true when the yyyy-MM-dd end date has passed. Appending 24:00:00 makes the lenient
     * default parser roll over to midnight of the next day, so the whole end day still counts. The
     * current time is serviceTime read as epoch milliseconds when present, otherwise the device
     * clock; a parse failure returns false.
     */
    public boolean compareTime(String endTime){
    	endTime += " 24:00:00";
    	try{  
    		Calendar cal_now = Calendar.getInstance(); 
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
            cal_now.setTime(sdf.parse(endTime));  
            
            long currentTime = System.currentTimeMillis();
            if(serviceTime != null && !serviceTime.equals("")){
            	currentTime = Long.valueOf(serviceTime);
            }
            
              if(cal_now.getTimeInMillis() < currentTime){
				  return true;
            }
          }catch(Exception e){  
            e.printStackTrace();  
          }
    	
    	return false;
    }
    
    public CouponList(Context ctx,MainWindowContainer rContainer)
    {
        super (ctx, rContainer, 2130903149);
    }
    
    @Override
    public void handleCommand(int nCmdType, int nStatus) {
            switch(nCmdType){
            case 128:
	            handleCouponListCommand(nStatus);
	            break;
        }
    }
    
    @Override
    public void initWindow() {
    	TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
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
    	
    	textTitle = (TextView) mainWindowContainer.findViewById(R.id.textTitle);
    	
    	couponList = (ListView)mainWindowContainer.findViewById(R.id.CouponListResult);
    	view = mainWindowContainer.findViewById(R.id.viewLine);
    	
    	// Listeners go in before the first fill; both steps use couponList, so the lookups above
    	// must come first.
    	initViewListenser(); 
    	
    	initViewData();
    }
}
