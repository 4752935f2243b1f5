/*
 * Looks up files in a fixed cache folder on external storage and reports whether external storage
 * is mounted. getFileCache turns a URL into a file name and an optional subfolder, then lists that
 * folder and compares names.
 */
package com.jalvotor.android.phone;

import android.os.Environment;

import java.io.File;

/**
 * 作用:文件操作类
 */
public class FileUtil {
	/**
	 * Ends with a separator, so a subfolder name can be appended directly.
	 */
	private static String sPath =  Environment.getExternalStorageDirectory() + File.separator +"leshua" + File.separator + "cache" + File.separator; 
	/**
	 * 判断本地缓存目录中是否已存在该文件
	 */
	public static boolean getFileCache(String url) {  
		boolean isExsit = false;
		if (url != null && !url.equals("")) {
			try {
				String path = sPath;
				// 截取图片名和图片目录名
				String fileName = url.substring(url.lastIndexOf("/") + 1);
				String folderName = "";
				int lastIndex = url.lastIndexOf("/");
				if (lastIndex != -1) {
					url = url.substring(0, lastIndex);
					lastIndex = url.lastIndexOf("/");
					if (lastIndex != -1) {
						// 取得图片目录名称
						folderName = url.substring(lastIndex + 1);
					}
				}
				// 如果存在目录，则在指定目录中查找
				if (!folderName.equals("")) {
					path += folderName + File.separator;
				}
				// listFiles gives null for a missing folder, so the result stays false; any
				// exception also leaves it false.
				File[] array = new File(path).listFiles();
				if (array != null) {
					int i;
					for (i = 0; i < array.length; i++) {
						if (fileName.equals(array[i].getName())) {
							break;
						}
					}
					// i reaches array.length only when no name matched.
					if (i < array.length) {
						// 目标已经找到
						isExsit = true;
					}
				}
			} catch (Exception e) {
			}
		}
		return isExsit;
	}
	/**
	 * 判断是否存在SDCard
	 * @return true存在
	 */
	public static boolean ExistSDCard() { 
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) { 
			return true; 
		} else
			return false; 
	}
}
