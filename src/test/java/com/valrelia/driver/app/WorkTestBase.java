package com.valrelia.driver.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.widget.TextView;

import com.valrelia.driver.app.activity.LoginActivity;
import com.valrelia.driver.app.activity.shuttle.ShuttleBusDriverMainActivity;
import com.valrelia.driver.app.manager.CustomerManager;
import com.valrelia.driver.app.manager.LocationManager;
import com.valrelia.driver.app.manager.ShuttleOrderManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The work screen's tests: a driver who logs in and starts work through the app's screens, with a
 * GPS fix near the route's start (Wangjing). Robolectric keeps one process for all tests, so the
 * app's singletons are set back to what a freshly started process has, and screens opened here
 * are closed after each test.
 */
public abstract class WorkTestBase extends AppTestBase {
	static final double LAT = 40.0001, LNG = 116.4800;

	private final List<ActivityController<?>> controllers = new ArrayList<>();

	@Before
	public void freshProcess() {
		freshSingletons();
		for (String p : new String[] {android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER,
				android.location.LocationManager.PASSIVE_PROVIDER}) {
			noFix(p);
		}
		fix(android.location.LocationManager.GPS_PROVIDER, LAT, LNG, 20f, System.currentTimeMillis());
		// What ReportPositionService does as the process starts (Robolectric drops the locator's pending scans between tests).
		LocationManager.startLocService();
	}

	@After
	public void closeScreens() {
		for (int i = controllers.size() - 1; i >= 0; i--) {
			try {
				controllers.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// finished by the app already
			}
		}
		freshSingletons(); // and leaves no working driver to the tests that follow
	}

	private static void freshSingletons() {
		CustomerManager.instance().clear();
		CustomerManager.instance().setmWorkingWithOrder(null);
		CustomerManager.instance().setmWorkingWithOutOrder(null);
		ShuttleOrderManager.instance().currentOrderCount = 0;
		LocationManager.setAddress(null);
		LocationManager.mLastFixLocation = null;
		LocationManager.isRelocation = false;
	}

	/** The host's location service that the location client reads (the one of the process's first context). */
	static android.location.LocationManager hostLocation() {
		Object client = ReflectionHelpers.getStaticField(LocationManager.class, "locationClient");
		Context context = ReflectionHelpers.getField(client, "context");
		return (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** The host's last known location from one provider. */
	static void fix(String provider, double lat, double lng, float accuracy, long time) {
		Location l = new Location(provider);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(accuracy);
		l.setTime(time);
		shadowOf(hostLocation()).setLastKnownLocation(provider, l);
	}

	/** The host has no last known location from the provider. */
	static void noFix(String provider) {
		shadowOf(hostLocation()).setLastKnownLocation(provider, null);
	}

	/** Logs in 13800000001 on the login screen, starts work on the workbench and returns the work screen. */
	ShuttleBusDriverMainActivity startWork() {
		Activity home = loginAs(PHONE);
		TextView start = (TextView) home.findViewById(R.id.btn_workbench_start);
		waitUntil("the workbench", () -> "开始工作".contentEquals(start.getText()) && start.isEnabled());
		click(start);
		waitUntil("check-in", () -> shadowOf(home).peekNextStartedActivity() != null);
		ShuttleBusDriverMainActivity main = (ShuttleBusDriverMainActivity) next(home);
		waitUntil("the work screen's first sync", () -> main.getTextTitle().getText().toString().startsWith("工作中（"));
		return main;
	}

	Activity loginAs(String phone) {
		LoginActivity login = launch(LoginActivity.class, null);
		type(login, R.id.edt_phone, phone);
		type(login, R.id.edt_verifycode, PASSWORD);
		click(login.findViewById(R.id.btn_login));
		waitUntil("login", () -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login);
	}

	<T extends Activity> ActivityController<T> controller(Class<T> cls, Intent intent) {
		ActivityController<T> c = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
		controllers.add(c);
		return c;
	}

	@SuppressWarnings("unchecked")
	<T extends Activity> ActivityController<T> controllerOf(T a) {
		for (ActivityController<?> c : controllers) if (c.get() == a) return (ActivityController<T>) c;
		throw new AssertionError("not opened here: " + a);
	}

	/** The system's part once a screen has finished: it goes away. */
	void close(Activity a) {
		assertTrue(a + " finished", a.isFinishing());
		ActivityController<Activity> c = controllerOf(a);
		c.pause().stop().destroy();
		controllers.remove(c);
	}

	/** Leaves the screen and comes back to it. */
	void pauseAndResume(Activity a) {
		controllerOf(a).pause().resume();
	}

	<T extends Activity> T launch(Class<T> cls, Intent intent) {
		return controller(cls, intent).setup().get();
	}

	/** Opens the screen the given one started last. */
	Activity next(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertTrue("a screen was started", next != null);
		try {
			return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** One tick of the screen's one-second timer, which only posts this message to the screen's handler. */
	static void tick(Activity screen, int what) {
		Handler h = ReflectionHelpers.getField(screen, "mMessageHandler");
		h.sendEmptyMessage(what);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
