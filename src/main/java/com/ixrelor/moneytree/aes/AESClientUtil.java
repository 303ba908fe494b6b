package com.ixrelor.moneytree.aes;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 客户端密钥的 AES 加解密（登录协议的编码）。
 * <p>
 * Scheme: AES/ECB/PKCS5Padding with the 16-byte key KEY (its ASCII bytes). Encrypt takes the
 * UTF-8 bytes of the text and returns the cipher text as Base64 without line breaks
 * (android.util.Base64.NO_WRAP, standard alphabet, '=' padding); Decrypt reverses it. The client
 * uses it for the phone number and password it sends and stores, and for the exchange token it
 * builds from the server's token (TokenUtil.generateClientTransAuthToken). The server side holds
 * the same key.
 */
public class AESClientUtil {
	private static final String KEY = "MtClientKey#2016";
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	public static String Encrypt(String src) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("US-ASCII"), "AES"));
		byte[] encrypted = cipher.doFinal(src.getBytes("UTF-8"));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	public static String Decrypt(String src) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("US-ASCII"), "AES"));
		byte[] original = cipher.doFinal(Base64.decode(src, Base64.NO_WRAP));
		return new String(original, "UTF-8");
	}
}
