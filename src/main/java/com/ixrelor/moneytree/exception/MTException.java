package com.ixrelor.moneytree.exception;

/**
 * <p>
 * MT异常，携带结果码（见 MTResultCode）
 * </p>
 * Unchecked, because it is thrown both by the callers themselves (16777215 for a missing server
 * answer) and by FastJSONParser, whose callers do not always declare it.
 */
public class MTException extends RuntimeException {
	private static final long serialVersionUID = 2210372542415066305L;

	private int code;

	public MTException(int code) {
		super("MTException code=" + code);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
