/*
 * Runs the account screens under Robolectric as a user would: each test opens an activity, types
 * into fields, taps views, waits for a toast or for an activity to finish, then checks the next
 * started activity and CustomerManager's login state. backend supplies the SMS codes it issued and
 * can revoke a phone's tokens. Sms, registered under the "sms" authority, keeps inserted messages
 * in memory, and the reset screen is expected to read a code from an incoming one.
 */
package com.valrelia.driver.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;

import com.valrelia.driver.app.activity.LoginActivity;
import com.valrelia.driver.app.activity.MainFragmentActivity;
import com.valrelia.driver.app.activity.shuttle.ChangePasswordActivity;
import com.valrelia.driver.app.activity.system.ResetPasswordActivity;
import com.valrelia.driver.app.manager.CustomerManager;
import com.valrelia.driver.app.view.SelectDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Log in, reset and change the password, log out, and the forced return to login. */
public class AccountJobsTest extends AppTestBase {

	@Test
	public void logInOpensTheHomeScreen() {
		// The home screen, a logged-in state and the typed phone together show the login worked.
		Activity next = login();
		assertTrue(next instanceof MainFragmentActivity);
		assertTrue(CustomerManager.instance().isCustomerLogin());
		assertEquals(PHONE, CustomerManager.instance().getPhone());
	}

	@Test
	public void wrongPasswordShowsTheBackendsMessage() {
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.edt_phone, PHONE);
		type(login, R.id.edt_verifycode, "wrong-pass");
		click(login.findViewById(R.id.btn_login));
		waitUntil("error", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refusal keeps the button usable for another try, starts nothing and leaves the user
		// logged out.
		assertTrue(login.findViewById(R.id.btn_login).isEnabled());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(CustomerManager.instance().isCustomerLogin());
	}

	@Test
	public void resetPasswordWithTheSmsCodeLogsStraightIn() {
		Robolectric.setupContentProvider(Sms.class, "sms");
		LoginActivity login = open(LoginActivity.class, null);
		click(login.findViewById(R.id.btn_forgot_password));
		ResetPasswordActivity reset = follow(login, ResetPasswordActivity.class);
		type(reset, R.id.edt_phone, PHONE);
		click(reset.findViewById(R.id.btn_get_verifycode));
		waitUntil("code sent", () -> "验证码已发送，请查收".equals(ShadowToast.getTextOfLatestToast()));

		ContentValues sms = new ContentValues();
		// The code comes from the backend inside ordinary message text; the screen must fill
		// exactly the code, not the whole body.
		sms.put("body", "您的验证码是" + backend.lastCode(PHONE) + "【kk拼车】");
		reset.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
		EditText code = (EditText) reset.findViewById(R.id.edt_verifycode);
		waitUntil("code filled", () -> code.getText().toString().equals(backend.lastCode(PHONE)));

		type(reset, R.id.edt_new_password, "newpass99");
		click(reset.findViewById(R.id.btn_login));
		waitUntil("home", () -> reset.isFinishing());
		assertEquals(MainFragmentActivity.class.getName(),
				shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
		assertTrue(CustomerManager.instance().isCustomerLogin());
	}

	@Test
	public void resetPasswordWithASpaceAfterItLogsInAsTheLoginScreenWould() {
		ResetPasswordActivity reset = open(ResetPasswordActivity.class, null);
		type(reset, R.id.edt_phone, PHONE);
		click(reset.findViewById(R.id.btn_get_verifycode));
		waitUntil("code sent", () -> "验证码已发送，请查收".equals(ShadowToast.getTextOfLatestToast()));
		type(reset, R.id.edt_verifycode, backend.lastCode(PHONE));
		// Trailing space in the new password; setting it and the automatic login that follows must
		// treat it alike, or the login fails.
		type(reset, R.id.edt_new_password, "newpass99 ");
		click(reset.findViewById(R.id.btn_login));
		// Stops on either result; the asserts below then show which one came.
		waitUntil("the login's answer", () -> reset.isFinishing() || "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(reset.isFinishing());
		assertTrue(CustomerManager.instance().isCustomerLogin());
	}

	@Test
	public void resetPasswordRefusesBadInputAndAWrongCode() {
		ResetPasswordActivity reset = open(ResetPasswordActivity.class, null);
		type(reset, R.id.edt_phone, PHONE);
		type(reset, R.id.edt_verifycode, "123");
		type(reset, R.id.edt_new_password, "newpass99");
		click(reset.findViewById(R.id.btn_login));
		// Asserted right after the click with no wait, so this check happens at once; 1234 passes
		// it and reaches the empty-password check.
		assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.edt_verifycode, "1234");
		type(reset, R.id.edt_new_password, "");
		click(reset.findViewById(R.id.btn_login));
		assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.edt_new_password, "newpass99");
		click(reset.findViewById(R.id.btn_login));
		// All local checks pass now, so this refusal comes from the backend for a code it never
		// sent in this test.
		waitUntil("error", () -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(reset.findViewById(R.id.btn_login).isEnabled());
		assertFalse(reset.isFinishing());
	}

	@Test
	public void changePasswordFromTheProfile() {
		MainFragmentActivity home = (MainFragmentActivity) login();
		// profile hands back home, so follow is given the activity where the row was tapped.
		ChangePasswordActivity change = follow(profile(home, R.id.layout_info_changepassword), ChangePasswordActivity.class);
		type(change, R.id.edt_old_password, PASSWORD);
		type(change, R.id.edt_new_password, "newpass99");
		type(change, R.id.edt_new_password2, "newpass99");
		click(change.findViewById(R.id.btn_changepassword));
		waitUntil("changed", () -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// Success clears the old-password field.
		assertEquals("", ((EditText) change.findViewById(R.id.edt_old_password)).getText().toString());
	}

	@Test
	public void changePasswordChecksEachFieldAndTheOldPassword() {
		login();
		ChangePasswordActivity change = open(ChangePasswordActivity.class, null);
		// Each row (old, new, repeat, expected toast) breaks one rule and is checked at once;
		// "short" has 5 of the 8 characters needed.
		String[][] cases = {
				{"", "newpass99", "newpass99", "请输入旧密码"},
				{PASSWORD, "", "newpass99", "请输入新密码"},
				{PASSWORD, "short", "short", "密码不能小于8位"},
				{PASSWORD, "newpass99", "", "请确认新密码"},
				{PASSWORD, "newpass99", "newpass98", "新密码不一致"}};
		for (String[] c : cases) {
			type(change, R.id.edt_old_password, c[0]);
			type(change, R.id.edt_new_password, c[1]);
			type(change, R.id.edt_new_password2, c[2]);
			click(change.findViewById(R.id.btn_changepassword));
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// The fields still hold the last row: old becomes wrong and the repeat now matches
		// newpass99, so only the backend's check of the old password fails.
		type(change, R.id.edt_old_password, "not-the-old");
		type(change, R.id.edt_new_password2, "newpass99");
		click(change.findViewById(R.id.btn_changepassword));
		waitUntil("error", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void logOutReturnsToLogin() {
		MainFragmentActivity home = (MainFragmentActivity) login();
		profile(home, R.id.layout_info_logout);
		// The logout row first asks for confirmation in a SelectDialog; its confirm button does
		// the logout.
		SelectDialog confirm = (SelectDialog) ShadowDialog.getLatestDialog();
		click(confirm.confirm);
		waitUntil("login screen", () -> home.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertFalse(CustomerManager.instance().isCustomerLogin());
	}

	@Test
	public void rejectedTokenReturnsToLogin() {
		MainFragmentActivity home = (MainFragmentActivity) login();
		// With the tokens revoked, the next action from home must end at login with the user
		// logged out.
		backend.revokeTokens(PHONE);
		click(home.findViewById(R.id.fragment_right_button));
		waitUntil("login screen", () -> home.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertFalse(CustomerManager.instance().isCustomerLogin());
	}

	/** Opens the profile from the side menu and taps one of its rows. */
	private static Activity profile(MainFragmentActivity home, int row) {
		click(home.findViewById(R.id.person_info));
		click(home.findViewById(row));
		// Returns home itself, since the rows open their screens from it.
		return home;
	}

	/** The host's SMS store: rows with a body, newest first, observers told of each insert. */
	public static class Sms extends ContentProvider {
		/**
		 * Kept in insertion order; each row is id, body and time of insert.
		 */
		private final List<Object[]> rows = new ArrayList<Object[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] {"_id", "body", "date"});
			// Ignores projection, selection and order and returns every row, walking the list
			// backwards.
			for (int i = rows.size() - 1; i >= 0; i--) {
				c.addRow(rows.get(i));
			}
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			rows.add(new Object[] {rows.size() + 1, values.getAsString("body"), System.currentTimeMillis()});
			Uri row = Uri.withAppendedPath(uri, String.valueOf(rows.size()));
			// The change is announced on the new row's Uri; an observer of a parent Uri hears it
			// only when registered for descendants.
			getContext().getContentResolver().notifyChange(row, null);
			return row;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// Nothing can be removed or changed: delete and update report 0 rows.
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
