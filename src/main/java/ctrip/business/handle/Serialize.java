/*
 * Maps a business bean to JSON text and back. serialize turns the bean into a JSONObject and
 * encodes its text in the named charset. deserialize decodes the bytes, parses a JSONObject and
 * maps it onto the given class. writeMessage and readMessage are the same pair with the charset
 * fixed to UTF-8, and readMessage casts the result to the bean type.
 */
package ctrip.business.handle;

import ctrip.business.CtripBusinessBean;
import ctrip.foundation.util.JsonBeanMapper;

import org.json.JSONObject;

/**
 * Body encoding of the beans: their public fields as a JSON object (JsonBeanMapper), in UTF-8 for
 * protocol-buffer requests and in the request's charset otherwise.
 */
public class Serialize {

	public static byte[] writeMessage(CtripBusinessBean bean) throws Exception {
		return serialize(bean, "UTF-8");
	}

	public static byte[] serialize(CtripBusinessBean bean, String charsetName) throws Exception {
		JSONObject json = JsonBeanMapper.toJson(bean);
		// A bean that cannot be mapped ends in an IllegalArgumentException naming its class, never
		// in an empty body.
		if (json == null) {
			throw new IllegalArgumentException("cannot map " + bean.getClass().getName());
		}
		return json.toString().getBytes(charsetName);
	}

	public static CtripBusinessBean readMessage(byte[] data, Class<?> type) throws Exception {
		return (CtripBusinessBean) deserialize(data, type, "UTF-8");
	}

	public static Object deserialize(byte[] data, Class<?> type, String charsetName) throws Exception {
		// Bytes that are not a JSON object already throw JSONException here, before mapping is
		// tried.
		Object bean = JsonBeanMapper.fromJson(new JSONObject(new String(data, charsetName)), type);
		if (bean == null) {
			throw new IllegalArgumentException("cannot map to " + type.getName());
		}
		return bean;
	}
}
