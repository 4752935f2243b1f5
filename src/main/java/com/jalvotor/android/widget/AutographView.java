package com.jalvotor.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Signature pad: the finger's strokes are drawn on an off-screen bitmap; each touch-down sends an
 * empty message to the touch handler, and cut() hands back the signed area.
 */
public class AutographView extends View {

	private Bitmap bitmap;
	private Canvas canvas;
	private final Paint paint = new Paint();
	private Handler touchMsgHandler;
	private float lastX, lastY;
	/** Points recorded since the last clear. */
	private int coordinateLength;
	private int minX, minY, maxX, maxY;

	public AutographView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(6);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setTouchMsgHandler(Handler handler) {
		touchMsgHandler = handler;
	}

	public void init(int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		clear();
	}

	public void clear() {
		if (bitmap != null) {
			bitmap.eraseColor(Color.WHITE);
		}
		coordinateLength = 0;
		minX = minY = Integer.MAX_VALUE;
		maxX = maxY = Integer.MIN_VALUE;
		invalidate();
	}

	public int getCoordinateLength() {
		return coordinateLength;
	}

	/** The drawn area with a small margin, or null when nothing was drawn. */
	public Bitmap cut() {
		if (bitmap == null || coordinateLength == 0) {
			return null;
		}
		int left = Math.max(minX - 10, 0);
		int top = Math.max(minY - 10, 0);
		int right = Math.min(maxX + 10, bitmap.getWidth());
		int bottom = Math.min(maxY + 10, bitmap.getHeight());
		if (right <= left || bottom <= top) {
			return null;
		}
		return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (canvas == null) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (touchMsgHandler != null) {
				touchMsgHandler.sendEmptyMessage(0);
			}
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			canvas.drawLine(lastX, lastY, x, y, paint);
			break;
		default:
			return true;
		}
		lastX = x;
		lastY = y;
		coordinateLength++;
		minX = Math.min(minX, (int) x);
		minY = Math.min(minY, (int) y);
		maxX = Math.max(maxX, (int) x);
		maxY = Math.max(maxY, (int) y);
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas c) {
		if (bitmap != null) {
			c.drawBitmap(bitmap, 0, 0, null);
		}
	}
}
