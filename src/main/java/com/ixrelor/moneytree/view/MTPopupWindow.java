/*
 * A popup window that can notify an optional listener when it is dismissed.
 */
package com.ixrelor.moneytree.view;

import android.view.View;
import android.widget.PopupWindow;

public class MTPopupWindow extends PopupWindow{

	private MonitorPW mMonitorPW;

	public MTPopupWindow(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
	}

	public void setMonitorPW(MonitorPW mMonitorPW) {
		this.mMonitorPW = mMonitorPW;
	}

	/**
	 * The listener runs after the window has closed, and only if one was set.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		if(mMonitorPW != null)
		mMonitorPW.dismiss();
	}

	/**
	 * 监视该弹出框被关闭
	 *
	 */
	public interface MonitorPW{
		public void dismiss();
	}
}
