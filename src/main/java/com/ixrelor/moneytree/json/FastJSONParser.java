/*
 * Wraps fastjson parsing and serialising so that any RuntimeException fastjson throws comes out as
 * MTException(UNKNOW_ERROR) instead, which leaves callers one exception type to handle.
 */
package com.ixrelor.moneytree.json;

import com.alibaba.fastjson.JSON;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.exception.MTResultCode;

import java.util.List;
import java.util.Map;

/**
 * fastjson 封装。null 或空文本得到 null；无法解析的文本抛出
 * MTException(MTResultCode.UNKNOW_ERROR)。
 */
public class FastJSONParser {

	public static <T> T getBean(String json, Class<T> cls) {
		try {
			return JSON.parseObject(json, cls);
		} catch (RuntimeException e) {
			// The fastjson exception is dropped here, so its message and cause are not kept in the
			// MTException.
			throw new MTException(MTResultCode.UNKNOW_ERROR);
		}
	}

	/**
	 * Expects JSON array text, and each element becomes one instance of cls.
	 */
	public static <T> List<T> getBeanList(String json, Class<T> cls) {
		try {
			return JSON.parseArray(json, cls);
		} catch (RuntimeException e) {
			throw new MTException(MTResultCode.UNKNOW_ERROR);
		}
	}

	/**
	 * A JSON object as a map; nested objects and arrays stay fastjson JSONObject/JSONArray.
	 */
	public static Map<String, Object> getObjectMap(String json) {
		try {
			return JSON.parseObject(json);
		} catch (RuntimeException e) {
			throw new MTException(MTResultCode.UNKNOW_ERROR);
		}
	}

	public static String convertObjToJson(Object obj) {
		try {
			// Serialises obj with fastjson's default settings.
			return JSON.toJSONString(obj);
		} catch (RuntimeException e) {
			throw new MTException(MTResultCode.UNKNOW_ERROR);
		}
	}
}
