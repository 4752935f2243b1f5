/*
 * Shows one product in a dialog with its name, sales count, price, optional description, a
 * pageable set of images and quantity controls. The add, reduce and swipe actions do not change
 * the product here; they post Messages to the Handler given to the constructor, and the owner of
 * that Handler does the work. Codes 10 and 11 carry the product index and the tapped button's
 * screen Coordinate, while 14 and 15 carry the neighbouring index. Image paging stays inside the
 * dialog: goodsImageIndex picks the URL, and setImageLayout updates the arrows and loads the image
 * through AsyncImageLoader. onCreate must set the layout and create the loader before initView
 * runs, because initView ends by loading an image.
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.data.Coordinate;
import com.jalvotor.android.data.ProductDetailBean;
import com.jalvotor.android.phone.AsyncImageLoader;

public class ProductDetailDialog1 extends Dialog implements View.OnClickListener
{
	Context mContext;
	private Handler mHandler;
	/**
	 * Position in imageUrlArray of the image on screen; only the previous and next buttons change
	 * it, and the load callback reads it to drop late results.
	 */
	private int goodsImageIndex = 0;
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Values onFling passes to doResult: RIGHT for a rightward swipe, LEFT for a leftward one.
	 */
	final int RIGHT = 0;
	final int LEFT = 1;
	ImageView goodsImage;
	private View gapView;
	
	private View descriptionLayout;
	private TextView goodsDescription;
	private TextView pageIndexText;
	private TextView goodsName;
	private TextView goodsSales;
	private TextView goodsQuantity;
	private TextView goodsPrice;

	private Button goodsAdd;
	private ImageButton goodsReduce;
	private ImageButton btnClose;
	private ImageButton btnGotoPrevious;
	private ImageButton btnGotoNext;

	private ProductDetailBean mProductDetailBean;

	public ProductDetailDialog1(Context context, int themeResID, Handler handler, ProductDetailBean productDetailBean) {
		super(context, themeResID);
		mHandler = handler;
		mContext = context;
		mProductDetailBean = productDetailBean;

	}

	public ProductDetailDialog1(Context context, Handler handler, ProductDetailBean productDetailBean) {
		super(context, R.style.AlertDialogStyle);
		mHandler = handler;
		mContext = context;
		mProductDetailBean = productDetailBean;
	}

	/**
	 * Posts the add button's screen position with the product index, so the receiver knows both
	 * where the tap was and which product it was for; arg2 is 100 in all four messages this class
	 * sends.
	 */
	private void doGoodsIncrease(View view) {
		int[] start_location = new int[2];
		view.getLocationOnScreen(start_location);
		Coordinate from = new Coordinate(start_location);
		Message msg = new Message();
		// handler message: increase goods quantity
		msg.what = 10;
		msg.arg1 = mProductDetailBean.index;
		msg.arg2 = 100;
		msg.obj = from;
		mHandler.sendMessage(msg);
	}

	/**
	 * Same as doGoodsIncrease but with code 11; this method does not check the quantity, and the
	 * button is hidden by setOperateView when quantity is zero.
	 */
	private void doGoodsReduce(View view) {
		int[] start_location = new int[2];
		view.getLocationOnScreen(start_location);
		Coordinate to = new Coordinate(start_location);
		Message msg = new Message();
		// handler message: decrease goods quantity
		msg.what = 11;
		msg.arg1 = mProductDetailBean.index;
		msg.arg2 = 100;
		msg.obj = to;
		mHandler.sendMessage(msg);
	}

	/**
	 * Only asks for the next product; mProductDetailBean and the views here are not changed by
	 * this call.
	 */
	private void goNextGoods() {
		Message msg = new Message();
		// handler message: show next goods
		msg.what = 14;
		msg.arg1 = mProductDetailBean.index + 1;
		msg.arg2 = 100;
		mHandler.sendMessage(msg);
	}

	/**
	 * doResult guards this call with goodsIndex, while arg1 is built from index, a separate field
	 * of the bean.
	 */
	private void goPreviousGoods() {
		Message msg = new Message();
		// handler message: show previous goods
		msg.what = 15;
		msg.arg1 = mProductDetailBean.index - 1;
		msg.arg2 = 100;
		mHandler.sendMessage(msg);
	}

	private void initView() {
		gapView = findViewById(R.id.info_gap_view);
		descriptionLayout = findViewById(R.id.info_description_layout);
		goodsDescription = (TextView) findViewById(R.id.info_description);
		pageIndexText = (TextView) findViewById(R.id.info_pageIndex_text);
		goodsName = (TextView) findViewById(R.id.info_name_text);
		goodsSales = (TextView) findViewById(R.id.info_sales_text);
		goodsQuantity = (TextView) findViewById(R.id.info_quantity_text);
		goodsPrice = (TextView) findViewById(R.id.info_price_text);

		btnClose = (ImageButton) findViewById(R.id.info_close_button);
		btnGotoPrevious = (ImageButton) findViewById(R.id.info_previous_button);
		btnGotoNext = (ImageButton) findViewById(R.id.info_next_button);

		goodsReduce = (ImageButton) findViewById(R.id.info_reduce_button);
		goodsImage = (ImageView) findViewById(R.id.info_image);

		goodsAdd = (Button) findViewById(R.id.info_add_button);

		btnClose.setOnClickListener(this);
		btnGotoPrevious.setOnClickListener(this);
		btnGotoNext.setOnClickListener(this);
		goodsReduce.setOnClickListener(this);
		goodsAdd.setOnClickListener(this);

		// A null or empty description hides both the gap view and the description block.
		if (mProductDetailBean.description != null && !mProductDetailBean.description.equals("")) {
			gapView.setVisibility(View.VISIBLE);
			descriptionLayout.setVisibility(View.VISIBLE);
			goodsDescription.setText(mProductDetailBean.description);
		} else {
			gapView.setVisibility(View.GONE);
			descriptionLayout.setVisibility(View.GONE);
		}
		// goodsIndex is zero-based but shown one-based, e.g. goodsIndex 2 with goodsCount 5 shows
		// "3/5".
		pageIndexText.setText((mProductDetailBean.goodsIndex + 1) + "/" + mProductDetailBean.goodsCount);

		goodsName.setText(mProductDetailBean.goodsName);
		// A sales count of 0 takes the else branch, which builds the same label with 0.
		String sale = String.valueOf(mProductDetailBean.sales);
		if (sale != null && !sale.equals("") && !sale.equals("0")) {
			String salePrefix = "已售 ";
			String saleSuffix = "单";
			String saleInfo = salePrefix + sale + saleSuffix;
			goodsSales.setText(saleInfo);
		} else {
			goodsSales.setText("已售 " + 0 + "单");
		}

		// price is held in hundredths, e.g. 1250 gives "12.5" and 1200 gives "12.0" through
		// Double's string form.
		String price = String.valueOf(mProductDetailBean.price / 100.0);
		if (price != null) {
			String priceTagPrefix = "价格：";
			String priceTagSuffix = "￥";
			String totalPriceTag = priceTagPrefix + priceTagSuffix + price;
			String priceTag = priceTagSuffix + price;

			SpannableStringBuilder style = new SpannableStringBuilder(totalPriceTag);
			try {
				// The currency sign and amount come straight after the prefix, so start equals the
				// prefix length; EXCLUSIVE_INCLUSIVE means text appended at the end would also
				// take the blue.
				int start = totalPriceTag.indexOf(priceTag);
				int end = start + priceTag.length();

				if ((totalPriceTag != null) && (start >= 0)) {
					style.setSpan(new ForegroundColorSpan(0xff1c86ee), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			goodsPrice.setText(style);
		}
		// The image and quantity controls are set last, after every listener is wired.
		setImageLayout();
		setOperateView();
	}

	/**
	 * The loader may return a cached bitmap at once or deliver one later through the callback; the
	 * default drawable stays as a placeholder until one arrives.
	 */
	private void loadImage(String imageUrl) {
		if (imageUrl == null || imageUrl.equals("")) {
			return;
		}
		goodsImage.setBackgroundResource(R.drawable.default_product);
		// Captured so a late download is ignored, e.g. a request for image 0 that finishes after
		// the user paged to image 1 is dropped.
		final int requestedIndex = goodsImageIndex;
		Bitmap cacheImage = asyncImageLoader.loadDrawable(imageUrl, goodsImageIndex, new AsyncImageLoader.ImageCallback() {
			public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
				if (imageDrawable != null && requestedIndex == goodsImageIndex) {
					BitmapDrawable catch_bmp = new BitmapDrawable(mContext.getResources(), imageDrawable);
					goodsImage.setBackgroundDrawable(catch_bmp);
				}
			}
		});
		if (cacheImage != null) {
			BitmapDrawable catch_bmp = new BitmapDrawable(mContext.getResources(), cacheImage);
			goodsImage.setBackgroundDrawable(catch_bmp);
		}
	}

	/**
	 * The arrows hide at the ends, so with a single image both are GONE.
	 */
	private void setImageLayout() {

		if (goodsImageIndex == 0) {
			btnGotoPrevious.setVisibility(View.GONE);
		} else {
			btnGotoPrevious.setVisibility(View.VISIBLE);
		}
		if (goodsImageIndex == mProductDetailBean.imageUrlArray.length - 1) {
			btnGotoNext.setVisibility(View.GONE);
		} else {
			btnGotoNext.setVisibility(View.VISIBLE);
		}
		loadImage(mProductDetailBean.imageUrlArray[goodsImageIndex]);
	}

	/**
	 * Acts only when a neighbour exists, e.g. with goodsCount 5 and goodsIndex 4 a left swipe does
	 * nothing.
	 */
	public void doResult(int result) {
		switch (result) {
		case RIGHT:
			System.out.println("go right");
			if (mProductDetailBean.goodsIndex > 0) {
				goPreviousGoods();
			}
			break;
		case LEFT:
			System.out.println("go left");
			if (mProductDetailBean.goodsIndex < mProductDetailBean.goodsCount - 1) {
				goNextGoods();
			}
			break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info_close_button:
			dismiss();
			break;
		case R.id.info_previous_button:
			// The previous button is hidden at index 0 and the next one at the last index, which
			// keeps these steps inside the array.
			goodsImageIndex--;
			setImageLayout();
			break;
		case R.id.info_next_button:
			goodsImageIndex++;
			setImageLayout();
			break;
		case R.id.info_add_button:
			doGoodsIncrease(v);
			break;
		case R.id.info_reduce_button:
			doGoodsReduce(v);
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail_dialog1);

		// Must exist before initView, whose final loadImage call uses it.
		asyncImageLoader = new AsyncImageLoader(mContext);

		initView();
		gestureDetector = new GestureDetector(onGestureListener);
		// Returning true consumes every key; back dismisses on the press only, so its release does
		// not act a second time.
		setOnKeyListener(new OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						dismiss();
					}
					break;
				}
				return true;
			}
		});
	}


	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Minimum horizontal travel in pixels, e.g. a 30 px drag to the right gives RIGHT and
			// a 10 px drag does nothing.
			float minMove = 20;

			float curX = e2.getX() - e1.getX();
			float curY = e2.getY() - e1.getY();
			if (curX > minMove) {
				doResult(RIGHT);
			} else if (curX < -minMove) {
				doResult(LEFT);
			}

			return true;
		}
	};
	private GestureDetector gestureDetector;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch on the dialog goes through the detector, so swipes reach onFling above.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * A quantity above zero shows the count and the reduce button; otherwise both are hidden and
	 * the add button takes its other background.
	 */
	public void setOperateView() {
		String num = String.valueOf(mProductDetailBean.quantity);
		if (mProductDetailBean.quantity > 0) {
			goodsQuantity.setVisibility(View.VISIBLE);
			goodsReduce.setVisibility(View.VISIBLE);
			goodsQuantity.setText(num);
			goodsAdd.setBackgroundResource(R.drawable.add);
		} else {
			goodsQuantity.setVisibility(View.GONE);
			goodsReduce.setVisibility(View.GONE);
			goodsAdd.setBackgroundResource(R.drawable.add2);
		}
	}

	@Override
	public void show() {
		// Any exception from super.show is printed and swallowed, so the caller gets no sign that
		// the dialog did not appear.
		try {
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
