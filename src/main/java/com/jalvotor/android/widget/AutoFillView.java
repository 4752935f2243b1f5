/*
 * Fills its width with copies of one image laid side by side at the image's own size.
 * setResourceID or setBitmapToView records the tile size and raises a flag; on the next layout,
 * addViewInner turns that flag into just enough ImageView children to cover the width, and
 * onLayout places them left to right.
 */
package com.jalvotor.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvotor.android.phone.BitmapUtil;
import com.jalvotor.android.phone.LogUtil;

public class AutoFillView extends ViewGroup {
	private int weight = -1;// 用於保存item的width
	private int height = -1;// 用於保存item的height
	private boolean bAddView = false;
	private Context mContext;
	private Bitmap mBitmap = null;
	/**
	 * Chooses how tiles get their image: false uses imageViewID as a background resource, true
	 * uses mBitmap.
	 */
	private boolean bBitmap = false;
	private int imageViewID;
	private float scale;

	public AutoFillView(Context context) {
		super(context);
		mContext = context;
		scale = context.getResources().getDisplayMetrics().density;
	}

	public AutoFillView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scale = context.getResources().getDisplayMetrics().density;
		mContext = context;
	}

	public void setResourceID(int resource) {
		// The bitmap is decoded only to read its size and is recycled at once; tiles later load
		// the resource themselves.
		Bitmap bitmaptmp = BitmapUtil.getBitmapForResourceID(getContext(),
				resource);
		if (bitmaptmp != null) {
			// On screens with density below 1 the tile is scaled and rounded, e.g. 100 px at 0.75
			// gives 75.5, stored as 75; otherwise the raw bitmap size is used.
			if (scale < 1.0f) {
				weight = (int) ((bitmaptmp.getWidth() * scale) + 0.5f);
				height = (int) ((bitmaptmp.getHeight() * scale) + 0.5f);
			} else {
				weight = bitmaptmp.getWidth();
				height = bitmaptmp.getHeight();
			}
			bitmaptmp.recycle();
			imageViewID = resource;
			bAddView = true;
			bBitmap = false;
			requestLayout();
		}
	}

	public void setBitmapToView(Bitmap bitmap) {
		if (bitmap != null) {
			mBitmap = bitmap;
			if (scale < 1.0f) {
				weight = (int) ((bitmap.getWidth() * scale) + 0.5f);
				height = (int) ((bitmap.getHeight() * scale) + 0.5f);
			} else {
				weight = bitmap.getWidth();
				height = bitmap.getHeight();
			}
			bAddView = true;
			bBitmap = true;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 計算子view的大小以及自己的大小
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int high = MeasureSpec.getSize(heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(width, high);
	}

	private void addViewInner(int totalWidth) {
		// Rebuilding happens once per set call; the flag keeps repeated layouts from recreating
		// the children.
		if (!bAddView) {
			return;
		}
		bAddView = false;

		int number = 0;
		if (totalWidth > 0) {
			// Tile count rounds up so the last tile covers any remainder: width 480 with tiles 100
			// wide gives 4, plus 1 for the 80 left over, so 5 tiles.
			number = totalWidth / weight;
			if (totalWidth % weight != 0) {
				number++;
			}
		} else {
			return;
		}

		removeAllViews();
		ImageView imageView;
		for (int i = 0; i < number; i++) {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			if (!bBitmap) {
				imageView.setBackgroundResource(imageViewID);
			} else {
				imageView.setImageBitmap(mBitmap);
			}
			addView(imageView);
		}

	}

	@Override
	protected void onLayout(boolean arg0, int l, int t, int r, int b) {
		// 將所有的子view水平依次排列
		int curlayoutwidth = 0;
		LogUtil.dLong("AutoFillView onLayout weight " + weight);
		LogUtil.dLong("AutoFillView onLayout height " + height);
		LogUtil.dLong("AutoFillView onLayout bottom " + b);
		LogUtil.dLong("AutoFillView onLayout top " + t);
		addViewInner(r - l);
		int count = getChildCount();
		View view;
		for (int i = 0; i < count; i++) {
			view = getChildAt(i);
			// Children sit side by side at tile width, each spanning this view's full height.
			view.layout(curlayoutwidth, 0, curlayoutwidth + weight, b - t);
			curlayoutwidth += weight;
		}
	}
}
