/*
 * Checks the request-signing digest and two time helpers, run under Robolectric so the native
 * library holding the sign key can load. The signing test rebuilds the expected digest by hand and
 * compares it with EDJUtils.toSortMD5.
 */
package com.valrelia.driver.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrelia.driver.app.model.NativeClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Hashtable;

/** In Robolectric's class loader, like the app's other tests, since a JNI library loads in one only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SigningTest {

	private static String md5Hex(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		// BigInteger drops leading zero bytes; the %032x format pads the result back to 32
		// lowercase hex digits.
		return String.format("%032x", new BigInteger(1, d));
	}

	@Test
	public void requestSignIsMd5OfSortedParamsAndSignKey() throws Exception {
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("timestamp", 1450000000L);
		params.put("phone", "13800000000");
		// The password is already an MD5 hex string, so the expected digest embeds md5Hex of the
		// same text, and MD5.md5 must give that same form.
		params.put("password", MD5.md5("密码abc"));
		params.put("appVersion", "2.1.2");

		// Keys go in sorted order, each followed directly by its value with no separators, and the
		// sign key comes last.
		String expected = md5Hex("appVersion2.1.2" + "password" + md5Hex("密码abc") + "phone13800000000"
				+ "timestamp1450000000" + NativeClass.signkey());
		assertEquals(expected, EDJUtils.toSortMD5(params));
	}

	@Test
	public void monthStartBecomesDetailTimeForTradeQuery() {
		long start = TimeUtil.getTime(new SimpleDateFormat("yyyyMM"), "201512");
		// "201512" parses as the first of December at local midnight, and parsetDetailTime takes
		// those millis as a string.
		assertEquals("2015-12-01 00:00:00", TimeUtil.parsetDetailTime(String.valueOf(start)));
	}

	@Test
	public void unparseableServerTimeGivesNow() {
		long before = System.currentTimeMillis();
		long t = TimeUtil.getTime(TimeUtil.sDateFormat, "not a time");
		// An unparseable string falls back to the current time, which must lie between the
		// readings taken before and after the call.
		assertTrue(t >= before && t <= System.currentTimeMillis());
	}
}
