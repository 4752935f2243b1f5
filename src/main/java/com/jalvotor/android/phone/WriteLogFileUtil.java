/*
 * Appends timestamped lines to DemoPosLog.txt on external storage when isDebug is set. The stream
 * is opened lazily on the first write and kept open for the life of the process.
 */
package com.jalvotor.android.phone;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WriteLogFileUtil {
	private static FileOutputStream fileOutputStream = null;

	/**
	 * Private and never changed in this class, so write returns at once.
	 */
	private static boolean isDebug = false;

	public static void write(String logString) {
		if (isDebug) {
			checkFileOutputStream();
			if(fileOutputStream == null) {
				return;
			}
			try {
				Date date = new Date();
				SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");			
				logString = dateformat.format(date) + " " + logString + "\n";
				// getBytes uses the platform default charset, and flush pushes each line to the
				// file at once.
				fileOutputStream.write(logString.getBytes());
				fileOutputStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}
	}

	/**
	 * The first successful open deletes any old file, so each process starts a fresh log. A
	 * failure is swallowed: write then returns, and the next call tries again.
	 */
	private static void checkFileOutputStream() {
		try {
			if (fileOutputStream == null) {
				String path = Environment.getExternalStorageDirectory()
						.getPath();
				File logFile = new File(path + "/DemoPosLog.txt");
				if (logFile != null && logFile.exists())
					logFile.delete();
				logFile.createNewFile();
				fileOutputStream = new FileOutputStream(logFile);
			}
		} catch (IOException e) {

		}
	}
}
