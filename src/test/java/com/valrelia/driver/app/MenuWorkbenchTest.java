/*
 * Drives the home screen through Robolectric. Each test logs in on the login screen, builds the
 * home activity from the intent that login started, and waits until the workbench shows driver and
 * route and until every request of this test has been delivered. The tests then use the side
 * drawer, the refresh button, the route chooser and the start-work button. They check screen
 * texts, toasts, started activities, the requests the backend recorded and the values
 * CustomerManager holds. Requests that earlier tests left in the shared Volley queue are noted
 * before each test, so pending() counts only this test's own.
 */
package com.valrelia.driver.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.valrelia.driver.app.activity.LoginActivity;
import com.valrelia.driver.app.activity.MainFragmentActivity;
import com.valrelia.driver.app.activity.shuttle.ChoiseStationActivity;
import com.valrelia.driver.app.activity.shuttle.ShuttleBusDriverMainActivity;
import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.common.network.NetworkManager;
import com.valrelia.driver.app.fragment.AnnouncementFragment;
import com.valrelia.driver.app.fragment.FeedbackFragment;
import com.valrelia.driver.app.fragment.HistoryOrderFragment;
import com.valrelia.driver.app.fragment.MyNoticeFragment;
import com.valrelia.driver.app.fragment.PersonalInformationFragment;
import com.valrelia.driver.app.fragment.WorkbenchFragment;
import com.valrelia.driver.app.manager.CustomerManager;
import com.valrelia.driver.app.network.api.RequestFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/** The side menu and its sections, and the workbench: what it shows, refresh, route, start work. */
public class MenuWorkbenchTest extends AppTestBase {

	/** A new process holds no driver, car or route in memory (the tests share one). */
	@Before
	public void freshProcess() {
		// Runs after the base class's @Before methods and before any home() call, so the workbench
		// fills driver, car and route from backend answers and not from values a previous test
		// left in memory.
		CustomerManager.instance().clear();
		// An identity set holds each request object by reference. The cancelAll filter on the next
		// line adds each queued request and returns false, so it walks the queue without
		// cancelling anything.
		earlier = Collections.newSetFromMap(new IdentityHashMap<>());
		((NetworkManager) AppProxyFactory.getProxy().getNetworkManager()).getRequestQueue().cancelAll(r -> earlier.add(r) && false);
	}

	/**
	 * Requests already queued when this test began; pending() subtracts them.
	 */
	private Set<Request<?>> earlier;

	@Test
	public void sideMenuSwitchesEachSectionAndCloses() {
		MainFragmentActivity home = home(PHONE).get();
		assertEquals("版本号：V2.1.2", text(home, R.id.tx_version));
		Object[][] rows = {
				{R.id.person_info, PersonalInformationFragment.class},
				{R.id.history_order, HistoryOrderFragment.class},
				{R.id.announcement, AnnouncementFragment.class},
				{R.id.my_notice, MyNoticeFragment.class},
				{R.id.feedback, FeedbackFragment.class},
				{R.id.workbench, WorkbenchFragment.class}};
		for (Object[] row : rows) {
			click(home.findViewById(R.id.menu_button));
			// drawn() is called on every poll because the drawer's slide moves only while the
			// window is drawn; isDrawerOpen turns true once the slide has finished.
			waitUntil("drawer open", () -> drawn(home).isDrawerOpen(Gravity.LEFT));
			click(home.findViewById((Integer) row[0]));
			// isDrawerVisible stays true while any part of the drawer is still on screen, so this
			// waits for the close to finish rather than merely begin.
			waitUntil("drawer closed", () -> !drawn(home).isDrawerVisible(Gravity.LEFT));
			// row[1] is a Class and is compared by equals with the fragment's exact class, so a
			// subclass of the expected fragment would fail.
			assertEquals(row[1], content(home).getClass());
		}
	}

	@Test
	public void workbenchShowsDriverCarRouteAndStatistics() {
		MainFragmentActivity home = home(PHONE).get();
		// These texts come from the seeded data, which the base class's reset restores before
		// every test.
		assertEquals("（状态：正常）", text(home, R.id.tx_workbench_status));
		assertEquals("大众-帕萨特", text(home, R.id.tx_workbench_cartype));
		assertEquals("京A12345", text(home, R.id.tx_workbench_carbum));
		assertEquals("4座", text(home, R.id.tx_workbench_carseats));
		assertEquals("望京SOHO", text(home, R.id.drive_route_start));
		assertEquals("国贸", text(home, R.id.drive_route_end));
		assertEquals("1", text(home, R.id.drive_route_count));
		assertEquals("9", text(home, R.id.workbench_ordercount));
		assertEquals("4.7", text(home, R.id.workbench_star));
		// After a check-in in startWorkChecksInAndOpensTheWorkScreen, the same button reads 进入工作页面
		// instead.
		assertEquals("开始工作", text(home, R.id.btn_workbench_start));
	}

	@Test
	public void refreshWithoutNetworkShowsTheBanner() {
		MainFragmentActivity home = home(PHONE).get();
		View banner = home.findViewById(R.id.neterror_topview);
		assertEquals(View.GONE, banner.getVisibility());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the connectivity service's answer changes, to a disconnected Wi-Fi network; the
		// backend itself stays reachable.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		((TextView) home.findViewById(R.id.tx_workbench_name)).setText("");
		// The name was blanked on the line above, so the later wait can only succeed on a fresh
		// load and not on the old text.
		click(home.findViewById(R.id.fragment_right_button));
		// This is checked right after click's idle of the main looper, with no further waiting.
		assertEquals(View.VISIBLE, banner.getVisibility());
		// Even with the banner up, the refresh still reaches the backend, so the driver's name
		// comes back.
		waitUntil("work info again", () -> text(home, R.id.tx_workbench_name).equals("张建国"));
	}

	@Test
	public void chosenRouteShowsOnTheWorkbench() {
		ActivityController<MainFragmentActivity> c = home(PHONE);
		click(c.get().findViewById(R.id.btn_work_routes));
		ChoiseStationActivity choose = follow(c.get(), ChoiseStationActivity.class);
		ListView list = (ListView) choose.findViewById(R.id.listview);
		// The count must exceed the headers by more than one, so that position headers + 1 exists.
		// With one header, the adapter must hold at least three items.
		waitUntil("routes", () -> list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
		// Picks the second route row. With one header this is position 2, which is row index 1.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		assertTrue(choose.isFinishing());
		// Pausing and resuming the home screen makes it show the route that was chosen.
		c.pause().resume();
		// Start and end are swapped compared with the seeded first route, which shows the second
		// route was applied.
		assertEquals("国贸", text(c.get(), R.id.drive_route_start));
		assertEquals("望京SOHO", text(c.get(), R.id.drive_route_end));
		// Once the home screen has applied the chosen route, it no longer holds a selected route.
		assertNull(CustomerManager.instance().getSelectRoute());
	}

	@Test
	public void startWorkChecksInAndOpensTheWorkScreen() {
		// Cleared so that the wait further down can only pass on parameters loaded during this
		// start-work flow.
		CustomerManager.instance().setmWorkingWithOutOrder(null);
		MainFragmentActivity home = home(PHONE).get();
		click(home.findViewById(R.id.btn_workbench_start));
		waitUntil("work screen", () -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals(ShuttleBusDriverMainActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// The check-in request carried route id 1, the same id the manager then holds as its
		// route.
		assertEquals("1", backend.records("checkin").get(0).get("routeId").getAsString());
		assertEquals("1", CustomerManager.instance().getRoute().id);
		assertEquals("进入工作页面", text(home, R.id.btn_workbench_start));
		waitUntil("parameters", () -> CustomerManager.instance().getmWorkingWithOutOrder() != null);
		// The parameters arrive after the work screen has started, hence this separate wait.
		assertEquals("30", CustomerManager.instance().getmWorkingWithOutOrder().value);
	}

	@Test
	public void workingDriverKeepsTheRouteAndGoesStraightToWork() {
		// The second seeded driver is already at work.
		MainFragmentActivity home = home("13800000002").get();
		click(home.findViewById(R.id.btn_work_routes));
		assertEquals("工作中不能切换线路", ShadowToast.getTextOfLatestToast());
		click(home.findViewById(R.id.btn_workbench_start));
		// No wait is needed here: the work screen starts at once, and the next assertion shows no
		// check-in was sent.
		assertEquals(ShuttleBusDriverMainActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(backend.records("checkin").isEmpty());
	}

	@Test
	public void workRouteFoundOnReturnSwitchesTheButtonToWork() {
		ActivityController<MainFragmentActivity> c = home(PHONE);
		// Checks in on route 1 through the app's own network manager while the home screen sits
		// idle, as if it had happened elsewhere.
		AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(RequestFactory.route.creatCheckinRouteRequest("1"));
		waitUntil("checked in elsewhere meanwhile", () -> !backend.records("checkin").isEmpty());
		c.pause().resume();
		// Waiting for pending() to reach 0 as well ensures every answer has reached the screen
		// before the button text is read.
		waitUntil("the work route", () -> CustomerManager.instance().getRoute() != null && pending() == 0);
		assertEquals("进入工作页面", text(c.get(), R.id.btn_workbench_start));
		click(c.get().findViewById(R.id.btn_work_routes));
		assertEquals("工作中不能切换线路", ShadowToast.getTextOfLatestToast());
	}

	/** Logs in through the login screen and opens the home screen it starts, once the workbench has loaded. */
	private ActivityController<MainFragmentActivity> home(String phone) {
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.edt_phone, phone);
		type(login, R.id.edt_verifycode, PASSWORD);
		click(login.findViewById(R.id.btn_login));
		waitUntil("login", () -> shadowOf(login).peekNextStartedActivity() != null);
		// setup() takes the activity through create, start and resume with the intent that login
		// started.
		ActivityController<MainFragmentActivity> c =
				Robolectric.buildActivity(MainFragmentActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		// Both texts must be non-empty before the home screen counts as loaded.
		waitUntil("workbench", () -> !text(c.get(), R.id.tx_workbench_name).isEmpty()
				&& !text(c.get(), R.id.drive_route_start).isEmpty());
		// Without this wait, later assertions could race answers that are still being delivered.
		waitUntil("answers delivered", () -> pending() == 0);
		return c;
	}

	/** Requests of this test still in the app's Volley queue; one leaves it once its answer has been
	 * delivered (an earlier test's can stay: its delivery went with that test's main looper). */
	private int pending() {
		Set<Request<?>> now = Collections.newSetFromMap(new IdentityHashMap<>());
		((NetworkManager) AppProxyFactory.getProxy().getNetworkManager()).getRequestQueue().cancelAll(r -> now.add(r) && false);
		// For example, if 3 requests were queued before the test and the queue now holds those 3
		// plus 1 new one, the result is 1.
		now.removeAll(earlier);
		return now.size();
	}

	/** Draws the screen once, as each frame does: the drawer's slide moves on while it is drawn. */
	private static DrawerLayout drawn(MainFragmentActivity home) {
		View decor = home.getWindow().getDecorView();
		// Bitmap.createBitmap rejects a zero width or height, so this relies on the decor view
		// already having been laid out.
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		return home.mDrawerLayout;
	}

	private static Fragment content(MainFragmentActivity home) {
		// The section fragment currently filling the home screen's content container.
		return home.getSupportFragmentManager().findFragmentById(R.id.content_body);
	}
}
