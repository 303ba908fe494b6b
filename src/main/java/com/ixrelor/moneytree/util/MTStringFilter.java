/*
 * Static helpers that validate user names, passwords and http URLs with full regex matches, format
 * floats with an optional sign, a percent sign or 万 and 亿 units, and build combined stock keys.
 * They also build chip-period labels from a numeric string held by MTUserInfoManager. Each check
 * compiles its pattern again on every call.
 */
package com.ixrelor.moneytree.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.manager.MTUserInfoManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MTStringFilter {

	/** 用户名格式 */
	public static final String REGULAR_MOBILE = "^[a-zA-Z0-9_]{3,16}$";

	/** 密码 */
	public static final String REGULAR_PASSWORD = "^[A-Za-z\\d\\@\\!\\~\\#\\%\\*\\?\\,\\.\\_\\&]+$";

	/**
	 * Each of these three patterns matches an 11-digit number beginning with 1; they differ only
	 * in the prefixes they allow.
	 */
	public static final String REGULAR_MOBILE_CM = "^1(34[0-8]|(3[5-9]|5[017-9]|8[278])\\d)\\d{7}$";
	public static final String REGULAR_MOBILE_CU = "^1(3[0-2]|5[256]|8[56])\\d{8}$";
	public static final String REGULAR_MOBILE_CT = "^1((33|53|8[09])[0-9]|349)\\d{7}$";
	/** http格式 */
	public static final String HTTP_REGEX = "^(http|https)://.+$";

	/**
	 * Matches against REGULAR_MOBILE, which allows 3 to 16 ASCII letters, digits or underscores;
	 * "user_01" passes, and "ab" fails.
	 */
	public static boolean checkPhoneNumber(String number) {
		Pattern p;
		Matcher m;

		p = Pattern.compile(REGULAR_MOBILE);
		m = p.matcher(number);
		return m.matches();
	}

	public static String float2StringTwo(float val, boolean bSign) {

		return float2String(val, 2, bSign);
	}

	/**
	 * The digits come from the absolute value, and a sign is prefixed only when bSign is set and
	 * the value is non-zero; for example, (-3.456f, 2, true) gives "-3.46", and with bSign false
	 * it gives "3.46".
	 */
	public static String float2String(float val, int num, boolean bSign) {

		String ret = "";
		float tempV = Math.abs(val);
		if (bSign == true) {
			if (val > 0) {
				ret = "+";
			}
			if (val < 0) {
				ret = "-";
			}
		}
		ret += String.format("%." + num + "f", tempV);

		return ret;
	}

	/**
	 * For a percentage, the value is multiplied by 100 first; for example, (0.1234f, 2, true,
	 * true) gives "+12.34%".
	 */
	public static String float2String(float val, int num, boolean bSign,
			boolean isBaiFenHao) {

		String ret = "";
		float tempV = Math.abs(val);
		if (bSign == true) {
			if (val > 0) {
				ret = "+";
			}
			if (val < 0) {
				ret = "-";
			}
		}
		if (isBaiFenHao == true) {
			tempV *= 100;
			ret += String.format("%." + num + "f", tempV);
			ret += "%";
		} else {
			ret += String.format("%." + num + "f", tempV);
		}

		return ret;
	}

	/**
	 * Requires one or more characters, each a letter, a digit or one of the listed symbols, so an
	 * empty string or any space fails.
	 */
	public static boolean checkPasswordText(String password) {

		Pattern p;
		Matcher m;

		p = Pattern.compile(REGULAR_PASSWORD);
		m = p.matcher(password);

		return m.matches();
	}

	/**
	 * Applies the same rule as checkPhoneNumber.
	 */
	public static boolean checkUserNumberText(String username) {

		return checkPhoneNumber(username);
	}

	/**
	 * @Description:按万为单位格式化数值
	 * @param ctx
	 * @param value
	 * @return String
	 */
	public static String getUnitNumberInTenThousand(Context ctx, double value) {

		// A null context gives "". Values from 10000 upward are divided by 10000 before formatting
		// with the second resource string; for example, 25000 is passed as 2.5.
		String result = "";
		if (ctx == null) {
			return result;
		}

		Resources res = ctx.getResources();

		String ten_thousand = res
				.getString(R.string.string_unit_ten_thousand_format);
		String hundred_million = res
				.getString(R.string.string_unit_100_thousand_format);

		double t;
		if (value >= 10000.0) {
			t = value / 10000.0;
			result = String.format(hundred_million, t);
		} else {
			result = String.format(ten_thousand, value);
		}

		return result;
	}

	/**
	 * 获取组合id
	 * 
	 * @param stockId
	 * @param marketId
	 * @return
	 */
	public static String makeCombinedStockId(String stockId, int marketId) {
		// Market 1 maps to ".SH" and market 2 to ".SZ", the same suffixes used by saveRemoteStocks
		// in MTSavedStockUtil; for example, ("123456", 3) gives "123456.3".
		String combineStockId;
		if (marketId == 1) {
			combineStockId = stockId.concat(".SH");
		} else if (marketId == 2) {
			combineStockId = stockId.concat(".SZ");
		} else {
			combineStockId = stockId.concat("." + marketId);// 可能保存的是第三方id
		}
		return combineStockId;
	}

	// ------------------------------------------------------------------
	// webview打开前的验证
	// ------------------------------------------------------------------

	/**
	 * @Description:检查url格式
	 * @param url
	 * @return boolean
	 */
	public static boolean checkHttp(String url) {
		Pattern p;
		Matcher m;
		p = Pattern.compile(HTTP_REGEX);
		m = p.matcher(url);
		return m.matches();
	}

	/**
	 * @Description:筹码一次有效期
	 * @return int
	 */
	public static int getChipAuth() {

		// A stored value that is not an integer string makes parseInt throw NumberFormatException,
		// which propagates to the caller.
		return Integer.parseInt(MTUserInfoManager.getInstance().getChipAuthValus());
	}

	/**
	 * @Description:筹码有效期
	 * @return String
	 */
	public static String getChipDays() {

		// A value of 0 or 1 gives "今日筹码"; any other value gives, for example, "5日筹码" for 5.
		int num = getChipAuth();
		String days = num == 1 || num == 0 ? "今日筹码" : String.valueOf(num)
				+ "日筹码";
		return days;
	}
	/**
	 * @Description:筹码有效期  锁定率
	 * @return String
	 */
	public static String getChipDays2() {

		// For example, a value of 5 gives "5日筹码锁定率".
		String days = getChipDays() + "锁定率";
		return days;
	}

	/**
	 * @Description:筹码二次有效期
	 * @return String
	 */
	public static String getChipDays(boolean hasHistory) {

		// Without history, the result is the bare "20" with no suffix; with history, every value
		// uses the "N日筹码" form, including "1日筹码" for 1.
		String days = "20";
		if (hasHistory) {
			int num = getChipAuth();
			days = String.valueOf(num) + "日筹码";
		}
		return days;
	}

	@SuppressLint("DefaultLocale")
	public static String setNumber(float num, boolean isStockAmount) {
		// Keeps the sign of num.
		return setNumber(num, isStockAmount, false);
	}

	@SuppressLint("DefaultLocale")
	public static String setNumber(float num, boolean isStockAmount, boolean isAbs) {
		// The range is chosen from the absolute value, but the sign is kept unless isAbs is set.
		// For example, (-123456f, false) gives "-12.35万", with isAbs it gives "12.35万", and with
		// isStockAmount it gives "-12万".
		String s;
		float temp = Math.abs(num);
		if(isAbs){
			num = Math.abs(num);
		}
		if(temp < 10000.0F){
			s = isStockAmount ? String.format("%.0f", num) : String
					.valueOf(num);
		}else if(temp < 1E08F){
			num = num / 10000.0F;
			s = isStockAmount ?
					String.format("%.0f", num) + "万" : String
							.format("%.2f", num)
							+ "万";
		}else{
			num = num / 1E08F;

			s = isStockAmount ?
					String.format("%.0f", num) + "亿" : String
							.format("%.2f", num)
							+ "亿";
		}
		return s;
	}

}
