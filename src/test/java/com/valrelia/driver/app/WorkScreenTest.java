/*
 * Drives the work screen and the dispatched-order detail screen through Robolectric, with orders
 * set up on the backend and its request records read back. Each test starts from startWork,
 * arranges server state with book, take, aboard or cancel, and then makes a screen sync again,
 * either through pauseAndResume or by posting a handler message with tick. It then waits for
 * views, dialogs, toasts or backend records. Map helpers read the private mapView field by
 * reflection and count markers per overlay kind. Dialogs and toasts are read through Robolectric's
 * latest-one shadows, so each check sees only the most recent one.
 */
package com.valrelia.driver.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.valrelia.driver.app.activity.shuttle.DriverOrderFinishActivity;
import com.valrelia.driver.app.activity.shuttle.ShuttleBusCustomerHistoryActivity;
import com.valrelia.driver.app.activity.shuttle.ShuttleBusDriverMainActivity;
import com.valrelia.driver.app.activity.shuttle.ShuttleBusGrabOrderActivity;
import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.manager.CustomerManager;
import com.valrelia.driver.app.maps.CurrentPassengerOverlay;
import com.valrelia.driver.app.maps.DriverInfoOverlay;
import com.valrelia.driver.app.maps.DriverOverlay;
import com.valrelia.driver.app.maps.NearbyPassengerInfoOverlay;
import com.valrelia.driver.app.maps.NearbyPassengerOverlay;
import com.valrelia.driver.app.maps.PassengerOverlay;
import com.valrelia.driver.app.network.api.RequestFactory;
import com.valrelia.driver.app.receiver.push.PushHelper;
import com.valrelia.driver.app.view.EDJMapView;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The work screen (ShuttleBusDriverMainActivity) and the dispatched-order detail screen, against the stand-in backend. */
public class WorkScreenTest extends WorkTestBase {

	/**
	 * Message code that tick posts to the work screen's handler; in the expiry test each post
	 * moves every card's counter up by one and removes cards past their time.
	 */
	static final int UPDATE_UI = 102;
	/**
	 * Message code posted to the detail screen's handler; in these tests it makes that screen
	 * check its order's status and raise the cancelled or taken dialog.
	 */
	static final int UPDATE_REQUEST_LOCATION = 2;

	@Test
	public void workScreenShowsTheRouteAndResyncsOnResume() {
		ShuttleBusDriverMainActivity main = startWork();
		assertEquals("工作中（空座4）", main.getTextTitle().getText().toString());
		assertEquals("望京SOHO", text(main, R.id.tx_route_start));
		assertEquals("国贸", text(main, R.id.tx_route_end));
		// The check-in goes out for route 1, the same route the tests below book their orders on.
		assertEquals("1", backend.records("checkin").get(0).get("routeId").getAsString());

		// The screen only learns of a new order when it syncs, so the order is booked first and
		// the screen is then paused and resumed.
		backend.book("1", "2001", "", 0);
		pauseAndResume(main);
		waitUntil("the order fetched on resume", () -> cards(main).getChildCount() == 1);
	}

	@Test
	public void workEndedElsewhereClosesTheScreenOnceConfirmed() {
		ShuttleBusDriverMainActivity main = startWork();
		// Confirming the dialog's only button is what finishes the work screen; the check-out
		// alone does not.
		click(workEndedElsewhere(main).findViewById(R.id.btn_dialog_only));
		assertTrue(main.isFinishing());
	}

	/** Another phone of the driver's ends the work; the screen resumes and tells so. */
	private Dialog workEndedElsewhere(ShuttleBusDriverMainActivity main) {
		// The check-out goes through the app's own network queue behind the screen's back, so the
		// screen finds out only at its next resume.
		AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(RequestFactory.route.creatCheckoutRouteRequest("1"));
		waitUntil("the check-out", () -> backend.records("checkout").size() == 1);
		pauseAndResume(main);
		return waitForDialog("您已退出工作");
	}

	@Test
	public void routeBarAfterWorkEndedElsewhereSwitchesNothing() {
		ShuttleBusDriverMainActivity main = startWork();
		// Cancelling dismisses the dialog without its confirm path, so the screen stays open for
		// the route-bar click below.
		workEndedElsewhere(main).cancel(); // the back key
		click(main.findViewById(R.id.layout_routeinfo));
		// Half a second gives any switch request time to reach the backend before its records are
		// checked for emptiness.
		settle(500);
		assertTrue(backend.records("switch").isEmpty());
	}

	@Test
	public void dispatchedOrdersShowAsCountingCardsAndGoWhenGoneOrExpired() {
		ShuttleBusDriverMainActivity main = startWork();
		// With the screen's own timer stopped, counters move only on tick, so each count below is
		// exact.
		main.stopCurrentDispatchOrderTime(); // this test ticks the screen's timer itself
		String first = backend.book("1", "2001", "", 0);
		// The last argument offsets the dispatch time; 50 makes this card's counter start at 50 or
		// more, as the assertion after it checks.
		backend.book("1", "2003", "", 50);
		pauseAndResume(main);
		waitUntil("two cards", () -> cards(main).getChildCount() == 2);
		String card = texts(cards(main).getChildAt(0));
		assertTrue(card, card.contains("陈女士") && card.contains("0.1公里内") && card.contains("T1东门") && card.contains("望京SOHO T1"));
		int shown = count(cards(main).getChildAt(0));
		// The first card was dispatched just now, so a slow run can still show at most 2.
		assertTrue("counts from the dispatch", shown <= 2 && count(cards(main).getChildAt(1)) >= 50);
		tick(main, UPDATE_UI);
		// A single tick raises the count by exactly one; a count of 1 becomes 2.
		assertEquals("抢单（" + (shown + 1) + "）", text(cards(main).getChildAt(0), R.id.btn_accept));

		backend.cancel(first);
		pauseAndResume(main);
		waitUntil("the cancelled order's card gone", () -> cards(main).getChildCount() == 1);
		// The remaining card started at 50 or more, so after 35 ticks it reads at least 85 and is
		// still shown.
		for (int i = 0; i < 35; i++) tick(main, UPDATE_UI);
		assertEquals(1, cards(main).getChildCount());
		// Ten more ticks take it to at least 95, past its minute plus 30 seconds, and it is
		// removed.
		for (int i = 0; i < 10; i++) tick(main, UPDATE_UI);
		assertEquals("expired 30 s after its minute", 0, cards(main).getChildCount());
	}

	@Test
	public void grabbingFromACardMakesASeatCardAndAMarker() {
		ShuttleBusDriverMainActivity main = startWork();
		String id = backend.book("1", "2001", "", 0);
		pauseAndResume(main);
		waitUntil("the card", () -> cards(main).getChildCount() == 1);
		click(cards(main).getChildAt(0).findViewById(R.id.btn_accept));
		waitUntil("the grab", () -> "接单成功".equals(ShadowToast.getTextOfLatestToast()));
		// The card goes as soon as the grab succeeds, before any sync.
		assertEquals(0, cards(main).getChildCount());
		// 1001 is the driver id that the other tests pass to take for the driver logged in by
		// startWork.
		assertEquals("1001", backend.order(id).get("driverId").getAsString());

		LinearLayout seats = (LinearLayout) main.findViewById(R.id.layout_seats);
		waitUntil("the seat card", () -> seats.getChildCount() == 1);
		String seat = texts(seats.getChildAt(0));
		assertTrue(seat, seat.contains("陈女士") && seat.contains("0分钟"));
		// The title's free-seat count drops from 4 to 3 once the grabbed passenger holds a seat.
		assertEquals("工作中（空座3）", main.getTextTitle().getText().toString());
		assertEquals(1, currentPassengerMarkers(main));
	}

	@Test
	public void ignoringACardAndGrabbingOneAlreadyTaken() {
		ShuttleBusDriverMainActivity main = startWork();
		String[] ids = twoCards(main);
		String ignored = ids[0], taken = ids[1];
		click(cards(main).getChildAt(0).findViewById(R.id.btn_ignore));
		waitUntil("the refusal", () -> "拒单成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, cards(main).getChildCount());
		assertEquals(ignored, backend.records("refuse").get(0).get("orderId").getAsString());

		// Another driver takes the order on the server only, so its card stays on screen until the
		// grab is refused.
		backend.take(taken, "1002");
		click(cards(main).getChildAt(0).findViewById(R.id.btn_accept));
		waitUntil("the refusal of the grab", () -> "订单已被其他司机接单".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, cards(main).getChildCount());
	}

	@Test
	public void detailScreenGrabsAndRefuses() {
		ShuttleBusDriverMainActivity main = startWork();
		String[] ids = twoCards(main);
		String grabbed = ids[0], refused = ids[1];

		ShuttleBusGrabOrderActivity detail = openDetail(main, 0);
		click(detail.findViewById(R.id.btn_grab));
		waitUntil("the grab", () -> "接单成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(detail.isFinishing());
		assertEquals("1001", backend.order(grabbed).get("driverId").getAsString());
		close(detail);
		// After the detail screen goes away, the work screen drops the grabbed order's card and
		// keeps the other.
		waitUntil("the work screen re-synced", () -> cards(main).getChildCount() == 1);

		// With the grabbed card gone, card 0 is now the order left to refuse.
		ShuttleBusGrabOrderActivity other = openDetail(main, 0);
		click(other.findViewById(R.id.btn_refuse));
		waitUntil("the refusal", () -> "拒单成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(other.isFinishing());
		assertEquals(refused, backend.records("refuse").get(0).get("orderId").getAsString());
	}

	@Test
	public void detailScreenEndsWhenTheOrderIsCancelledOrTaken() {
		ShuttleBusDriverMainActivity main = startWork();
		String[] ids = twoCards(main);
		String cancelled = ids[0], taken = ids[1];

		ShuttleBusGrabOrderActivity detail = openDetail(main, 0);
		backend.cancel(cancelled);
		// The cancel happens on the server only; the tick is what makes the detail screen check
		// and raise the dialog.
		tick(detail, UPDATE_REQUEST_LOCATION);
		click(waitForDialog("订单已被取消").findViewById(R.id.btn_dialog_only));
		assertTrue(detail.isFinishing());
		close(detail);

		// The work screen has not synced since the cancel, so the cancelled card still sits at
		// index 0 and the taken order is at index 1.
		ShuttleBusGrabOrderActivity other = openDetail(main, 1);
		backend.take(taken, "1002");
		tick(other, UPDATE_REQUEST_LOCATION);
		click(waitForDialog("订单已被其他司机接单").findViewById(R.id.btn_dialog_only));
		assertTrue(other.isFinishing());
	}

	@Test
	public void statusCheckDueAsTheDriverGrabsShowsNoDialogAfterTheScreenEnds() throws InterruptedException {
		ShuttleBusDriverMainActivity main = startWork();
		String id = backend.book("1", "2001", "", 0);
		pauseAndResume(main);
		waitUntil("the card", () -> cards(main).getChildCount() == 1);
		ShuttleBusGrabOrderActivity detail = openDetail(main, 0);
		click(detail.findViewById(R.id.btn_grab));
		// Polls up to 500 × 20 ms, ten seconds, until the backend records the grab, so the status
		// check runs before the grab's answer reaches the screen.
		for (int i = 0; i < 500 && !backend.order(id).has("driverId"); i++) Thread.sleep(20); // taken; its answer not yet delivered
		tick(detail, UPDATE_REQUEST_LOCATION);
		waitUntil("the grab", () -> detail.isFinishing());
		// One second lets the status check answer; any dialog shown after the screen ends must not
		// claim another driver took the order.
		settle(1000);
		Dialog last = ShadowDialog.getLatestDialog();
		assertTrue(last == null || !texts(last.getWindow().getDecorView()).contains("订单已被其他司机接单"));
	}

	@Test
	public void droppingOffAPassengerShowsTheRideSummaryAndAStaleSeatRefreshes() {
		ShuttleBusDriverMainActivity main = startWork();
		String id = backend.book("1", "2001", "", 0);
		backend.take(id, "1001");
		// Taken by this driver and marked aboard, so the seat card shows the passenger as on board
		// and offers the arrival dialog.
		backend.aboard(id);
		LinearLayout seats = seats(main);
		pauseAndResume(main);
		waitUntil("the passenger aboard", () -> seats.getChildCount() == 1 && texts(seats).contains("已上车"));

		click(seats.getChildAt(0));
		Dialog arrival = ShadowDialog.getLatestDialog();
		String shown = texts(arrival.getWindow().getDecorView());
		assertTrue(shown, shown.contains("陈女士") && shown.contains("[10][12][15]") && shown.contains("确认到达"));
		// Picks the middle of the three fares, 12, which the summary and the backend's
		// actualAmount then show.
		click(arrival.findViewById(R.id.tx_middleprice));
		click(arrival.findViewById(R.id.btn_confirmarrived));
		waitUntil("the ride summary", () -> shadowOf(main).peekNextStartedActivity() != null);
		android.app.Activity summary = next(main);
		assertEquals(DriverOrderFinishActivity.class, summary.getClass());
		String ride = texts(summary.getWindow().getDecorView());
		assertTrue(ride, ride.contains("陈女士") && ride.contains("望京SOHO T1") && ride.contains("国贸") && ride.contains("12元"));
		// Status 5 is the value the backend holds once the arrival is confirmed here.
		assertEquals(5, backend.order(id).get("status").getAsInt());
		assertEquals(12.0, backend.order(id).get("actualAmount").getAsDouble(), 0);
		click(summary.findViewById(R.id.btn_ensure));
		close(summary);

		// The seat card is still there until the next sync; confirming it again gets error 201 and a refresh.
		click(seats.getChildAt(0));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirmarrived));
		// The refresh empties the seats and puts the free-seat count in the title back to 4.
		waitUntil("the refreshed seats", () -> seats.getChildCount() == 0);
		assertEquals("乘客未上车或订单已改变，请刷新", ShadowToast.getTextOfLatestToast());
		assertEquals("工作中（空座4）", main.getTextTitle().getText().toString());
	}

	@Test
	public void callingACurrentPassengerReportsTheDial() {
		ShuttleBusDriverMainActivity main = startWork();
		String id = backend.book("1", "2001", "", 0);
		backend.take(id, "1001");
		pauseAndResume(main);
		waitUntil("the waiting passenger", () -> seats(main).getChildCount() == 1);
		click(seats(main).getChildAt(0));
		Dialog d = ShadowDialog.getLatestDialog();
		// The passenger is not aboard yet, so the arrival button is hidden and only calling is
		// offered.
		assertEquals(View.GONE, d.findViewById(R.id.btn_confirmarrived).getVisibility());
		click(d.findViewById(R.id.call_passenger));
		assertEquals("tel:13900000001", shadowOf(main).getNextStartedActivity().getData().toString());
		// The dial report is sent in the background, after the phone intent has started.
		waitUntil("the dial report", () -> backend.records("dial").size() == 1);
		assertEquals(id, backend.records("dial").get(0).get("orderId").getAsString());
	}

	@Test
	public void tappingAWaitingPassengersMarkerOpensThatPassenger() {
		ShuttleBusDriverMainActivity main = startWork();
		String aboard = backend.book("1", "2001", "", 0), waiting = backend.book("1", "2002", "", 0);
		backend.take(aboard, "1001");
		backend.take(waiting, "1001");
		backend.aboard(aboard);
		pauseAndResume(main);
		// Two seats but one marker: only the waiting passenger gets a current-passenger marker, so
		// tap index 0 below opens that passenger.
		waitUntil("both seats and the marker", () -> seats(main).getChildCount() == 2 && currentPassengerMarkers(main) == 1);
		tap(overlay(mapOf(main), CurrentPassengerOverlay.class), 0);
		Dialog d = ShadowDialog.getLatestDialog();
		String shown = texts(d.getWindow().getDecorView());
		assertTrue(shown, shown.contains("刘先生"));
		assertEquals(View.GONE, d.findViewById(R.id.btn_confirmarrived).getVisibility());
	}

	@Test
	public void routeHeaderSwitchesToTheOppositeDirection() {
		ShuttleBusDriverMainActivity main = startWork();
		settle(1000); // the first sync's own work-route answer comes before the switch
		click(main.findViewById(R.id.layout_routeinfo));
		waitUntil("the opposite route", () -> "国贸".equals(text(main, R.id.tx_route_start)));
		assertEquals("望京SOHO", text(main, R.id.tx_route_end));
		assertEquals("2", backend.records("switch").get(0).get("routeId").getAsString());
		// The switch also replaces the route held by CustomerManager, not just the header.
		assertEquals("2", CustomerManager.instance().getRoute().id);
	}

	@Test
	public void nearbyPassengersAndDriversOnTheMapCanBeCalled() {
		ShuttleBusDriverMainActivity main = startWork();
		EDJMapView map = mapOf(main);
		// Three nearby-passenger markers and one driver marker, as counted over all overlays of
		// each kind.
		waitUntil("nearby passengers and drivers", () -> overlays(map, NearbyPassengerOverlay.class) == 3 && overlays(map, DriverOverlay.class) == 1);

		tap(overlay(map, NearbyPassengerOverlay.class), 0); // the app's own user (no partner): not callable
		// The uncallable passenger adds no info bubble, so no info overlay appears.
		assertEquals(0, overlays(map, NearbyPassengerInfoOverlay.class));
		tap(overlay(map, NearbyPassengerOverlay.class), 1);
		// Tapping a callable passenger adds an info overlay, and tapping that opens the call
		// dialog.
		tap(overlay(map, NearbyPassengerInfoOverlay.class), 0);
		Dialog call = ShadowDialog.getLatestDialog();
		assertTrue(texts(call.getWindow().getDecorView()).contains("[刘先生][13900000002]"));
		click(call.findViewById(R.id.btn_confirm));
		assertEquals("tel:13900000002", shadowOf(main).getNextStartedActivity().getData().toString());

		tap(overlay(map, DriverOverlay.class), 0);
		// Drivers work the same way: marker, then info bubble, then call dialog.
		tap(overlay(map, DriverInfoOverlay.class), 0);
		call = ShadowDialog.getLatestDialog();
		assertTrue(texts(call.getWindow().getDecorView()).contains("[李明][13800000002]"));
		click(call.findViewById(R.id.btn_confirm));
		assertEquals("tel:13800000002", shadowOf(main).getNextStartedActivity().getData().toString());
	}

	@Test
	public void mapZoomsRelocatesAndTellsOfFailures() {
		ShuttleBusDriverMainActivity main = startWork();
		MapView map = mapOf(main).getMapView();
		float zoom = map.getZoomLevel();
		click(main.findViewById(R.id.img_location_jia));
		assertEquals(zoom + 1, map.getZoomLevel(), 0);
		click(main.findViewById(R.id.img_location_jian));
		click(main.findViewById(R.id.img_location_jian));
		// One step up and two steps down leave the zoom one below where it started.
		assertEquals(zoom - 1, map.getZoomLevel(), 0);

		fix(android.location.LocationManager.GPS_PROVIDER, 40.0100, 116.4900, 20f, System.currentTimeMillis());
		click(main.findViewById(R.id.btn_relocation));
		// 40.0100 degrees times 1e6 gives 40010000, so the map was centred on the new fix.
		assertEquals(40010000, map.getMapCenter().getLatitudeE6());

		ShadowConnectivityManager network = shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE));
		// The connected network info is kept so it can be put back before the retry.
		NetworkInfo connected = ((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		network.setActiveNetworkInfo(null);
		click(main.findViewById(R.id.btn_relocation));
		Dialog failed = waitForDialog("网络连接失败");
		network.setActiveNetworkInfo(connected);
		fix(android.location.LocationManager.GPS_PROVIDER, 40.0001, 116.4800, 20f, System.currentTimeMillis());
		click(failed.findViewById(R.id.btn_confirm)); // 重试
		// The retry relocates to the fix set just before it: 40.0001 × 1e6 = 40000100.
		assertEquals(40000100, map.getMapCenter().getLatitudeE6());

		// freshProcess cleared the network and passive providers, so with GPS cleared too the
		// locator finds no fix at all.
		noFix(android.location.LocationManager.GPS_PROVIDER);
		click(main.findViewById(R.id.btn_relocation));
		failed = waitForDialog("定位失败");
		click(failed.findViewById(R.id.btn_cancel)); // then no more of these for 30 s
		click(main.findViewById(R.id.btn_relocation));
		// No new dialog is made and the old one stays hidden, because the failure dialog is held
		// back after a cancel.
		assertTrue(ShadowDialog.getLatestDialog() == failed && !failed.isShowing());
	}

	@Test
	public void workMenuChecksOrdersOpensHistoryAndEndsWork() {
		ShuttleBusDriverMainActivity main = startWork();
		// Waits for either push flag before the order check, so the check runs with push already
		// reported.
		waitUntil("a push token reported", () -> PushHelper.instance().isNewPushUpOk || PushHelper.instance().isGeTuiUpOk);
		click(main.findViewById(R.id.base_layout_Right));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_canAcceptOrder));
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("[可以接单][网络环境正常]"));

		click(main.findViewById(R.id.base_layout_Right));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_history));
		assertEquals(ShuttleBusCustomerHistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		click(main.findViewById(R.id.base_layout_Right));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_endwork));
		waitUntil("the check-out", () -> main.isFinishing());
		assertEquals("1", backend.records("checkout").get(0).get("routeId").getAsString());
		// Ending work from the menu checks out of route 1 and clears the route CustomerManager
		// holds.
		assertEquals(null, CustomerManager.instance().getRoute());
	}

	static EDJMapView mapOf(android.app.Activity screen) {
		// mapView is a private field of the screen, read by reflection; openDetail reads the same
		// field on the detail screen.
		return ReflectionHelpers.getField(screen, "mapView");
	}

	static <T extends Overlay> T overlay(EDJMapView map, Class<T> kind) {
		// Returns the first overlay of the kind; when there is none the AssertionError names the
		// kind rather than failing later on null.
		for (Overlay o : map.getMapView().getOverlays()) if (kind.isInstance(o)) return kind.cast(o);
		throw new AssertionError("no " + kind.getSimpleName() + " on the map");
	}

	/** A tap on a marker, as the map hands it to its overlay. */
	static void tap(Overlay overlay, int index) {
		// onTap is called by reflection, as the map would call it; idling the main looper then
		// runs what the tap posted, such as showing a dialog.
		ReflectionHelpers.callInstanceMethod(overlay, "onTap", ReflectionHelpers.ClassParameter.from(int.class, index));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Two orders dispatched to the driver, shown as cards once the screen syncs again; returns their ids. */
	String[] twoCards(ShuttleBusDriverMainActivity main) {
		// Both orders are dispatched now, to passengers 2001 and 2002; the callers treat card 0 as
		// ids[0].
		String[] ids = {backend.book("1", "2001", "", 0), backend.book("1", "2002", "", 0)};
		pauseAndResume(main);
		waitUntil("two cards", () -> cards(main).getChildCount() == 2);
		return ids;
	}

	ShuttleBusGrabOrderActivity openDetail(ShuttleBusDriverMainActivity main, int card) {
		click(cards(main).getChildAt(card).findViewById(R.id.layout_dispatchorder_detail));
		// next launches the screen the card click started, so the test holds the detail screen's
		// controller.
		ShuttleBusGrabOrderActivity detail = (ShuttleBusGrabOrderActivity) next(main);
		EDJMapView map = ReflectionHelpers.getField(detail, "mapView");
		// A passenger marker on the detail map shows the screen has loaded its order, before the
		// test clicks anything.
		waitUntil("driver and passenger on the map", () -> overlays(map, PassengerOverlay.class) > 0);
		return detail;
	}

	static Dialog waitForDialog(String text) {
		// Only the latest dialog is checked, so an earlier dialog with the same text does not
		// satisfy the wait.
		waitUntil("a dialog saying " + text, () -> ShadowDialog.getLatestDialog() != null
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
		return ShadowDialog.getLatestDialog();
	}

	static LinearLayout seats(ShuttleBusDriverMainActivity main) {
		return (LinearLayout) main.findViewById(R.id.layout_seats);
	}

	static int count(View card) {
		// Keeps digits and minus signs only, so a button reading a label then "（3）" yields 3.
		return Integer.parseInt(text(card, R.id.btn_accept).replaceAll("[^0-9-]", ""));
	}

	static LinearLayout cards(ShuttleBusDriverMainActivity main) {
		return (LinearLayout) main.findViewById(R.id.layout_dispatchorder);
	}

	static int currentPassengerMarkers(ShuttleBusDriverMainActivity main) {
		return overlays(ReflectionHelpers.getField(main, "mapView"), CurrentPassengerOverlay.class);
	}

	/** The markers on the map's overlays of one kind. */
	static int overlays(EDJMapView map, Class<? extends ItemizedOverlay<?>> kind) {
		int n = 0;
		// Adds up each overlay's item count, so one overlay holding three passengers counts as 3.
		for (Overlay o : map.getMapView().getOverlays()) if (kind.isInstance(o)) n += ((ItemizedOverlay<?>) o).size();
		return n;
	}
}
