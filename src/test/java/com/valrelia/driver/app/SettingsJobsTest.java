/*
 * Drives the settings and diagnostics screens under Robolectric, mostly by tapping views as a user
 * would and then checking files, toasts, dialogs and the backend's recorded requests. Before each
 * test, external storage is marked mounted and logRoot points at the app's folder on it. The
 * static context mode is reset to online after each test. The private helpers reach the screens
 * under test: fromProfile opens one from the profile menu, rows and tap read and click the file
 * lists, and openLog opens a log by its path relative to logRoot. swipeLeft, netLog and write set
 * up the network-log list and the log files.
 */
package com.valrelia.driver.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrelia.driver.app.activity.LoginActivity;
import com.valrelia.driver.app.activity.promotion.PromotionActivity;
import com.valrelia.driver.app.activity.shuttle.FileLogDetailActivity;
import com.valrelia.driver.app.activity.shuttle.FileSettingActivity;
import com.valrelia.driver.app.activity.shuttle.ServerSettingActivity;
import com.valrelia.driver.app.activity.system.NetLogActivity;
import com.valrelia.driver.app.manager.CustomerManager;
import com.valrelia.driver.app.utils.CrashHandler;
import com.valrelia.driver.app.utils.FileUtils;
import com.valrelia.driver.app.utils.NetLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Settings and diagnostics: environment switch, log browser and upload, network logs, crash. */
public class SettingsJobsTest extends AppTestBase {
	/**
	 * The app's folder on external storage; the crash logs saved by FileUtils.saveCrashLog are
	 * later read from its crash subfolder.
	 */
	private File logRoot;

	@Before
	public void mounted() {
		// Set before logRoot is derived, so getExternalStorageDirectory and the app's file helpers
		// both see a mounted card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		logRoot = new File(Environment.getExternalStorageDirectory(), "Android/data/com.valrelia.driver.app");
	}

	@After
	public void onlineAgain() {
		// The mode is static and outlives the test's application.
		AppConfig.currentContextMode = AppConfig.ContextMode.ONLINE;
	}

	/**
	 * Each pass picks one environment row, which finishes the screen and logs the driver out, then
	 * logs in again and checks which host the login request reached.
	 */
	@Test
	public void switchingEnvironmentLogsOutAndSendsTheNextRequestToTheChosenHost() {
		Activity main = login();
		assertEquals("online", backend.lastMode());
		// rows and modes are parallel: row i must send the next login to modes[i], e.g. i = 2, the
		// pre_online row, expects "preOnline". The last pass picks online, so the loop ends in the
		// same mode it started in.
		int[] rows = {R.id.layout_serversetting_develop, R.id.layout_serversetting_test,
				R.id.layout_serversetting_pre_online, R.id.layout_serversetting_online};
		String[] modes = {"develop", "test", "preOnline", "online"};
		for (int i = 0; i < rows.length; i++) {
			// Only the first pass goes through the profile menu; later passes open the settings
			// screen directly, because the screen started after each new login is only consumed,
			// never opened.
			ServerSettingActivity s = i == 0 ? fromProfile(main, R.id.layout_info_serversetting, ServerSettingActivity.class)
					: open(ServerSettingActivity.class, null);
			click(s.findViewById(rows[i]));
			assertTrue(s.isFinishing());
			assertFalse(CustomerManager.instance().isCustomerLogin());
			// Moves the main looper's clock on by 500 ms, so work posted with a delay up to then
			// runs before follow looks for the started login screen.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			LoginActivity login = follow(s, LoginActivity.class);
			type(login, R.id.edt_phone, PHONE);
			type(login, R.id.edt_verifycode, PASSWORD);
			click(login.findViewById(R.id.btn_login));
			// A started activity shows that the login got its answer; it is then taken off the
			// queue so it stays out of the next pass.
			waitUntil("login", () -> shadowOf(login).peekNextStartedActivity() != null);
			shadowOf(login).getNextStartedActivity();
			assertEquals(modes[i], backend.lastMode());
		}
	}

	@Test
	public void browsesLogFoldersWithinFolders() throws IOException {
		// Adds a fresh crash file beside the old folder, so the crash folder lists exactly two
		// entries.
		FileUtils.saveCrashLog("boom");
		write(new File(logRoot, "crash/old/crash20200101.txt"), "old crash");
		FileSettingActivity root = fromProfile(login(), R.id.layout_info_filesetting, FileSettingActivity.class);
		// The root lists only the crash folder, with the folder suffix after its name.
		assertEquals("[crash(文件夹)]", rows(root).toString());

		FileSettingActivity crash = tap(root, "crash", FileSettingActivity.class);
		assertEquals("crash", crash.getTextTitle().getText().toString());
		// The list is the failure message, so a wrong listing shows what was there.
		assertTrue(rows(crash).toString(), rows(crash).contains("old(文件夹)") && rows(crash).size() == 2);

		FileSettingActivity old = tap(crash, "old", FileSettingActivity.class);
		FileLogDetailActivity detail = tap(old, "crash20200101.txt", FileLogDetailActivity.class);
		// The detail title is the path relative to logRoot, not the bare file name.
		assertEquals("crash/old/crash20200101.txt", detail.getTextTitle().getText().toString());
		// The screen shows the content with a newline after its last line, although write stored
		// none.
		assertEquals("old crash\n", ((TextView) detail.findViewById(R.id.tx_content)).getText().toString());
	}

	@Test
	public void uploadsALogToTheTestHost() {
		login();
		FileUtils.saveCrashLog("boom");
		// Takes the first name in the crash folder, which the test expects to be the file just
		// saved.
		String name = new File(logRoot, "crash").list()[0];
		FileLogDetailActivity detail = openLog("crash/" + name);
		assertTrue(((TextView) detail.findViewById(R.id.tx_content)).getText().toString().contains("boom"));

		click(detail.findViewById(R.id.btn_filedetail_uploadfile));
		waitUntil("upload toast", () -> "文件上传成功".equals(ShadowToast.getTextOfLatestToast()));
		// The upload goes to the test host, yet the app's own mode is still ONLINE afterwards.
		assertEquals("test", backend.lastMode());
		JsonObject up = backend.records("upload").get(0);
		assertEquals(name, up.get("fileName").getAsString());
		assertEquals(PHONE, up.get("driverPhone").getAsString());
		assertEquals(AppConfig.ContextMode.ONLINE, AppConfig.currentContextMode);
	}

	@Test
	public void emptyLogSendsNothing() throws IOException {
		write(new File(logRoot, "crash/empty.txt"), "");
		FileLogDetailActivity detail = openLog("crash/empty.txt");
		click(detail.findViewById(R.id.btn_filedetail_uploadfile));
		// An empty file must not queue an upload request. The queued URLs are the failure message.
		assertFalse(queuedUrls().toString(), queuedUrls().toString().contains("system/uploadFile"));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void listsOpensAndDeletesNetworkLogs() {
		// getBaseDir is private, so it is called by reflection; the folder is wiped so that it
		// holds only the two logs written next.
		File dir = new File((String) ReflectionHelpers.callStaticMethod(NetLog.class, "getBaseDir"));
		FileUtils.deleteFile(dir);
		netLog(new File(dir, "a.txt"), "first");
		netLog(new File(dir, "b.txt"), "second");
		NetLogActivity screen = open(NetLogActivity.class, null);
		ListView list = (ListView) screen.findViewById(R.id.listview);
		assertEquals(2, list.getChildCount());

		// The row order of the two files is not fixed, so the expected text in the dialog is
		// chosen by the name shown in the swiped row.
		View row = swipeLeft(list, 0);
		// The row's first child shows the file's full path.
		File shown = new File(((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString());
		click(row.findViewWithTag("open"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(shown.getName().equals("a.txt") ? "first\n" : "second\n",
				((TextView) dialog.findViewById(R.id.tx_log)).getText().toString());
		// Delete closes the dialog and removes the file; idling the main looper lets the list
		// refresh down to one row.
		click(dialog.findViewById(R.id.btn_delete));
		assertFalse(dialog.isShowing());
		assertFalse(shown.exists());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getChildCount());

		// Deleting the last log empties the folder, and the list is then left with no adapter.
		click(swipeLeft(list, 0).findViewWithTag("del"));
		assertEquals(0, dir.listFiles().length);
		assertNull(list.getAdapter());
	}

	@Test
	public void crashIsWrittenToTheCrashLogAndTheAppExits() throws Exception {
		// Robolectric runs TestEDJApp in place of the manifest's application, so the cast holds
		// and exited can be read.
		TestEDJApp app = (TestEDJApp) RuntimeEnvironment.getApplication();
		// One process holds one application; Robolectric makes one per test, and the handler keeps the first.
		ReflectionHelpers.setStaticField(CrashHandler.class, "sApp", app);
		// The handler runs on its own thread because it waits before exiting; running it inline
		// would block the test thread.
		Thread t = new Thread(() -> appCrashHandler.uncaughtException(Thread.currentThread(),
				new IllegalStateException("boom", new RuntimeException("cause"))));
		t.start();
		t.interrupt(); // cuts short the handler's 3 s wait for its toast
		// The join is bounded at 10 s.
		t.join(10000);

		// exited comes from TestEDJApp.exit, which records the process end instead of ending the
		// JVM.
		assertTrue(app.exited);
		// The crash file is read back through NetLog.getNetLog; the log must hold the marker, the
		// exception and its cause.
		String log = NetLog.getNetLog(new File(logRoot, "crash").listFiles()[0].getPath());
		assertTrue(log, log.contains("crash begin") && log.contains("IllegalStateException: boom")
				&& log.contains("RuntimeException: cause"));
		waitUntil("crash toast", () -> app.getString(R.string.error_crash).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void promotionPageClosesWithItsRightButton() {
		Intent intent = new Intent().putExtra("url", "http://127.0.0.1:18080/online/h5/x").putExtra("title", "T");
		PromotionActivity page = open(PromotionActivity.class, intent);
		assertEquals("T", page.getTextTitle().getText().toString());
		// The close control is the title bar's right view, and it must be visible before it is
		// clicked.
		View close = page.findViewById(R.id.base_layout_Right);
		assertEquals(View.VISIBLE, close.getVisibility());
		click(close);
		assertTrue(page.isFinishing());
	}

	@Test
	public void promotionPageTelLinkOpensTheDialer() {
		PromotionActivity page = open(PromotionActivity.class, new Intent().putExtra("url", "http://127.0.0.1:18080/online/h5/x"));
		WebView web = (WebView) page.findViewById(R.id.webview);
		// A tel: URL is taken over by the page's client, which returns true and starts a dial
		// screen with the same URI.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000000000"));
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	/**
	 * Opens the profile and then taps the given row there. Started activities are cleared between
	 * the two taps, so follow finds the screen started by the row and not one queued earlier.
	 */
	private static <T extends Activity> T fromProfile(Activity main, int row, Class<T> cls) {
		click(main.findViewById(R.id.person_info));
		shadowOf(main).clearNextStartedActivities();
		click(main.findViewById(row));
		return follow(main, cls);
	}

	private static List<String> rows(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.list_file);
		List<String> out = new ArrayList<String>();
		// A list with headers has an adapter whose count includes them, so the loop skips both
		// ends. For example, 1 header, 3 files and no footer give a count of 4 and read i = 1 to
		// 3.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			out.add(((TextView) v.findViewById(R.id.tv_busorder_name)).getText().toString());
		}
		return out;
	}

	/** Taps the row of the named entry and opens the screen it starts. */
	private static <T extends Activity> T tap(Activity a, String name, Class<T> cls) {
		ListView list = (ListView) a.findViewById(R.id.list_file);
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Rows are matched by the "name" entry of their map item; items that are not maps are
			// passed over.
			if (item instanceof Map && name.equals(((Map<?, ?>) item).get("name"))) {
				list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
				return follow(a, cls);
			}
		}
		throw new AssertionError("no row " + name + " in " + rows(a));
	}

	/**
	 * relative is taken from logRoot, e.g. "crash/empty.txt", and is passed in the fileName extra.
	 */
	private static FileLogDetailActivity openLog(String relative) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileLogDetailActivity.class);
		return open(FileLogDetailActivity.class, intent.putExtra("fileName", relative));
	}

	/** A sideways fling to the left over the row, as a finger makes it; returns the row. */
	private static View swipeLeft(ListView list, int index) {
		View row = list.getChildAt(index);
		// The gesture starts at 80% of the width, at the row's vertical middle, and moves left by
		// 30% and then by 60%. For example, a width of 1000 goes 800, 500, 200.
		float x = list.getWidth() * 0.8f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - list.getWidth() * 0.3f, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x - list.getWidth() * 0.6f, y, 0));
		// A swipe that did not register leaves the del button hidden, so this fails here rather
		// than at the click.
		assertEquals(View.VISIBLE, row.findViewWithTag("del").getVisibility());
		return row;
	}

	/**
	 * Writes through NetLog's own write method, which is not public, so the files are what the app
	 * itself would write.
	 */
	private static void netLog(File f, String text) {
		ReflectionHelpers.callStaticMethod(NetLog.class, "write",
				ClassParameter.from(String.class, f.getPath()), ClassParameter.from(String.class, text));
	}

	private static void write(File f, String text) throws IOException {
		// Creates the missing folders, e.g. crash/old. The text is written as given, with no
		// trailing newline.
		f.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(f)) {
			w.write(text);
		}
	}

}
