/*
 * Base for the request classes. It gives each subclass the shared MTServerTalker instance and a
 * base URI that is set to a default in the constructor and can be replaced through setBaseUri.
 */
package com.ixrelor.moneytree.api;

import com.ixrelor.moneytree.network.MTServerTalker;

public abstract class BaseAPI {
	protected String mBaseUri;
	protected MTServerTalker mServerTalker;

	public BaseAPI() {
		mServerTalker = MTServerTalker.getInstance();
		this.setBaseUri("http://api.service.example/webservices");
	}

	public void setBaseUri(String baseUri) {
		this.mBaseUri = baseUri;
	}
}
