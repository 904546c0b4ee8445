/*
 * Runs the app's upgrade flow end to end. backend.upgrades.offer sets the release the server
 * reports and how its download behaves, login triggers the check, and upgradeDialog waits for the
 * offer. download accepts it and returns the EDJService start the app asked for. run hands that
 * intent to a newly built service, as the system would, and installed waits for the install
 * request and reads the package through its content URI. Before each test the upgrade manager
 * singleton and FileProvider's cache are reset. The helpers take started services and activities
 * off the application's shadow queues as they search them.
 */
package com.valrelia.driver.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.valrelia.driver.app.activity.MainFragmentActivity;
import com.valrelia.driver.app.manager.UpgradeManager;
import com.valrelia.driver.app.service.EDJService;
import com.valrelia.driver.app.view.SelectDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import com.google.gson.JsonObject;

public class UpgradeJobsTest extends AppTestBase {
	/**
	 * The version each test offers, also part of the expected dialog title.
	 */
	static final String NEW = "2.2.0";
	/**
	 * Used both as the shared preferences file name and as the prefix of its keys, e.g. PREFS +
	 * ".PRE_CURRENT_VERSION".
	 */
	static final String PREFS = "obbetor.PRE_KEY_UPGRADE_MANAGER";

	/** A phone with its storage mounted, and a new process for each test (the manager is a singleton). */
	@Before
	public void phone() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With the singleton cleared, getInstance builds a manager tied to this test's
		// application.
		ReflectionHelpers.setStaticField(UpgradeManager.class, "instance", null);
		ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new java.util.HashMap<>()); // its folders are this test's
	}

	@Test
	public void noNewVersionClearsTheDownloadCache() {
		SharedPreferences prefs = app().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Seeds an older version mid-download; commit writes synchronously, before login reads it.
		prefs.edit().putString(PREFS + ".PRE_CURRENT_VERSION", "2.1.9").putBoolean(PREFS + ".PRE_HAS_DOWNLOADING", true).commit();
		login();
		run(startedService(UpgradeManager.ACTION_CLEAR_CACHE));
		// The flag's default is true, so a removed key fails the check; the flag must be stored as
		// false.
		waitUntil("cache cleared", () -> prefs.getString(PREFS + ".PRE_CURRENT_VERSION", "").isEmpty()
				&& !prefs.getBoolean(PREFS + ".PRE_HAS_DOWNLOADING", true));
	}

	@Test
	public void advisedUpdateCanWait() {
		// The advised offer carries two note lines, which the dialog joins with a newline.
		backend.upgrades.offer(NEW, 1, false, null, null, "更快", "更稳");
		login();
		SelectDialog dialog = upgradeDialog();
		assertEquals("更快\n更稳", dialog.messageText.getText().toString());
		assertEquals("稍后再说", dialog.cancel.getText().toString());
		click(dialog.cancel);
		assertFalse(dialog.isShowing());
		// Waiting must start no download service.
		assertNull(shadowOf(app()).getNextStartedService());
	}

	@Test
	public void fullPackageIsDownloadedCheckedAndInstalled() throws Exception {
		backend.upgrades.offer(NEW, 1, false, null, null);
		login();
		Intent download = download();
		// Without a patch the download type is 1, the full package.
		assertEquals(1, download.getIntExtra(UpgradeManager.INTENT_KEY_DOWNLOAD_TYPE, 0));
		run(download);
		assertArrayEquals(Files.readAllBytes(backend.upgrades.pkg(NEW)), installed());
		// Progress is broadcast and must reach 100; exactly one finish broadcast follows.
		assertTrue(broadcasts("com.valrelia.driver.app.BROADCAST_ACTION_PROGRESS").stream()
				.anyMatch(i -> i.getIntExtra("com.valrelia.driver.app.EXTRA_progress", 0) == 100));
		assertEquals(1, broadcasts("com.valrelia.driver.app.BROADCAST_ACTION_DOWNLOADFINISH").size());
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The download notification uses the custom layout.
		assertEquals(R.layout.notification_download, nm.getActiveNotifications()[0].getNotification().contentView.getLayoutId());
	}

	@Test
	public void patchIsAppliedToTheKeptPackage() throws Exception {
		// Stores the current release's package where the updater keeps it, so a patch has a base
		// to apply to.
		File kept = keep(UpgradeManager.getAppVersion());
		backend.upgrades.offer(NEW, 1, true, null, null);
		login();
		Intent download = download();
		// A patch offer sets download type 2.
		assertEquals(2, download.getIntExtra(UpgradeManager.INTENT_KEY_DOWNLOAD_TYPE, 0));
		run(download);
		byte[] got = installed();
		// The installed bytes are the kept file, and that file now equals the new package; the
		// patch was applied in place.
		assertArrayEquals(Files.readAllBytes(kept.toPath()), got);
		assertArrayEquals(Files.readAllBytes(backend.upgrades.pkg(NEW)), Files.readAllBytes(kept.toPath()));
		assertTrue(backend.records("download").get(0).get("name").getAsString().endsWith(".patch"));
		// The patch file is removed once applied.
		assertFalse(new File(kept.getParent(), UpgradeManager.DOWNLOAD_PATCHNAME).exists());
	}

	@Test
	public void withoutExternalStorageThePackageInTheFilesFolderIsInstalled() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		backend.upgrades.offer(NEW, 1, false, null, null);
		login();
		run(download());
		assertArrayEquals(Files.readAllBytes(backend.upgrades.pkg(NEW)), installed());
		// With no external storage, the package goes under the files folder, at the same relative
		// path.
		assertTrue(new File(app().getFilesDir(), UpgradeManager.DOWNLOAD_APKDIRPATH + "/" + UpgradeManager.DOWNLOAD_APPNAME).exists());
	}

	@Test
	public void cutDownloadResumesWhereItStopped() throws Exception {
		backend.upgrades.offer(NEW, 1, false, null, "cut");
		login();
		Intent download = download();
		// Delivered twice: the second time (the intent sent again) finds the half downloaded file.
		run(download).startCommand(0, 2);
		installed();
		List<JsonObject> gets = backend.records("download");
		assertEquals("bytes=0-", gets.get(0).get("range").getAsString());
		// The second request resumes at half the package, e.g. 1000 bytes gives "bytes=500-", and
		// is answered 206 partial content.
		assertEquals("bytes=" + Files.size(backend.upgrades.pkg(NEW)) / 2 + "-", gets.get(1).get("range").getAsString());
		assertEquals(206, gets.get(1).get("status").getAsInt());
	}

	@Test
	public void patchedPackageWithWrongMd5IsThrownAway() {
		File kept = keep(UpgradeManager.getAppVersion());
		// The offered MD5 matches no package, so the patched result is rejected.
		backend.upgrades.offer(NEW, 1, true, "0123456789abcdef0123456789abcdef", null);
		login();
		run(download());
		// Rejection broadcasts a new version check; the kept package is deleted and nothing is
		// installed.
		waitUntil("version check asked again",
				() -> !broadcasts("com.valrelia.driver.app.manager.UpgradeManager.reqCheckVersion").isEmpty());
		assertFalse(kept.exists());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void failedPatchDownloadKeepsThePackage() throws Exception {
		File kept = keep(UpgradeManager.getAppVersion());
		byte[] before = Files.readAllBytes(kept.toPath());
		backend.upgrades.offer(NEW, 1, true, null, "fail");
		login();
		run(download());
		// The failed patch download must leave the kept package byte for byte as it was.
		awaitRetryNotification();
		assertArrayEquals(before, Files.readAllBytes(kept.toPath()));
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void forcedUpdateShowsItsProgressDialog() throws Exception {
		backend.upgrades.offer(NEW, 2, false, null, null);
		login();
		SelectDialog dialog = upgradeDialog();
		// A forced update offers quitting instead of waiting, and the dialog cannot be cancelled.
		assertEquals("退出应用", dialog.cancel.getText().toString());
		assertFalse(shadowOf(dialog).isCancelable());
		click(dialog.confirm);
		// Confirming a forced update ends the app, which TestEDJApp records.
		assertTrue(((TestEDJApp) app()).exited);
		waitUntil("progress dialog", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		run(startedService(UpgradeManager.ACTION_SHOW_DOWNLOAD));
		installed();
		// The progress dialog closes once the package is handed to the installer.
		waitUntil("progress dialog closed at 100", () -> !progress.isShowing());
	}

	@Test
	public void failedAdvisedDownloadOffersARetryAndTheAppStays() {
		backend.upgrades.offer(NEW, 1, false, null, "fail");
		login();
		run(download());
		awaitRetryNotification();
		// An advised update that fails shows no failure dialog and leaves the app running.
		assertFalse(failureDialogShown());
		assertFalse(((TestEDJApp) app()).exited);
	}

	@Test
	public void tappingTheRetryNotificationDownloadsAndInstalls() throws Exception {
		backend.upgrades.offer(NEW, 1, false, null, "fail");
		login();
		run(download());
		Notification retry = awaitRetryNotification();
		backend.upgrades.offer(NEW, 1, false, null, null); // the server answers again
		// The retry notification's content intent is run as a new service start.
		run(shadowOf(retry.contentIntent).getSavedIntent());
		assertArrayEquals(Files.readAllBytes(backend.upgrades.pkg(NEW)), installed());
	}

	/** The download has ended, and the notification that offers it again is shown. */
	static Notification awaitRetryNotification() {
		UpgradeManager manager = UpgradeManager.getInstance(app());
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		String retry = app().getString(R.string.notifation_new_app_failed);
		// downloading is read by reflection. Waiting for both the flag and the notification means
		// callers see the download fully ended.
		waitUntil("retry notification, download ended", () -> !(Boolean) ReflectionHelpers.getField(manager, "downloading")
				&& java.util.Arrays.stream(nm.getActiveNotifications()).anyMatch(n -> retry.equals(String.valueOf(n.getNotification().tickerText))));
		return java.util.Arrays.stream(nm.getActiveNotifications()).map(n -> n.getNotification())
				.filter(n -> retry.equals(String.valueOf(n.tickerText))).findFirst().get();
	}

	@Test
	public void failedForcedDownloadShowsItsDialog() {
		backend.upgrades.offer(NEW, 2, false, null, "fail");
		login();
		click(upgradeDialog().confirm); // 立即更新 on a forced update ends the app
		Intent download = startedService(UpgradeManager.ACTION_SHOW_DOWNLOAD);
		open(MainFragmentActivity.class, null); // the driver opens the home screen again
		run(download);
		// A forced update's failure is shown as a dialog on the reopened home screen.
		waitUntil("failure dialog", UpgradeJobsTest::failureDialogShown);
	}

	static boolean failureDialogShown() {
		// Every dialog shown so far is searched, not just the latest one.
		return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d instanceof SelectDialog
				&& "下载失败".equals(((SelectDialog) d).titleText.getText().toString()));
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The host's part: the package of a release, where the updater keeps the last one it got. */
	File keep(String version) {
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), UpgradeManager.DOWNLOAD_APKDIRPATH);
			dir.mkdirs();
			File f = new File(dir, UpgradeManager.DOWNLOAD_APPNAME);
			// REPLACE_EXISTING lets it overwrite a package already in that folder.
			Files.copy(backend.upgrades.pkg(version), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			return f;
		} catch (java.io.IOException e) {
			// The IOException is rethrown unchecked, so the tests that call keep need no throws
			// clause.
			throw new RuntimeException(e);
		}
	}

	static SelectDialog upgradeDialog() {
		// Waits for a SelectDialog whose title names NEW, e.g. ending in "V2.2.0".
		waitUntil("new version dialog", () -> ShadowDialog.getLatestDialog() instanceof SelectDialog
				&& ((SelectDialog) ShadowDialog.getLatestDialog()).titleText.getText().toString().equals("发现新版本V" + NEW));
		return (SelectDialog) ShadowDialog.getLatestDialog();
	}

	/** The driver accepts the new version: the app's request to start the download. */
	static Intent download() {
		click(upgradeDialog().confirm);
		return startedService(UpgradeManager.ACTION_SHOW_DOWNLOAD);
	}

	/** The app's last request to start EDJService with this action. */
	static Intent startedService(String action) {
		// A one-element array, since the lambda cannot assign a local variable.
		Intent[] found = new Intent[1];
		waitUntil(action, () -> {
			// Takes queued service starts until one has the action; those with other actions are
			// dropped, and later ones stay queued.
			for (Intent i; found[0] == null && (i = shadowOf(app()).getNextStartedService()) != null; ) {
				if (action.equals(i.getAction())) found[0] = i;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The host starts the service with the app's intent, as the system would. */
	static ServiceController<EDJService> run(Intent intent) {
		// Creates the service and delivers the intent with flags 0 and start ID 1; the controller
		// is returned so a test can deliver the intent again.
		return Robolectric.buildService(EDJService.class, intent).create().startCommand(0, 1);
	}

	/** The package the app handed to the installer, as the installer reads it: through the content URI it is granted. */
	static byte[] installed() throws java.io.IOException {
		Intent[] found = new Intent[1];
		waitUntil("install", () -> {
			for (Intent i; found[0] == null && (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
				if (Intent.ACTION_VIEW.equals(i.getAction())) found[0] = i;
			}
			return found[0] != null;
		});
		// The install request must name the package type, use a content URI and grant read access.
		assertEquals("application/vnd.android.package-archive", found[0].getType());
		assertEquals("content", found[0].getData().getScheme());
		assertTrue((found[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// Reads the package through the content resolver, as the installer would.
		try (java.io.InputStream in = app().getContentResolver().openInputStream(found[0].getData())) {
			return in.readAllBytes();
		}
	}

	static List<Intent> broadcasts(String action) {
		List<Intent> all = new java.util.ArrayList<>();
		// Keeps the broadcasts with this action, in the order they were sent.
		for (Intent i : shadowOf(app()).getBroadcastIntents()) {
			if (action.equals(i.getAction())) all.add(i);
		}
		return all;
	}
}
