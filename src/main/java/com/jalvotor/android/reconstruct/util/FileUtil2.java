/*
 * Static helpers for reading, writing, sizing, listing and deleting files in app-private storage,
 * the cache directory, assets and the primary external storage root, plus bitmap caching and
 * gallery saving. Many methods build a path from Environment.getExternalStorageDirectory() or the
 * Context and create missing directories on the way. They turn IO errors into an empty string,
 * null, false or 0 instead of throwing. appendTextToFile is the synchronized writer that receives
 * the timing records RequestTimeLogTask produces once logRequestTime queues it on a background
 * thread. The bitmap helpers pair an ImageUtil memory cache with JPEG files: cacheBitmap fills
 * both, and loadBitmapCached tries memory first and then the file.
 */
package com.jalvotor.android.reconstruct.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class FileUtil2 {
	/**
	 * Log tag used by the bitmap helpers below.
	 */
	public final static String TAG = "FileUtil";
	/**
	 * Outcome of createDirectory: SUCCESS when mkdir made the directory, EXITS when something
	 * already exists at the path, ERROR when mkdir failed.
	 */
	public enum MkdirResult{
		SUCCESS, EXITS, ERROR
	}
	/**
	 * Extension added to the name passed to appendTextToFile.
	 */
	public final static String TXT_SUFFIX = ".txt";

	/**
	 * Writes content to a file in the app's private files directory and replaces any earlier
	 * content, because MODE_PRIVATE does not append. A null content yields an empty file, and any
	 * failure is only printed.
	 */
	public static void saveToInternalFile(Context context, String fileName, String content) {
		try {
			content = content == null ? "" : content;
			FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			try {
				// getBytes uses the platform default charset, the same charset readStreamAsString
				// decodes with when readInternalFile reads the file back.
				outputStream.write(content.getBytes());
			} finally {
				outputStream.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the path of this app's installed APK from ApplicationInfo.sourceDir, or an empty
	 * string if the lookup throws.
	 */
	public static String getApkPath(Context context) {
		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		ApplicationInfo appInfo;
		String apkPath = "";
		try {
			appInfo = packageManager.getApplicationInfo(packageName, 0);
			apkPath = appInfo.sourceDir;
		} catch (Exception e) {
		}
		return apkPath;
	}

	/**
	 * 用SD卡的话需要在AndroidManifest.xml里面添加读写权限
	 * 
	 * @param context
	 * @param fileName
	 * @param content
	 */
	public static void saveToExternalFile(Context context, String fileName, String content) {
		try {
			content = content == null ? "" : content;

			// The target is <external root>/<tempLogDirectory>/<fileName>.txt. getFileInDir
			// creates only the directory, and the FileOutputStream creates or truncates the file,
			// so each call overwrites the previous content.
			File file = getFileInDir(Environment.getExternalStorageDirectory() + File.separator + AppConstants.tempLogDirectory, fileName + ".txt");
			FileOutputStream outputStream = new FileOutputStream(file);
			try {
				outputStream.write(content.getBytes());
			} finally {
				outputStream.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Appends text to <external root>/<tempLogDirectory>/<fileName>.txt and creates the directory
	 * and file when they are missing. The method is synchronized on the class, so concurrent
	 * background writes such as RequestTimeLogTask runs do not interleave. It returns false on any
	 * exception, including one raised by a null textToAppend.
	 */
	public synchronized static boolean appendTextToFile(String fileName, String textToAppend) {
		String fileDirName = Environment.getExternalStorageDirectory() + File.separator + AppConstants.tempLogDirectory;
		String filePathName = fileDirName + File.separator + fileName + TXT_SUFFIX;
		try {
			File dir = new File(fileDirName);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			File file = new File(filePathName);
			// A new file is written from the start; an existing one is opened read-write and
			// positioned at its end so the new bytes follow the old content.
			if (!file.exists()) {
				file.createNewFile();

				FileOutputStream outputStream = new FileOutputStream(file);
				AppLog.debug("saveRequestTime", "contwnt before write1=" + textToAppend);
				try {
					outputStream.write(textToAppend.getBytes());
				} finally {
					outputStream.close();
				}
				AppLog.debug("create file_ and write");
			} else {
				RandomAccessFile raFile = new RandomAccessFile(file, "rw");
				try {
					// Seeking to length() moves the write position to the end of the file; without
					// it RandomAccessFile would overwrite from byte 0.
					raFile.seek(raFile.length());
					AppLog.debug("saveRequestTime", "contwnt before write2=" + textToAppend);
					raFile.write(textToAppend.getBytes());
				} finally {
					raFile.close();
				}
				AppLog.debug("appending file_");
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.debug("file_exception", e.toString());
			return false;
		}

	}

	/**
	 * Appends the timing of a page request to the request time log in the background.
	 * 
	 * @param context
	 * @param title
	 * @param url
	 * @param startTime
	 *            in mills
	 * @param endtime
	 *            in mills
	 */

	public static void logRequestTime(Context context, String title, String url, long startTime, long endtime) {
		// AsyncTask.execute queues the Runnable on AsyncTask's serial background executor, so this
		// call returns at once and the file append runs off the calling thread, one task at a
		// time.
		AsyncTask.execute(new RequestTimeLogTask(context, endtime, startTime, title, url));
	}

	/**
	 * Returns application external storage directory dedicated
	 */
	public static File getAppExternalDir() {
		// Creates <external root>/<appDirectory> together with any missing parents; null means
		// mkdirs failed.
		File directory = new File(Environment.getExternalStorageDirectory(), AppConstants.appDirectory);
		if (!directory.exists()) {
			if (!directory.mkdirs()) {
				return null;
			}
		}

		return directory;
	}

	/**
	 * Returns the application directory inside the app's internal cache
	 * directory, creating it if needed.
	 * 
	 * @param context
	 *            Application context
	 * @return Cache {@link File directory}
	 */
	public static File getCacheDirectory(Context context) {
		File appCacheDir = null;
		appCacheDir = new File(context.getCacheDir(), AppConstants.appDirectory);
		if (!appCacheDir.exists()) {
			// The mkdirs result is not checked, so the returned File may not exist if creation
			// failed.
			appCacheDir.mkdirs();
		}
		return appCacheDir;
	}

	/**
	 * Returns the private file's text. It gives an empty string if the file cannot be opened and
	 * null if readStreamAsString hits an IOException while reading.
	 */
	public static String readInternalFile(Context context, String fileName) {
		String appFileContent = "";
		try {
			FileInputStream inputStream = context.openFileInput(fileName);
			appFileContent = readStreamAsString(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return appFileContent;
	}

	/**
	 * helper methods to read string from stream
	 * 
	 * @param s
	 * @return
	 */
	public static String readStreamAsString(InputStream s) {

		// Copies the stream into memory in 512-byte chunks and decodes it with the platform
		// default charset. The input stream is closed whether or not reading throws, and an
		// IOException yields null after its message is logged.
		try {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			int i;
			byte[] b = new byte[512];

			try {
				while ((i = s.read(b)) != -1) {
					outputStream.write(b, 0, i);

				}
			} finally {
				s.close();
			}

			outputStream.close();
			return outputStream.toString();
		} catch (IOException ex) {
			Log.i("FileTest", String.valueOf(ex.getMessage()));
		}

		return null;
	}

	/**
	 * Makes sure fileDir exists, with parents, and returns a File for the given name inside it;
	 * the file itself is not created.
	 */
	public static File getFileInDir(String fileDir, String suffix) {
		File dir = new File(fileDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File logFile = new File(fileDir, suffix);
		return logFile;
	}

	/**
	 * Writes bytes to <external root>/<fileDir>/<suffix>, overwriting any existing file, and
	 * returns whether the write succeeded. The finally block closes the stream whether or not the
	 * write throws.
	 */
	public static boolean writeBytesToExternal(byte[] bytes, String fileDir, String suffix) {
		boolean result;
		FileOutputStream outputStream = null;
		String fileDirPath = "";
		String isAfterKitKat = "mounted";
		// "mounted" is the value of Environment.MEDIA_MOUNTED. When storage is not mounted,
		// fileDirPath stays empty and the file path becomes the bare suffix.
		if (Environment.getExternalStorageState().equals(isAfterKitKat)) {
			fileDirPath = Environment.getExternalStorageDirectory() + File.separator + fileDir + File.separator;
		}

		File dir = new File(fileDirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File logFile = new File(fileDirPath + suffix);

		try {
			outputStream = new FileOutputStream(logFile);
			outputStream.write(bytes);

			result = true;
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Returns the text after the last separator, so "a/b/c.txt" gives "c.txt". With no separator,
	 * lastIndexOf returns -1 and the whole string comes back; null or empty input gives "".
	 */
	public static String getFileName(String fileFullName) {
		if (TextUtils.isEmpty(fileFullName)) {
			return "";
		}
		String fileName = fileFullName.substring(fileFullName.lastIndexOf(File.separator) + 1);
		return fileName;
	}

	/**
	 * Length in bytes of whatever is at the path, or 0 when nothing exists there.
	 */
	public static long getFileLength(String fileFullName) {
		File file = new File(fileFullName);
		long fileLength = 0;
		if (file != null && file.exists()) {
			fileLength = file.length();
		}

		return fileLength;
	}

	/**
	 * Formats a byte count in K and switches to M at 1024 K, with at most two decimals: 1536 gives
	 * "1.5K" and 2097152 gives "2M". Zero or a negative count gives "0".
	 */
	public static String formatSizeKb(long sizeInBytes) {
		if (sizeInBytes <= 0) {
			return "0";
		}

		DecimalFormat decimalFormat = new DecimalFormat("##.##");
		float sizeInK = sizeInBytes / (float) 1024;
		if (sizeInK >= 1024) {
			float sizeInM = sizeInK / (float) 1024;
			return decimalFormat.format(sizeInM) + "M";
		}

		return decimalFormat.format(sizeInK) + "K";
	}

	/**
	 * Picks the unit from 1024-based thresholds and always prints two decimals: 1536 gives
	 * "1.50KB" and 3221225472 gives "3.00G". The "#.00" pattern prints no leading zero, so 0 comes
	 * out as ".00B".
	 */
	public static String formatFileSize(long fileS) {// 转换文件大小
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "KB";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}

	/**
	 * Sums the lengths of every regular file under the directory and recurses into subdirectories,
	 * also adding each subdirectory's own File.length(). A null argument or a non-directory gives
	 * 0.
	 */
	public static long getDirectorySize(File file) {
		if (file == null || !file.isDirectory()) {
			return 0;
		}
		long size = 0;
		File[] files = file.listFiles();
		for (File _file : files) {
			if (_file.isFile()) {
				size += _file.length();
			} else if (_file.isDirectory()) {
				size += _file.length();
				size += getDirectorySize(_file);
			}
		}
		return size;
	}

	/**
	 * Counts the non-directory entries in the tree: every entry counts once, and each subdirectory
	 * adds its own count minus 1, which cancels the subdirectory itself. For example, a.txt plus a
	 * directory d holding b and c gives 2 + (2 - 1) = 3. An unlistable path gives 0.
	 */
	public long countFilesRecursive(File f) {
		File[] files = f.listFiles();
		if (files == null) {
			return 0;
		}
		long size = files.length;
		for (File file : files) {
			if (file.isDirectory()) {
				size += countFilesRecursive(file) - 1;
			}
		}
		return size;
	}

	// ////读取输入流的全部字节/////////////////
	public static byte[] readStreamToBytes(InputStream inputStream) throws IOException {
		// Reads one byte per call until end of stream and returns all the bytes. The input stream
		// is left open for the caller, and read errors propagate.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		int data = -1;
		while ((data = inputStream.read()) != -1) {
			outStream.write(data);
		}
		byte[] outByteArray = outStream.toByteArray();
		outStream.close();
		return outByteArray;
	}

	// ////////////////////////////////////判断外部文件是否存在/////////////////////////////////////////
	public static boolean existsInExternal(String fileName) {
		// fileName is appended to the storage root with no separator, so it must start with one:
		// "/x.txt" checks <root>/x.txt. An empty name gives false.
		boolean isExist = false;
		if (!fileName.equals("")) {
			File externalDir = Environment.getExternalStorageDirectory();
			// this might fail
			File file = new File(externalDir.toString() + fileName);
			isExist = file.exists();
		}
		return isExist;
	}

	public static boolean fileExists(String filePath) {
		File file = new File(filePath);
		boolean isExist = file.exists();
		return isExist;
	}

	// ///////////////////获取SDCard剩余空间大小//////////////////////////////////////////
	public static long getExternalAvailableSpace() {
		// Returns free external space in KB. It returns -1 when storage is not mounted and 0 if
		// StatFs throws.
		String state = Environment.getExternalStorageState();
		long availableSpace = 0;
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			try {
				File externalDir = Environment.getExternalStorageDirectory();
				StatFs statFs = new StatFs(externalDir.getPath());
				long blockSize = statFs.getBlockSize();
				long blocks = statFs.getAvailableBlocks();
				// Multiplying before dividing keeps precision in long arithmetic: 1000 blocks of
				// 4096 bytes give 4096000 / 1024 = 4000 KB.
				availableSpace = blocks * blockSize / 1024;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			availableSpace = -1;
		}
		return availableSpace;
	}

	// ///////////////////////////////创建目录//////////////////////////////////////////
	public static boolean createExternalDir(String fileDir) {
		// fileDir is joined to the storage root without a separator, so it must start with one.
		// The result is true when mkdir creates the last path element or a directory is already
		// there. Missing parents are not created, and an empty name gives false.
		boolean isCreated = false;
		if (!fileDir.equals("")) {
			File externalDir = Environment.getExternalStorageDirectory();
			File dir = new File(externalDir.toString() + fileDir);
			isCreated = dir.mkdir() || dir.isDirectory();
		}
		return isCreated;
	}

	// //////////////////////////查看外部存储状态/////////////////////////////////////////////
	public static boolean isExternalStorageMounted() {
		// Compares the state with "mounted", the value of Environment.MEDIA_MOUNTED.
		String isAfterKitKat = "mounted";
		if (Environment.getExternalStorageState().equals(isAfterKitKat)) {
			return true;
		}
		return false;
	}

	// ////////////////////////////检查有没有二级存储//////////////////////////////////////
	public static boolean hasSecondaryStorage() {
		// Only tests whether the SECONDARY_STORAGE environment variable is set;
		// getSecondaryStoragePath returns its value, or null when it is unset.
		Map<String, String> envVars = System.getenv();
		if (envVars.containsKey("SECONDARY_STORAGE"))
			return true;
		else
			return false;
	}

	// ////////////////////////删除目录//////////////////////////////////////////
	public static boolean deleteDirectory(String fileDir) {
		// Deletes the directory at root+fileDir, where fileDir needs a leading separator, by
		// removing its direct children and then the directory itself. A child that is a non-empty
		// directory stays, the final delete then fails, and the result is false. checkDelete runs
		// outside the try, so a SecurityException it throws leaves the method.
		boolean isDeleted = false;
		SecurityManager checker = new SecurityManager();
		if (!fileDir.equals("")) {
			File externalDir = Environment.getExternalStorageDirectory();
			// this might fail
			File file = new File(externalDir.toString() + fileDir);
			checker.checkDelete(file.toString());
			if (file.isDirectory()) {
				String[] fileList = file.list();
				try {
					for (int i = 0; i < fileList.length; i++) {
						new File(file.toString() + "/" + fileList[i].toString()).delete();
					}
					isDeleted = file.delete();
					Log.i("DirectoryManager deleteDirectory", fileDir);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return isDeleted;
	}

	// ///////////////////////////删除外部文件//////////////////////////////////////////
	public static boolean deleteExternalFile(String fileName) {
		// Deletes a regular file at root+fileName, where fileName needs a leading separator. It
		// returns false for directories, missing files or an empty name.
		boolean isDeleted = false;
		SecurityManager checker = new SecurityManager();
		if (!fileName.equals("")) {
			File externalDir = Environment.getExternalStorageDirectory();
			// this might fail
			File file = new File(externalDir.toString() + fileName);
			checker.checkDelete(file.toString());
			if (file.isFile()) {
				try {
					Log.i("DirectoryManager deleteFile", fileName);
					isDeleted = file.delete();
				} catch (SecurityException e) {
					e.printStackTrace();
				}
			}
		}
		return isDeleted;
	}

	/**
	 * Tries to delete the path and returns a code. It gives 1 when the path is not writable and 2
	 * when it is a directory with entries. Otherwise it deletes the path and gives 0 on success or
	 * 3 on failure. A writable file or empty directory is actually removed by this call.
	 */
	public static int checkDeletable(String fileOrDir) {// 不可写 = 1, 删除成功 = 0, 目录非空 = 2, 删除失败 = 3
		File file = new File(fileOrDir);
		if (!file.canWrite()) {
			return 1;
		}// not deletable
		else {

			if (file.list() != null && file.list().length > 0) {
				return 2;// non-empty files
			}
		}

		return file.delete() ? 0 : 3;
	}

	/**
	 * Delegates to File.renameTo; false means the rename did not happen.
	 */
	public static boolean renameFile(String filePathNameOld, String filePathNameNew) {
		File oldFile = new File(filePathNameOld);
		File newFile = new File(filePathNameNew);
		return oldFile.renameTo(newFile);
	}

	/**
	 * Deletes a regular file given by its full path; it returns false for directories or missing
	 * files.
	 */
	public static boolean deleteFile(String fileName) {
		boolean isDeleted = false;
		SecurityManager checker = new SecurityManager();
		File file = new File(fileName);

		checker.checkDelete(fileName);
		if (file.isFile()) {
			Log.i("DirectoryManager deleteFile", fileName);
			isDeleted = file.delete();
		}
		return isDeleted;
	}

	/**
	 * Deletes every regular file in the tree under filePath, depth first. Directories, filePath
	 * included, stay in place, and an unlistable path does nothing.
	 */
	public static void deleteFilesRecursively(String filePath) {
		File[] files = new File(filePath).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					deleteFilesRecursively(file.getAbsolutePath());
				} else {
					file.delete();
				}
			}
		}

	}

	// ///////////////////获取路径//////////////////////////////////////////
	public static String getExternalStoragePath() {
		File externalDir = Environment.getExternalStorageDirectory();
		return externalDir.getAbsolutePath();
	}

	public static String getSecondaryStoragePath() {
		Map<String, String> envVars = System.getenv();
		return envVars.get("SECONDARY_STORAGE");
	}

	/**
	 * Returns the absolute paths of the immediate subdirectories whose names do not start with a
	 * dot. A path that is not a directory gives an empty list.
	 */
	public static List<String> listSubDirectories(String path) {
		List<String> directories = new ArrayList<String>();
		SecurityManager checker = new SecurityManager();
		File file = new File(path);
		checker.checkRead(path);
		if (file.isDirectory()) {
			for (File _file : file.listFiles()) {
				if (_file.isDirectory() && !_file.getName().startsWith(".")) {
					directories.add(_file.getAbsolutePath());
				}
			}
		}
		return directories;
	}

	/**
	 * Returns only the regular files directly inside path; an unlistable path gives an empty list.
	 */
	public static List<File> listFilesIn(String path) {
		List<File> filesAll = new ArrayList<File>();
		SecurityManager checker = new SecurityManager();
		File file = new File(path);
		checker.checkRead(path);
		File[] children = file.listFiles();
		if (children == null) {
			return filesAll;
		}
		for (File _file : children) {
			if (_file.isFile()) {
				filesAll.add(_file);
			} else {
				listSubDirectories(_file.getAbsolutePath());
			}
		}
		return filesAll;
	}

	/**
	 * mkdir makes only the last element, so a missing parent yields ERROR. An existing path of any
	 * kind yields EXITS without checking that it is a directory.
	 */
	public static MkdirResult createDirectory(String path) {
		File dir = new File(path);
		if (dir.exists()) {
			return MkdirResult.EXITS;
		}
		return dir.mkdir() ? MkdirResult.SUCCESS : MkdirResult.ERROR;
	}

	/**
	 * Returns the text after the last separator, or the whole path when there is none. An empty
	 * path gives "".
	 */
	public static String getBaseName(String path) {
		return path.substring(path.lastIndexOf(File.separator) + 1, path.length());
	}

	/**
	 * Creates <cacheDir>/<subDirName>/ with parents and returns that path with a trailing slash,
	 * so a file name can be appended directly.
	 */
	public static String getCacheSubDirectory(Context context, String subDirName) {
		String subPath = context.getCacheDir().getAbsolutePath() + "/" + subDirName + "/";
		File dir = new File(subPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return subPath;

	}

	/**
	 * helper methods to save file and save to photo gallery
	 * 
	 * @param context
	 * @param bitmap
	 * @return
	 * @throws Exception
	 */
	public static boolean saveBitmapToGallery(Context context, Bitmap bitmap) throws Exception {
		// Writes the bitmap as a quality-100 JPEG under <root>/<appDirectory>, named after the
		// current millisecond. If storage is mounted, it then inserts a MediaStore row for the
		// file and asks the media scanner to index it. The result is false when the write fails or
		// storage is unmounted, and true once both gallery steps ran without an exception.
		boolean saveToGallery = false;

		File directory = new File(Environment.getExternalStorageDirectory(), AppConstants.appDirectory);

		if (!directory.exists()) {
			// mkdir creates only the last element, so the storage root must already exist.
			directory.mkdir();
		}

		String filename = System.currentTimeMillis() + ".jpg";
		File file = new File(directory, filename);

		FileOutputStream fileOutputStream;
		try {
			fileOutputStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return saveToGallery;
		} catch (IOException e) {
			e.printStackTrace();
			return saveToGallery;
		}

		boolean isSDPresent = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);

		if (isSDPresent) {
			try {
				// to display it in the Gallery

				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATE_TAKEN, new Date().getTime());
				values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpg");
				values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());

				context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				// Update MediaStore.
				scanMediaFile(context, file.getAbsolutePath());

				saveToGallery = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return saveToGallery;

	}

	public static void scanMediaFile(Context context, String fileAbsolutePath) {
		// A null MIME type array lets the scanner infer the type from the file extension.
		// EmptyScanListener discards the completion callback, so the scan runs asynchronously and
		// reports nothing.
		MediaScannerConnection.scanFile(context, new String[] { fileAbsolutePath }, null, new EmptyScanListener());

	}

	/**
	 * cache bitmap in memory and save it to the given path
	 * 
	 * @param bitmap
	 * @param imageUtil
	 * @param path
	 */
	public static void cacheBitmap(Bitmap bitmap, ImageUtil imageUtil, String path) {
		// Does nothing unless both an ImageUtil and a path are given. The bitmap goes into the
		// memory cache first and is then written to path as a quality-60 JPEG, so loadBitmapCached
		// can find it in memory or on disk. Write errors are only printed, and the elapsed time is
		// logged even when bitmap is null.
		if (imageUtil != null && !TextUtils.isEmpty(path)) {
			long start = System.currentTimeMillis();
			if (bitmap != null) {
				imageUtil.putCachedBitmap(path, bitmap);
				AppLog.errorWithSuffix(TAG, "bitmap", "bitmap cached");

				FileOutputStream fileOutputStream;
				File file = new File(path);
				try {
					fileOutputStream = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
					fileOutputStream.flush();
					fileOutputStream.close();
					AppLog.errorWithSuffix(TAG, "bitmap", "成功");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			AppLog.debug("saving_time_for", System.currentTimeMillis() - start + "");
		}

	}

	public static byte[] compressBitmapToBytes(Bitmap bitmap, int quality) {
		byte[] bytes = null;
		// A negative quality or a null bitmap gives null; a quality above 100 is clamped, so 150
		// becomes 100.
		if (quality < 0 || bitmap == null) {
			return bytes;
		}
		quality = Math.min(quality, 100);
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bout);
		bytes = bout.toByteArray();
		return bytes;

	}

	/**
	 * helper methods to get bitmap cached
	 * 
	 * @param imageUtil
	 * @param path
	 * @return
	 */
	public static Bitmap loadBitmapCached(ImageUtil imageUtil, String path) {
		// A null ImageUtil or an empty path raises NullPointerException rather than returning
		// null.
		if (imageUtil == null || TextUtils.isEmpty(path)) {
			throw new NullPointerException();
		}
		Bitmap bitmap = null;
		long start = System.currentTimeMillis();
		AppLog.debug("start_time", start + "");

		try {
			// in memory cache
			bitmap = imageUtil.getCachedBitmap(path);

			if (bitmap != null) {
				AppLog.errorWithSuffix(TAG, "bitmap ", "bitmap is not null");
				// do nothing
			} else {
				AppLog.errorWithSuffix(TAG, "bitmap ", "bitmap is null");
				// in file system
				bitmap = BitmapFactory.decodeFile(path);
				long end = System.currentTimeMillis();
				AppLog.debug("end_time", end + "");
				AppLog.debug("time_used_for_file", (end - start) + "");
			}

		} catch (Exception e) {
			AppLog.errorWithSuffix(TAG, "bitmapget", "失败");
			bitmap = null;
		}

		return bitmap;
	}
	
	public static String readAssetAsString(Context context,String assetName){
		// Returns the asset's text decoded as UTF-8. It returns an empty string for a null
		// context, an empty name or any read error.
		String result = "";
		if (context == null || TextUtils.isEmpty(assetName)) {
			return result;
		}
		try {
			StringBuffer  buffer = new StringBuffer();
			InputStream in = context.getAssets().open(assetName);  
			byte[] b = new byte[1024];  
			int len = 0;  
			try {
				while((len = in.read(b)) != -1){  
					String data = new String(b,0,len,"utf-8");  
					buffer.append(data);
				} 
			} finally {
				in.close();
			}
			result = buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static String readTextFile(String fileName) {
		// Reads the file line by line with the platform default charset and ends every line, the
		// last included, with '\n'. On an IOException the lines read so far are returned, so a
		// missing file gives "".
		String fileText = null;
		File file = new File(fileName);
		//读取文件
		BufferedReader reader;
		StringBuilder fileData = new StringBuilder();
		try {
			reader = new BufferedReader(new FileReader(file));
			
			String readLine = null;
			try {
				while ((readLine = reader.readLine()) != null) {
					//读取下一行
					fileData.append(readLine);
					fileData.append('\n');
				} 
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			
		}
		fileText = fileData.toString();
		return fileText;
	}

}
