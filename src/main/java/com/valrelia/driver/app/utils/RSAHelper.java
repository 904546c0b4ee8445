package com.valrelia.driver.app.utils;

import android.util.Base64;

import com.valrelia.driver.app.model.NativeClass;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA for values the server encrypts with the app's public key (e.g. nearby passengers' phone
 * numbers). The private key (Base64 PKCS#8) comes from NativeClass.
 */
public class RSAHelper {

	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	/**
	 * @param cipherText Base64 of the RSA cipher bytes
	 * @return the plain text (UTF-8)
	 */
	public static String decrypt(String cipherText) throws Exception {
		byte[] keyBytes = Base64.decode(NativeClass.rsaPrivatekey(), Base64.DEFAULT);
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] plain = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
		return new String(plain, "UTF-8");
	}
}
