/*
 * Builds the private key from its Base64 PKCS#8 text, signs the UTF-8 bytes of the data and
 * returns the signature as Base64.
 */
package com.soltebex.xiawan.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Signs request text with the RSA private key the server hands over (PKCS#8, Base64): SHA1withRSA
 * over the UTF-8 bytes, the signature Base64 encoded. Returns null when the key is unusable.
 */
public final class RsaSigner {
	public static String sign(String data, String key) {
		try {
			PrivateKey privateKey = KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(privateKey);
			signature.update(data.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line, with no line breaks.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			Logger.logError("RsaSigner", "sign failed", e);
			return null;
		}
	}
}
