/*
 * Sets up the process-wide Universal Image Loader once. That covers a disk cache folder, a
 * frequency-limited memory cache sized from the device memory class, default display options with
 * a placeholder drawable, and a shared executor. getInstance builds it lazily from the application
 * context. ImageUtil.getInstance calls getInstance, so the loader is ready before any image work.
 * clearCache empties three ImageUtil caches, and release shuts the loader down.
 */
package com.jalvotor.android.reconstruct.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.jalvotor.android.openpos.R;

import java.io.File;

/**
 * 图片引擎工具类.<br>
 */
public class ImageEngine {
	public static final String TAG = "ImageEngine";
	
	/**
	 * 单例ImageEngine.
	 */
	private static ImageEngine instance;

	/**
	 * 私有构造方法.<br>
	 * 
	 * @param appContext
	 *            上下文
	 */
	private ImageEngine(Context appContext) {
		// Prefers the folder from getAppExternalDir and falls back to getCacheDirectory when that
		// returns null.
		File cacheDir = FileUtil2.getAppExternalDir();
		if(cacheDir == null){
			cacheDir = FileUtil2.getCacheDirectory(appContext);
		}
		ActivityManager am = ((ActivityManager) appContext
				.getSystemService(Context.ACTIVITY_SERVICE));
		// Get memory class of this device, exceeding this amount will throw an
		// OutOfMemory exception.
		ScreenUtil.getScreenSize(appContext);
		// getMemoryClass is in megabytes; a class of 64 gives a 16 MB memory cache below.
		final int memoryClass = am.getMemoryClass();
		AppLog.debug(TAG, "size_limit="+memoryClass);

		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.handler(new Handler())
				.cacheInMemory(true);
		builder.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).showImageOnLoading(R.drawable.icon_default)
				.showImageForEmptyUri(R.drawable.icon_default).showImageOnFail(R.drawable.icon_default);
		// LIFO loads the most recently requested images first. Denying multiple sizes means that
		// caching one size of a URL drops other sizes of that URL from memory, which matters for
		// ImageUtil variants that share a URL. 104857600 bytes is 100 MiB.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext)
		.threadPoolSize(3)
		.denyCacheImageMultipleSizesInMemory()
		.diskCacheSize(104857600)
		.memoryCacheExtraOptions(4096, 4096)
		.taskExecutor(ThreadPoolManager.getExecutor())
		.diskCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.memoryCache(new UsingFreqLimitedMemoryCache(memoryClass * 1024 * 1024 / 4))
		.memoryCacheSize(4194304)
		.diskCache(new UnlimitedDiskCache(cacheDir))
		.defaultDisplayImageOptions(builder.build()).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 获取单例.<br>
	 * 
	 * @param context
	 *            上下文
	 * @return 单例
	 */
	public static ImageEngine getInstance(Context context) {
		if (instance == null) {
			// Only the application context is kept, so the Activity passed in is not held; the
			// context of the first caller is the one used.
			instance = new ImageEngine(context.getApplicationContext());
		}
		return instance;
	}
	
	public static void clearCache(Context context){
		if(instance != null){
			// Clears only the full-screen, small and medium variants; blur and original entries
			// stay. The check skips work before the loader exists, but getInstance here creates
			// any of the three variants not yet made.
			ImageUtil.getInstance(context, ImageUtil.TYPE_FULL_SCREEN).clearCachedImages();
			ImageUtil.getInstance(context, ImageUtil.TYPE_ICON_SMALL).clearCachedImages();
			ImageUtil.getInstance(context, ImageUtil.TYPE_ICON_MEDIUM).clearCachedImages();
		}
	}

	/**
	 * 销毁图片引擎.<br>
	 */
	public void release() {
		ImageLoader.getInstance().destroy();
	}
}
