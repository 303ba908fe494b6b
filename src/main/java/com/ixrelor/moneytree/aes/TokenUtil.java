/*
 * Hides a short token inside an exchange token and recovers it again. Each generator takes the
 * first six characters of the date and of the token and splits them by position: time1 holds date
 * indices 0, 2, 4 and time2 holds 1, 3, 5, while tokenPosition1 holds token indices 1, 3, 5 and
 * tokenPosition2 holds 0, 2, 4. The two recovery methods read those characters back by fixed
 * index. Inputs shorter than six characters make substring throw StringIndexOutOfBoundsException.
 */
package com.ixrelor.moneytree.aes;

import java.util.Calendar;
import java.util.UUID;

/**
 * token验证的工具类
 * 
 */
public class TokenUtil {
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms. The product is computed in int and fits below
	 * Integer.MAX_VALUE before it widens to long.
	 */
	public static final long EXPRIATION_MILLISENCOND = 24 * 60 * 60 * 1000;// 一天

	/**
	 * 由token与时间字符串生成交互token
	 * 
	 * @param realtoken
	 * @param date
	 * @return 交互token
	 */
	public static String generateTransAuthToken(String realtoken, String date) {
		String time1 = date.substring(0, 1) + date.substring(2, 3)
				+ date.substring(4, 5);
		String time2 = date.substring(1, 2) + date.substring(3, 4)
				+ date.substring(5, 6);

		String tokenPosition1 = realtoken.substring(1, 2)
				+ realtoken.substring(3, 4) + realtoken.substring(5, 6);
		String tokenPosition2 = realtoken.substring(0, 1)
				+ realtoken.substring(2, 3) + realtoken.substring(4, 5);

		AuthToken transToken = new AuthToken();
		transToken.setTokenPosition1(tokenPosition1);
		transToken.setTime1(time1);
		transToken.setTokenPosition2(tokenPosition2);
		transToken.setTime2(time2);

		return transToken.toString();
	}

	/**
	 * 生成客户端调用服务端接口用的交互token(12位)
	 * 
	 * @param realtoken
	 * @param date
	 * @return
	 */
	public static String generateClientTransAuthToken(String realtoken,
			String date) {
		String time1 = date.substring(0, 1) + date.substring(2, 3)
				+ date.substring(4, 5);
		String time2 = date.substring(1, 2) + date.substring(3, 4)
				+ date.substring(5, 6);

		String tokenPosition1 = realtoken.substring(1, 2)
				+ realtoken.substring(3, 4) + realtoken.substring(5, 6);
		String tokenPosition2 = realtoken.substring(0, 1)
				+ realtoken.substring(2, 3) + realtoken.substring(4, 5);

		AuthToken transToken = new AuthToken();
		transToken.setTokenPosition1(tokenPosition1);
		transToken.setTime1(time1);
		transToken.setTokenPosition2(tokenPosition2);
		transToken.setTime2(time2);

		// The layout is time1, tokenPosition1, time2, tokenPosition2. For example, realtoken
		// "abcdef" with date "123456" gives "135" + "bdf" + "246" + "ace" = "135bdf246ace".
		String clientToken = time1 + tokenPosition1 + time2 + tokenPosition2;
		return clientToken;
	}

	/**
	 * 从客户端交互token中还原用于验证的token
	 * 
	 * @param transToken
	 * @return realtoken
	 */
	public static String getAuthTokenAndFromClient(String transToken) {
		// This reverses generateClientTransAuthToken by taking indices 9, 3, 10, 4, 11, 5 in turn,
		// so "135bdf246ace" gives back "abcdef". The input needs at least 12 characters.
		String realtoken = transToken.substring(9, 10)
				+ transToken.substring(3, 4) + transToken.substring(10, 11)
				+ transToken.substring(4, 5) + transToken.substring(11, 12)
				+ transToken.substring(5, 6);
		return realtoken;
	}

	/**
	 * 从服务端交互token中还原用于验证的token
	 * 
	 * @param transToken
	 * @return realtoken
	 */
	public static String getAuthTokenAndFromServer(String transToken) {
		// This alternates between indices 6–8 and 0–2, so the input needs at least nine
		// characters.
		String realtoken = transToken.substring(6, 7)
				+ transToken.substring(0, 1) + transToken.substring(7, 8)
				+ transToken.substring(1, 2) + transToken.substring(8, 9)
				+ transToken.substring(2, 3);
		return realtoken;
	}

	/**
	 * 获取随机数 用于生成token
	 * 
	 * @return 返回6个字符
	 */
	public static String getRandomToken() {
		UUID uuid = UUID.randomUUID();
		// UUID.toString starts with hex digits, so the result is six lowercase hex characters, the
		// count the scramble reads.
		return uuid.toString().substring(0, 6);
	}

	public static void main(String[] args) {
		try {
			String realtoken = "12345678901";
			System.out.println("realtoken : " + realtoken);
			String gettimeStr = String.valueOf(Calendar.getInstance()
					.getTimeInMillis());
			String clientToken = AESClientUtil
					.Encrypt(generateClientTransAuthToken(realtoken, gettimeStr));
			System.out.println("clientToken : " + clientToken);

		} catch (Exception e) {

		}
	}
}
