/*
 * Exercises the driver's profile section, its vehicle, income and withdrawal screens, and the
 * order history under Robolectric, reading the text and visibility of views after each tap.
 * profile and fromProfile chain the steps in order: log in, wait for the workbench to cache the
 * driver's car, tap the profile, then tap one of its rows and follow the screen it starts. income
 * and month build on fromProfile, so each month test begins from a fully loaded month list. Phone
 * numbers other than PHONE log in as drivers whose data gives the empty cases.
 */
package com.valrelia.driver.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valrelia.driver.app.activity.shuttle.DriverCarInfoActivity;
import com.valrelia.driver.app.activity.shuttle.DriverIncomInfoActivity;
import com.valrelia.driver.app.activity.shuttle.DriverIncomeDetailActivity;
import com.valrelia.driver.app.activity.shuttle.DriverWithdrawActivity;
import com.valrelia.driver.app.activity.shuttle.ShuttleBusCustomerHistoryActivity;
import com.valrelia.driver.app.manager.CustomerManager;
import com.valrelia.driver.app.receiver.push.activity.OrderNotificationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The profile section and the screens it opens, and the order history. */
public class ProfileJobsTest extends AppTestBase {

	/** Logs in as phone, waits for the workbench to cache the driver and opens the profile section. */
	private Activity profile(String phone) {
		// PHONE goes through the no-argument login; any other number is passed through explicitly.
		Activity main = phone.equals(PHONE) ? login() : login(phone);
		// The profile is tapped only once the car is cached, so its fields are read after the
		// workbench has loaded them.
		waitUntil("workbench data", () -> CustomerManager.instance().getShuttlebusDriverCar() != null);
		click(main.findViewById(R.id.person_info));
		return main;
	}

	/** Opens the profile as phone and the screen its row starts. */
	private <T extends Activity> T fromProfile(String phone, int item, Class<T> cls) {
		// Both views come from the same activity, so the row id must belong to the profile
		// section's layout.
		Activity main = profile(phone);
		click(main.findViewById(item));
		return follow(main, cls);
	}

	@Test
	public void profileShowsTheDriver() {
		Activity main = profile(PHONE);
		assertEquals("张建国", text(main, R.id.tx_info_name));
		assertEquals(PHONE, text(main, R.id.tx_info_phone));
	}

	@Test
	public void vehicleScreenShowsItsThreeTabs() {
		DriverCarInfoActivity car = fromProfile(PHONE, R.id.layout_info_carinfo, DriverCarInfoActivity.class);
		assertEquals("京A12345", text(car, R.id.tx_baseinfo_brand));
		assertEquals("大众-帕萨特", text(car, R.id.tx_baseinfo_model));
		click(car.findViewById(R.id.layout_insuranceInfo));
		// Opening the insurance tab hides the base-info content; the next tab hides
		// layout_content1 and shows layout_content2 instead.
		assertEquals(View.GONE, car.findViewById(R.id.layout_content).getVisibility());
		assertEquals("EA888-203311", text(car, R.id.tx_insurance_engine));
		assertEquals("非营运", text(car, R.id.tx_insurance_operationType));
		click(car.findViewById(R.id.layout_pic));
		assertEquals(View.GONE, car.findViewById(R.id.layout_content1).getVisibility());
		assertEquals(View.VISIBLE, car.findViewById(R.id.layout_content2).getVisibility());
		assertEquals(View.VISIBLE, car.findViewById(R.id.img_credentials_business).getVisibility());
	}

	/** The income screen opened from the profile, its balance and months loaded. */
	private DriverIncomInfoActivity income() {
		DriverIncomInfoActivity income = fromProfile(PHONE, R.id.layout_info_Income, DriverIncomInfoActivity.class);
		ListView months = (ListView) income.findViewById(R.id.list_drivercar_month_income);
		// Balance and month count sit in one predicate, so the wait ends only when both are filled
		// at the same moment.
		waitUntil("balance and months", () -> "359".equals(text(income, R.id.tx_drivercar_balance)) && rows(months) == 4);
		return income;
	}

	/** Taps the month's row on the income screen and opens the trades screen it starts. */
	private DriverIncomeDetailActivity month(DriverIncomInfoActivity income, int row) {
		ListView months = (ListView) income.findViewById(R.id.list_drivercar_month_income);
		// Adapter positions run one ahead of the index row() takes: row 1 clicks adapter position
		// 2 and uses that position's id.
		months.performItemClick(row(months, row), row + 1, months.getAdapter().getItemId(row + 1));
		return follow(income, DriverIncomeDetailActivity.class);
	}

	@Test
	public void incomeByMonthOpensTheMonthsOnlinePaidTrades() {
		DriverIncomInfoActivity income = income();
		// Row 1 is read before the click, so the month shown matches the month whose trades open
		// next.
		View row = row((ListView) income.findViewById(R.id.list_drivercar_month_income), 1);
		assertEquals("202611", text(row, R.id.tx_month_finance_month));
		assertEquals("1500", text(row, R.id.tx_month_finance_withdraw));
		DriverIncomeDetailActivity detail = month(income, 1);
		ListView trades = (ListView) detail.findViewById(R.id.list_order_bus);
		waitUntil("trades", () -> rows(trades) == 2);
		View first = row(trades, 0);
		assertEquals("陈女士", text(first, R.id.tv_busorder_name));
		assertEquals("139****0001", text(first, R.id.tv_busorder_phone));
		assertEquals("14公里，2026-11-27 08:48:00", text(first, R.id.tv_busorder_distance_time));
		assertEquals("18", text(first, R.id.tv_busorder_money));
	}

	@Test
	public void monthWithoutTradesShowsTheEmptyView() {
		// Index 3 is the last of the four loaded months, which has no trades.
		DriverIncomeDetailActivity detail = month(income(), 3);
		waitUntil("empty view", () -> "暂无订单".equals(emptyText(detail.findViewById(R.id.view_base_empty))));
	}

	@Test
	public void noMonthsShowsThePlaceholder() {
		// This number logs in a driver with no income months, so the placeholder replaces the
		// list.
		DriverIncomInfoActivity income = fromProfile("13800000003", R.id.layout_info_Income, DriverIncomInfoActivity.class);
		waitUntil("placeholder", () -> income.findViewById(R.id.ll_month_income_bg).getVisibility() == View.VISIBLE
				&& income.findViewById(R.id.list_drivercar_month_income).getVisibility() == View.GONE);
	}

	@Test
	public void withdrawalAccountShowsTheBankCard() {
		DriverWithdrawActivity withdraw = fromProfile(PHONE, R.id.layout_info_withdraw, DriverWithdrawActivity.class);
		assertEquals("招商银行", text(withdraw, R.id.tx_withdraw_bank));
		assertEquals("张建国", text(withdraw, R.id.tx_withdraw_holder));
		assertEquals("6225880112345678", text(withdraw, R.id.tx_withdraw_cardno));
	}

	@Test
	public void orderHistoryLoadsTwoPages() {
		login();
		// A status of 104 on this intent makes OrderNotificationActivity start the history screen,
		// which follow then opens.
		Intent push = new Intent(RuntimeEnvironment.getApplication(), OrderNotificationActivity.class).putExtra("status", 104);
		ShuttleBusCustomerHistoryActivity history = follow(open(OrderNotificationActivity.class, push), ShuttleBusCustomerHistoryActivity.class);
		ListView list = (ListView) history.findViewById(R.id.list_historyorder_bus);
		waitUntil("first page", () -> rows(list) == 10);
		assertEquals("刘先生", text(row(list, 0), R.id.tv_busorder_name));
		assertEquals("乘客现金支付", text(row(list, 0), R.id.tv_busorder_status));
		// A full first page of ten rows comes with a footer for loading more.
		assertEquals(1, list.getFooterViewsCount());
		// The last adapter item is the footer, so building and clicking its view asks for the next
		// page.
		click(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
		waitUntil("second page", () -> rows(list) == 12);
		// The second page adds only two rows, after which no footer remains.
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void noOrdersShowsTheEmptyView() {
		Activity main = login("13800000004");
		// The history opens inside the main screen, so its empty view is looked up there.
		click(main.findViewById(R.id.history_order));
		waitUntil("empty view", () -> "暂无订单".equals(emptyText(main.findViewById(R.id.empty_view))));
		assertEquals(View.VISIBLE, main.findViewById(R.id.empty_view).getVisibility());
	}

	private static String emptyText(View emptyView) {
		// The message text sits in the empty view's second child; another layout would fail this
		// cast or read the wrong view.
		return ((TextView) ((ViewGroup) emptyView).getChildAt(1)).getText().toString();
	}
}
