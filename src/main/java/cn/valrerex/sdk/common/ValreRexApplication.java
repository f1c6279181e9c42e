/*
 * At startup, installs a crash handler, sends logs to file instead of logcat, and schedules a
 * repeating log upload on a main-thread Handler. It also holds an EncryptHandler that other
 * components set and read through this Application.
 */
package cn.valrerex.sdk.common;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import cn.valrerex.sdk.common.config.ExpireClock;
import cn.valrerex.sdk.common.handler.EncryptHandler;
import cn.valrerex.sdk.common.log.CrashHandler;
import cn.valrerex.sdk.common.log.Logg;
import cn.valrerex.sdk.common.service.SendService;
import cn.valrerex.sdk.common.util.SharedPreferUtil;

public class ValreRexApplication extends Application {
	/**
	 * Null until setEncryptHandler is called.
	 */
	private EncryptHandler encryptHandler;

	@Override
	public void onCreate() {
		super.onCreate();

		try {
			CrashHandler crashHandler = CrashHandler.getInstance();
			crashHandler.init(getApplicationContext(), SendService.class);
			Logg.setLogcatEnable(getApplicationContext(), false);
			Logg.setLogToFileEnable(true, getApplicationContext());

			// Created in onCreate, so it posts to the main thread's looper.
			final Handler handler = new Handler();
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					Logg.sendLogFiles(ValreRexApplication.this, SendService.class);
					// The runnable reposts itself, so uploads repeat at every ExpireClock interval
					// for as long as the process lives.
					handler.postDelayed(this, ExpireClock.getLogUploadTime());
				}
			};

			// When there is no stored timestamp, the last upload counts as now, so the first
			// upload waits a full interval.
			String logUploadTime = SharedPreferUtil.read(ValreRexApplication.this, "logUploadTime");
			Long lastUpdateTime = System.currentTimeMillis();
			if (!TextUtils.isEmpty(logUploadTime)) {
				lastUpdateTime = Long.valueOf(logUploadTime);
			}
			// Example: with a one-hour interval and a stored time three hours ago, 3h > 1h, so the
			// first upload runs after one second.
			if (System.currentTimeMillis() - lastUpdateTime > ExpireClock.getLogUploadTime()) {
				handler.postDelayed(runnable, 1000);
			} else {
				handler.postDelayed(runnable, ExpireClock.getLogUploadTime());
			}
		} catch (Exception e) {
		}
	}

	public EncryptHandler getEncryptHandler() {
		return encryptHandler;
	}

	public void setEncryptHandler(EncryptHandler encryptHandler) {
		this.encryptHandler = encryptHandler;
	}
}
