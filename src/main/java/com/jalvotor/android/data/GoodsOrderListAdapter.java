/*
 * Binds GoodsOrderItem rows to a ListView, where each row is either a month heading or an order
 * summary. getView reuses row views through a ViewHolder kept as the view tag and turns deal_state
 * and consume_way into status text and colour. It then decides whether the evaluate icon replaces
 * that text and loads the logo through the shared ImageDownLoader. Tapping the evaluate icon
 * stores the order's deal and merchant ids on the application's device object and switches the
 * main window to 212.
 */
package com.jalvotor.android.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.imageloader.ImageDownLoader;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.entity.GoodsOrderBean;

import java.util.ArrayList;

public class GoodsOrderListAdapter extends BaseAdapter {
	private ArrayList<GoodsOrderItem> mArrayList = new ArrayList<GoodsOrderItem>();
	private LayoutInflater mInflater;
	private ListView mListView;
	private ImageDownLoader mImageDownLoader;
	Context mContext;
	MainWindowContainer mainWindowContainer;
	
	public GoodsOrderListAdapter(Context context, ListView listView, ArrayList<GoodsOrderItem> list) {
		super();
		mContext = context;
		// Throws ClassCastException unless the context is a MainWindowContainer, which the click
		// handler needs to change windows.
		mainWindowContainer = (MainWindowContainer)mContext;
		mListView = listView;
		mArrayList = list;
		mImageDownLoader = ImageDownLoader.getInstance(context);
		mInflater = LayoutInflater.from(context);
	}
	
	public void setList(ArrayList<GoodsOrderItem> list){
		// Replaces the list reference only; the adapter is not notified here.
		mArrayList = list;
	}
	
	@Override  
    public int getCount() {  
        return mArrayList.size();  
    }  
  
    @Override  
    public Object getItem(int position) {  
        return mArrayList.get(position);  
    }  
  
    @Override  
    public long getItemId(int position) {  
        return position;  
    }  
  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
		final GoodsOrderItem item = mArrayList.get(position);
		final ViewHolder holder;
		// Inflate and look up the child views once per recycled view; later binds read them back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.goods_order_list_item, null);
			
			holder.month = (TextView) convertView.findViewById(R.id.month);
			holder.itemLayout = convertView.findViewById(R.id.itemLayout);
			holder.itemImageView = (ImageView) convertView.findViewById(R.id.itemImageView);
			holder.shopName = (TextView) convertView.findViewById(R.id.shopName);
			holder.ItemDate = (TextView) convertView.findViewById(R.id.ItemDate);
			holder.ItemAmount = (TextView) convertView.findViewById(R.id.ItemAmount);
			holder.ItemStatue = (TextView) convertView.findViewById(R.id.ItemStatue);
			holder.evaluateState= (ImageView) convertView.findViewById(R.id.evaluateState);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// One row view serves both kinds of item, so each branch sets the visibility of both the
		// heading and the item layout.
		if (item.isTitleItem){
			holder.month.setVisibility(View.VISIBLE);
			holder.itemLayout.setVisibility(View.GONE);
			holder.month.setText(item.month);
		}else{
			holder.month.setVisibility(View.GONE);	
			holder.itemLayout.setVisibility(View.VISIBLE);
			// Set on every bind so the listener uses this position's item rather than the one the
			// recycled view showed before.
			holder.evaluateState.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The ids reach window 212 through the shared device object, not as arguments,
					// so they must be set before changeWindow.
					PosApplication.getInstance().getDevice().dealId= item.bean.deal_id;
					PosApplication.getInstance().getDevice().merchantId= item.bean.merchant_uid;
					mainWindowContainer.changeWindow(212, true);
				}
			});
			GoodsOrderBean orderBean = item.bean;
			
			if (orderBean != null){
				holder.shopName.setText(orderBean.shop_name);
				holder.ItemDate.setText(orderBean.create_time);
				// pay_amount is divided by 100.0 for display: 1250 shows as ￥12.5 and 1200 as
				// ￥12.0, since the double is printed without padding.
				holder.ItemAmount.setText("￥"+orderBean.pay_amount/100.0);
				// Each deal_state picks a fixed label and colour, for example 1 shows 待付款 in red.
				// States 2 and 22 depend further on consume_way (1 or 3), and 31 and 4 share the
				// same label.
				if(orderBean.deal_state == 1){
					holder.ItemStatue.setTextColor(0xffc80000);
					holder.ItemStatue.setText("待付款");
				}else if(orderBean.deal_state==2){
					if(orderBean.consume_way == 1){
						holder.ItemStatue.setText("未消费");
					}else if(orderBean.consume_way == 3){
						holder.ItemStatue.setText("待发货");
					}
					holder.ItemStatue.setTextColor(0xffff7f01);
				} else if(orderBean.deal_state == 21){
					holder.ItemStatue.setText("待收货");
					holder.ItemStatue.setTextColor(0xffff7f01);
				}else if(orderBean.deal_state == 22){
					if(orderBean.consume_way == 1){
						holder.ItemStatue.setText("已消费");
					}else if(orderBean.consume_way == 3){
						holder.ItemStatue.setText("待评价");
					}
					holder.ItemStatue.setTextColor(0xffff7f01);					
				}else if(orderBean.deal_state == 3){
					holder.ItemStatue.setText("已完成");
					holder.ItemStatue.setTextColor(0xff797979);
				}else if(orderBean.deal_state == 31 || orderBean.deal_state == 4){
					holder.ItemStatue.setText("退款中");
					holder.ItemStatue.setTextColor(0xffc80000);
				}else if(orderBean.deal_state == 5){
					holder.ItemStatue.setText("已关闭 ");
					holder.ItemStatue.setTextColor(0xff797979);
				}else if(orderBean.deal_state == 6){
					holder.ItemStatue.setText("待发货");
					holder.ItemStatue.setTextColor(0xff0083e9);
				}else if(orderBean.deal_state == 61){
					holder.ItemStatue.setText("待收货");
					holder.ItemStatue.setTextColor(0xff0083e9);
				}else if(orderBean.deal_state == 62){
					holder.ItemStatue.setText("待评价");
					holder.ItemStatue.setTextColor(0xff797979);	
				}else if(orderBean.deal_state == 7){
					holder.ItemStatue.setText("已完成");
					holder.ItemStatue.setTextColor(0xff797979);
				}else if (orderBean.deal_state == 8) {
                    holder.ItemStatue.setText("已关闭");
                    holder.ItemStatue.setTextColor(0xff797979);
                }
				//是否显示评价图片
				if(orderBean.deal_state != 22 && orderBean.deal_state != 62){
					holder.evaluateState.setVisibility(View.GONE);
					holder.ItemStatue.setVisibility(View.VISIBLE);
				}else{
					if(orderBean.is_credit == null ||orderBean.is_credit.equals("1")){
						holder.evaluateState.setVisibility(View.GONE);
						holder.ItemStatue.setVisibility(View.VISIBLE);
					}else{
						holder.evaluateState.setVisibility(View.VISIBLE);
						holder.ItemStatue.setVisibility(View.GONE);					
					}
				}
				
				
				// Reset icon and tag first so a recycled row drops the previous order's logo and
				// any download still pending for it no longer matches.
				holder.itemImageView.setBackgroundResource(R.drawable.goods_default_ico);
				holder.itemImageView.setTag(null);
				
				String imageUrl = orderBean.getLogo();
				if (!TextUtils.isEmpty(imageUrl)) {
					// The tag is the URL followed by the position; the callback compares its own
					// tag + position against it.
					holder.itemImageView.setTag(imageUrl + position);
					// A bitmap may come back at once and is applied below; otherwise the callback
					// sets it when the download finishes.
					Bitmap bitmap = mImageDownLoader.downloadImage(imageUrl, position, new ImageDownLoader.ImageCallback() {
						
						@Override
						public void imageLoaded(Bitmap imageDrawable, String tag, int position) {
							if (imageDrawable != null && holder.itemImageView.getTag() != null
										&& holder.itemImageView.getTag().equals(tag + position)) {
								BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), imageDrawable);
								holder.itemImageView.setBackgroundDrawable(drawable);
							}
						}
					});
					if (bitmap != null){
						BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
						holder.itemImageView.setBackgroundDrawable(drawable);
					}
				}
			}
			
		}

		return convertView;  
		
    }  
    
    /**
     * Caches the row's child views so getView avoids repeated findViewById calls.
     */
    class ViewHolder{
    	ImageView itemImageView;
    	private View itemLayout;
    	private TextView shopName;
    	private TextView ItemDate;
    	private TextView ItemAmount;
    	private TextView ItemStatue;
    	private ImageView evaluateState;
    	private TextView month;
    }
 
}
