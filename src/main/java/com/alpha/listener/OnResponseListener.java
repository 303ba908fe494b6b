/*
 * Callback receiving a finished request's result, its task id and the caller's own data.
 */
package com.alpha.listener;

import java.util.Map;

public interface OnResponseListener {
	public void onResponse(Object data, String taskId, Map<String, Object> userData);

	public boolean isListenerAvailable();
}
