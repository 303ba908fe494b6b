package com.alpha.net;

import org.apache.http.HttpHost;

/**
 * Network state for GSHttpManager. getAPN gives the proxy that requests go through: the JVM's
 * HTTP proxy (system properties http.proxyHost and http.proxyPort, port 80 when unset), or null
 * for a direct connection.
 */
public class GSNetStateManager {

	public static HttpHost getAPN() {
		String host = System.getProperty("http.proxyHost");
		if (host == null || host.length() == 0) {
			return null;
		}
		int port = 80;
		String portString = System.getProperty("http.proxyPort");
		if (portString != null && portString.length() > 0) {
			port = Integer.parseInt(portString);
		}
		return new HttpHost(host, port);
	}
}
