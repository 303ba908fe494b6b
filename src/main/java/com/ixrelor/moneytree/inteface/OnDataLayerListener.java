/*
 * Callbacks for the press, drag and release phases of a touch on a chart. The chartType argument
 * identifies which chart sent the event.
 */
package com.ixrelor.moneytree.inteface;

public interface OnDataLayerListener {

	/**
	 * Chart type codes that callers pass as chartType.
	 */
	int TIME_POINT_TYPE = 0;
	int K_POINT_TYPE = 1;
	int K_POINT_DYMANIC = 2;

	public void onTouchDown(int chartType);// 按下 获取一堆参数

	public void onTouchMove(Object o, Object y, Object value, int chartType);// 拖动 获取指针参数

	public void onTouchUp(int chartType);

}
