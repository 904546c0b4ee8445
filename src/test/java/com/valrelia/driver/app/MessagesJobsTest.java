/*
 * Exercises the side menu's feedback, announcement and notice sections and the customer-service
 * call, each after logging in with AppTestBase.login(). The announcement tests seed or clear the
 * backend's announcements, page and refresh the list with simulated touches, and follow started
 * activities into the detail and web pages. A web page is checked by the URL its WebView loaded
 * last, what the app sent by the backend's records, and what it reported by the latest toast.
 */
package com.valrelia.driver.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrelia.driver.app.activity.AnnouncementDetailActivity;
import com.valrelia.driver.app.activity.LoginActivity;
import com.valrelia.driver.app.activity.message.MessageListActivity;
import com.valrelia.driver.app.activity.system.AgreementActivity;
import com.valrelia.driver.app.receiver.push.activity.OrderNotificationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Feedback, announcements, the notice pages and the service line, from the side menu. */
public class MessagesJobsTest extends AppTestBase {
	/**
	 * Base of every H5 page URL; the tests append a page file name to it.
	 */
	private static final String H5 = "http://127.0.0.1:18080/online/h5/";

	/**
	 * Logs in, taps the given menu row and returns the screen that now shows that section.
	 */
	private Activity section(int row) {
		Activity main = login();
		click(main.findViewById(row));
		return main;
	}

	@Test
	public void emptyFeedbackIsRefusedAndSendsNothing() {
		Activity main = section(R.id.feedback);
		// Input made only of spaces counts as empty.
		type(main, R.id.edit_feedback, "   ");
		click(main.findViewById(R.id.btn_submit));
		assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
		// Gives any request that might have been sent time to reach the backend, so the empty
		// record list below means something.
		settle(300);
		assertTrue(backend.records("feedback").isEmpty());
	}

	@Test
	public void feedbackReachesTheBackend() {
		Activity main = section(R.id.feedback);
		type(main, R.id.edit_feedback, "座椅需要清洁");
		// The counter shows the typed length against the limit: six characters out of 100.
		assertEquals("6/100", ((TextView) main.findViewById(R.id.tx_txnumber)).getText().toString());
		click(main.findViewById(R.id.btn_submit));
		waitUntil("feedback answer", () -> "感谢您的宝贵意见".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("座椅需要清洁", backend.records("feedback").get(0).get("content").getAsString());
		// After a successful send the input box is cleared.
		assertEquals("", ((TextView) main.findViewById(R.id.edit_feedback)).getText().toString());
	}

	@Test
	public void announcementsPageAndRefresh() {
		// Four seeded announcements plus these seven make 11. The first page shows 10, and tapping
		// the footer loads the remaining one.
		for (int i = 0; i < 7; i++) backend.announce("公告" + i, "内容", null);
		Activity main = section(R.id.announcement);
		ListView list = (ListView) main.findViewById(R.id.list_historyorder_bus);
		waitUntil("first page", () -> rows(list) == 10);
		assertEquals(1, list.getFooterViewsCount());
		click(footer(list));
		waitUntil("second page", () -> rows(list) == 11);
		// The footer disappears once every page has been loaded.
		assertEquals(0, list.getFooterViewsCount());
		backend.announce("最新公告", "内容", null);
		pullDown(list);
		// Pulling down reloads only the first page, 10 rows, with the new announcement as the top
		// row.
		waitUntil("refreshed first page", () -> rows(list) == 10 && "最新公告".equals(text(row(list, 0), R.id.tv_msg_title)));
	}

	@Test
	public void noAnnouncementsShowsTheEmptyView() {
		backend.clearAnnouncements();
		login();
		Intent push = new Intent(RuntimeEnvironment.getApplication(), OrderNotificationActivity.class).putExtra("status", 3);
		// A push with status 3 opens OrderNotificationActivity, which must start
		// MessageListActivity.
		MessageListActivity screen = follow(open(OrderNotificationActivity.class, push), MessageListActivity.class);
		TextView empty = emptyText(screen.findViewById(R.id.empty_view));
		waitUntil("empty view", () -> "暂无公告".equals(empty.getText().toString()));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_view).getVisibility());
	}

	@Test
	public void readingAnAnnouncementMarksItRead() {
		Activity main = section(R.id.announcement);
		ListView list = (ListView) main.findViewById(R.id.list_historyorder_bus);
		// The four seeded announcements.
		waitUntil("list", () -> rows(list) == 4);
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.img_unread_dot).getVisibility());
		// Position 1 assumes one header view ahead of the first row.
		list.performItemClick(row(list, 0), 1, 0);
		AnnouncementDetailActivity detail = follow(main, AnnouncementDetailActivity.class);
		assertEquals("元旦期间线路运营安排", ((TextView) detail.findViewById(R.id.tx_announcement_title)).getText().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.btn_announcement_more).getVisibility());
		detail.onBackPressed();
		// The detail screen stays open on back while the announcement is still unread.
		assertFalse("unread: back is ignored", detail.isFinishing());
		click(detail.findViewById(R.id.btn_announcement_setRead));
		waitUntil("marked read", detail::isFinishing);
		pullDown(list);
		// A read row's dot is INVISIBLE, not GONE.
		waitUntil("row read", () -> rows(list) == 4 && row(list, 0).findViewById(R.id.img_unread_dot).getVisibility() == View.INVISIBLE);
	}

	@Test
	public void tappingARowWhileTheListReloadsOnReturnOpensNothing() {
		Activity main = section(R.id.announcement);
		ListView list = (ListView) main.findViewById(R.id.list_historyorder_bus);
		waitUntil("list", () -> rows(list) == 4);
		View first = list.getChildAt(list.getHeaderViewsCount());
		synchronized (backend) { // the reload's answer is still on its way
			Instrumentation system = new Instrumentation();
			system.callActivityOnPause(main);
			system.callActivityOnResume(main); // back from another screen: the list reloads
			shadowOf(Looper.getMainLooper()).idle();
			// Taps 10 px inside the first row's top-left corner through the list's own touch
			// handling.
			tapAt(list, first.getLeft() + 10, first.getTop() + 10);
			assertNull(shadowOf(main).peekNextStartedActivity());
		}
		// getCount includes the header, so 5 means the four rows plus one header.
		waitUntil("reloaded", () -> list.getCount() == 5);
	}

	@Test
	public void announcementMoreLinkOpensThePage() {
		Activity main = section(R.id.announcement);
		ListView list = (ListView) main.findViewById(R.id.list_historyorder_bus);
		waitUntil("list", () -> rows(list) == 4);
		// The second row, at position 2 after one header.
		list.performItemClick(row(list, 1), 2, 1);
		AnnouncementDetailActivity detail = follow(main, AnnouncementDetailActivity.class);
		click(detail.findViewById(R.id.btn_announcement_more));
		AgreementActivity page = follow(detail, AgreementActivity.class);
		assertEquals("公告详情", page.getTextTitle().getText().toString());
		assertEquals(H5 + "3.html", loadedUrl(page));
	}

	@Test
	public void noticePagesAndApplyPageLoadTheirH5Urls() {
		Activity main = section(R.id.my_notice);
		// rows, titles and pages are parallel arrays, matched by index.
		int[] rows = {R.id.layout_driver_notice, R.id.layout_fee_rules, R.id.layout_user_agreement, R.id.layout_take_agreement};
		String[] titles = {"司机须知", "计费规则", "用户协议", "搭乘协议"};
		String[] pages = {"9.html", "3.html", "7.html", "8.html"};
		for (int i = 0; i < rows.length; i++) {
			click(main.findViewById(rows[i]));
			AgreementActivity page = follow(main, AgreementActivity.class);
			assertEquals(titles[i], page.getTextTitle().getText().toString());
			assertEquals(H5 + pages[i], loadedUrl(page));
		}
		// The link on the login screen opens a further H5 page.
		LoginActivity login = open(LoginActivity.class, null);
		click(login.findViewById(R.id.tx_login_kkdriver));
		assertEquals(H5 + "4.html", loadedUrl(follow(login, AgreementActivity.class)));
	}

	@Test
	public void callingCustomerServiceDialsTheLine() {
		Activity main = login();
		click(main.findViewById(R.id.tx_callServer));
		// The confirm button sits in the dialog's own window, so it is looked up from the dialog's
		// decor view.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		click(dialog.findViewById(R.id.btn_confirm));
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	private static String loadedUrl(Activity page) {
		return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	private static View footer(ListView list) {
		// The footer is the adapter's last item, because the count includes footer views.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** A finger taps the list at the point. */
	private static void tapAt(ListView list, int x, int y) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event comes 50 ms after the down, at the same point, so the list sees a tap and
		// not a drag.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Runs the main looper so the click the list posts for the tap is handled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** A finger pulls the list down from its top and lets go. */
	private static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		// The events go straight to onTouchEvent, and nothing here idles the looper; callers wait
		// for the result.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		// Moves from y 0 to 2000 in one step.
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 2000, 0));
	}

	private static TextView emptyText(View emptyView) {
		// Child 1 of the empty view is taken as its text view, which depends on the order of its
		// layout.
		return (TextView) ((android.view.ViewGroup) emptyView).getChildAt(1);
	}
}
