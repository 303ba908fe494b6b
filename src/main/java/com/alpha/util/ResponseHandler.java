package com.alpha.util;

/**
 * <br>
 * This is the interface need to be implemented to handle the response data returned by server
 * <br>
 */
public interface ResponseHandler {

	public Object handleResponse(String rawData);
	
}
