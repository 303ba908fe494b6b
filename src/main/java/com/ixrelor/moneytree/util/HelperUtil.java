/*
 * Declares a static setAct that builds a local Bundle only.
 */
package com.ixrelor.moneytree.util;

import android.os.Bundle;

public class HelperUtil {
	public static void setAct(){
		Bundle act = new Bundle();
	}
}
