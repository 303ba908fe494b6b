/*
 * Cordova plugin whose execute returns false for every action without using callbackContext, which
 * under Cordova's contract marks the action as not handled.
 */
package com.ixrelor.moneytree.phonegap.widget;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class PGBohaiTradeService extends CordovaPlugin {
    @Override
    public boolean execute(String action, JSONArray args,
            CallbackContext callbackContext) throws JSONException {
        return false;
    }
}
