/*
 * Checks under Robolectric that the app starts as EDJApp and opens on a login screen with its
 * title, fields and button. It also checks that a malformed phone number is rejected on the
 * device: a toast is shown, the button stays usable and no login request is queued. The tests
 * build LoginActivity themselves and read the request queue through AppTestBase.queuedUrls.
 */
package com.valrelia.driver.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valrelia.driver.app.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void appOpensOnLoginScreen() {
		// TestEDJApp extends EDJApp, so this holds while Robolectric runs the test subclass.
		assertTrue(RuntimeEnvironment.getApplication() instanceof EDJApp);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

		TextView title = (TextView) login.findViewById(R.id.title_middle);
		assertEquals(View.VISIBLE, title.getVisibility());
		assertEquals("登录", title.getText().toString());
		// The login screen hides its back button.
		assertEquals(View.GONE, login.findViewById(R.id.btnLeft).getVisibility());
		assertNotNull(login.findViewById(R.id.edt_phone));
		assertNotNull(login.findViewById(R.id.edt_verifycode));
		assertNotNull(login.findViewById(R.id.btn_forgot_password));
		assertTrue(login.findViewById(R.id.btn_login).isShown());
	}

	@Test
	public void wrongPhoneNumberShowsToastAndSendsNothing() {
		// The phone number entered below has ten digits.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edt_phone)).setText("1380013800");
		((EditText) login.findViewById(R.id.edt_verifycode)).setText("secret");
		Button btnLogin = (Button) login.findViewById(R.id.btn_login);

		btnLogin.performClick();

		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// The rejected attempt must leave the button enabled, so the driver can try again.
		assertTrue(btnLogin.isEnabled());
		// No system/login URL may be queued. The queue is the failure message.
		assertFalse(AppTestBase.queuedUrls().toString(), AppTestBase.queuedUrls().toString().contains("system/login"));
	}
}
