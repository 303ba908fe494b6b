/*
 * String helpers for a device identifier and for stripping HTML down to its plain text.
 */
package com.ixrelor.moneytree.util.json;

import android.content.Context;
import android.provider.Settings;

/**
 * 字符串工具
 */
public class MTStringUtil {

	/**
	 * 设备标识（ANDROID_ID），取不到时为 ""
	 */
	public static String getDeviceId(Context context) {
		// ANDROID_ID can be null, which is mapped to "".
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * 去掉 HTML 的 script、style 块和全部标签，只留文字
	 */
	public static String delHTMLTag(String htmlStr) {
		if (htmlStr == null) {
			return "";
		}
		// (?is) makes matching case-insensitive and lets dot span lines; the lazy .*? stops at the
		// first closing tag, so text between two script blocks is kept.
		String text = htmlStr.replaceAll("(?is)<script[^>]*?>.*?</script>", "");
		text = text.replaceAll("(?is)<style[^>]*?>.*?</style>", "");
		text = text.replaceAll("(?s)<[^>]+>", "");
		// Only &nbsp; is turned into a space; other entities stay as written. Example:
		// "<p>a&nbsp;<b>b</b></p>" gives "a b".
		text = text.replace("&nbsp;", " ");
		return text.trim();
	}
}
