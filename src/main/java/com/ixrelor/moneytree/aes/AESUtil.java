package com.ixrelor.moneytree.aes;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 服务端密钥的 AES 解密（登录协议的编码）。
 * <p>
 * Scheme: AES/ECB/PKCS5Padding with the 16-byte key KEY (its ASCII bytes), cipher text as Base64
 * without line breaks (android.util.Base64.NO_WRAP, standard alphabet, '=' padding), UTF-8 text.
 * The old action API's login answers carry result.authToken encrypted this way with the server's
 * key; the client only decrypts it (then TokenUtil.getAuthTokenAndFromServer takes the real
 * token out of it).
 */
public class AESUtil {
	private static final String KEY = "MtServerKey#2016";
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	public static String Decrypt(String src) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("US-ASCII"), "AES"));
		byte[] original = cipher.doFinal(Base64.decode(src, Base64.NO_WRAP));
		return new String(original, "UTF-8");
	}
}
