/*
 * A raw HashMap whose toString renders its contents as JSON through FastJSONParser, so logging or
 * string concatenation yields JSON text.
 */
package com.ixrelor.moneytree.helper;

import com.ixrelor.moneytree.json.FastJSONParser;

import java.util.HashMap;

public class RetrofitMap extends HashMap {
    @Override
    public String toString() {
        return FastJSONParser.convertObjToJson(this);
    }
}
