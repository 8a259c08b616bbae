/*
 * Exercises the APK expansion-file support against mounted external storage. A helper checks
 * whether the expected OBB files are present at their declared size and opens the downloader
 * screen. The screen binds to the downloader service and reflects its state changes in its views.
 * An alarm receiver restarts the service, and OBBHelper mounts a main OBB file and reports each
 * mount result to the native side. Every test starts from an empty native-call record and the obb
 * directory made in setUp.
 */
package com.js.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.js.helpers.google.xapk.APKAlarmReceiver;
import com.js.helpers.google.xapk.APKDownloaderActivity;
import com.js.helpers.google.xapk.APKDownloaderHelper;
import com.js.helpers.google.xapk.APKDownloaderService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** APK expansion files: the downloader screen, its service and receiver, and the OBB mount. */
@RunWith(RobolectricTestRunner.class)
public class ExpansionFilesTest {

	private Activity activity;
	private File obbDir;

	@Before
	public void setUp() {
		NativeCalls.clear();
		// Marks external storage as mounted before any path under it is made.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The helpers look for OBB files in Android/obb/<package> under external storage.
		obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + activity.getPackageName());
		obbDir.mkdirs();
	}

	/**
	 * Writes a zero-filled file named main.<version>.<package>.obb with the given byte count, the
	 * name and size the helpers check. For example, obb(3, 5) gives a 5-byte main.3 file.
	 */
	private File obb(int version, int size) throws Exception {
		File file = new File(obbDir, "main." + version + "." + activity.getPackageName() + ".obb");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[size]);
		}
		return file;
	}

	private String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void xapkFilesCountOnlyWhenThereWithTheirSize() throws Exception {
		// A registered entry of version 0 and size 0 counts as downloaded with no file on disk.
		APKDownloaderHelper.addXAPKFile(true, 0, 0);
		assertTrue(APKDownloaderHelper.areAPKFilesDownloaded(activity));
		// Worked case: entry (version 3, size 5) needs main.3.<package>.obb of exactly 5 bytes. A
		// 4-byte file still fails; rewriting it with 5 bytes passes.
		APKDownloaderHelper.addXAPKFile(true, 3, 5);
		assertFalse(APKDownloaderHelper.areAPKFilesDownloaded(activity));
		obb(3, 4);
		assertFalse(APKDownloaderHelper.areAPKFilesDownloaded(activity));
		obb(3, 5);
		assertTrue(APKDownloaderHelper.areAPKFilesDownloaded(activity));
		APKDownloaderHelper.addXAPKFile(true, 0, 0);

		// Once posted work runs, the download screen is started for a result with request code
		// 23456.
		APKDownloaderHelper.downloadAPKFiles(activity);
		ShadowLooper.idleMainLooper();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(APKDownloaderActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(23456, started.requestCode);
	}

	@Test
	public void screenFinishesWithNothingToDownload() throws Exception {
		File file = obb(1, 1);
		// With a main.1 file already present, the screen finishes during create. The file is
		// deleted afterwards.
		assertTrue(Robolectric.buildActivity(APKDownloaderActivity.class).create().get().isFinishing());
		file.delete();
	}

	@Test
	public void screenShowsTheRefusedLicenceAndDrivesTheService() {
		ActivityController<APKDownloaderActivity> controller = Robolectric.buildActivity(APKDownloaderActivity.class).create();
		APKDownloaderActivity screen = controller.get();
		// The screen starts the downloader service on create. The test builds that service from
		// the same intent and registers its binder, so the screen's bind on start reaches it.
		Intent start = shadowOf(screen).getNextStartedService();
		ServiceController<APKDownloaderService> service = Robolectric.buildService(APKDownloaderService.class, start).create().startCommand(0, 1);
		shadowOf(screen.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(screen, APKDownloaderService.class), service.get().onBind(start));
		// Before any state change, the dashboard is hidden and the button reads Resume.
		controller.start().resume();
		ShadowLooper.idleMainLooper();
		Button pause = (Button) screen.findViewById(R.id.pauseButton);
		assertEquals(View.GONE, screen.findViewById(R.id.downloaderDashboard).getVisibility());
		assertEquals("Resume", pause.getText().toString());

		// After state 4, the first click leaves the label as Resume and shows the dashboard once
		// the looper runs. The second click switches the label to Pause at once and hides the
		// dashboard after the looper runs.
		screen.onDownloadStateChanged(4);
		pause.performClick();
		assertEquals("Resume", pause.getText().toString());
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.downloaderDashboard).getVisibility());
		pause.performClick();
		assertEquals("Pause", pause.getText().toString());
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, screen.findViewById(R.id.downloaderDashboard).getVisibility());

		// State 8 shows the cellular approval panel. Approving sets the service's download flags
		// to 1 and hides the panel, and the Wi-Fi button opens the system Wi-Fi settings.
		screen.onDownloadStateChanged(8);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.approveCellular).getVisibility());
		screen.findViewById(R.id.resumeOverCellular).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, service.get().getDownloadFlags());
		assertEquals(View.GONE, screen.findViewById(R.id.approveCellular).getVisibility());
		screen.findViewById(R.id.wifiSettingsButton).performClick();
		assertEquals("android.settings.WIFI_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());
	}

	@Test
	public void screenShowsProgressAndClosesOnCompletion() {
		APKDownloaderActivity screen = Robolectric.buildActivity(APKDownloaderActivity.class).create().get();
		// Worked numbers: 150000000 of 300000000 bytes is 50%, and dividing each by 1048576 gives
		// 143.05MB / 286.10MB. 3723000 ms is 1:02:03, and 2048 divided by 1024 shows as 2.00 KB/s.
		screen.onDownloadProgress(new DownloadProgressInfo(300000000L, 150000000L, 3723000L, 2048f));
		assertEquals(Arrays.asList("2.00 KB/s", "Time remaining: 1:02:03", "50%", "143.05MB / 286.10MB"), Arrays.asList(
				text(screen, R.id.progressAverageSpeed), text(screen, R.id.progressTimeRemaining),
				text(screen, R.id.progressAsPercentage), text(screen, R.id.progressAsFraction)));
		// The bar holds byte counts divided by 256: 300000000/256 = 1171875 as max, and
		// 150000000/256 = 585937.5, truncated to 585937, as progress.
		ProgressBar bar = (ProgressBar) screen.findViewById(R.id.progressBar);
		assertEquals(1171875, bar.getMax());
		assertEquals(585937, bar.getProgress());

		// State 5 sends one downloadCompleteCB to the native side and finishes the screen.
		screen.onDownloadStateChanged(5);
		assertEquals(1, NativeCalls.of("downloadCompleteCB").size());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void alarmRestartsTheDownloadService() {
		// An empty intent is enough for the receiver to start the downloader service.
		new APKAlarmReceiver().onReceive(activity, new Intent());
		assertEquals(APKDownloaderService.class.getName(), shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void obbMountsThePresentFileAndReportsTheResult() throws Exception {
		String name = "main.5." + activity.getPackageName() + ".obb";
		// After version 5 is passed, getOBBMainFilePath gives the main.1 name under the obb
		// directory.
		OBBHelper.setOBBMainFilePath(activity, 5);
		assertEquals(new File(obbDir, "main.1." + activity.getPackageName() + ".obb").getPath(), OBBHelper.getOBBMainFilePath(activity));
		// With no main.5 file present, initialize makes no native call and leaves the mounted path
		// empty.
		OBBHelper.initialize(activity, "", 5);
		assertTrue(NativeCalls.all().isEmpty());
		assertEquals("", OBBHelper.getMountedPath());

		obb(5, 10);
		// Each initialize with the 10-byte main.5 file present reports true, so two calls give two
		// true callbacks and a mounted path under /mnt/obb/.
		OBBHelper.initialize(activity, "", 5);
		OBBHelper.initialize(activity, "", 5);
		assertTrue(OBBHelper.getMountedPath().startsWith("/mnt/obb/"));
		// An empty main.6 file gives a false callback and clears the mounted path.
		obb(6, 0);
		OBBHelper.initialize(activity, "", 6);
		assertEquals(Arrays.asList(Arrays.asList(true), Arrays.asList(true), Arrays.asList(false)), NativeCalls.of("obbStateChangeCB"));
		assertEquals("", OBBHelper.getMountedPath());
		// The main.5 file is still on disk at the end, so delete returns true.
		assertTrue(new File(obbDir, name).delete());
	}
}
