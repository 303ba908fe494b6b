/*
 * Reports whether a TypedValue has type 5 and its data's low four bits, the complex unit, equal
 * zero.
 */
package com.ixrelor.moneytree.autolayout;

import android.util.TypedValue;

public class DimenUtils {

	private static int getComplexUnit(int data)
    {
        return data >> 0 & 0xf;
    }
	
	public static boolean isPxVal(TypedValue val)
    {
        return val != null && val.type == 5 && getComplexUnit(val.data) == 0;
    }
}
