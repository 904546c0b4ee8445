package com.valrelia.driver.app.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string's UTF-8 bytes as 32 lower-case hex characters. Used for the request signature
 * (EDJUtils.toSortMD5) and for the passwords sent to the server.
 */
public class MD5 {
	private static final char[] HEX = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
			'f' };

	public static String md5(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			char[] out = new char[bytes.length * 2];
			for (int i = 0; i < bytes.length; i++) {
				out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			// Every Java runtime ships MD5 and UTF-8, so neither of these can happen.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
