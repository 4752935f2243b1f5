/*
 * Loads bitmaps through three tiers: an in-memory LRU keyed by the MD5 of the URL, a file cache
 * under the same key, and a network download. loadBitmap and loadBitmapWithIndex return a memory
 * hit at once. On a miss they return null and queue a load task on a shared three-thread pool,
 * which reports through a handler callback and fills both caches. getCachedBitmap checks memory
 * and then file synchronously but never the network. One instance is shared through getInstance.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.phone.MD5;
import com.jalvotor.android.phone.imageloader.FileUtils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	private LruCache<String, Bitmap> memoryCache;
	/**
	 * Package-private so the load tasks can call savaBitmap on it.
	 */
	FileUtils fileCache;
	private ExecutorService executor = null;
	/**
	 * Created by the first getInstance call with that call's Context; contexts passed to later
	 * calls are ignored.
	 */
	private static ImageLoader instance = null;

	private ImageLoader(Context context) {
		final int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// One eighth of the VM heap limit in bytes, e.g. a 256 MB limit gives a 32 MB budget. It
		// is measured in bytes because BitmapLruCache weighs entries by byte count.
		final int cacheSize = maxMemory /8;
		memoryCache = new BitmapLruCache(this,cacheSize);
		fileCache = new FileUtils(context);

	}

	public static ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/**
	 * Created lazily on the first load. shutdownExecutor sets it back to null, so the next load
	 * builds a new pool.
	 */
	public ExecutorService getExecutor() {
		if (null == executor) {
			synchronized (ExecutorService.class) {
				if (null == executor) {
					executor = Executors.newFixedThreadPool(3);
				}
			}
		}

		return executor;

	}

	/**
	 * The first bitmap stored under a key is kept: an existing entry is not replaced, and null
	 * bitmaps are dropped.
	 */
	public void putMemoryCache(String key, Bitmap b) {
		if (getMemoryCache(key) == null && b != null) {
			memoryCache.put(key, b);
		}
	}

	public Bitmap getMemoryCache(String key) {
		return memoryCache.get(key);
	}

	/**
	 * 先从内存缓存获取图片，没有则在后台从文件或网络加载并加入缓存
	 */
	public Bitmap loadBitmap(String url, final BitmapCallback callback) {
		// The same key names both the memory entry and the file, so a URL always maps to the same
		// cached file.
		String cacheKey = MD5.md5(url);
		Bitmap bitmap = getMemoryCache(cacheKey);
		LogUtil.dLong("ImageLoader toString = " + toString());
		// Each call on a miss queues its own task and gets a fresh handler, even for a URL already
		// being loaded.
		if (bitmap == null) {
			Handler h = new BitmapCallbackHandler(this, callback, url);
			getExecutor().execute(new BitmapLoadTask(this, cacheKey, url, h));
		} else {
			return bitmap;
		}
		// null means the bitmap will arrive later through callback, or never if both the file read
		// and the download fail.
		return null;
	}
	
	/**
	 * Works like loadBitmap, but index is carried back unchanged to the callback so the caller can
	 * tell results apart.
	 */
	public Bitmap loadBitmapWithIndex(String url, int index,
			final BitmapCallbackWithIndex callback) {
		String cacheKey = MD5.md5(url);
		Bitmap bitmap = getMemoryCache(cacheKey);
		LogUtil.dLong("mMemoryCache toString = " + "mMemoryCache.maxSize()=" + memoryCache.maxSize()+"mMemoryCache.size()="+memoryCache.size());
		if (bitmap == null) {
			Handler h = new IndexedCallbackHandler(this, callback, url, index);
			getExecutor().execute(
					new IndexedBitmapLoadTask(this, cacheKey, url, h));
		} else {
			return bitmap;
		}
		return null;
	}

	
	/***
	 * 从缓存中获取bitmap
	 */
	public Bitmap getCachedBitmap(String url) {
		String cacheKey = MD5.md5(url);
		Bitmap bitmap = null;
		// Unlike getBitmapFromFile, a file hit here is also put into the memory cache; a
		// zero-length file counts as missing.
		if (getMemoryCache(cacheKey) != null) {
			return getMemoryCache(cacheKey);
		} else if (fileCache.isFileExists(cacheKey)
				&& fileCache.getFileSize(cacheKey) != 0) {
			bitmap = fileCache.getBitmap(cacheKey);
			putMemoryCache(cacheKey, bitmap);
		} 
		return bitmap;
	}
	
	/**
	 * filename is the cache key. Zero-length files are treated as absent.
	 */
	public Bitmap getBitmapFromFile(String filename) {
		// 看文件是否已经在文件缓存里了，如果有了就直接获取
		if (fileCache.isFileExists(filename)
				&& fileCache.getFileSize(filename) != 0) {
			return  fileCache.getBitmap(filename);
		} 
		return  null;
	}


	/**
	 * 通过HttpURLConnection下载图片
	 */
	private Bitmap fetchBitmapFromUrl(String url) {
		// Uses 10-second connect and read timeouts and decodes at default quality. Any exception
		// yields null, and an opened connection is disconnected in every case.
		HttpURLConnection urlConnection = null;
		try {
			URL _url = new URL(url);
			urlConnection = (HttpURLConnection) _url.openConnection();
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			Bitmap bitmap = BitmapFactory.decodeStream(urlConnection
					.getInputStream());
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return null;

	}

	public interface BitmapCallback {
		void onBitmapLoaded(Bitmap b, String url);
	}
	
	public interface BitmapCallbackWithIndex{
		void onBitmapLoaded(Bitmap b, String url, int index);
		
	}

	// 解决skip不能完全忽略问题
	static class SafeSkipInputStream extends FilterInputStream {
		public SafeSkipInputStream(InputStream inputStream) {
			super(inputStream);
		}

		@Override
		public long skip(long n) throws IOException {
			// Keeps skipping until n bytes are gone or the stream ends. When the wrapped skip
			// returns 0, one byte is read to make progress. E.g. for n = 10 with skips of 4 and
			// then 0: a read brings the total to 5, and the loop continues toward 10.
			long totalSkipped = 0L;
			while (totalSkipped < n) {
				long skipped = this.in.skip(n - totalSkipped);
				if (skipped == 0) {
					if (this.read() < 0)
						break;
					skipped = 1L;
				}
				totalSkipped += skipped;
			}
			return totalSkipped;
		}
	}

	public static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		try {
			URL urlrequest = new URL(url);
			URLConnection urlcon = urlrequest.openConnection();
			urlcon.setDoInput(true);
			InputStream is = urlcon.getInputStream();
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// RGB_565 uses 2 bytes per pixel instead of 4, so a 100×100 image weighs 20,000
				// bytes in the memory cache.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inInputShareable = true;
				bitmap = BitmapFactory.decodeStream(new SafeSkipInputStream(is),
						null, options);
			} finally {
				// The stream is closed even when decoding throws.
				is.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		if (bitmap == null) {
				Log.d("lihua", "bitmap is null ");
		}

		return bitmap;
	}
	
	
	/**
	 * 获取文件的路径
	 */
	public String getFilePath(String filename){
		return fileCache.getPath(filename);
	}
	
	
	/**
	 * shutdownNow interrupts running tasks and drops queued ones.
	 */
	public synchronized void shutdownExecutor() {
	    if (executor != null) {
	        executor.shutdownNow();
	        executor = null;
	    }    
	}
}
