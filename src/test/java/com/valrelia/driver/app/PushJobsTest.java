package com.valrelia.driver.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obbetor.push.client.PushManager;
import com.obbetor.push.interfaces.PushCommand;
import com.obbetor.push.service.PushService;
import com.valrelia.driver.app.activity.LoginActivity;
import com.valrelia.driver.app.activity.MainFragmentActivity;
import com.valrelia.driver.app.activity.message.MessageListActivity;
import com.valrelia.driver.app.activity.shuttle.DriverWithdrawActivity;
import com.valrelia.driver.app.activity.shuttle.ShuttleBusCustomerHistoryActivity;
import com.valrelia.driver.app.activity.shuttle.ShuttleBusDriverMainActivity;
import com.valrelia.driver.app.beans.shuttlebus.array.CurrentDispatchOrderList;
import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.common.network.ApiRequest;
import com.valrelia.driver.app.manager.CustomerManager;
import com.valrelia.driver.app.manager.MessageManager;
import com.valrelia.driver.app.manager.ShuttleOrderManager;
import com.valrelia.driver.app.network.api.RequestFactory;
import com.valrelia.driver.app.receiver.push.PushHelper;
import com.valrelia.driver.app.receiver.push.activity.OrderNotificationActivity;
import com.valrelia.driver.app.utils.BackgroundUtils;
import com.valrelia.driver.app.utils.KKNotify;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.PushServer;

/** The app's push channels: its own push client against the stand-in push server, and Getui's broadcasts. */
public class PushJobsTest extends AppTestBase {
	static final String DRIVER = "1002", DRIVER_PHONE = "13800000002";

	private final List<ActivityController<?>> controllers = new ArrayList<>();

	/**
	 * A phone starts each run in a new process, while Robolectric keeps static fields from test to test: the
	 * singletons these jobs go through start empty, and the push client (whose binder would still be an
	 * earlier test's service) is stopped and started again by the app's own init call.
	 */
	@Before
	public void freshProcess() throws Exception {
		ReflectionHelpers.setStaticField(PushHelper.class, "instance", null);
		ReflectionHelpers.setStaticField(BackgroundUtils.class, "sInstance", null);
		ReflectionHelpers.setStaticField(ShuttleOrderManager.class, "instance", null);
		ReflectionHelpers.setStaticField(MessageManager.class, "single", null);
		ReflectionHelpers.setStaticField(KKNotify.class, "notify", null);
		shadowOf(Looper.getMainLooper()).idle(); // the app's own bind completes
		stopPushClient();
		ReflectionHelpers.setField(PushManager.INSTANCE, "mPushCommand", null);
		PushManager.init(RuntimeEnvironment.getApplication(), "kkpinchedriver", AppInfo.getAppVersion());
	}

	@After
	public void closeScreens() throws Exception {
		for (int i = controllers.size() - 1; i >= 0; i--) {
			try {
				controllers.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
		stopPushClient();
	}

	private static void stopPushClient() throws Exception {
		PushCommand c = ReflectionHelpers.getField(PushManager.INSTANCE, "mPushCommand");
		if (c != null) c.stop();
	}

	@Test
	public void pushChannelConnectsReportsItsTokenAndKeepsItsHeartbeat() {
		signIn();
		String clientId = awaitPushToken();
		JsonObject syn = backend.records("pushConnect").get(0);
		assertEquals("kkpinchedriver", syn.get("appId").getAsString());
		assertEquals(AppInfo.getAppVersion(), syn.get("clientVer").getAsString());
		assertEquals("android", syn.get("clientType").getAsString());
		assertFalse(syn.get("installId").getAsString().isEmpty());
		// The client's heartbeat alarm fires every heart seconds; each HEART is answered, so the session lasts.
		int connects = backend.records("pushConnect").size();
		for (int i = 1; i <= 3; i++) {
			fireHeartbeatAlarm();
			final int n = i;
			waitUntil("heartbeat " + i, () -> backend.records("pushHeart").size() >= n);
		}
		assertEquals(connects, backend.records("pushConnect").size());
		assertEquals(clientId, backend.records("pushHeart").get(2).get("clientId").getAsString());
	}

	/** Each message type while the driver is on the work screen. */
	@Test
	public void eachMessageInTheForeground() {
		startWork();
		awaitPushToken();
		String cancelled = accepted(), boarded = accepted(), late = accepted();
		String paidOnline = arrived(), paidCash = arrived();
		withdrawal();
		NotificationManager nm = notifications();

		String[] orderRefresh = {"order/queryCurrentOrder", "order/queryCurrentDispatch"};
		Object[][] rows = {
				// type, control action, a toast of the content, a dialog of the content, a sound, requests it makes, a notification
				{102, (Runnable) () -> backend.cancel(cancelled), true, false, false, orderRefresh, false},
				{103, (Runnable) () -> backend.aboard(boarded), true, false, false, orderRefresh, false},
				{104, (Runnable) () -> backend.timeout(late), true, false, false, orderRefresh, false},
				{105, (Runnable) () -> backend.pay(paidOnline, true, null), false, true, true, new String[0], false},
				{106, (Runnable) () -> backend.pay(paidCash, false, null), true, false, true, new String[0], false},
				{3, (Runnable) () -> backend.announce("通知", "内容", null), false, false, false, new String[] {"message/getUnreadMessageCount"}, false},
				{6, (Runnable) () -> backend.processWithdraw(DRIVER), false, false, false, new String[0], false},
				{0, (Runnable) () -> backend.message(DRIVER, 0, "消息"), false, false, false, new String[0], true},
				{1, (Runnable) () -> backend.message(DRIVER, 1, "优惠"), false, false, false, new String[0], true},
		};
		for (Object[] row : rows) {
			int type = (Integer) row[0];
			ShadowToast.reset();
			nm.cancelAll();
			Dialog dialogBefore = ShadowDialog.getLatestDialog();
			MediaPlayer playerBefore = player();
			int requestsBefore = backend.records("request").size();
			JsonObject push = pushAndAwaitAck(type, (Runnable) row[1]);
			String content = push.get("content").getAsString();
			assertEquals(type + " toast", (Boolean) row[2] ? content : null, ShadowToast.getTextOfLatestToast());
			if ((Boolean) row[3]) {
				Dialog d = ShadowDialog.getLatestDialog();
				assertTrue(type + " dialog", d != dialogBefore && d.isShowing() && texts(d.getWindow().getDecorView()).contains(content));
			} else {
				assertTrue(type + " no dialog", ShadowDialog.getLatestDialog() == dialogBefore);
			}
			if ((Boolean) row[4]) {
				assertNotSame(type + " sound", playerBefore, player());
				assertTrue(type + " sound", player().isPlaying());
			}
			for (String path : (String[]) row[5]) {
				waitUntil(type + " asks " + path, () -> requestsSince(requestsBefore).contains(path));
			}
			assertEquals(type + " notification", (Boolean) row[6] ? 1 : 0, shadowOf(nm).size());
		}
	}

	/** A payment while the phone cannot open the sound for it (no player is created): its dialog still shows. */
	@Test
	public void paymentShowsWhenItsSoundCannotPlay() {
		startWork();
		awaitPushToken();
		String paid = arrived();
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		Dialog before = ShadowDialog.getLatestDialog();
		String content = pushAndAwaitAck(105, () -> backend.pay(paid, true, null)).get("content").getAsString();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d != before && d.isShowing() && texts(d.getWindow().getDecorView()).contains(content));
		assertNull(player());
	}

	/** In the background each message is a notification; tapping it opens the screen OrderNotificationActivity picks. */
	@Test
	public void eachMessageInTheBackgroundIsANotificationThatOpensItsScreen() throws Exception {
		signIn();
		awaitPushToken();
		String cancelled = accepted(), boarded = accepted(), late = accepted();
		String paidOnline = arrived(), paidCash = arrived();
		withdrawal();
		background();
		NotificationManager nm = notifications();
		// The setup's own pushes (new orders, boardings) are handled before the table's.
		waitUntil("the setup's pushes", () -> backend.events().stream().filter(e -> DRIVER.equals(e.get("driverId").getAsString()))
				.allMatch(e -> backend.records("ack").stream().anyMatch(a -> e.getAsJsonObject("payload").get("push_msg_id").getAsString().equals(a.get("messageId").getAsString()))));
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}

		Object[][] rows = {
				// type, control action, the screen a tap opens (null: none)
				{0, (Runnable) () -> backend.message(DRIVER, 0, "消息"), null},
				{1, (Runnable) () -> backend.message(DRIVER, 1, "优惠"), null},
				{3, (Runnable) () -> backend.announce("通知", "内容", null), MessageListActivity.class},
				{6, (Runnable) () -> backend.processWithdraw(DRIVER), DriverWithdrawActivity.class},
				{102, (Runnable) () -> backend.cancel(cancelled), ShuttleBusDriverMainActivity.class},
				{103, (Runnable) () -> backend.aboard(boarded), ShuttleBusDriverMainActivity.class},
				{104, (Runnable) () -> backend.timeout(late), ShuttleBusCustomerHistoryActivity.class},
				{105, (Runnable) () -> backend.pay(paidOnline, true, null), ShuttleBusCustomerHistoryActivity.class},
				{106, (Runnable) () -> backend.pay(paidCash, false, null), ShuttleBusCustomerHistoryActivity.class},
		};
		for (Object[] row : rows) {
			int type = (Integer) row[0];
			nm.cancelAll();
			JsonObject push = pushAndAwaitAck(type, (Runnable) row[1]);
			assertEquals(type + " notification", 1, shadowOf(nm).size());
			Notification n = shadowOf(nm).getNotification(push.get("orderId").getAsString(), (int) (push.get("timestamp").getAsLong() % 1000000L));
			assertNotNull(type + " notification", n);
			Context app = RuntimeEnvironment.getApplication();
			assertTrue(type + " text", texts(n.contentView.apply(app, new FrameLayout(app))).contains(push.get("content").getAsString()));

			n.contentIntent.send(); // the tap
			Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(OrderNotificationActivity.class.getName(), tapped.getComponent().getClassName());
			ActivityController<OrderNotificationActivity> c = Robolectric.buildActivity(OrderNotificationActivity.class, tapped).setup();
			assertTrue(c.get().isFinishing());
			List<String> opened = new ArrayList<>(); // with no screen of the app open, the home screen comes first
			for (Intent i; (i = shadowOf(c.get()).getNextStartedActivity()) != null; ) opened.add(i.getComponent().getClassName());
			c.pause().stop().destroy();
			Class<?> screen = (Class<?>) row[2];
			if (screen == null) opened.remove(MainFragmentActivity.class.getName());
			assertEquals(type + " opens", screen == null ? "[]" : "[" + screen.getName() + "]", opened.subList(Math.max(0, opened.size() - 1), opened.size()).toString());
		}

		// A new dispatched order in the background opens the work screen with the orders.
		String booked = backend.book("1", null, "", 0);
		waitUntil("work screen opened", () -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			return i != null && ShuttleBusDriverMainActivity.class.getName().equals(i.getComponent().getClassName());
		});
		CurrentDispatchOrderList list = (CurrentDispatchOrderList) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				.getSerializableExtra("orderList");
		assertTrue(list.dispatchList.stream().anyMatch(o -> booked.equals(o.orderId)));
	}

	/** The same message id again, from the push server (a resend) or from Getui (the other channel), is handled once. */
	@Test
	public void repeatedMessageIdIsHandledOnce() {
		signIn();
		String clientId = awaitPushToken();
		background();
		NotificationManager nm = notifications();
		JsonObject push = pushAndAwaitAck(0, () -> backend.message(DRIVER, 0, "消息"));
		assertEquals(1, shadowOf(nm).size());
		nm.cancelAll();
		JsonObject sent = backend.records("pushSent").get(0);
		long msgId = sent.get("msgId").getAsLong();

		assertTrue(backend.push.send(clientId, msgId, push.toString()));
		waitUntil("second ACK", () -> backend.records("pushAck").stream().filter(a -> a.get("msgId").getAsLong() == msgId).count() == 2);
		getui(10001, "payload", push.toString().getBytes(StandardCharsets.UTF_8));
		waitUntil("Getui ack", () -> backend.records("ack").stream().anyMatch(a -> "2".equals(a.get("pushChannel").getAsString())));
		assertEquals(0, shadowOf(nm).size());
		assertEquals(1, backend.records("ack").stream().filter(a -> "3".equals(a.get("pushChannel").getAsString())).count());
	}

	/** A push message is broadcast to the app's own package only, whose receiver handles it. */
	@Test
	public void pushMessageIsBroadcastToTheAppOnly() {
		signIn();
		awaitPushToken();
		pushAndAwaitAck(0, () -> backend.message(DRIVER, 0, "消息"));
		List<Intent> pushes = new ArrayList<>();
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if (PushManager.ACTION_PUSH.equals(i.getAction())) pushes.add(i);
		assertEquals(1, pushes.size());
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), pushes.get(0).getPackage());
	}

	/** When the system destroys the push service, its receiver and its connection thread end with it. */
	@Test
	public void destroyedPushServiceEndsItsThreadAndReceiver() {
		signIn();
		awaitPushToken();
		Map<ComponentName, Service> services = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "services");
		PushService service = (PushService) services.get(new ComponentName(RuntimeEnvironment.getApplication(), PushService.class));
		Thread thread = ReflectionHelpers.getField(service, "mMessageThread");
		service.onDestroy();
		waitUntil("thread ended", () -> !thread.isAlive());
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(PushService.ACTION_HEARTBEAT))
				.contains(ReflectionHelpers.getField(service, "mReceiver")));
	}

	/** Push stopped and started again through the push client binds the service anew and stays on for the next launch. */
	@Test
	public void pushStoppedAndStartedAgainStaysOn() {
		signIn();
		awaitPushToken();
		assertTrue(PushManager.INSTANCE.stop());
		assertTrue(PushManager.INSTANCE.start());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(PushManager.INSTANCE.hasStarted());
		assertTrue(PushManager.getStatusFromSp());
	}

	/** The Getui receiver uploads its client id and handles its payload like the app's own push. */
	@Test
	public void getuiClientIdIsUploadedAndItsPayloadHandled() {
		signIn();
		background();
		NotificationManager nm = notifications();
		getui(10002, "clientid", "gt-7");
		waitUntil("Getui token", () -> "gt-7".equals(backend.pushTokens(DRIVER).get("2")));

		String json = "{\"push_msg_id\":\"g-1\",\"type\":1,\"content\":\"优惠来了\",\"timestamp\":1700000123456,\"orderId\":\"\"}";
		getui(10001, "payload", json.getBytes(StandardCharsets.UTF_8));
		waitUntil("Getui ack", () -> backend.records("ack").stream().anyMatch(a -> "g-1".equals(a.get("messageId").getAsString())
				&& "2".equals(a.get("pushChannel").getAsString())));
		assertEquals(1, shadowOf(nm).size());
		assertNotNull(shadowOf(nm).getNotification("", 123456));
	}

	/** Done when: a booking made through the backend's control path shows up on the driver's work screen by push. */
	@Test
	public void bookingAppearsOnTheWorkScreenByPush() {
		ShuttleBusDriverMainActivity main = startWork();
		awaitPushToken();
		ViewGroup cards = (ViewGroup) main.findViewById(R.id.layout_dispatchorder);
		settle(800); // the screen's own first fetch, 500 ms after it resumes
		int before = cards.getChildCount();
		String orderId = backend.book("1", null, "在门口", 0);
		waitUntil("new order card", () -> cards.getChildCount() == before + 1);
		assertTrue(texts(cards).contains(backend.order(orderId).get("landmark").getAsString()));
		assertTrue(backend.records("pushSent").stream().anyMatch(s -> s.get("payload").getAsString().contains(orderId)));
	}

	// ---- helpers ----

	/**
	 * The host's alarm clock: the main looper runs up to the push client's next heartbeat alarm, which
	 * then fires (Robolectric's own auto-scheduling takes RTC times for elapsed time, so it never would).
	 */
	private static void fireHeartbeatAlarm() {
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm next = null;
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
			if (a.operation != null && "cn.valrelia.push.heartbeat".equals(shadowOf(a.operation).getSavedIntent().getAction())) next = a;
		}
		assertNotNull("heartbeat alarm", next);
		assertEquals(PushServer.HEART_SECONDS * 1000L, next.interval);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, next.triggerAtTime - System.currentTimeMillis())));
		shadowOf(am).fireAlarm(next);
	}

	/** Sends the broadcast the Getui SDK sends for its action code. */
	private static void getui(int action, String key, Object value) {
		Intent i = new Intent("com.igexin.sdk.action.localpush").putExtra("action", action);
		if (value instanceof String) i.putExtra(key, (String) value);
		else i.putExtra(key, (byte[]) value);
		RuntimeEnvironment.getApplication().sendBroadcast(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Makes the event happen and waits until the app acknowledged the push it caused for the driver. */
	private JsonObject pushAndAwaitAck(int type, Runnable action) {
		int before = backend.events().size();
		action.run();
		List<JsonObject> events = backend.events();
		JsonObject push = null;
		for (JsonObject e : events.subList(before, events.size())) {
			if (DRIVER.equals(e.get("driverId").getAsString()) && e.get("type").getAsInt() == type) push = e.getAsJsonObject("payload");
		}
		assertNotNull("push " + type, push);
		String id = push.get("push_msg_id").getAsString();
		waitUntil("ack of " + type, () -> backend.records("ack").stream().anyMatch(a -> id.equals(a.get("messageId").getAsString())));
		return push;
	}

	/** Waits until the app reported its push client's id (channel 3) and returns it. */
	private String awaitPushToken() {
		waitUntil("push token", () -> {
			String t = backend.pushTokens(DRIVER).get("3");
			List<JsonObject> c = backend.records("pushConnect");
			return t != null && !c.isEmpty() && t.equals(c.get(c.size() - 1).get("clientId").getAsString());
		});
		return backend.pushTokens(DRIVER).get("3");
	}

	/** A booking on route 1 that the driver accepted (status 3). */
	private String accepted() {
		String id = backend.book("1", null, "", 0);
		backend.take(id, DRIVER);
		return id;
	}

	/** A booking the driver took to its end station (status 5), through the app's own request. */
	private String arrived() {
		String id = accepted();
		backend.aboard(id);
		enqueue(RequestFactory.order.creatConfirmArrivedRequest(id, 12.0, "116.48", "40.0"));
		waitUntil("arrived", () -> backend.order(id).get("status").getAsInt() == 5);
		return id;
	}

	/** A pending withdrawal the driver asked for through the app's own request. */
	private void withdrawal() {
		enqueue(RequestFactory.finance.creatWithdrawRequest("银行", "张三", "6222000011112222", 10));
		waitUntil("withdrawal", () -> requestsSince(0).contains("finance/withdraw"));
	}

	private static void enqueue(ApiRequest<?> r) {
		AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(r);
	}

	private List<String> requestsSince(int from) {
		List<JsonObject> r = backend.records("request");
		List<String> paths = new ArrayList<>();
		for (JsonObject o : r.subList(Math.min(from, r.size()), r.size())) paths.add(o.get("path").getAsString());
		return paths;
	}

	private static MediaPlayer player() {
		return ReflectionHelpers.getField(KKNotify.getInstance(RuntimeEnvironment.getApplication()), "mCurrentMediaPlayer");
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Logs the driver in through the login screen, which stays the last screen. */
	private LoginActivity signIn() {
		LoginActivity login = launch(LoginActivity.class, null);
		type(login, R.id.edt_phone, DRIVER_PHONE);
		type(login, R.id.edt_verifycode, PASSWORD);
		click(login.findViewById(R.id.btn_login));
		waitUntil("login", () -> CustomerManager.instance().isCustomerLogin() && shadowOf(login).peekNextStartedActivity() != null);
		return login;
	}

	/** The driver leaves the app: every screen stops. */
	private void background() {
		for (ActivityController<?> c : controllers) c.pause().stop();
		assertFalse(BackgroundUtils.getInstance().isAppOnForeground());
	}

	/** Logs in and enters the work screen from the workbench. */
	private ShuttleBusDriverMainActivity startWork() {
		LoginActivity login = signIn();
		Activity home = next(login);
		TextView start = (TextView) home.findViewById(R.id.btn_workbench_start);
		waitUntil("work info", () -> start.isEnabled() && start.getText().length() > 0);
		click(start);
		waitUntil("work screen", () -> shadowOf(home).peekNextStartedActivity() != null);
		return (ShuttleBusDriverMainActivity) next(home);
	}

	private <T extends Activity> T launch(Class<T> cls, Intent intent) {
		ActivityController<T> c = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
		controllers.add(c);
		return c.setup().get();
	}

	private Activity next(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
