/*
 * Colours a TextView by the sign of a value: red for positive, green for negative, white for zero.
 * One overload returns the chosen colour code so it can be reapplied later through the int
 * overload. The class also tests for two fixed code and market pairs and builds combined stock
 * keys with market suffixes.
 */
package com.ixrelor.moneytree.util;

import android.content.Context;
import android.widget.TextView;

import com.ixrelor.moneytree.R;

/**
 * @Description: adapte stock ( original util class ) 
 */
public class MTStockUtil {

	/**
	 * Colour codes returned by the double overload and accepted by the int overload; NONE means no
	 * colour was set.
	 */
	public static final int NONE = 0;
	public static final int RED = 1;
	public static final int GREEN = 2;
	public static final int WHITE = 3;

	/**
	 * If the value contains "%" or "手", its last character is removed before parsing; for example,
	 * "1.25%" parses as 1.25 and turns red. Unparseable text such as "--" is shown as it is, with
	 * the colour unchanged.
	 */
	public static void adapTextView(Context context, TextView textView, String value, boolean isRisePlusSign) {
		int red = context.getResources().getColor(R.color.red);
		int green = context.getResources().getColor(R.color.green);
		int white = context.getResources().getColor(R.color.white_text);
		String returnStr = value;
		double d = 0.00f;
		
		try {
			if (value.contains("%") || value.contains("手")) {
				String tmpValue = value.substring(0, value.length() - 1);
				d = Double.parseDouble(tmpValue);
			} else {
				d = Double.parseDouble(value);
			}
		} catch (NumberFormatException e) {
			textView.setText(value);
			return;
		}
		
		if (isRisePlusSign) {
			if (d > 0) {
				textView.setTextColor(red);
			} else if (d < 0) {
				textView.setTextColor(green);
			} else {
				textView.setTextColor(white);
			}
		}

		// The original string, suffix included, is what gets displayed; the parsed number only
		// selects the colour.
		textView.setText(returnStr);
		
	}

	/**
	 * @Description: 根据数值正负设置颜色
	 * 
	 * @param context
	 * @param textView
	 * @param value
	 * @param isRisePlusSign
	 * @return
	 */
	public static int adapTextView(Context context, TextView textView,
			double value, boolean isRisePlusSign) {

		// Stays NONE when isRisePlusSign is false, and the text colour is then left unchanged.
		int oldColor = NONE;

		int red = context.getResources().getColor(R.color.red);
		int green = context.getResources().getColor(R.color.green);
		int white = context.getResources().getColor(R.color.white_text);

		if (isRisePlusSign) {
			if (value > 0.000f) {
				  textView.setTextColor(red);
				  oldColor = RED;
			 } else if (value < 0.000f) {
				 textView.setTextColor(green);
				 oldColor = GREEN;
			 } else {
				 textView.setTextColor(white);
				 oldColor = WHITE;
			 }
		}
		return oldColor;
	}

	/**
	 * @Description: 颜色值更改（一般是数据没有发生改变，但显示值需要改变时用）
	 * 
	 * @param context
	 * @param textView
	 * @param color
	 * @return
	 */
	public static int adapTextView(Context context, TextView textView, int color) {
		int oldColor = NONE;
		int red = context.getResources().getColor(R.color.red);
		int green = context.getResources().getColor(R.color.green);
		int white = context.getResources().getColor(R.color.white_text);

		// Any other code, NONE included, leaves the colour unchanged and returns NONE.
		switch (color) {
		case RED:
			textView.setTextColor(red);
			oldColor = RED;
			break;
		case GREEN:
			textView.setTextColor(green);
			oldColor = GREEN;
			break;
		case WHITE:
			textView.setTextColor(white);
			oldColor = WHITE;
			break;
		default:
			break;
		}

		return oldColor;
	}

	// ----------------------------------------------------
	// for stock
	// ----------------------------------------------------

	/**
	 * @Description: 是否是上证指数或者深证指数
	 * @param stockID
	 * @param marketID
	 * @return boolean
	 */
	public static boolean isCIStock(String stockID, Integer marketID) {

		// Both arguments must be non-null; the result is true only for "000001" with market 0 or
		// "399001" with market 1.
		boolean isCi = false;
		if (stockID != null && marketID != null) {
			if ((stockID.equals("000001") && marketID == 0)
					|| (stockID.equals("399001") && marketID == 1)) {
				isCi = true;
			}
		}
		return isCi;
	}

	/**
	 * @Description: 组合股票id和市场后缀
	 * @param stockID
	 * @param marketID
	 * @return String
	 */
	public static String makeCombinedId(String stockID, Integer marketID) {
		// marketID must be non-null because it is unboxed for the comparison; for example,
		// ("123456", 5) gives "123456.5". This method maps markets 0 and 1, while
		// makeCombinedStockId in MTStringFilter maps 1 and 2.
		String result = "";
		if (marketID == 0) {
			result = stockID + ".SH";
		} else if (marketID == 1) {
			result = stockID + ".SZ";
		} else {
			result = stockID + "." + marketID;
		}
		return result;
	}
}
