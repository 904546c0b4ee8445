package com.valrelia.driver.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.io.FileOutputStream;
import java.net.ServerSocket;

import stub.server.Backend;

/**
 * The start (README): the stand-in backend, then the Application from the manifest and its launcher
 * activity; prints the screen shown and saves a screenshot under target/. With -Dstart.phone and
 * -Dstart.password it logs in on that screen and shows the next one too, and with -Dstart.work it
 * starts work there and shows the work screen. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity shown = open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		show(shown, "start");
		String phone = System.getProperty("start.phone");
		if (phone != null) {
			type(shown, R.id.edt_phone, phone);
			type(shown, R.id.edt_verifycode, System.getProperty("start.password", ""));
			click(shown.findViewById(R.id.btn_login));
			shown = next(shown);
			show(shown, "after-login");
			if (System.getProperty("start.work") != null) {
				click(shown.findViewById(R.id.btn_workbench_start));
				show(next(shown), "work");
			}
		}
	}

	/** Uses a stand-in backend started by hand on the same port, if there is one. */
	@Override
	public void startBackend() throws Exception {
		try (ServerSocket free = new ServerSocket(Backend.DEFAULT_PORT, 1, InetAddress.getByName("127.0.0.1"))) {
		} catch (IOException taken) {
			System.out.println("Using the stand-in backend running on port " + Backend.DEFAULT_PORT);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(Backend.DEFAULT_PORT));
			return;
		}
		super.startBackend();
	}

	private static Activity next(Activity from) throws Exception {
		waitUntil("the next screen", () -> org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity() != null);
		Intent next = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
		Activity a = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		settle(3000);
		return a;
	}

	private static void show(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("Screen shown: " + a.getClass().getName() + "\n  texts:" + texts);
		Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		File out = new File("target", name + ".png");
		out.getParentFile().mkdirs();
		try (FileOutputStream f = new FileOutputStream(out)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, f);
		}
		System.out.println("Screenshot: " + out.getAbsolutePath());
	}

	private static void collect(View v, StringBuilder texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.append(" [").append(((TextView) v).getText()).append(']');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
