/*
 * Stand-in for the app's backend: the app's API paths (shared/notes/api.md §2-3), each answer
 * computed from the Backend's in-memory state and the request. Envelope {code, message, data},
 * data always an object. Codes: 0 ok; 1 token unknown (the app logs out); 2 parameter missing;
 * 3 wrong sign; 4 unknown path; 10 wrong phone or password; 11 phone not registered; 12 wrong or
 * expired reset code; 13 wrong old password; 14 empty feedback; 20 unknown route; 21 not working;
 * 30 unknown message; 40 withdrawal refused; 201 order not in a state to confirm arrival;
 * 202 order no longer open to this driver; 203 no free seat; 204 unknown order.
 * Order states (api.md §4.4): 2 waiting for a driver -> 3 accepted -> 4 aboard -> 5 arrived, waiting
 * for payment -> 6 paid online / 7 paid cash; 10 nobody accepted within ACCEPT_SECONDS; 12/13
 * cancelled by the passenger before / after acceptance; 15 boarding timed out.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import javax.crypto.Cipher;

final class Api {

	static final int ACCEPT_SECONDS = 60;          // a dispatch is open this long (the card counts to 60)
	static final int ABOARD_SECONDS = 600;         // time for the passenger to board after acceptance
	static final int CODE_SECONDS = 600;           // a reset code is valid this long
	static final double NEARBY_KM = 5;

	static final Set<String> OPEN = new HashSet<>(Arrays.asList("system/login", "system/getVerifyCode",
			"system/resetPassword", "version/upgrade", "system/reportLaunch", "system/uploadFile"));
	static final Set<String> AUTH = new HashSet<>(Arrays.asList("system/logout", "system/modifyPassword",
			"system/reportPushToken", "system/queryParameter", "feedback/commitFeedback",
			"route/getWorkInfo", "route/getWorkRoute", "route/queryDriverRoute", "route/checkinRoute", "route/checkoutRoute",
			"route/switchRoute", "route/queryNearbyDriver", "passenger/queryNearbyPassenger", "order/queryCurrentDispatch",
			"order/queryCurrentOrder", "order/getDispatch", "order/acceptOrder", "order/refuseOrder", "order/confirmArrived",
			"order/reportDial", "order/queryHistoryOrder", "comment/getDriverStatistic",
			"finance/getAccount", "finance/queryDriverMonthFinance", "finance/queryTrade", "finance/withdraw",
			"location/reportPosition", "message/queryMessage", "message/getUnreadMessageCount",
			"message/readMessage", "message/ackPushMessage"));

	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private final Backend b;
	private final Random random = new Random();
	private String base = "";

	Api(Backend b) {
		this.b = b;
	}

	// ---- the envelope and the path switch ----

	JsonObject answer(String path, Map<String, String> p, String base) {
		this.base = base;
		try {
			if (!OPEN.contains(path) && !AUTH.contains(path)) throw new Fail(4, "接口不存在：" + path);
			if (!b.signOk(p)) throw new Fail(3, "签名错误");
			expire();
			JsonObject data = OPEN.contains(path) ? open(path, p) : auth(path, p, me(p));
			return o("code", 0, "message", "ok", "data", data);
		} catch (Fail f) {
			return o("code", f.code, "message", f.getMessage(), "data", new JsonObject());
		}
	}

	private JsonObject open(String path, Map<String, String> p) {
		switch (path) {
		case "system/login": {
			JsonObject d = driverByPhone(req(p, "phone"));
			if (d == null || !req(p, "password").equalsIgnoreCase(s(d, "passwordMd5"))) throw new Fail(10, "手机号或密码错误");
			String token = UUID.randomUUID().toString().replace("-", "");
			b.tokens.put(token, s(d, "id"));
			d.addProperty("deviceToken", p.get("deviceToken"));
			b.record("login", o("driverId", s(d, "id"), "deviceToken", p.get("deviceToken"), "deviceId", p.get("deviceId")));
			return o("token", token);
		}
		case "system/getVerifyCode": {
			String phone = req(p, "phone");
			if (driverByPhone(phone) == null) throw new Fail(11, "该手机号未注册");
			String code = String.format("%04d", random.nextInt(10000));
			b.codes.put(phone, new String[] {code, String.valueOf(System.currentTimeMillis())});
			b.record("sms", o("phone", phone, "code", code));
			return o();
		}
		case "system/resetPassword": {
			String phone = req(p, "phone");
			String[] c = b.codes.get(phone);
			JsonObject d = driverByPhone(phone);
			if (d == null || c == null || !c[0].equals(req(p, "verifyCode"))
					|| System.currentTimeMillis() - Long.parseLong(c[1]) > CODE_SECONDS * 1000L) throw new Fail(12, "验证码错误或已过期");
			d.addProperty("passwordMd5", req(p, "newPassword").toLowerCase());
			b.codes.remove(phone);
			return o();
		}
		case "version/upgrade":
			return b.upgrades.answer(p);
		case "system/reportLaunch":
			b.record("launch", o("driverId", b.tokens.get(p.getOrDefault("token", "")), "deviceId", p.get("deviceId"), "appVersion", p.get("appVersion")));
			return o();
		default: // system/uploadFile
			b.record("upload", o("fileName", p.get("fileName"), "driverPhone", p.get("driverPhone"),
					"size", p.getOrDefault("fileData", "").length(), "appVersion", p.get("appVersion")));
			return o();
		}
	}

	private JsonObject auth(String path, Map<String, String> p, JsonObject d) {
		String me = s(d, "id");
		switch (path) {
		// session
		case "system/logout":
			b.tokens.remove(p.get("token"));
			return o();
		case "system/modifyPassword":
			if (!req(p, "oldPassword").equalsIgnoreCase(s(d, "passwordMd5"))) throw new Fail(13, "原密码错误");
			d.addProperty("passwordMd5", req(p, "newPassword").toLowerCase());
			return o();
		case "system/reportPushToken":
			d.getAsJsonObject("pushTokens").addProperty(req(p, "pushChannel"), req(p, "pushToken"));
			b.record("pushToken", o("driverId", me, "pushChannel", p.get("pushChannel"), "pushToken", p.get("pushToken")));
			return o();
		case "system/queryParameter":
			return o("total", b.parameters.size(), "parameterList", b.parameters.deepCopy());
		case "feedback/commitFeedback": {
			String content = p.getOrDefault("content", "").trim();
			if (content.isEmpty()) throw new Fail(14, "反馈内容不能为空");
			b.record("feedback", o("driverId", me, "content", content));
			return o();
		}
		// workbench and routes
		case "route/getWorkInfo":
			return o("driver", driverBean(d), "car", carBean(d), "workRoute", routeBean(route(s(d, "workRouteId"))),
					"preferredRoute", routeBean(route(s(d, "preferredRouteId"))), "statistic", statistic(d));
		case "route/getWorkRoute":
			return o("route", routeBean(route(s(d, "workRouteId"))));
		case "route/queryDriverRoute": {
			String id = p.getOrDefault("routeId", "");
			List<JsonObject> l = select(b.routes, r -> id.isEmpty() || id.equals(s(r, "id")));
			return o("total", l.size(), "routeList", page(map(l, this::routeBean), p, 20));
		}
		case "route/checkinRoute": {
			JsonObject r = routeOrFail(p);
			d.addProperty("workRouteId", s(r, "id"));
			d.addProperty("preferredRouteId", s(r, "id"));
			b.record("checkin", o("driverId", me, "routeId", s(r, "id")));
			return o();
		}
		case "route/checkoutRoute":
			b.record("checkout", o("driverId", me, "routeId", s(d, "workRouteId")));
			d.remove("workRouteId");
			return o();
		case "route/switchRoute": {
			if (route(s(d, "workRouteId")) == null) throw new Fail(21, "您未在工作中");
			JsonObject r = routeOrFail(p);
			d.addProperty("workRouteId", s(r, "id"));
			d.addProperty("preferredRouteId", s(r, "id"));
			b.record("switch", o("driverId", me, "routeId", s(r, "id")));
			return o("route", routeBean(r));
		}
		case "route/queryNearbyDriver": {
			double lng = num(p, "longitude"), lat = num(p, "latitude");
			List<JsonObject> l = select(b.drivers, x -> !me.equals(s(x, "id")) && route(s(x, "workRouteId")) != null
					&& km(lat, lng, dbl(x, "latitude"), dbl(x, "longitude")) <= NEARBY_KM);
			l.sort(Comparator.comparingDouble(x -> km(lat, lng, dbl(x, "latitude"), dbl(x, "longitude"))));
			return o("total", l.size(), "driverList", page(map(l, this::driverBean), p, 100));
		}
		case "passenger/queryNearbyPassenger": {
			double lng = num(p, "longitude"), lat = num(p, "latitude");
			List<JsonObject> near = select(b.passengers, x -> km(lat, lng, dbl(x, "latitude"), dbl(x, "longitude")) <= NEARBY_KM);
			JsonArray partner = new JsonArray(), own = new JsonArray();
			for (JsonObject x : near) {
				boolean isPartner = x.has("partner") && x.get("partner").getAsBoolean();
				JsonObject n = copy(x, "id", "latitude", "longitude", "cityId", "cityName", "name", "sex", "status");
				n.addProperty("phone", isPartner ? encrypt(s(x, "phone")) : mask(s(x, "phone")));
				(isPartner ? partner : own).add(n);
			}
			return o("total", near.size(), "passengerList", partner, "spassengerList", own);
		}
		// orders
		case "order/queryCurrentDispatch": {
			List<JsonObject> l = left(d) <= 0 ? new ArrayList<>() : select(b.orders, x -> offered(x, d));
			return o("total", l.size(), "dispatchList", page(map(l, x -> dispatchBean(x)), p, 20));
		}
		case "order/queryCurrentOrder": {
			List<JsonObject> l = current(me);
			return o("total", l.size(), "leftNumber", left(d), "orderList", page(map(l, this::currentBean), p, 100));
		}
		case "order/getDispatch":
			return o("dispatch", dispatchBean(orderOrFail(p)));
		case "order/acceptOrder": {
			JsonObject x = orderOrFail(p);
			if (i(x, "status") != 2) throw new Fail(202, closedText(x));
			if (!s(x, "routeId").equals(s(d, "workRouteId"))) throw new Fail(202, "您不在该线路工作");
			if (left(d) <= 0) throw new Fail(203, "没有空座了");
			x.addProperty("driverId", me);
			x.addProperty("status", 3);
			x.addProperty("acceptedTime", fmt(System.currentTimeMillis()));
			b.record("accept", o("driverId", me, "orderId", s(x, "id"), "longitude", p.get("longitude"), "latitude", p.get("latitude")));
			return o();
		}
		case "order/refuseOrder": {
			JsonObject x = orderOrFail(p);
			if (i(x, "status") != 2) throw new Fail(202, closedText(x));
			if (!x.has("refusedBy")) x.add("refusedBy", new JsonArray());
			x.getAsJsonArray("refusedBy").add(me);
			b.record("refuse", o("driverId", me, "orderId", s(x, "id")));
			return o();
		}
		case "order/confirmArrived": {
			JsonObject x = order(p.get("orderId"));
			if (x == null || !me.equals(s(x, "driverId")) || i(x, "status") != 4) throw new Fail(201, "乘客未上车或订单已改变，请刷新");
			JsonObject r = route(s(x, "routeId"));
			double lng = num(p, "longitude"), lat = num(p, "latitude");
			if (lng == 0 || lat == 0) {
				lng = dbl(r, "estationLongitude");
				lat = dbl(r, "estationLatitude");
			}
			double dist = x.has("aboardLatitude") ? km(dbl(x, "aboardLatitude"), dbl(x, "aboardLongitude"), lat, lng) : dbl(r, "distance");
			x.addProperty("arrivedLatitude", lat);
			x.addProperty("arrivedLongitude", lng);
			x.addProperty("arrivedAddress", s(r, "estationName"));
			x.addProperty("ridingDistance", Math.round(dist * 10) / 10.0);
			x.addProperty("actualAmount", num(p, "actualAmount"));
			x.addProperty("arrivedTime", fmt(System.currentTimeMillis()));
			x.addProperty("status", 5);
			return o("order", driverOrderBean(x));
		}
		case "order/reportDial":
			b.record("dial", o("driverId", me, "orderId", p.getOrDefault("orderId", "")));
			return o();
		case "order/queryHistoryOrder": {
			List<JsonObject> l = select(b.orders, x -> me.equals(s(x, "driverId")) && !Arrays.asList(2, 3, 4).contains(i(x, "status")));
			l.sort(Comparator.comparing((JsonObject x) -> s(x, "orderedTime")).reversed());
			return o("total", l.size(), "orderList", page(map(l, this::historyBean), p, 10));
		}
		case "comment/getDriverStatistic":
			return o("statistic", statistic(d));
		// money
		case "finance/getAccount":
			return o("account", account(d));
		case "finance/queryDriverMonthFinance": {
			List<JsonObject> l = select(b.finance, x -> me.equals(s(x, "driverId")));
			l.sort(Comparator.comparing((JsonObject x) -> s(x, "month")).reversed());
			return o("financeList", page(map(l, JsonObject::deepCopy), p, 10));
		}
		case "finance/queryTrade": {
			String type = p.getOrDefault("type", ""), from = month(p.get("beginTime")), to = month(p.get("endTime"));
			List<JsonObject> l = select(b.trades, x -> me.equals(s(x, "driverId")) && (type.isEmpty() || type.equals(s(x, "type")))
					&& (from.isEmpty() || month(tradeTime(x)).compareTo(from) >= 0) && (to.isEmpty() || month(tradeTime(x)).compareTo(to) < 0));
			l.sort(Comparator.comparing(this::tradeTime).reversed());
			return o("total", l.size(), "tradeList", page(map(l, this::tradeBean), p, 10));
		}
		case "finance/withdraw": {
			JsonObject a = d.getAsJsonObject("account");
			double amount = num(p, "amount");
			if (amount <= 0 || amount > dbl(a, "balance")) throw new Fail(40, "提现金额超出余额");
			a.addProperty("balance", dbl(a, "balance") - amount);
			a.addProperty("totalWithdraw", dbl(a, "totalWithdraw") + amount);
			JsonObject m = monthOf(me);
			m.addProperty("totalWithdraw", dbl(m, "totalWithdraw") + amount);
			m.addProperty("balance", dbl(a, "balance"));
			b.withdraws.add(o("id", String.valueOf(++b.nextId), "accountId", s(a, "id"), "customerId", me, "customerName", s(d, "name"),
					"amount", amount, "createdTime", fmt(System.currentTimeMillis()), "status", 0,
					"bank", req(p, "bank"), "holder", req(p, "holder"), "cardno", req(p, "cardno")));
			return o();
		}
		// position, messages
		case "location/reportPosition": {
			double lng = num(p, "longitude"), lat = num(p, "latitude");
			if (lng != 0 && lat != 0) {
				d.addProperty("longitude", lng);
				d.addProperty("latitude", lat);
			}
			b.record("position", o("driverId", me, "type", p.get("type"), "longitude", lng, "latitude", lat, "routeId", s(d, "workRouteId")));
			return o();
		}
		case "message/queryMessage": {
			List<JsonObject> l = select(b.messages, x -> true);
			l.sort(Comparator.comparing((JsonObject x) -> s(x, "createdTime")).thenComparing(x -> x.get("id").getAsLong()).reversed());
			return o("messageList", page(map(l, x -> messageBean(x, me)), p, 10));
		}
		case "message/getUnreadMessageCount":
			return o("messageCount", select(b.messages, x -> !readBy(x, me)).size());
		case "message/readMessage": {
			String id = req(p, "messageId");
			List<JsonObject> l = select(b.messages, x -> id.equals(s(x, "id")));
			if (l.isEmpty()) throw new Fail(30, "公告不存在");
			if (!readBy(l.get(0), me)) l.get(0).getAsJsonArray("readBy").add(me);
			return o();
		}
		default: // message/ackPushMessage
			b.record("ack", o("driverId", me, "messageId", p.getOrDefault("messageId", ""), "pushChannel", p.get("pushChannel")));
			return o();
		}
	}

	// ---- passenger side (the control path) ----

	String book(String routeId, String passengerId, String message, int ageSeconds) {
		expire();
		JsonObject r = route(routeId);
		if (r == null) throw new IllegalArgumentException("unknown route " + routeId);
		JsonObject pa = passengerId == null || passengerId.isEmpty()
				? select(b.passengers, x -> select(b.orders, y -> s(x, "id").equals(s(y, "passengerId"))
						&& Arrays.asList(2, 3, 4).contains(i(y, "status"))).isEmpty()).stream().findFirst().orElse(null)
				: passenger(passengerId);
		if (pa == null) throw new IllegalArgumentException("unknown or busy passenger " + passengerId);
		long now = System.currentTimeMillis();
		String id = String.valueOf(++b.nextId);
		JsonObject x = o("id", id, "routeId", s(r, "id"), "passengerId", s(pa, "id"), "status", 2, "message", message == null ? "" : message,
				"orderedTime", fmt(now - ageSeconds * 1000L), "dispatchedTime", fmt(now - ageSeconds * 1000L),
				"latitude", dbl(pa, "latitude"), "longitude", dbl(pa, "longitude"), "address", s(pa, "address"), "landmark", s(pa, "landmark"));
		b.orders.add(x);
		List<JsonObject> to = select(b.drivers, d -> offered(x, d) && left(d) > 0);
		x.addProperty("dispatchedCount", to.size());
		for (JsonObject d : to) b.push(s(d, "id"), 101, "您有新的订单：" + s(r, "name"), id, s(r, "id"));
		return id;
	}

	void change(String what, String orderId, Double amount) {
		JsonObject x = order(orderId);
		if (x == null) throw new IllegalArgumentException("unknown order " + orderId);
		int st = i(x, "status");
		String now = fmt(System.currentTimeMillis()), driver = s(x, "driverId"), name = s(passenger(s(x, "passengerId")), "name");
		switch (what) {
		case "cancel":
			if (st != 2 && st != 3) throw new IllegalArgumentException("order " + orderId + " cannot be cancelled in status " + st);
			x.addProperty("status", st == 2 ? 12 : 13);
			x.addProperty("finishedTime", now);
			if (driver != null) b.push(driver, 102, "乘客" + name + "已取消订单", orderId, s(x, "routeId"));
			else for (JsonObject d : select(b.drivers, d -> s(x, "routeId").equals(s(d, "workRouteId")))) b.push(s(d, "id"), 102, "乘客" + name + "已取消订单", orderId, s(x, "routeId"));
			return;
		case "aboard":
			if (st != 3) throw new IllegalArgumentException("order " + orderId + " is not waiting for boarding (status " + st + ")");
			x.addProperty("status", 4);
			x.addProperty("aboardTime", now);
			x.addProperty("aboardLatitude", dbl(x, "latitude"));
			x.addProperty("aboardLongitude", dbl(x, "longitude"));
			x.addProperty("aboardAddress", s(x, "address"));
			b.push(driver, 103, "乘客" + name + "已确认上车", orderId, s(x, "routeId"));
			return;
		case "timeout":
			if (st != 3) throw new IllegalArgumentException("order " + orderId + " is not waiting for boarding (status " + st + ")");
			x.addProperty("status", 15);
			x.addProperty("finishedTime", now);
			b.push(driver, 104, "乘客" + name + "上车超时，订单已取消", orderId, s(x, "routeId"));
			return;
		default: { // payOnline, payCash
			if (st != 5) throw new IllegalArgumentException("order " + orderId + " is not waiting for payment (status " + st + ")");
			boolean online = what.equals("payOnline");
			double paid = amount != null ? amount : dbl(x, "actualAmount");
			x.addProperty("status", online ? 6 : 7);
			x.addProperty("paidType", online ? 1 : 2);
			x.addProperty("paidAmount", paid);
			x.addProperty("paidTime", now);
			x.addProperty("finishedTime", now);
			if (online) {
				JsonObject d = driver(driver), a = d.getAsJsonObject("account"), m = monthOf(driver);
				double income = paid + dbl(x, "subsidyAmount");
				a.addProperty("balance", dbl(a, "balance") + income);
				a.addProperty("totalIncome", dbl(a, "totalIncome") + income);
				a.addProperty("modifiedTime", now);
				m.addProperty("totalIncome", dbl(m, "totalIncome") + income);
				m.addProperty("totalSubsidy", dbl(m, "totalSubsidy") + dbl(x, "subsidyAmount"));
				m.addProperty("balance", dbl(a, "balance"));
				b.trades.add(o("id", "T" + (++b.nextId), "driverId", driver, "orderId", orderId, "passengerId", s(x, "passengerId"), "type", 2,
						"amount", income, "actualAmount", dbl(x, "actualAmount"), "subsidyAmount", dbl(x, "subsidyAmount"),
						"onlineReceiptedAmount", income, "onlinePaidAmount", paid, "ridingDistance", dbl(x, "ridingDistance"),
						"onlinePaidTime", now, "createdTime", now, "balance", dbl(a, "balance")));
			}
			b.push(driver, online ? 105 : 106, "乘客" + name + (online ? "已线上支付" : "已现金支付") + money(paid) + "元", orderId, s(x, "routeId"));
		}
		}
	}

	void take(String orderId, String driverId) {
		JsonObject x = order(orderId), d = driver(driverId);
		if (x == null || d == null || i(x, "status") != 2) throw new IllegalArgumentException("order " + orderId + " is not open, or no driver " + driverId);
		x.addProperty("driverId", driverId);
		x.addProperty("status", 3);
		x.addProperty("acceptedTime", fmt(System.currentTimeMillis()));
	}

	String announce(String title, String content, String action) {
		String id = String.valueOf(++b.nextId);
		b.messages.add(o("id", Long.parseLong(id), "title", title == null ? "公告" : title, "content", content == null ? "" : content,
				"createdTime", fmt(System.currentTimeMillis()), "action", action == null ? "" : action, "readBy", new JsonArray()));
		for (JsonElement d : b.drivers) b.push(s(d.getAsJsonObject(), "id"), 3, "新公告：" + (title == null ? "公告" : title), null, null);
		return id;
	}

	void processWithdraw(String driverId) {
		List<JsonObject> l = select(b.withdraws, x -> s(x, "customerId").equals(driverId) && i(x, "status") == 0);
		if (l.isEmpty()) throw new IllegalArgumentException("no pending withdrawal of driver " + driverId);
		for (JsonObject x : l) {
			x.addProperty("status", 1);
			b.push(driverId, 6, "您的提现" + money(dbl(x, "amount")) + "元已到账", null, null);
		}
	}

	/** H5 page from the seed's pages; the fee rules page also lists every route's fares. */
	String page(String name) {
		if (!b.pages.has(name)) return null;
		JsonObject pg = b.pages.getAsJsonObject(name);
		StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
				.append(esc(s(pg, "title"))).append("</title></head><body><h3>").append(esc(s(pg, "title"))).append("</h3>");
		for (JsonElement e : pg.getAsJsonArray("body")) sb.append("<p>").append(esc(e.getAsString())).append("</p>");
		if (name.equals("3.html")) {
			sb.append("<table border=\"1\"><tr><th>线路</th><th>低</th><th>中</th><th>高</th></tr>");
			for (JsonElement e : b.routes) {
				JsonObject r = e.getAsJsonObject();
				sb.append("<tr><td>").append(esc(s(r, "name"))).append("</td><td>").append(money(dbl(r, "lowestAmount")))
						.append("</td><td>").append(money(dbl(r, "middleAmount"))).append("</td><td>").append(money(dbl(r, "highestAmount"))).append("</td></tr>");
			}
			sb.append("</table>");
		}
		return sb.append("</body></html>").toString();
	}

	// ---- state rules ----

	/** Dispatches nobody accepted within ACCEPT_SECONDS end as "no driver accepted" (10). */
	void expire() {
		long now = System.currentTimeMillis();
		for (JsonObject x : select(b.orders, x -> i(x, "status") == 2 && now - ms(s(x, "dispatchedTime")) > ACCEPT_SECONDS * 1000L)) {
			x.addProperty("status", 10);
			x.addProperty("finishedTime", fmt(now));
		}
	}

	/** An open dispatch on the driver's working route that the driver has not refused. */
	private boolean offered(JsonObject x, JsonObject d) {
		return i(x, "status") == 2 && s(x, "routeId").equals(s(d, "workRouteId"))
				&& !(x.has("refusedBy") && x.getAsJsonArray("refusedBy").contains(new JsonPrimitive(s(d, "id"))));
	}

	private List<JsonObject> current(String driverId) {
		return select(b.orders, x -> driverId.equals(s(x, "driverId")) && (i(x, "status") == 3 || i(x, "status") == 4));
	}

	private int left(JsonObject d) {
		return i(d, "seatNumber") - current(s(d, "id")).size();
	}

	private String closedText(JsonObject x) {
		int st = i(x, "status");
		return s(x, "driverId") != null ? "订单已被其他司机接单" : st == 10 ? "订单已超时" : "订单已被取消";
	}

	private JsonObject monthOf(String driverId) {
		String month = new SimpleDateFormat("yyyyMM").format(new Date());
		for (JsonObject m : select(b.finance, x -> driverId.equals(s(x, "driverId")) && month.equals(s(x, "month")))) return m;
		JsonObject m = o("driverId", Long.parseLong(driverId), "month", month, "totalRecharge", 0.0, "totalIncome", 0.0, "totalSubsidy", 0.0,
				"totalExpense", 0.0, "totalWithdraw", 0.0, "balance", dbl(driver(driverId).getAsJsonObject("account"), "balance"));
		b.finance.add(m);
		return m;
	}

	// ---- lookups ----

	private JsonObject me(Map<String, String> p) {
		String id = b.tokens.get(p.getOrDefault("token", ""));
		if (id == null) throw new Fail(1, "登录已失效，请重新登录");
		return driver(id);
	}

	JsonObject driver(String id) {
		return first(b.drivers, "id", id);
	}

	JsonObject driverByPhone(String phone) {
		return first(b.drivers, "phone", phone);
	}

	JsonObject route(String id) {
		return first(b.routes, "id", id);
	}

	JsonObject passenger(String id) {
		return first(b.passengers, "id", id);
	}

	JsonObject order(String id) {
		return first(b.orders, "id", id);
	}

	private JsonObject routeOrFail(Map<String, String> p) {
		JsonObject r = route(req(p, "routeId"));
		if (r == null) throw new Fail(20, "线路不存在");
		return r;
	}

	private JsonObject orderOrFail(Map<String, String> p) {
		JsonObject x = order(req(p, "orderId"));
		if (x == null) throw new Fail(204, "订单不存在");
		return x;
	}

	private static JsonObject first(JsonArray a, String k, String v) {
		if (v == null) return null;
		for (JsonElement e : a)
			if (v.equals(s(e.getAsJsonObject(), k))) return e.getAsJsonObject();
		return null;
	}

	private static List<JsonObject> select(JsonArray a, Predicate<JsonObject> f) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : a)
			if (f.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
		return out;
	}

	// ---- beans (api.md §4) ----

	private JsonObject driverBean(JsonObject d) {
		JsonObject r = copy(d, "id", "cityId", "cityName", "name", "phone", "idno", "address", "plateNumber", "latitude", "longitude",
				"bank", "holder", "cardno", "avatar", "statue", "seatNumber", "isTest");
		r.addProperty("dlicensePicture", url(s(d, "dlicensePicture")));
		r.addProperty("carPicture", url(s(d.getAsJsonObject("car"), "carPicture")));
		r.addProperty("leftNumber", left(d));
		JsonObject w = route(s(d, "workRouteId"));
		if (w != null) {
			r.addProperty("bstationName", s(w, "bstationName"));
			r.addProperty("estationName", s(w, "estationName"));
		}
		return r;
	}

	private JsonObject carBean(JsonObject d) {
		JsonObject c = d.getAsJsonObject("car").deepCopy();
		c.addProperty("driverId", Long.parseLong(s(d, "id")));
		for (String k : new String[] {"carPicture", "clicensePicture", "binsurancePicture", "cinsurancePicture"}) c.addProperty(k, url(s(c, k)));
		return c;
	}

	private JsonObject routeBean(JsonObject r) {
		if (r == null) return null;
		JsonObject o = r.deepCopy();
		o.addProperty("driverCount", select(b.drivers, d -> s(r, "id").equals(s(d, "workRouteId"))).size());
		return o;
	}

	private JsonObject statistic(JsonObject d) {
		JsonObject st = d.getAsJsonObject("statistic").deepCopy();
		st.addProperty("driverId", s(d, "id"));
		st.addProperty("driverName", s(d, "name"));
		st.addProperty("totalOrder", select(b.orders, x -> s(d, "id").equals(s(x, "driverId")) && Arrays.asList(5, 6, 7).contains(i(x, "status"))).size());
		return st;
	}

	private JsonObject account(JsonObject d) {
		JsonObject a = d.getAsJsonObject("account").deepCopy();
		a.addProperty("customerId", Integer.parseInt(s(d, "id")));
		a.addProperty("customerName", s(d, "name"));
		return a;
	}

	private JsonObject withPassenger(JsonObject out, JsonObject x, boolean numericId) {
		JsonObject pa = passenger(s(x, "passengerId"));
		if (numericId) out.addProperty("passengerId", Long.parseLong(s(pa, "id")));
		else out.addProperty("passengerId", s(pa, "id"));
		out.addProperty("passengerName", s(pa, "name"));
		out.addProperty("passengerPhone", s(pa, "phone"));
		out.addProperty("passengerSex", i(pa, "sex"));
		out.addProperty("routeName", s(route(s(x, "routeId")), "name"));
		return out;
	}

	private JsonObject dispatchBean(JsonObject x) {
		int st = i(x, "status");
		boolean cancelled = st >= 11 && st <= 14;
		JsonObject out = o("orderId", s(x, "id"), "routeId", s(x, "routeId"), "dispatchedCount", i(x, "dispatchedCount"), "isSingle", true,
				"passengerLatitude", dbl(x, "latitude"), "passengerLongitude", dbl(x, "longitude"), "message", s(x, "message"),
				"orderedTime", s(x, "orderedTime"), "dispatchedTime", s(x, "dispatchedTime"),
				"acceptLeftTime", (int) (ACCEPT_SECONDS - (System.currentTimeMillis() - ms(s(x, "dispatchedTime"))) / 1000),
				"orderStatus", st == 2 ? 0 : 1, "status", st, "isAccepted", s(x, "driverId") != null, "isCancelled", cancelled,
				"isFinished", st >= 5 && !cancelled, "passengerAddress", s(x, "address"), "passengerLandmark", s(x, "landmark"));
		return withPassenger(out, x, true);
	}

	private JsonObject currentBean(JsonObject x) {
		JsonObject out = copy(x, "id", "message", "orderedTime", "dispatchedTime", "acceptedTime", "aboardTime", "arrivedTime");
		out.addProperty("isSingle", true);
		out.addProperty("passengerLatitude", dbl(x, "latitude"));
		out.addProperty("passengerLongitude", dbl(x, "longitude"));
		out.addProperty("acceptLeftTime", 0L);
		out.addProperty("aboardLeftTime", i(x, "status") == 3
				? Math.max(0L, ABOARD_SECONDS - (System.currentTimeMillis() - ms(s(x, "acceptedTime"))) / 1000) : 0L);
		out.addProperty("routeId", Integer.parseInt(s(x, "routeId")));
		for (String k : new String[] {"subsidyAmount", "ridingDistance", "actualAmount"}) out.addProperty(k, dbl(x, k));
		out.addProperty("status", i(x, "status"));
		return withPassenger(out, x, true);
	}

	private JsonObject driverOrderBean(JsonObject x) {
		JsonObject out = copy(x, "id", "message", "aboardAddress", "arrivedAddress", "acceptedTime", "aboardTime", "arrivedTime",
				"paidTime", "finishedTime");
		for (String k : new String[] {"aboardLatitude", "aboardLongitude", "arrivedLatitude", "arrivedLongitude", "ridingDistance",
				"actualAmount", "paidAmount", "subsidyAmount"}) out.addProperty(k, dbl(x, k));
		out.addProperty("createdTime", s(x, "orderedTime"));
		out.addProperty("status", i(x, "status"));
		out.addProperty("checkedAmount", dbl(x, "actualAmount"));
		out.addProperty("checkedTime", s(x, "arrivedTime"));
		out.addProperty("paidType", i(x, "paidType"));
		out.addProperty("isAssigned", true);
		out.addProperty("isCommented", x.has("isCommented") && x.get("isCommented").getAsBoolean());
		out.addProperty("passengerAvatar", "");
		return withPassenger(out, x, false);
	}

	private JsonObject historyBean(JsonObject x) {
		JsonObject out = copy(x, "id", "message", "orderedTime", "acceptedTime", "aboardTime", "arrivedTime", "finishedTime", "routeId");
		for (String k : new String[] {"subsidyAmount", "ridingDistance", "actualAmount"}) out.addProperty(k, dbl(x, k));
		out.addProperty("isSingle", true);
		out.addProperty("status", i(x, "status"));
		out.addProperty("isCommented", x.has("isCommented") && x.get("isCommented").getAsBoolean());
		return withPassenger(out, x, false);
	}

	private JsonObject tradeBean(JsonObject t) {
		JsonObject out = t.deepCopy();
		JsonObject pa = passenger(s(t, "passengerId"));
		out.addProperty("passengerName", pa == null ? "" : s(pa, "name"));
		out.addProperty("passengerPhone", pa == null ? "" : s(pa, "phone"));
		return out;
	}

	private JsonObject messageBean(JsonObject m, String me) {
		JsonObject out = copy(m, "id", "title", "content", "createdTime");
		String action = s(m, "action");
		out.addProperty("action", action == null || action.isEmpty() ? "" : url(action));
		out.addProperty("status", readBy(m, me) ? 2 : 1);
		return out;
	}

	private static boolean readBy(JsonObject m, String me) {
		return m.getAsJsonArray("readBy").contains(new JsonPrimitive(me));
	}

	private String tradeTime(JsonObject t) {
		String v = s(t, "onlinePaidTime");
		return v == null ? s(t, "createdTime") : v;
	}

	private String encrypt(String phone) {
		if (b.rsaKey == null) return phone;
		try {
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(Cipher.ENCRYPT_MODE, b.rsaKey);
			return Base64.getEncoder().encodeToString(c.doFinal(phone.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private String url(String v) {
		return v == null || v.isEmpty() || v.startsWith("http") ? (v == null ? "" : v) : base + v;
	}

	// ---- small helpers ----

	static JsonObject o(Object... kv) {
		JsonObject r = new JsonObject();
		for (int k = 0; k < kv.length; k += 2) r.add((String) kv[k], el(kv[k + 1]));
		return r;
	}

	static JsonElement el(Object v) {
		if (v == null) return JsonNull.INSTANCE;
		if (v instanceof JsonElement) return (JsonElement) v;
		if (v instanceof Number) return new JsonPrimitive((Number) v);
		if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
		if (v instanceof Collection) {
			JsonArray a = new JsonArray();
			for (Object x : (Collection<?>) v) a.add(el(x));
			return a;
		}
		return new JsonPrimitive(v.toString());
	}

	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static double dbl(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
	}

	static int i(JsonObject o, String k) {
		return (int) dbl(o, k);
	}

	private static JsonObject copy(JsonObject src, String... keys) {
		JsonObject r = new JsonObject();
		for (String k : keys)
			if (src.has(k)) r.add(k, src.get(k).deepCopy());
		return r;
	}

	private static <T> List<T> map(List<JsonObject> l, java.util.function.Function<JsonObject, T> f) {
		List<T> out = new ArrayList<>();
		for (JsonObject x : l) out.add(f.apply(x));
		return out;
	}

	private static JsonArray page(List<JsonObject> l, Map<String, String> p, int size) {
		int from = (int) Math.max(0, num(p, "startIndex")), n = p.containsKey("pageSize") ? (int) num(p, "pageSize") : size;
		JsonArray a = new JsonArray();
		for (int k = from; k < l.size() && k < from + n; k++) a.add(l.get(k));
		return a;
	}

	private static String req(Map<String, String> p, String k) {
		String v = p.get(k);
		if (v == null || v.isEmpty()) throw new Fail(2, "缺少参数：" + k);
		return v;
	}

	private static double num(Map<String, String> p, String k) {
		try {
			return Double.parseDouble(p.getOrDefault(k, "0").trim());
		} catch (NumberFormatException e) {
			throw new Fail(2, "参数错误：" + k);
		}
	}

	/** yyyy-MM of a time string ("" when there is none). */
	private static String month(String t) {
		return t == null || t.length() < 7 ? "" : t.substring(0, 7);
	}

	static String fmt(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	static long ms(String t) {
		try {
			return t == null ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	private static String money(double v) {
		return v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(v);
	}

	private static String mask(String phone) {
		return phone == null || phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
	}

	private static String esc(String v) {
		return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Great-circle distance in km. */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), c = Math.sin((lng2 - lng1) * r / 2);
		return 2 * 6371 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * c * c));
	}

	/** True when version a (dotted numbers) is above b. */
	static boolean newer(String a, String b) {
		if (a == null) return false;
		String[] x = a.split("[^0-9]+"), y = (b == null ? "" : b).split("[^0-9]+");
		for (int k = 0; k < Math.max(x.length, y.length); k++) {
			long u = k < x.length && !x[k].isEmpty() ? Long.parseLong(x[k]) : 0, v = k < y.length && !y[k].isEmpty() ? Long.parseLong(y[k]) : 0;
			if (u != v) return u > v;
		}
		return false;
	}
}
