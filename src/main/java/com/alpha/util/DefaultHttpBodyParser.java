package com.alpha.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alpha.net.GSHttpParams;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * Writes the parameters as one JSON object, {name: value, ...} in the order the names were set.
 * Maps and lists are nested as JSON and null values are written as null. The entity is UTF-8
 * text with content type application/json.
 */
public class DefaultHttpBodyParser implements HttpBodyParser {

	@Override
	public HttpEntity parse(GSHttpParams params) throws IOException {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		if (params != null) {
			for (String name : params.getNames()) {
				body.put(name, params.getParameter(name));
			}
		}
		String json = JSON.toJSONString(body, SerializerFeature.WriteMapNullValue,
				SerializerFeature.DisableCircularReferenceDetect);
		StringEntity entity = new StringEntity(json, "UTF-8");
		entity.setContentType("application/json; charset=utf-8");
		return entity;
	}
}
