package com.ixrelor.moneytree.aes;

/**
 * 服务端交互 token（12 位）：tokenPosition1 + time1 + tokenPosition2 + time2。
 * <p>
 * tokenPosition1 holds characters 1, 3, 5 of the 6-character real token and tokenPosition2
 * characters 0, 2, 4; time1 and time2 are digits 0, 2, 4 and 1, 3, 5 of the time string. This is
 * the layout that TokenUtil.getAuthTokenAndFromServer reads back (real token = characters 6, 0,
 * 7, 1, 8, 2).
 */
class AuthToken {
	private String tokenPosition1;
	private String time1;
	private String tokenPosition2;
	private String time2;

	public void setTokenPosition1(String tokenPosition1) {
		this.tokenPosition1 = tokenPosition1;
	}

	public void setTime1(String time1) {
		this.time1 = time1;
	}

	public void setTokenPosition2(String tokenPosition2) {
		this.tokenPosition2 = tokenPosition2;
	}

	public void setTime2(String time2) {
		this.time2 = time2;
	}

	@Override
	public String toString() {
		return tokenPosition1 + time1 + tokenPosition2 + time2;
	}
}
