package com.jalvotor.android.phone.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件缓存: 应用缓存目录下的images目录, 文件名由调用者给出(一般为url的MD5)
 */
public class FileUtils {

	private final File dir;

	public FileUtils(Context context) {
		dir = new File(context.getApplicationContext().getCacheDir(), "images");
	}

	public String getPath(String fileName) {
		return new File(dir, fileName).getAbsolutePath();
	}

	public boolean isFileExists(String fileName) {
		return new File(dir, fileName).exists();
	}

	public long getFileSize(String fileName) {
		return new File(dir, fileName).length();
	}

	public Bitmap getBitmap(String fileName) {
		return BitmapFactory.decodeFile(getPath(fileName));
	}

	public void savaBitmap(String fileName, Bitmap bitmap) throws IOException {
		if (bitmap == null)
			return;
		if (!dir.exists() && !dir.mkdirs())
			throw new IOException("cannot create " + dir);
		FileOutputStream out = new FileOutputStream(new File(dir, fileName));
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}
}
