package com.ixrelor.moneytree;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A plain notice: one message and a button that closes it.
 */
public class MTSimpleDialog {

	public static void dialog(Context context, int messageId) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(messageId)
				.setPositiveButton("确定", null).show();
	}
}
