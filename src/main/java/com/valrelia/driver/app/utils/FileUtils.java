package com.valrelia.driver.app.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.valrelia.driver.app.AppConfig;
import com.valrelia.driver.app.EDJApp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Debug log files under <storage>/Android/data/com.valrelia.driver.app/<kind>/<kind><yyyyMMdd>.txt,
 * the folder the in-app log browser (FileSettingActivity) lists. Network and location logs are
 * written only when AppConfig.isWriteToFile; the crash handler decides itself whether to save.
 * Write errors are swallowed, since the callers sit on the network and location paths.
 */
public class FileUtils {
	private static final String NETWORK = "network";
	private static final String LOCATION = "location";
	private static final String CRASH = "crash";

	public static void writeToNetworkFile(String text) {
		if (AppConfig.isWriteToFile) {
			write(NETWORK, text);
		}
	}

	public static void writeToLocationFile(String text) {
		if (AppConfig.isWriteToFile) {
			write(LOCATION, text);
		}
	}

	public static void saveCrashLog(String text) {
		write(CRASH, text);
	}

	/**
	 * Deletes a file; for a folder, the files within it.
	 */
	public static void deleteFile(File file) {
		NetLog.deleteFile(file);
	}

	private static String getBaseDir() {
		String baseDirStr = "";
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			baseDirStr = Environment.getExternalStorageDirectory().getPath();
		}
		if (TextUtils.isEmpty(baseDirStr)) {
			// no sdcard, use the files dir
			baseDirStr = EDJApp.getInstance().getFilesDir().getPath();
		}
		return baseDirStr + File.separator + "Android/data/com.valrelia.driver.app" + File.separator;
	}

	/**
	 * Appends the text, headed by the current time, to today's file of that kind.
	 */
	private static void write(String kind, String text) {
		try {
			String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
			String path = getBaseDir() + kind + File.separator + kind + date + ".txt";
			NetLog.write(path, TimeUtil.getcurrentTimes() + "\n" + text + "\n");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
