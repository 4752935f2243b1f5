/*
 * Builds bitmaps for codes with ZXing. createBarcodeBitmap encodes a CODE_128 barcode through
 * encodeMatrix. When asked, it also renders the content as text with createTextBitmap and stacks
 * the text under the barcode with combineBitmaps. createQrBitmap is a separate path for QR codes.
 * Any encoding failure makes these methods return null.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public abstract class QrBitmapFactory {
	/**
	 * Horizontal padding in pixels: the barcode is drawn this far from the left, and the text
	 * bitmap is made twice this much wider than the requested width.
	 */
	private static int margin = 20;
	/**
	 * The code format createBarcodeBitmap uses for both of its branches.
	 */
	private static BarcodeFormat format = BarcodeFormat.CODE_128;

	public static Bitmap createBarcodeBitmap(Context context, String content,
			int dimenWidth, int dimenHeight, boolean isHasMessage) {
		if (isHasMessage) {
			Bitmap qr = QrBitmapFactory.encodeMatrix(content, format,
					dimenWidth, dimenHeight);
			// With a requested width of 300, the text bitmap asks for width 340; combineBitmaps
			// then makes the result max(code width + 20, 340) wide.
			Bitmap txt = QrBitmapFactory.createTextBitmap(content, dimenWidth
					+ (margin * 2), dimenHeight, context);
			// text is drawn below the code
			Bitmap result = QrBitmapFactory.combineBitmaps(qr, txt,
					new PointF(0, dimenHeight));
			// The result can be null when encoding fails, because combineBitmaps returns null if
			// either input is null.
			return result;
		} else {
			return QrBitmapFactory.encodeMatrix(content, format, dimenWidth,
					dimenHeight);
		}
	}

	protected static Bitmap createTextBitmap(String content, int dimenWidth,
			int dimenHeight, Context context) {
		// The TextView is never attached to a window, so it is measured and laid out by hand below
		// before its drawing cache can be read.
		TextView txtView = new TextView(context);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		txtView.setLayoutParams(mLayoutParams);
		txtView.setText(content);
		txtView.setHeight(dimenHeight);
		txtView.setGravity(Gravity.CENTER_HORIZONTAL);
		txtView.setWidth(dimenWidth);
		txtView.setDrawingCacheEnabled(true);
		txtView.setTextColor(Color.BLACK);
		// Both measure specs are UNSPECIFIED; the size comes from the setWidth and setHeight calls
		// above.
		txtView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		txtView.layout(0, 0, txtView.getMeasuredWidth(),
				txtView.getMeasuredHeight());
		txtView.buildDrawingCache();
		// The returned bitmap is the view's drawing cache, not a separate copy.
		Bitmap bitmap = txtView.getDrawingCache();
		return bitmap;
	}

	protected static Bitmap encodeMatrix(String content, BarcodeFormat format2,
			int dimenWidth, int dimenHeight) {
		MultiFormatWriter mWriter = new MultiFormatWriter();
		BitMatrix bitMatrix = null;
		try {
			// Hints are null, so ZXing uses its default margins. The matrix can be larger than
			// requested when the code needs more room.
			bitMatrix = mWriter.encode(content, format2, dimenWidth, dimenHeight,
					null);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}

		// The bitmap is sized from the matrix, not from the requested width and height.
		int w = bitMatrix.getWidth();
		int h = bitMatrix.getHeight();

		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			int offset = y * w;
			for (int x = 0; x < w; x++) {
				// Pixels are stored row by row at y * w + x, each one opaque black or opaque
				// white.
				pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK
						: Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	protected static Bitmap combineBitmaps(Bitmap bitmap, Bitmap bitmap2,
			PointF point2) {
		// A null from either encoding step spreads up to the caller instead of throwing.
		if (bitmap == null || bitmap2 == null || point2 == null)
			return null;
		// The width is the wider of code + margin and text. For a 200-wide code and 240-wide
		// text, that gives 240. The code is shifted right by margin, and the height is the sum of both.
		Bitmap bitmap3 = Bitmap.createBitmap(Math.max(bitmap.getWidth()
				+ margin, bitmap2.getWidth()), bitmap.getHeight()
				+ bitmap2.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap3);
		// The first bitmap is always drawn at (margin, 0); only the second bitmap's position comes
		// from point2.
		canvas.drawBitmap(bitmap, margin, 0, null);
		canvas.drawBitmap(bitmap2, point2.x, point2.y, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bitmap3;
	}

	/**
	 * Encodes str as a QR code of about width by height pixels. Any exception during encoding
	 * returns null.
	 */
	public static Bitmap createQrBitmap(String str, int width, int height) {
		BitMatrix qrcode = null;
		try {
			MultiFormatWriter writer = new MultiFormatWriter();
			qrcode = writer.encode(str, BarcodeFormat.QR_CODE, width, height);
		} catch (Exception e) {
			return null;
		}
		int w = qrcode.getWidth();
		int h = qrcode.getHeight();
		// 最终保存的像素
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {

				// Only dark modules are written. Light modules keep the array's default 0, which
				// is fully transparent, not white.
				if (qrcode.get(x, y)) {
					pixels[y * w + x] = Color.BLACK;
				}
			}
		}
		// As in encodeMatrix, the size follows the matrix, which ZXing may make larger than
		// requested.
		Bitmap bitmap = Bitmap.createBitmap(w, h,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

}
