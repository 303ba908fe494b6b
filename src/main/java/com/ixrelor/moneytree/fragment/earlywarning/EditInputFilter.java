/*
 * Restricts an input field to a non-negative decimal number: only digits and one point, a value no
 * larger than MAX_VALUE (10000 unless given), and at most PONTINT_LENGTH digits after the point.
 * It returns null to accept an edit, or the text being replaced to reject it. When the limit
 * equals MAX_DAY_VALUE, a rejection also shows a toast.
 */
package com.ixrelor.moneytree.fragment.earlywarning;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditInputFilter implements InputFilter {
	public int MAX_VALUE = 10000;
	public int MAX_DAY_VALUE = 11;// 最大为11%
	public static final int PONTINT_LENGTH = 2;// 小数点位数
	Pattern pattern = Pattern.compile("[0-9]*");
	private Context mContext;

	public EditInputFilter(int inputNums, Context context) {
		MAX_VALUE = inputNums;
		mContext = context;
	}

	public EditInputFilter(Context context) {
		mContext = context;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {

		String oldtext = dest.toString();// 原内容
		System.out.println(oldtext);

		// 验证非法字符
		if (".".equals(source.toString()) && dest.toString().equals("")) {
			return dest.toString();
		} else if ("".equals(source.toString())) {
			// An empty source is a deletion, which is always accepted.
			return null;
		} else {
			// 已经输入小数点的情况下，只能输入数字
			Matcher matcher = pattern.matcher(source);

			// Checks the whole source, so pasting several characters passes only if they are all
			// digits.
			if (oldtext.contains(".")) {
				if (!matcher.matches()) {
					return null;
				}
			} else {

				if (!matcher.matches() && !source.equals(".")) {
					return null;
				}
			}

			// 验证输入金额的大小
			double futur = 0;
			if (!source.toString().equals(""))
				futur = Double.parseDouble("0" + oldtext.substring(0, dstart) + source.toString() + oldtext.substring(dend));// 未来内容

			if (futur > MAX_VALUE) {
				if (MAX_VALUE == MAX_DAY_VALUE)
					Toast.makeText(mContext, "涨跌幅应不超过11%",
							Toast.LENGTH_SHORT).show();
				Log.d("dodoFilter", "输入的最大金额不能大于" + MAX_VALUE);
				return dest.subSequence(dstart, dend);
			} else if (futur == MAX_VALUE && source.toString().equals(".")) {
				if (MAX_VALUE == MAX_DAY_VALUE)
					Toast.makeText(mContext, "涨跌幅应不超过11%",
							Toast.LENGTH_SHORT).show();
				Log.d("dodoFilter", "输入的最大金额不能大于MAX_VALUE");
				return dest.subSequence(dstart, dend);
			}
		}

		// 验证小数位精度是否正确
		if (oldtext.contains(".")) {
			int index = oldtext.indexOf(".");
			// Counts only edits after the point. Example: old "3.14" has its point at 1; a digit
			// added at 4 gives 4 - 1 = 3, which is more than 2, so it is refused.
			if (dend - index > PONTINT_LENGTH) {
				return dest.subSequence(dstart, dend);
			}
		}

		return null;

	}

}
