/*
 * Loads remote images into ImageViews through the shared loader in five size variants, each a
 * lazily created static instance with its own options and target size. A sized variant first looks
 * in the memory cache under a key made from the URL and its size. On a miss it loads at that size
 * with an ImageLoadingWrapper, which sets the view and caches the result. The full-screen variant
 * hands the view to the loader directly. blurBitmap and getBlurredSnapshot make downscaled blurred
 * copies of views, and getBlurredSnapshot caches its result through the blur variant.
 */
package com.jalvotor.android.reconstruct.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.PosApplication;

import java.util.ArrayList;
import java.util.List;

public class ImageUtil {

	/**
	 * Type codes for getInstance; each one selects a lazily created instance and a target size.
	 */
	public final static int TYPE_FULL_SCREEN = 0;// 不限制尺寸
	public final static int TYPE_ICON_SMALL = 1;// 55dp图标
	public final static int TYPE_ICON_MEDIUM = 2;// 70dp图标
	public final static int TYPE_BLUR = 3;// 模糊背景
    public final static int TYPE_ORIGINAL = 4;// 最大1200x1200
	

	public static int SIZE_LARGE = 0;
	public static int SIZE_SMALL = 1;
	public static int SIZE_MEDIUM = 2;

	private static ImageUtil INSTANCE_FULL_SCREEN;
	private static ImageUtil INSTANCE_ICON_SMALL;
	private static ImageUtil INSTANCE_ICON_MEDIUM;
	private static ImageUtil INSTANCE_BLUR;
	private static ImageUtil INSTANCE_ORIGINAL;

	/**
	 * URLs whose loads completed through ImageLoadingWrapper; clearCachedImages evicts their
	 * memory entries.
	 */
	List<String> pendingUris = new ArrayList<String>();

	private final String PNG_SUFFIX = ".png";
	private final String JPG_SUFFIX = ".jpg";
	String TAG = "ImageUtil";

	/**
	 * Null for the full-screen variant, which changes how displayImage and clearCachedImages
	 * behave.
	 */
	ImageSize imageSize;
	private int sizeType;
	private DisplayImageOptions displayOptions;
	DisplayImageOptions.Builder optionsBuilder;
	
	/**
	 * 构造器
	 * 
	 * @param context
	 * @param type
	 *            0:全尺寸 1:小尺寸缩略图 2:中等尺寸
	 */
	ImageUtil(Context context, int type ) {
		// 根据不同尺寸定制内部的配置选项
		optionsBuilder = new DisplayImageOptions.Builder();
		// 设置基本属性.此处向消息队列挂载了一个handler用于图片加载之后的反馈事件
		optionsBuilder.handler(PosApplication.getInstance().getHandler());
		// Both caches, EXACTLY scaling and ARGB_8888 apply to every variant; the switch below only
		// picks the target size.
		optionsBuilder.cacheInMemory(true);
		// 是否缓存文件到本地
		optionsBuilder.cacheOnDisk(true);
		optionsBuilder.considerExifParams(true);
		optionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
		optionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);

		switch (type) {
		// No target size, so display goes through the loader's displayImage and nothing is cached
		// by hand.
		case TYPE_FULL_SCREEN:
			break;
		case TYPE_ICON_SMALL:
			// A square target in pixels, read from a dimension resource, so it scales with screen
			// density.
			int size = context.getResources().getDimensionPixelSize(R.dimen.padding_55dp);
			imageSize = new ImageSize(size, size);
			sizeType = SIZE_SMALL;
			break;
		case TYPE_ICON_MEDIUM:
			size = context.getResources().getDimensionPixelSize(R.dimen.padding_70dp);
			imageSize = new ImageSize(size, size);
			sizeType = SIZE_MEDIUM;
			break;
		case TYPE_BLUR:
			Point point = ScreenUtil.getScreenSize(context);
			// Square side for blur: 900 when the screen is wider than 1200 px, otherwise three
			// quarters of the width. For example, 1080 gives 810 and 1440 gives 900.
			int maxsize = point.x > 1200 ? 900 : point.x * 3 / 4;
			imageSize = new ImageSize(maxsize, maxsize);
			sizeType = SIZE_MEDIUM;
			break;
        case TYPE_ORIGINAL:
            ScreenUtil.getScreenSize(context);
            imageSize = new ImageSize(1200, 1200);
            sizeType = SIZE_LARGE;
            break;
		}
		displayOptions = optionsBuilder.build();
	}

	public static ImageUtil getInstance(Context context, int type) {
		// Makes sure the loader is configured before any variant uses it.
		ImageEngine.getInstance(context);
		switch (type) {
		case TYPE_FULL_SCREEN:
			if (INSTANCE_FULL_SCREEN == null) {
				INSTANCE_FULL_SCREEN = new ImageUtil(context, type);
			}
			return INSTANCE_FULL_SCREEN;
		case TYPE_ICON_SMALL:
			if (INSTANCE_ICON_SMALL == null) {
				INSTANCE_ICON_SMALL = new ImageUtil(context, type);
			}
			return INSTANCE_ICON_SMALL;
		case TYPE_ICON_MEDIUM:
			if (INSTANCE_ICON_MEDIUM == null) {
				INSTANCE_ICON_MEDIUM = new ImageUtil(context, type);
			}
			return INSTANCE_ICON_MEDIUM;
		case TYPE_BLUR:
			if (INSTANCE_BLUR == null) {
				INSTANCE_BLUR = new ImageUtil(context, type);
			}
			return INSTANCE_BLUR;
        case TYPE_ORIGINAL:
            if (INSTANCE_ORIGINAL == null) {
                INSTANCE_ORIGINAL = new ImageUtil(context, type);
            }
            return INSTANCE_ORIGINAL;
		}
		// Any other type gets null, so callers must pass one of the five TYPE constants.
		return null;
	}

	private String resolveKey(String remotePath, Context context) {
		String tag = remotePath;
		if (TextUtils.isEmpty(remotePath))
			return tag;

		return tag;
	}
	
	
	public void displayResource(Context context, ImageView iv, int res){
		iv.setImageResource(res);
	}

	public void displayImage(Context context, ImageView iv, String remotePath) {
		displayImage(context, iv, remotePath, null);
	}
	
	public void loadImage(String imageRemoteUrl,
			ImageAware targetListener, 
			com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadingListener){
		 ImageLoader.getInstance().displayImage(
			imageRemoteUrl, targetListener, imageLoadingListener);
	}
	
	public void loadImage(ImageView target, String imageRemoteUrl,
			com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadingListener){
		ImageLoader.getInstance().displayImage(
			imageRemoteUrl, target, imageLoadingListener);
	}

	public void displayImage(Context context, ImageView iv, String remotePath,
			ImageLoadingListener listener) {
		// A missing view, like an empty URL below, is reported through onLoadingFailed rather than
		// an exception.
		if (iv == null) {
			if (listener != null) {
				listener.onLoadingFailed(remotePath, iv);
			}
			return;
		}

		/* cancel the pending display task of this view */
		ImageView target = (ImageView) iv.getTag(R.string.tag_image);
		// If ImageLoadingWrapper stored a view under this tag, its display task is cancelled
		// before the new request starts.
		if (target != null) {
			ImageLoader.getInstance().cancelDisplayTask(target);
		}

		if (TextUtils.isEmpty(remotePath)) {
			if (listener != null) {
				listener.onLoadingFailed(remotePath, iv);
			}
			return;
		}

		AppLog.error(TAG, "-display image--" + remotePath);
		if (imageSize != null) {
			// The key is made from the URL and this variant's size, the same key putCachedBitmap
			// uses, so a hit returns only a bitmap cached for this size.
			String memKey = MemoryCacheUtils.generateKey(remotePath, imageSize);
			Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(memKey);
			AppLog.error(TAG, " bitmap memory key=" + memKey);

			if (bitmap != null && !bitmap.isRecycled()) {
				AppLog.error(TAG, "cacheed bitmap is not null url="
						+ remotePath);

				// On a hit the image is set and onLoadingComplete fires at once on the calling
				// thread, with no onLoadingStarted.
				iv.setImageBitmap(bitmap);
				if (listener != null) {
					listener.onLoadingComplete(remotePath, iv, bitmap);
				}
				return;
			} else {
				AppLog.error(TAG, "cacheed bitmap is null =" + (bitmap == null)
						+ "url=" + remotePath);
			}
			if (bitmap != null) {
				AppLog.error(TAG, "cacheed bitmap is recycled ="
						+ bitmap.isRecycled() + "url=" + remotePath);
			}
		}

		ImageLoadingWrapper loadingWrapper = new ImageLoadingWrapper(this,
				listener, iv);

		// A full-screen load binds the ImageView to the loader. A sized load requests a bitmap of
		// imageSize and leaves the display to the wrapper.
		if (imageSize == null) {
			AppLog.error(TAG, "no image size");
			ImageLoader.getInstance().displayImage(remotePath, iv, displayOptions,
					loadingWrapper);
		} else {
			AppLog.error(TAG, "start loading mImageSize = " + imageSize.getWidth()
					+ "* " + imageSize.getHeight());
			ImageLoader.getInstance().loadImage(remotePath, imageSize, displayOptions,
					loadingWrapper);
		}
	}



	public void removeListener(ImageAware targetListener) {
		if (targetListener != null) {
			ImageLoader.getInstance().cancelDisplayTask(targetListener);
		}
	}

	/**
	 * 根据指定的url，去除绑定的imageview的缓存的tag
	 * 
	 * @param iv
	 * @param remotePath
	 * @param context
	 */
	public void removeCachedView(ImageView iv, String remotePath,
			Context context) {
		/* cancel the pending display task of this view */
		ImageView target = (ImageView) iv.getTag(R.string.tag_image);
		if (target != null) {
			ImageLoader.getInstance().cancelDisplayTask(target);
		}
		if (!TextUtils.isEmpty(remotePath)) {
			String key = resolveKey(remotePath, context);
			// This only stops tracking the URL in pendingUris; the bitmap stays in the memory
			// cache.
			if (pendingUris.contains(remotePath)) {
				pendingUris.remove(key);
			}
		}
	}

	/**
	 * 获取缓存的图片.<br>
	 * 
	 * @param key
	 *            缓存键值（未规定尺寸）
	 * @return 缓存的图片数据
	 */
	public Bitmap getCachedBitmap(String key) {
		// The key uses this variant's size, so a bitmap cached by another variant under the same
		// URL is not found.
		String memKey = MemoryCacheUtils.generateKey(key, imageSize);
		return ImageLoader.getInstance().getMemoryCache().get(memKey);
	}

	/**
	 * 根据key存入bitmap到显存
	 */
	public Bitmap putCachedBitmap(String key, Bitmap bitmap) {
		// Entries put here directly are not added to pendingUris, so clearCachedImages does not
		// evict them.
		String memKey = MemoryCacheUtils.generateKey(key, imageSize);
		AppLog.error(TAG, "put bitmap memory key=" + memKey);
		ImageLoader.getInstance().getMemoryCache().put(memKey, bitmap);
		return bitmap;
	}

	public void removeCachedBitmap(String key) {
		String memKey = MemoryCacheUtils.generateKey(key, imageSize);
		ImageLoader.getInstance().getMemoryCache().remove(memKey);
	}

	/**
	 * @return the display options
	 */
	public DisplayImageOptions getOptions() {
		return displayOptions;
	}

	public void clearCachedImages() {
		if (pendingUris.size() > 0) {

			// Without a size nothing is evicted, but the list is still emptied.
			if (imageSize != null) {
				for (String key : pendingUris) {
					String memKey = MemoryCacheUtils.generateKey(key, imageSize);
					ImageLoader.getInstance().getMemoryCache().remove(memKey);
				}
			}
			pendingUris.clear();
		}
	}

	public static Bitmap blurBitmap(Bitmap bitmap, View target, Context context) {

		long beginTime = System.currentTimeMillis();
		Bitmap resultBitmap = null;
		// Returns null when bitmap or context is null. The target must have a nonzero size, since
		// createBitmap rejects a zero width or height.
		if (bitmap != null && context != null) {
			// Draws the source into a bitmap a quarter of the target's size, so a 1080x1920 view
			// gives 270x480. Translating by minus left and top and then scaling puts the target's
			// area at the overlay's origin. The blurred result becomes the target's background.
			float factor = 4f;
			Bitmap overlay = Bitmap.createBitmap((int) (target.getWidth() / factor),
					(int) (target.getHeight() / factor),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(overlay);
			canvas.translate(-target.getLeft() / factor, -target.getTop() / factor);
			canvas.scale(1 / factor, 1 / factor);
			Paint paint = new Paint();
			paint.setFlags(Paint.FILTER_BITMAP_FLAG);
			paint.setAlpha(230);
			canvas.drawBitmap(bitmap, 0, 0, null);
			overlay = BlurUtils.blur(overlay, 10, true);
			resultBitmap = overlay;
			BitmapDrawable background = new BitmapDrawable(context.getResources(),
					overlay);
			target.setBackgroundDrawable(background);

			AppLog.debug("time_used_for_blur", System.currentTimeMillis() - beginTime + "");
		}
		return resultBitmap;
	}

	public static Bitmap getBlurredSnapshot(View target, View source,
			Context context) {
		float factor = 3f;
		Bitmap resultBitmap = null;
		try {

			if (target != null) {
				// The tag string is the cache key in the blur variant, so equal tags share one
				// blurred bitmap. A missing tag throws, and the catch below turns that into a null
				// result.
				if (target.getTag() != null) {
					String key = "" + target.getTag().toString();
					AppLog.debug("imageutil", key + "");
					resultBitmap = ImageUtil.getInstance(context, ImageUtil.TYPE_BLUR).getCachedBitmap(key);
					if (resultBitmap != null) {
						AppLog.debug("imageutil", "cached bitmap is not null ");
					} else {

						AppLog.debug("imageutil",
								"cached bitmap is null ");
						// Copies the target's drawing cache and then disables it. If no cache is
						// available, the exception is caught and null is returned.
						Bitmap sourceBitmap = Bitmap.createBitmap(target.getDrawingCache());
						target.setDrawingCacheEnabled(false);
						// The overlay is the source's measured size divided by three, so 900x1500
						// becomes 300x500, with the source's area moved to the origin.
						Bitmap overlay = Bitmap.createBitmap(
								(int) (source.getMeasuredWidth() / factor),
								(int) (source.getMeasuredHeight() / factor),
								Bitmap.Config.ARGB_8888);
						// Set before blurring, so if the blur throws, the unblurred overlay is
						// returned.
						resultBitmap = overlay;
						Canvas canvas = new Canvas(overlay);
						canvas.translate(-source.getLeft() / factor, -source.getTop() / factor);
						canvas.scale(1 / factor, 1 / factor);
						Paint paint = new Paint();
						paint.setFlags(Paint.FILTER_BITMAP_FLAG);
						paint.setAlpha(230);
						canvas.drawBitmap(sourceBitmap, 0, 0, null);
						overlay = BlurUtils.blur(overlay, 10, true);
						resultBitmap = overlay;
						ImageUtil.getInstance(context, ImageUtil.TYPE_BLUR).putCachedBitmap(key, overlay);
					}
				} else {
					throw new IllegalArgumentException("tag can not be null");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBitmap;
	}

	/*************************************************************************
	 * 图片加载监听器
	 */
	public static interface ImageLoadingListener {
		/**
		 * Is called when image loading task was started
		 *
		 * @param imageUri
		 *            Image URI
		 * @param view
		 *            View for image. Can be <b>null</b>.
		 */
		void onLoadingStarted(String imageUri, View view);

		/**
		 * Is called when an error was occurred during image loading
		 *
		 * @param imageUri
		 *            Image URI
		 * @param view
		 *            View for image. Can be <b>null</b>.
		 */
		void onLoadingFailed(String imageUri, View view);

		/**
		 * Is called when image is loaded successfully (and displayed in View if
		 * one was specified).
		 *
		 * @param imageUri
		 *            Image URI
		 * @param view
		 *            View for image. Can be <b>null</b>.
		 * @param loadedImage
		 *            Bitmap of loaded and displayed image.
		 */
		void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

		/**
		 * Is called when main task was cancelled.
		 *
		 * @param imageUri
		 *            Image URI
		 * @param view
		 *            View for image. Can be <b>null</b>.
		 */
		void onLoadingCancelled(String imageUri, View view);
	}

	/**
	 * Empty versions of all four callbacks, so a subclass overrides only the ones it needs.
	 */
	public static abstract class SimpleImageLoadingListener implements
			ImageLoadingListener {
		@Override
		public void onLoadingFailed(String imageUri, View view) {
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	}

}
