/*
 * Handler that returns the server's raw response string unchanged, with no parsing.
 */
package com.alpha.util;

public class DefaultResponseHandler implements ResponseHandler {
	@Override public Object handleResponse(String response) {
		return response;
	}
}
