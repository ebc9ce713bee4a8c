/*
 * Builds a JSON log entry for one request frame or one response frame of a Task. Both builders
 * return null for a null bean, so the caller must check before logging.
 */
package ctrip.business.comm;

import org.json.JSONException;
import org.json.JSONObject;

/** The log entry of a request or response frame (non-product environments log it). */
public class CommLogModel {
	private final JSONObject json = new JSONObject();

	/**
	 * The server is the one the task last recorded, which reads ":0" before any send.
	 */
	public static CommLogModel buildCommDataLogRequest(Task task, RequestDataBean bean) {
		if (bean == null) {
			return null;
		}
		return new CommLogModel().put("type", "request")
				.put("serviceCode", task.getBusinessCode())
				.put("serialNumber", bean.serialNumber)
				.put("dataHandleType", bean.dataHandleType)
				.put("charset", bean.charsetName)
				.put("size", bean.totelData.length)
				.put("server", task.getIpForLog() + ":" + task.getPortString());
	}

	/**
	 * The size is the length of the task's raw answer, or 0 when none was received.
	 */
	public static CommLogModel buildCommDataLogResponse(Task task, ResponseDataBean bean) {
		if (bean == null) {
			return null;
		}
		return new CommLogModel().put("type", "response")
				.put("serviceCode", bean.getServiceCode())
				.put("messageNumber", bean.getMessageNumber())
				.put("clientId", bean.getClientId())
				.put("responseCode", bean.getResponseCode())
				.put("errorCode", bean.getErrorCode())
				.put("errorInfo", bean.getErrorInfor())
				.put("debugInfo", bean.getDebugInfor())
				.put("size", task.getResponseData() == null ? 0 : task.getResponseData().length);
	}

	private CommLogModel put(String key, Object value) {
		try {
			// org.json drops the key for a null value, so a null error text or client id is left
			// out rather than written as null.
			json.put(key, value);
		} catch (JSONException e) {
			// only non-finite numbers are refused, and none are put
		}
		return this;
	}

	public JSONObject getJSONObject() {
		return json;
	}
}
