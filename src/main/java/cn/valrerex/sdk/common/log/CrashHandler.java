/*
 * A single shared instance must be set up with init before a crash. init stores the context and
 * service and installs the instance as the default uncaught-exception handler, keeping the handler
 * it replaced. On a crash, uncaughtException writes a UTF-8 report with the time, the thread name,
 * every DeviceHelper entry as key=value and the stack trace, then hands it to SendLogService.send
 * to be zipped and sent. An exception while reporting is only logged, and the kept handler, if
 * any, still receives the original crash.
 */
package cn.valrerex.sdk.common.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import cn.valrerex.sdk.common.util.DeviceHelper;

import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Turns an uncaught exception into a report file ("crash/crash_<time>.txt" under the app's files
 * folder, device info and stack trace) and sends it through the given service, then hands the
 * exception on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler INSTANCE = new CrashHandler();

	private Context context;
	private Class<? extends SendLogService> service;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context, Class<? extends SendLogService> service) {
		this.context = context;
		this.service = service;
		// The check keeps a repeated init from storing this instance as the previous handler,
		// which would make a crash call itself again and again.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			long now = System.currentTimeMillis();
			File dir = new File(context.getFilesDir(), "crash");
			dir.mkdirs();
			File report = new File(dir, "crash_" + now + ".txt");
			PrintWriter writer = new PrintWriter(report, "UTF-8");
			writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)) + " thread=" + thread.getName());
			for (Map.Entry<String, String> entry : DeviceHelper.getDeviceInfo().entrySet()) {
				writer.println(entry.getKey() + "=" + entry.getValue());
			}
			ex.printStackTrace(writer);
			writer.close();
			SendLogService.send(context, service, new File[]{report}, "crash_" + now + ".zip");
		} catch (Exception e) {
			Log.e("CrashHandler", "crash report failed", e);
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
