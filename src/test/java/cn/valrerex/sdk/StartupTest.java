/*
 * Tests start-up logging and uploads. Logg writes to a single file under files/logs, CrashHandler
 * is the default uncaught-exception handler from app start, and uploads run in SendService, whose
 * start Intent carries a "reportsZip" path. runStartedService takes that Intent from the
 * application and runs the service as Android would; the backend then records each uploaded zip.
 * Only a successful log upload sets the logUploadTime preference; a refused upload and a
 * crash-report upload leave it empty.
 */
package cn.valrerex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.valrerex.sdk.common.log.CrashHandler;
import cn.valrerex.sdk.common.log.Logg;
import cn.valrerex.sdk.common.service.SendService;
import cn.valrerex.sdk.common.util.SharedPreferUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipInputStream;

public class StartupTest extends SdkTestCase {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Fails unless the log directory holds exactly one file.
	 */
	private File logFile() {
		File[] files = new File(app.getFilesDir(), "logs").listFiles();
		assertNotNull(files);
		assertEquals(1, files.length);
		return files[0];
	}

	/**
	 * A missing file reads as empty, since the upload may delete the log before it is recreated.
	 */
	private static String read(File file) {
		try {
			return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the started upload service as Android would. */
	private Intent runStartedService() {
		Intent intent = shadowOf(app).getNextStartedService();
		assertNotNull(intent);
		assertEquals(SendService.class.getName(), intent.getComponent().getClassName());
		// Creates the service, then delivers one start command with flags 0 and start id 1.
		Robolectric.buildService(SendService.class, intent).create().startCommand(0, 1);
		return intent;
	}

	/**
	 * Concatenates the text of every zip entry, so a check for a line need not know which file it
	 * came from.
	 */
	private static String unzip(byte[] zip) throws IOException {
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
		StringBuilder text = new StringBuilder();
		while (in.getNextEntry() != null) {
			text.append(new String(in.readAllBytes()));
		}
		return text.toString();
	}

	@Test
	public void appStartUploadsTheLogFilesEveryInterval() throws IOException {
		// The handler is installed during app start, before any test code runs.
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		Logg.i("hello from the app");
		File log = logFile();

		// One hour of main looper time is enough to start the periodic upload.
		idleFor(Duration.ofHours(1));
		Intent intent = runStartedService();
		// A log upload's zip has "log" in its name; the crash upload below does not.
		assertTrue(new File(intent.getStringExtra("reportsZip")).getName().contains("log"));
		// The upload's own log lines may start a new file under the same name.
		await(() -> !read(log).contains("hello from the app"));
		assertTrue(unzip(backend.uploadedLogs().get(0)).contains("hello from the app"));
		assertFalse(SharedPreferUtil.read(app, "logUploadTime").isEmpty());
	}

	@Test
	public void aRefusedUploadKeepsTheLogFiles() {
		Logg.w("kept");
		File log = logFile();
		// peek leaves the Intent queued so that runStartedService can still take it.
		Logg.sendLogFiles(app, SendService.class);
		Intent intent = shadowOf(app).peekNextStartedService();
		// Without its zip the request carries no file, and the server answers FAILED.
		assertTrue(new File(intent.getStringExtra("reportsZip")).delete());
		runStartedService();
		await(() -> read(log).contains("FAILED"));
		assertTrue(read(log).contains("kept"));
		assertTrue(backend.uploadedLogs().isEmpty());
		// A refused upload does not record an upload time.
		assertEquals("", SharedPreferUtil.read(app, "logUploadTime"));
	}

	@Test
	public void anUncaughtExceptionLeavesAReportThatIsSent() throws Exception {
		Thread thread = new Thread(() -> {
			throw new IllegalStateException("boom in a worker");
		});
		thread.start();
		// The exception is thrown on a worker thread, so the default handler, not JUnit, receives
		// it.
		thread.join();

		File[] reports = new File(app.getFilesDir(), "crash").listFiles();
		assertEquals(1, reports.length);
		Intent intent = runStartedService();
		assertFalse(new File(intent.getStringExtra("reportsZip")).getName().contains("log"));
		// A report is deleted once it has been uploaded.
		await(() -> !reports[0].exists());
		assertTrue(unzip(backend.uploadedLogs().get(0)).contains("boom in a worker"));
		// A crash upload does not set the log upload time.
		assertEquals("", SharedPreferUtil.read(app, "logUploadTime"));
	}
}
