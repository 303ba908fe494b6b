/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex digits, wrapping any failure
 * unchecked.
 */
package com.ixrelor.moneytree.aes;

import java.security.MessageDigest;

/**
 * MD5 摘要：UTF-8 字节的 MD5，32 位小写十六进制。
 */
public class MD5 {

	public static String getMD5Str(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				// High nibble first, and each byte always gives two digits, so 0x0A becomes "0a"
				// and leading zeros are kept.
				sb.append(Character.forDigit((b >> 4) & 0xF, 16));
				sb.append(Character.forDigit(b & 0xF, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
