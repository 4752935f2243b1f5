package com.jalvotor.android.reconstruct.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.b.a.b.e_2;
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
		// The app external directory is preferred; the cache directory is used only when it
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
		// getMemoryClass is in megabytes; a class of 64 gives memoryClass / 4 = 16 below.
		final int memoryClass = am.getMemoryClass();
		AppLog.debug(TAG, "size_limit="+memoryClass);

		c_2.a_2 builder = new c_2.a_2();
		builder.a(new Handler())
				.b(true);
		builder.d(true)
				.a(com.b.a.b.a.d.IN_SAMPLE_POWER_OF_2)
				.a(Bitmap.Config.RGB_565).e(true).c(R.drawable.icon_default)
				.b(R.drawable.icon_default).d(R.drawable.icon_default);
		e_2 config = new e_2.a_2(appContext)
		.b(3)
		.a()
		.f(104857600)
		.a(4096, 4096)
		.b(ThreadPoolManager.getExecutor())
		.b(new com.b.a.a.a.b.c())
		.a(com.b.a.b.a.g.LIFO)
		.a(new com.b.a.a.b.a.g(memoryClass / 4))
		.c(4194304)
		.b(new com.b.a.a.a.a.c(cacheDir))
		.a(builder.d()).c();
		d_2.a().a(config);
	}

	/**
	 * 获取单例.<br>
	 * 
	 * @param context
	 *            上下文
	 * @return 单例
	 */
	public static ImageEngine getInstance(Context context) {
		// Created lazily without locking. The first caller's context is reduced to the application
		// context, so no Activity is kept alive.
		if (instance == null) {
			instance = new ImageEngine(context.getApplicationContext());
		}
		return instance;
	}
	
	/**
	 * Does nothing until the engine exists. Only the full-screen, small and medium instances are
	 * cleared, not blur or original.
	 */
	public static void clearCache(Context context){
		if(instance != null){
			ImageUtil.getInstance(context, ImageUtil.TYPE_FULL_SCREEN).clearCachedImages();
			ImageUtil.getInstance(context, ImageUtil.TYPE_ICON_SMALL).clearCachedImages();
			ImageUtil.getInstance(context, ImageUtil.TYPE_ICON_MEDIUM).clearCachedImages();
		}
	}

	/**
	 * 销毁图片引擎.<br>
	 */
	public void release() {
		d_2.a().d();
	}
}
