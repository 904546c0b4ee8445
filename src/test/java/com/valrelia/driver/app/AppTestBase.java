package com.valrelia.driver.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.valrelia.driver.app.activity.LoginActivity;
import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.common.network.NetworkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.Backend;

/**
 * Runs the app from its manifest in Robolectric against the in-process stand-in backend (one per JVM,
 * set back to its seed before each test). The push router's host is reached through the JVM's proxy
 * setting, as in the start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	public static final String PHONE = "13800000001";
	public static final String PASSWORD = "abc12345";

	private static Backend shared;
	protected Backend backend;
	/** The app's CrashHandler, which exits the process; tests record background failures instead. */
	protected static Thread.UncaughtExceptionHandler appCrashHandler;
	private static final java.util.List<Throwable> uncaught = new java.util.concurrent.CopyOnWriteArrayList<>();

	@Before
	public void startBackend() throws Exception {
		synchronized (AppTestBase.class) {
			Backend b = (Backend) System.getProperties().get("test.backend");
			if (b == null) {
				System.setProperty("http.proxyHost", "127.0.0.1");
				System.setProperty("http.proxyPort", String.valueOf(Backend.DEFAULT_PORT));
				System.setProperty("http.nonProxyHosts", "localhost|127.*");
				b = Backend.start(Backend.DEFAULT_PORT, Backend.DEFAULT_SEED);
				System.getProperties().put("test.backend", b);
			}
			shared = b;
		}
		backend = shared;
		backend.reset();
		if (Thread.getDefaultUncaughtExceptionHandler() != recorder) {
			appCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(recorder);
		}
		uncaught.clear();
		// A new process has no requests of an earlier run: answers still on their way to an earlier
		// test's screens are dropped.
		if (AppProxyFactory.getProxy() != null) {
			((NetworkManager) AppProxyFactory.getProxy().getNetworkManager()).getRequestQueue().cancelAll(r -> true);
		}
	}

	/** A phone plays the app's raw sounds; Robolectric's MediaPlayer must be told they exist. */
	@Before
	public void hostSounds() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	private static final Thread.UncaughtExceptionHandler recorder = (t, e) -> {
		e.printStackTrace();
		uncaught.add(e);
	};

	@After
	public void noUncaughtFailures() {
		if (!uncaught.isEmpty()) {
			throw new AssertionError("uncaught on a background thread", uncaught.get(0));
		}
	}

	/** Runs the main looper (and its delayed posts) until the condition holds, or fails after 15 s. */
	public static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper for about the given real time, so that answers from the backend arrive. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		ActivityController<T> c = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
		return c.setup().get();
	}

	/** The activity the given one started last, opened (setup) from its intent. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !cls.getName().equals(next.getComponent().getClassName())) {
			fail("expected " + cls.getSimpleName() + " to start, got " + next);
		}
		return open(cls, next);
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(View v) {
		if (!v.performClick()) {
			fail("no click listener on " + v);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in through the login screen with the seeded driver and returns the screen it opens. */
	public Activity login() {
		return login(PHONE);
	}

	public Activity login(String phone) {
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.edt_phone, phone);
		type(login, R.id.edt_verifycode, PASSWORD);
		click(login.findViewById(R.id.btn_login));
		waitUntil("login", () -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		try {
			return open((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** The URLs of the requests now in the app's Volley queue (a request leaves it only once its
	 * answer has been delivered on the main looper). */
	public static List<String> queuedUrls() {
		final List<String> urls = new ArrayList<String>();
		RequestQueue queue = ((NetworkManager) AppProxyFactory.getProxy().getNetworkManager()).getRequestQueue();
		queue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				urls.add(request.getUrl());
				return false;
			}
		});
		return urls;
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The texts of the visible text views in the view's tree, each in brackets. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append('[').append(((TextView) v).getText()).append(']');
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
	}

	/** The list's rows, without its header and footer views. */
	public static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	public static View row(ListView list, int row) {
		return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
	}
}
