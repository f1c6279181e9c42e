package cn.valrerex.sdk.common.log;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Started with the paths of the files to send and the zip that holds them; each start calls
 * sendToServer on the service's thread.
 */
public abstract class SendLogService extends Service {

	private static final String FILES_PATH = "filesPath";
	private static final String REPORTS_ZIP = "reportsZip";

	/**
	 * Zips the files into the cache folder under zipName and starts the given service with both.
	 */
	static void send(Context context, Class<? extends SendLogService> service, File[] files,
			String zipName) throws IOException {
		File zip = new File(context.getCacheDir(), zipName);
		String[] paths = new String[files.length];
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		try {
			byte[] buffer = new byte[4096];
			for (int i = 0; i < files.length; i++) {
				paths[i] = files[i].getAbsolutePath();
				out.putNextEntry(new ZipEntry(files[i].getName()));
				InputStream in = new FileInputStream(files[i]);
				try {
					int read;
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
					}
				} finally {
					in.close();
				}
				out.closeEntry();
			}
		} finally {
			out.close();
		}
		Intent intent = new Intent(context, service);
		intent.putExtra(FILES_PATH, paths);
		intent.putExtra(REPORTS_ZIP, zip.getAbsolutePath());
		context.startService(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getStringExtra(REPORTS_ZIP) != null) {
			sendToServer(intent.getStringArrayExtra(FILES_PATH), new File(intent.getStringExtra(REPORTS_ZIP)));
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * @param filesPath  the files that the zip holds
	 * @param reportsZip the zip to upload
	 */
	public abstract void sendToServer(String[] filesPath, File reportsZip);
}
