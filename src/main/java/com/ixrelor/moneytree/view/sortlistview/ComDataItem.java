package com.ixrelor.moneytree.view.sortlistview;

/**
 * Data row built from parallel arrays: name and val are required, while extraStr, extraInt and
 * extraLong stay null until their setters are called.
 */
public class ComDataItem {
	
	private String[] name;     //名称(必须)
	private float[] val;       //值(必须)
	//************** 下面可以自定义用
	private Object extra;      //附加项
	//专门提供基本类型和字符数组预留
	private String[] extraStr; //附加字符串 
	private int[] extraInt;    //附加整型
	private long[] extraLong;  //附加长整型
	
	/**
	 * 空构造
	 * 	主要用于扩展(name和数组必须传值而且一致)
	 */
	public ComDataItem() {}
	
	/**
	 * 只有数据构造
	 * @param name 名称
	 * @param data 数值
	 */
	public ComDataItem(String[] name, float[] data) {
		this.name = name;
		this.val = data;
	}

	/**
	 * 可变数
	 * 
	 * @return
	 */
	public String[] getName() {
		return name;
	}

	/**
	 * Varargs setter. setName("a", "b") stores a two-element array, and an array passed in
	 * directly is stored as the same object.
	 */
	public void setName(String... name) {
		this.name = name;
	}

	/**
	 * 可变数
	 * 
	 * @return
	 */
	public float[] getVal() {
		return val;
	}

	public void setVal(float... val) {
		this.val = val;
	}

	public Object getExtra() {
		return extra;
	}

	public void setExtra(Object extra) {
		this.extra = extra;
	}

	public String[] getExtraStr() {
		return extraStr;
	}

	/**
	 * 可变数
	 * @param extraStr
	 */
	public void setExtraStr(String... extraStr) {
		this.extraStr = extraStr;
	}

	public int[] getExtraInt() {
		return extraInt;
	}

	/**
	 * 可变数
	 * @param extraInt
	 */
	public void setExtraInt(int... extraInt) {
		this.extraInt = extraInt;
	}

	public long[] getExtraLong() {
		return extraLong;
	}

	/**
	 * 可变数
	 * @param extraLong
	 */
	public void setExtraLong(long... extraLong) {
		this.extraLong = extraLong;
	}
	
}
