package com.valrelia.driver.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.valrelia.driver.app.activity.shuttle.ShuttleBusDriverMainActivity;
import com.valrelia.driver.app.manager.LocationManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * The driver's position, reported by ReportPositionService on the location client's fixes (one
 * every 10 s), at the intervals the backend's parameters give, only while working.
 */
public class PositionReportTest extends WorkTestBase {

	static final String GPS = android.location.LocationManager.GPS_PROVIDER;
	static final String NETWORK = android.location.LocationManager.NETWORK_PROVIDER;

	@Test
	public void positionIsReportedWhileWorkingAtTheParametersIntervals() {
		backend.parameter("working_without_order_report_interval", "40");
		ShuttleBusDriverMainActivity main = startWork();
		untilNextReport(5);
		assertEquals("no orders: every 4th fix", 4, untilNextReport(4));
		assertEquals("3", last().get("type").getAsString());
		assertEquals(LAT, last().get("latitude").getAsDouble(), 1e-9);
		assertEquals(LNG, last().get("longitude").getAsDouble(), 1e-9);

		String id = backend.book("1", "2001", "", 0);
		backend.take(id, "1001");
		pauseAndResume(main);
		waitUntil("the passenger's seat", () -> WorkScreenTest.seats(main).getChildCount() == 1);
		untilNextReport(4);
		assertEquals("with an order: every 2nd fix", 2, untilNextReport(2));
		assertEquals("4", last().get("type").getAsString());

		click(main.findViewById(R.id.base_layout_Right));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_endwork));
		waitUntil("the check-out", () -> main.isFinishing());
		int reports = backend.records("position").size();
		for (int i = 0; i < 6; i++) {
			scan();
		}
		settle(300);
		assertEquals("no reports after work ends", reports, backend.records("position").size());
	}

	@Test
	public void fixesFromBeforeWorkAreNotReported() {
		long t = System.currentTimeMillis();
		fix(GPS, LAT - 0.02, LNG, 20f, t - 3600000); // at home an hour ago, not logged in
		for (int i = 0; i < 5; i++) scan();
		noFix(GPS);
		fix(NETWORK, LAT, LNG, 100f, t); // at the start station, indoors: network fixes only
		for (int i = 0; i < 5; i++) scan();
		startWork();
		untilNextReport(5);
		for (JsonObject report : backend.records("position")) {
			assertEquals(LAT, report.get("latitude").getAsDouble(), 1e-9);
		}
	}

	@Test
	public void onlyPlausibleFixesAreTaken() {
		long t = System.currentTimeMillis() / 1000 * 1000;
		assertTaken(true, GPS, LAT, LNG, 20f, t);
		assertTaken(false, GPS, LAT + 0.001, LNG, 300f, t + 10000); // GPS less sure than 200 m
		noFix(GPS);
		assertTaken(false, NETWORK, LAT + 0.001, LNG, 2500f, t + 10000); // network less sure than 2000 m
		assertTaken(true, NETWORK, LAT + 0.001, LNG, 500f, t + 10000); // 111 m in 10 s
		assertTaken(false, NETWORK, LAT + 0.011, LNG, 100f, t + 20000); // 1.1 km in 10 s: over 150 km/h
		assertTaken(false, NETWORK, LAT + 0.0011, LNG, 100f, t); // older than the last fix
		LocationManager.isRelocation = true; // a relocation takes the next fix as it is
		assertTaken(true, NETWORK, LAT + 0.011, LNG, 100f, t + 20000);
	}

	private static void assertTaken(boolean taken, String provider, double lat, double lng, float radius, long time) {
		Object before = LocationManager.mLastFixLocation;
		fix(provider, lat, lng, radius, time);
		scan();
		assertTrue(provider + " r=" + radius + " at " + lat, taken ? LocationManager.mLastFixLocation != before
				&& LocationManager.mLastFixLocation.getLatitude() == lat : LocationManager.mLastFixLocation == before);
	}

	/** The next fix of the location client, which scans every 10 s. */
	static void scan() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
	}

	/** Fixes until the next position report reaches the backend (at most the given number). */
	int untilNextReport(int most) {
		int before = backend.records("position").size();
		for (int n = 1; n <= most; n++) {
			scan();
			settle(150);
			if (n == most) {
				waitUntil("a position report after " + most + " fixes", () -> backend.records("position").size() > before);
			}
			if (backend.records("position").size() > before) {
				assertEquals("one report", before + 1, backend.records("position").size());
				return n;
			}
		}
		throw new AssertionError();
	}

	private JsonObject last() {
		List<JsonObject> l = backend.records("position");
		return l.get(l.size() - 1);
	}
}
