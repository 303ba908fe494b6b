package com.alpha.net;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.params.AbstractHttpParams;
import org.apache.http.params.HttpParams;

/**
 * Request parameters for GSServerTalker. Values are kept as given, nulls included, and getNames()
 * lists the names in the order they were first set.
 */
public class GSHttpParams extends AbstractHttpParams {
	private final Map<String, Object> mParameters = new LinkedHashMap<String, Object>();

	public Set<String> getNames() {
		return mParameters.keySet();
	}

	@Override
	public Object getParameter(String name) {
		return mParameters.get(name);
	}

	@Override
	public HttpParams setParameter(String name, Object value) {
		mParameters.put(name, value);
		return this;
	}

	@Override
	public boolean removeParameter(String name) {
		if (mParameters.containsKey(name)) {
			mParameters.remove(name);
			return true;
		}
		return false;
	}

	@Override
	public HttpParams copy() {
		GSHttpParams copy = new GSHttpParams();
		copy.mParameters.putAll(mParameters);
		return copy;
	}
}
