/*
 * Registers itself as the process-wide handler for uncaught exceptions. For each crash it logs
 * device and version details plus the whole cause chain, can save that text to a crash file, shows
 * a toast and exits the app after a pause. init builds the instance, and uncaughtException hands
 * the throwable to handleException, which builds the text with createCrashMessage and
 * getCrashInfo.
 */
package com.valrelia.driver.app.utils;

import android.content.Context;
import android.os.Looper;

import com.valrelia.driver.app.AppConfig;
import com.valrelia.driver.app.AppInfo;
import com.valrelia.driver.app.EDJApp;
import com.valrelia.driver.app.R;

/**
 * <（APP异常处理类）用于捕获异常保持APP稳定性>
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Read in handleException; when false the crash text is still logged but not written through
	 * FileUtils.
	 */
	public static boolean isSaveCrashLog = true;// 崩溃日志记录

	public static Thread.UncaughtExceptionHandler mDefaultHandler;
	private static EDJApp sApp;

	private Context mContext;

	private CrashHandler(Context context) {

		try {
			// If the context is not the app class, the cast throws, the exception is swallowed and
			// sApp stays null, so no exit call happens later.
			if (sApp == null) {

				sApp = (EDJApp) context;

			}
		} catch (Exception e) {

		}
		mContext = context;
		Thread.setDefaultUncaughtExceptionHandler(this);
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static void init(Context context) {

		// The constructor sets mDefaultHandler, so later init calls do nothing.
		if (mDefaultHandler == null) {

			new CrashHandler(context);
		}
	}

	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable, so every real crash takes the
		// sleep-and-exit branch.
		if (mDefaultHandler != null && !handleException(ex)) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The 3-second pause gives the toast thread time to show its message before the
				// app exits.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Logger.d("error : " + e);
			}
			if (sApp != null) {
				sApp.exit();
			}
		}
	}

	private boolean handleException(Throwable ex) {
		if (ex == null) {
			Logger.d("no crash ?");
			return false;
		}
		Logger.e(ex.toString());
		Logger.e(createCrashMessage(ex));
		if (AppConfig.currentContextMode == AppConfig.ContextMode.TEST) {
			ex.printStackTrace();
		}
		// 记录log日志
		if (isSaveCrashLog) {
			String strError = createCrashMessage(ex);
			Logger.d(strError);
			FileUtils.saveCrashLog(strError);
		}

		// A Toast needs a Looper on the calling thread, so a fresh thread prepares one and then
		// loops to keep it alive while the toast shows.
		new Thread() {

			@Override
			public void run() {
				Looper.prepare();
				if (mContext != null) {
					AppInfo.showToast(mContext, R.string.error_crash);
				}
				Looper.loop();
			}
		}.start();
		return true;
	}

	/**
	 * 获取错误报告文件内容
	 * 
	 * @param ex
	 * @return
	 */
	private String createCrashMessage(Throwable ex) {
		final StringBuilder buffer = new StringBuilder();
		buffer.append("==================crash begin==================")
				.append("\n");
		buffer.append("crashtime: ").append(TimeUtil.getcurrentTimes())
				.append("\n");
		buffer.append("device: ").append(AppInfo.getDeviceName()).append("\n");
		buffer.append("app_ver: ").append(AppInfo.getAppVersion()).append("\n");
		buffer.append(getCrashInfo(ex));
		// Walks the cause chain so each nested cause is appended after the top exception.
		for (Throwable cause = ex.getCause(); cause != null; cause = cause
				.getCause()) {
			buffer.append(getCrashInfo(cause));
		}
		return buffer.toString();
	}

	private String getCrashInfo(Throwable cause) {
		if (cause == null)
			return "";
		final StringBuilder buffer = new StringBuilder();
		// Gives, e.g., "java.lang.IllegalStateException: msg" followed by lines such as "\tat:
		// com.x.Foo.bar(Foo.java:42)".
		buffer.append(cause.getClass().getName()).append(": ")
				.append(cause.getLocalizedMessage()).append("\n");
		for (StackTraceElement ste : cause.getStackTrace()) {
			buffer.append("\tat: ").append(ste.getClassName()).append(".")
					.append(ste.getMethodName()).append("(")
					.append(ste.getFileName()).append(":")
					.append(ste.getLineNumber()).append(")\n");
		}
		return buffer.toString();
	}
}
