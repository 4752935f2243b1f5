/*
 * Shows one product's name, editable quantity and a set of images you can page through, and
 * reports actions to the caller's Handler. onCreate inflates the layout and creates the image
 * loader, then runs initView. initView wires the buttons to onClick and fills in the name,
 * quantity and first image. The loader must exist before initView, because setImageLayout starts
 * loading an image at once. Clicks change the bean's quantity or the current image index directly,
 * and confirm sends the bean's index before closing. The bean is held by reference, so quantity
 * edits show through to whoever passed it in.
 */
package com.jalvotor.android.openpos;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.data.Coordinate;
import com.jalvotor.android.data.ProductDetailBean;
import com.jalvotor.android.phone.AsyncImageLoader;
import com.jalvotor.android.phone.AsyncImageLoader.ImageCallback;

public class ProductDetailDialog extends Dialog implements View.OnClickListener {
	private Handler mHandler;
	Context mContext;
	private Button btnCancel, btnConfirm;
	private TextView goodsName;
	private TextView goodsQuantity;
	private ImageButton btnGotoPrevious, btnGotoNext, goodsReduce, goodsIncrease;
	ImageView goodsImage;
	private ProductDetailBean mProductDetailBean;
	/**
	 * Position in mProductDetailBean.imageUrlArray of the image on screen. onClick moves it by
	 * one, and setImageLayout hides the arrow at each end so clicks cannot step past either end.
	 */
	private int goodsImageIndex = 0;
	private AsyncImageLoader asyncImageLoader;
	
	/**
	 * Both constructors only store the handler, context and bean. Views are looked up later in
	 * onCreate, so no view field can be used before the dialog is created.
	 */
	public ProductDetailDialog(Context context, int theme, Handler handler, ProductDetailBean productDetailBean) {
		super(context, theme);
		mHandler = handler;
		mContext = context;
		mProductDetailBean = productDetailBean;
	}
	
	public ProductDetailDialog(Context context, Handler handler, ProductDetailBean productDetailBean) {
		super(context, 2131361798);
		mHandler = handler;
		mContext = context;
		mProductDetailBean = productDetailBean;
	}
	
	/**
	 * Sends what=20 with the bean's index in arg1 and 100 in arg2, then closes the dialog.
	 */
	private void doConfirm() {
		Message msg = new Message();
		msg.what = 20;
		msg.arg1 = mProductDetailBean.index;
		msg.arg2 = 100;
		mHandler.sendMessage(msg);
		dismiss();
	}
	
	/**
	 * Reads the clicked view's on-screen position and sends it as a Coordinate in obj, with
	 * what=10, the bean's index in arg1 and 100 in arg2. The dialog stays open.
	 */
	private void doGoodsIncrease(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        Coordinate coord = new Coordinate(location);
		Message msg = new Message();
		msg.what = 10;
		msg.arg1 = mProductDetailBean.index;
		msg.arg2 = 100;
		msg.obj = coord;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Same message layout as doGoodsIncrease, but with what=11.
	 */
	private void doGoodsReduce(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        Coordinate coord = new Coordinate(location);
		Message msg = new Message();
		msg.what = 11;
		msg.arg1 = mProductDetailBean.index;
		msg.arg2 = 100;
		msg.obj = coord;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Views must be found before listeners are attached and before setImageLayout, which toggles
	 * the arrow buttons and sets the image background.
	 */
	private void initView() {
		goodsName = (TextView)findViewById(R.id.goods_name);
		goodsQuantity = (TextView)findViewById(R.id.goods_quantity);
		btnGotoPrevious = (ImageButton)findViewById(R.id.btn_goto_previous);
		btnGotoNext = (ImageButton)findViewById(R.id.btn_goto_next);
		goodsReduce = (ImageButton)findViewById(R.id.goods_reduce);
		goodsIncrease = (ImageButton)findViewById(R.id.goods_increase);
		btnCancel = (Button) findViewById(R.id.cancel_btn);
		btnConfirm = (Button) findViewById(R.id.ok_btn);
		goodsImage = (ImageView)findViewById(R.id.goods_image);
		
		btnGotoPrevious.setOnClickListener(this);
		btnGotoNext.setOnClickListener(this);
		goodsReduce.setOnClickListener(this);
		goodsIncrease.setOnClickListener(this);
		
		btnCancel.setOnClickListener(this);						
		btnConfirm.setOnClickListener(this);
		
		goodsName.setText(mProductDetailBean.goodsName);
		setQuantityView();
		setImageLayout();
	}

	
	/**
	 * Null or empty URLs are skipped, leaving the previous image on screen.
	 */
	private void loadImage(String imageUrl) {
		if (imageUrl!=null&&! imageUrl.equals("")) {
			// Captures the index at request time so the callback can ignore late results. For
			// example, image 0 is requested, the user taps next to index 1, then the index-0
			// bitmap arrives: 0 != 1, so it is not drawn.
			final int requestedIndex = goodsImageIndex;
			Bitmap cacheImage = asyncImageLoader.loadDrawable(imageUrl, goodsImageIndex,
					new ImageCallback() {
						public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
							if (imageDrawable!=null && requestedIndex == goodsImageIndex) {
								BitmapDrawable bd = new BitmapDrawable(mContext.getResources(), imageDrawable);

				                goodsImage.setBackgroundDrawable(bd);
							}
						}
					});
			// A non-null return is shown immediately, without waiting for the callback.
			if (cacheImage!=null) {
                BitmapDrawable bd = new BitmapDrawable(mContext.getResources(), cacheImage);
                goodsImage.setBackgroundDrawable(bd);
			}
		}
	}
	
	/**
	 * Hides "previous" at index 0 and "next" at the last index. With three images, index 2 shows
	 * only "previous"; with one image, both arrows are hidden.
	 */
	private void setImageLayout() {
		if (goodsImageIndex==0) {
			btnGotoPrevious.setVisibility(View.GONE);
		}
		else {
			btnGotoPrevious.setVisibility(View.VISIBLE);
		}
		if (goodsImageIndex==mProductDetailBean.imageUrlArray.length-1) {
			btnGotoNext.setVisibility(View.GONE);
		}
		else {
			btnGotoNext.setVisibility(View.VISIBLE);
		}
		this.loadImage(mProductDetailBean.imageUrlArray[goodsImageIndex]);
	}

	private void setQuantityView() {
		String strQuantity = String.valueOf(mProductDetailBean.quantity);
		goodsQuantity.setText(strQuantity);
	}
	
	/**
	 * Quantity clicks write straight into the bean and then refresh the text.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_increase:
			mProductDetailBean.quantity++;
			setQuantityView();
			break;
		case R.id.btnBack:
		case R.id.cancel_btn:
			dismiss();
			break;
		case R.id.btn_goto_previous:
			goodsImageIndex --;
			setImageLayout();
			break;
		case R.id.btn_goto_next:
			goodsImageIndex ++;
			setImageLayout();
			break;
		case R.id.goods_reduce:
			// Keeps the quantity at least 1: 2 becomes 1, and 1 stays 1.
			if (mProductDetailBean.quantity>1) {
				mProductDetailBean.quantity--;
				setQuantityView();
			}
			break;
		case R.id.goods_increase_btn:
			doGoodsIncrease(v);
			break;
		case R.id.ok_btn:
			doConfirm();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903318);
		asyncImageLoader = new AsyncImageLoader(mContext);
		initView();
		// Returns true for every key, so all key events are consumed. Only the down action of Back
		// closes the dialog.
		setOnKeyListener(new OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					dismiss();
				}
				return true;
			}
		});
	}
	
	/**
	 * Any exception from super.show() is printed and swallowed, so callers never see a failure to
	 * show.
	 */
	public void show() {
		try {
			super.show();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the quantity text and the reduce button only when the quantity is above zero, and
	 * hides both otherwise. It touches views, so onCreate must have run first.
	 */
	public void setOperateView() {
		String strQuantity = String.valueOf(mProductDetailBean.quantity);
		
		if (mProductDetailBean.quantity > 0) {
			goodsQuantity.setVisibility(View.VISIBLE);
			goodsReduce.setVisibility(View.VISIBLE);
			goodsQuantity.setText(strQuantity);
		}
		else {
			goodsQuantity.setVisibility(View.GONE);
			goodsReduce.setVisibility(View.GONE);
		}
	}
}
