/*
 * Formats numbers for display: fixed-decimal strings, signs and percents, and scaling into units
 * of 10^4 and 10^8 with "hand" unit strings loaded from resources, plus version and numeric-string
 * checks. NONE_VALUE is a sentinel that the formatters render as "--". The unit strings live in
 * statics that init fills on the first call with a non-null Context. The stock variants use
 * thresholds 100 times larger and divide by 100 more than the plain ones.
 */
package com.ixrelor.moneytree.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixrelor.moneytree.R;

import java.text.DecimalFormat;

public class NumberUtil {

	/**
	 * 表示无值
	 */
	public static final float NONE_VALUE =  -(2 << 23);


	/**
	 * "--"
	 */
	public static String dotted(){
		return "--";
	}



	/**
	 * The patterns always print the given number of decimals, for example 3 as "3.00", and round
	 * HALF_EVEN by default.
	 */
	static DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
	static DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
	static DecimalFormat noDecimalFormat = new DecimalFormat("0");

	/**
	 * 亿手单位
	 */
	private static String string_unit_100m_hand = null;
	/**
	 * 万手单位
	 */
	private static String string_unit_10t_hand = null;
	/**
	 * 手单位
	 */
	private static String string_unit_hand = null;


	/**
	 * 2位小数    --2
	 * */
	public static String twoDecimal(double f, boolean zero2line) {
		if (f == NONE_VALUE) {
			return dotted();
		}else if (zero2line && f==0.0){
			return dotted();
		}
		return twoDecimalFormat.format(f);
	}


	/**
	 * Each unit is loaded once. A null context skips loading, so units not yet loaded stay null
	 * and are concatenated as "null" by the suffixing methods.
	 */
	private static void init(Context ctx){
		if(ctx != null){
			if(string_unit_100m_hand == null)
				string_unit_100m_hand = ctx.getString(R.string.string_unit_100m_hand);
			if(string_unit_10t_hand == null)
				string_unit_10t_hand = ctx.getString(R.string.string_unit_10t_hand);
			if(string_unit_hand == null)
				string_unit_hand = ctx.getString(R.string.string_unit_hand);
		}
	}
	/**
	 * 公用，按量级转成亿手或万手，2位小数；最后一行返回单位
	 * */
	public static String toHand(Context  ctx, double value, double scale, boolean isLastVertical) {
		init(ctx);
		// In the last row, a scale above 10^4 returns just the unit string; otherwise it falls
		// through and formats the value. The scale picks the divisor: with scale 2e8 and value
		// 3.5e8, the result is "3.50".
		if(isLastVertical){
			if (scale > 100000000) {
				return string_unit_100m_hand;
			} else if (scale > 10000) {
				return string_unit_10t_hand;
			}
		}

		if (scale > 100000000) {
			return twoDecimalFormat.format(value / 100000000);
		} else if (scale > 10000) {
			return twoDecimalFormat.format(value / 10000);
		} else {
			return twoDecimalFormat.format(value);
		}

	}

	/**
	 * 图表用，按量级转成亿手、万手或手，2位小数；最后一行返回单位
	 * */
	public static String toHandAtChart(Context  ctx, double value, double scale, boolean isLastVertical) {
		init(ctx);
		// Unlike toHand, the last row always returns a unit, with the plain hand unit for scale up
		// to 10^4.
		if(isLastVertical){
			if (scale > 100000000) {
				return string_unit_100m_hand;
			} else if (scale > 10000) {
				return string_unit_10t_hand;
			} else {
				return string_unit_hand;
			}
		}
		if (scale > 100000000) {
			return twoDecimalFormat.format(value / 100000000);
		} else if (scale > 10000) {
			return twoDecimalFormat.format(value / 10000);
		} else {
			return twoDecimalFormat.format(value);
		}
	}

	/**
	 * 股票图表用，数值按股计，转成亿手、万手或手，2位小数；最后一行返回单位
	 * */
	public static String toStockHandAtChart(Context  ctx, double value, double scale, boolean isLastVertical) {
		init(ctx);
		// A last-row scale of 100 or less falls through to a number. For example, value 2,500,000
		// with scale 2e6 gives "2.50".
		if(isLastVertical){
			if (scale > 1E10) {
				return string_unit_100m_hand;
			} else if (scale > 1E6) {
				return string_unit_10t_hand;
			} else if (scale > 100) {
				return string_unit_hand;
			}
		}
		if (scale > 1E10) {
			return twoDecimalFormat.format(value / 1E10);
		} else if (scale > 1E6) {
			return twoDecimalFormat.format(value / 1E6);
		} else {
			return twoDecimalFormat.format(value / 100.0);
		}
	}

	/**
	 * 公用，转成亿手、万手或手，1位小数, 末尾追加单位
	 * */
	public static String toHand(Context  ctx, double f) {
		init(ctx);
		// For example, 123456 gives "12.3" plus the 10^4 unit, and 9999 gives "9999" plus the hand
		// unit.
		if (f > 100000000) {
			return (oneDecimalFormat.format(f / 100000000) + string_unit_100m_hand);
		} else if (f > 10000) {
			return (oneDecimalFormat.format(f / 10000) + string_unit_10t_hand);
		} else {
			return (noDecimalFormat.format(f) + string_unit_hand);
		}
	}


	/**
	 * 股票公用，数值按股计，转成亿手、万手或手，1位小数, 末尾追加单位
	 * */
	public static String stockToHand(Context  ctx, double f) {
		init(ctx);
		if (f > 1E10) {
			return (oneDecimalFormat.format(f / 1E10) + string_unit_100m_hand);
		} else if (f > 1E6) {
			return (oneDecimalFormat.format(f / 1E6) + string_unit_10t_hand);
		} else {
			// For example, 12345 divided by 100 is 123.45, formatted with no decimals as "123".
			return (noDecimalFormat.format(f / 100.0) + string_unit_hand);
		}
	}

	/**
	 * 带%，2位小数    --2
	 * */
	public static String percentDecimal(double f, boolean keepSign, boolean zero2line) {
		String rtnStr = "";
		if (f == NONE_VALUE) {
			rtnStr=("--");
		} else if (zero2line && f==0.0){
			rtnStr=("--");
		} else {
			// f is a fraction: 0.0123 gives "1.23%", or "+1.23%" with keepSign. Negatives get "-"
			// from the formatter, and zero gets no sign.
			rtnStr = (twoDecimalFormat.format(f*100)+"%");
			if (keepSign) {
				if (f > 0) rtnStr = ("+" + rtnStr);
			}
		}
		return rtnStr;
	}
	/**
	 * 2位小数  带正负号 保留两位
	 * */
	public static String twoDecimal(double f, boolean keepSign, boolean zero2line) {
		String rtnStr = "";
		// A "+" is only added for f > 0, so NONE_VALUE and a zero shown as "--" never get one.
		if (keepSign) {
			if (f > 0) rtnStr = "+";
		}
		rtnStr += twoDecimal(f, zero2line);
		return rtnStr;
	}

	/**
	 * 整数
	 * */
	public static String toInt(double f, boolean zero2line) {
		if (zero2line && f==0.0){
			return "--";
		}
		return noDecimalFormat.format(f);
	}

	/**
	 * 是否为0, 前置if (f != NONE_VALUE)处理
	 * */
	public static boolean isZero(float a) {
		return a == 0.0;
	}

	/**
	 * 前置if (f != NONE_VALUE)处理
	 * 相等返回1
	 * */
	public static int compare(float f1, float f2) {
		// Returns 2, 1 or 0 for greater, equal or less. A NaN on either side gives 0.
		if (f1 > f2) return 2;
		else if (f1 == f2) return 1;
		return 0;
	}

	/**
	 * 成交额,转成万或亿
	 * */
	public static String amount(double f) {
		if (f > 100000000) {
			return (twoDecimalFormat.format(f / 100000000) + "亿");
		} else if (f > 10000) {
			// The cast binds before the division, so 123456.7 becomes 123456 / 10000 = 12, which
			// gives "12万".
			return ((int)f/10000 + "万");
		} else {
			// Negative amounts are clamped to 0, which then renders as "--".
			return toInt(Math.max(0, f), true);
		}
	}

	/**
	 * 成交额，转成万或亿,保留1位小数
	 * */
	public static String amountWidthOneDecimal(float amount) {
		if (amount > 100000000) {
			return (oneDecimalFormat.format(amount / 1E08) + "亿");
		} else if (amount > 10000) {
			return (oneDecimalFormat.format(amount / 10000) + "万");
		} else {
			// Unlike amount, negatives are not clamped here.
			return toInt(amount, true);
		}
	}

	/**
	 * 原地反转数组
	 */
	public static void reverse(String[] array) {
		// Swaps mirror pairs up to the middle; in an odd-length array the middle element stays
		// put.
		for (int i = 0; i < array.length / 2; i++) {
			String temp = array[i];
			array[i] = array[array.length - i - 1];
			array[array.length - i - 1] = temp;
		}
	}
	/**
	 * 正则表达式，判断字符串是否只由数字和小数点组成
	 */
	public static boolean isNum(String str) {
		// The whole string must match. Inside the brackets, "|" is a literal, and the star lets ""
		// match.
		String reg = "[\\d|\\.]*";
		return str.matches(reg);
	}
	/**
	 *
	 * @param oldVersion
	 * @param newVersion
	 * @return true 表示需要更新
	 */
	public static boolean compareVersion(String oldVersion,String newVersion){
		// A missing version on either side counts as an update. After that, shared segments are
		// compared numerically, and if all are equal, new wins only with more segments: "1.2" to
		// "1.2.1" gives true, while "1.2.0" to "1.2" gives false. An empty segment, as in "1..2",
		// gives false.
		boolean isUpdate = true;
		if(TextUtils.isEmpty(oldVersion) || TextUtils.isEmpty(newVersion)){
			return true;
		}else{
			if(!isNum(oldVersion) || !isNum(newVersion)){
				return false;
			}else{
				String[] oldVersionInfo = oldVersion.split("\\.");
				String[] newVersionInfo = newVersion.split("\\.");
				int count = Math.min(oldVersionInfo.length,newVersionInfo.length);
				for(int i=0; i<count; i++){
					if(TextUtils.isEmpty(newVersionInfo[i]) || TextUtils.isEmpty(oldVersionInfo[i])){
						return false;
					}
					int tempNew = Integer.valueOf(newVersionInfo[i]);
					int tempOld = Integer.valueOf(oldVersionInfo[i]);
					if(tempNew > tempOld){
						return true;
					}else if(tempNew < tempOld){
						return false;
					}
				}
				if(newVersionInfo.length <= oldVersionInfo.length){
					isUpdate = false;
				}
			}
		}
		return isUpdate;
	}

    public static String float2String(float val, int num) {
        // Uses the default locale's decimal separator; for example, 3.14159 with num 2 gives
        // "3.14".
        return String.format("%." + num + "f", val);
    }

    public static String signFloat2String(float val, int num) {
        String sign = "";
        // Unlike percentDecimal, the value is not multiplied by 100: 1.5f with num 2 gives
        // "+1.50%".
        if(val > 0) {
            sign = "+";
        }

        String ret = float2String(val, num);
        return sign + ret + "%";
    }

}
