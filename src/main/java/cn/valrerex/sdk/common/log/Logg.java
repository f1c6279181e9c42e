package cn.valrerex.sdk.common.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SDK log: to logcat while that is enabled, and, once file logging is enabled, one file a day under
 * the app's files folder ("logs/yyyyMMdd.log"), which sendLogFiles uploads.
 */
@SuppressLint("SimpleDateFormat")
public class Logg {

	private static final String TAG = "ValreRexSdk";

	private static boolean logcatEnable = true;
	private static File logDir = null;

	public static void setLogcatEnable(Context context, boolean enable) {
		logcatEnable = enable;
	}

	/**
	 * Disabling keeps the files already written.
	 */
	public static void setLogToFileEnable(boolean enable, Context context) {
		logDir = enable ? new File(context.getFilesDir(), "logs") : null;
	}

	public static void d(String msg) {
		log(Log.DEBUG, "D", msg);
	}

	public static void i(String msg) {
		log(Log.INFO, "I", msg);
	}

	public static void w(String msg) {
		log(Log.WARN, "W", msg);
	}

	public static void e(String msg) {
		log(Log.ERROR, "E", msg);
	}

	private static synchronized void log(int priority, String level, String msg) {
		if (logcatEnable) {
			Log.println(priority, TAG, String.valueOf(msg));
		}
		File dir = logDir;
		if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
			return;
		}
		Date now = new Date();
		try {
			FileWriter writer = new FileWriter(new File(dir, new SimpleDateFormat("yyyyMMdd").format(now) + ".log"), true);
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(now) + " " + level + " " + msg + "\n");
			writer.close();
		} catch (IOException e) {
			Log.w(TAG, "log file write failed", e);
		}
	}

	/**
	 * Zips every log file into "log_<time>.zip" and starts the service to upload it; nothing is
	 * started while file logging is off or no log file exists.
	 */
	public static void sendLogFiles(Context context, Class<? extends SendLogService> service) {
		File dir = logDir;
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null || files.length == 0) {
			return;
		}
		try {
			SendLogService.send(context, service, files, "log_" + System.currentTimeMillis() + ".zip");
		} catch (IOException e) {
			Log.w(TAG, "log zip failed", e);
		}
	}
}
