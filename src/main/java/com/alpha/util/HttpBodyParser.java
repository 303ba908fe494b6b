/*
 * Contract for turning GSHttpParams into an HTTP request body entity.
 */
package com.alpha.util;

import com.alpha.net.GSHttpParams;

import java.io.IOException;

import org.apache.http.HttpEntity;

public interface HttpBodyParser {
	public HttpEntity parse(GSHttpParams params) throws IOException;
}
