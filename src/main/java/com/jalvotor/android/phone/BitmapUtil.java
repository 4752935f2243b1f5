/*
 * Static bitmap helpers. They decode raw resources into bitmaps, create barcode or QR bitmaps
 * through QrBitmapFactory, and turn a bitmap into PNG bytes no wider than 240 pixels. The resource
 * and code paths share one cache of soft references, so entries can be cleared by the garbage
 * collector under memory pressure and are then rebuilt on the next request. The resource and code
 * loaders catch exceptions and OutOfMemoryError and return null.
 */
package com.jalvotor.android.phone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.QrBitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapUtil {
	/**
	 * Style values for create2Code: ONECODE selects a barcode and TWOCODE a QR code.
	 */
	public static final int ONECODE = 0x01;
	public static final int TWOCODE = 0x02;

	/**
	 * Keys are either the resource id in decimal, such as "2131230720", or the composed code key.
	 * The cache is a plain static HashMap.
	 */
	static HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * 获得图片
	 */
	public static Bitmap getBitmapForResourceID(Context context, int picID) {
		
		try {
			Bitmap bitmap = null;
			// A key whose reference has been cleared falls through and the resource is decoded
			// again, replacing the entry.
			if (imageCache.containsKey(String.valueOf(picID))) {
					SoftReference<Bitmap> reference = imageCache.get(String.valueOf(picID));
					bitmap = reference.get();
					if (bitmap != null) {
						return bitmap;
					}
			}

			InputStream is = context.getResources().openRawResource(picID);
			try {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(is, null, opt);
			} finally {
				// Closed in finally, so the stream is released even when decoding throws.
				is.close();
			}

			imageCache.put(String.valueOf(picID), new SoftReference<Bitmap>(bitmap));

			return bitmap;

		} catch (Exception e) {
			// Both failures fall through to the null return below.
			e.printStackTrace();
		} catch (java.lang.OutOfMemoryError e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 图片转化为byte数组
	 */
	public static byte[] bitmapToBytes(Bitmap bm) {

		byte[] result = null;

		if (bm == null) {
			return null;
		}

		int bmpwidth = bm.getWidth();
		int bmpheight = bm.getHeight();

		// Only wide images are scaled, keeping the aspect ratio. Example: 480x320 gives scale 0.5
		// and a 240x160 bitmap; a 200-wide image is left as is.
		if (bmpwidth > 240) {
			Matrix matrix = new Matrix();
			float scale = 240f / bmpwidth;
			matrix.postScale(scale, scale);
			bm = Bitmap.createBitmap(bm, 0, 0, bmpwidth, bmpheight, matrix, true);
		}

		// The 4 bytes per pixel estimate only sizes the stream's starting buffer; for 240x160 that
		// is 153600 bytes.
		int bytecount = bm.getWidth() * bm.getHeight() * 4;
		ByteArrayOutputStream baos = new ByteArrayOutputStream(bytecount);

		// PNG is lossless, so the quality value 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		result = baos.toByteArray();

		return result;
	}

	public static Bitmap create2Code(Context context, String str, int widthPix, int heightPix,
			int style) {
		try {
			Bitmap bitmap = null;
			// Width, height and style are all in the key, so one string at two sizes is cached
			// twice. Example: "abc", TWOCODE, 200x200 gives "abc_2_200_200".
			String key = str + "_" + style + "_" + widthPix + "_" + heightPix;
			if (imageCache.containsKey(key)) {
				SoftReference<Bitmap> reference = imageCache.get(key);
				bitmap = reference.get();
				if (bitmap != null) {
					return bitmap;
				}
			}

			switch (style) {

			case ONECODE:
				bitmap = QrBitmapFactory.createBarcodeBitmap(context, str, widthPix, heightPix, false);
				break;
			case TWOCODE:
				bitmap = QrBitmapFactory.createQrBitmap(str, widthPix, heightPix);
				break;
			// An unknown style leaves bitmap null; nothing is cached and null is returned.
			default:
				break;
			}

			if (bitmap != null) {
				imageCache.put(key, new SoftReference<Bitmap>(bitmap));
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (java.lang.OutOfMemoryError e) {
			e.printStackTrace();
		}

		return null;
	}

	public static Bitmap readBitMap(Context context, int resId) {
		// 获得Bitmap
		InputStream is = context.getResources().openRawResource(resId);
		// The drawable decodes the whole stream here, so closing it afterwards does not affect the
		// returned bitmap.
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		Bitmap bitmap = bmpDraw.getBitmap();
		CommonUtils.closeQuietly(is);
		return bitmap;
	}


}
