/*
 * Stand-in for the UBT analytics SDK, which can't be had: a visitor id for the process, and traces,
 * metrics and monitors (which CommLogUtil reaches by reflection) written to the log.
 */
package com.ctrip.ubt.mobile;

import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class UBTMobileAgent {
	private static final String TAG = "UBTMobileAgent";
	private static final UBTMobileAgent instance = new UBTMobileAgent();

	private final String vid = UUID.randomUUID().toString();

	public static UBTMobileAgent getInstance() {
		return instance;
	}

	public String getVid() {
		return vid;
	}

	public void trace(String key, Object data) {
		Log.d(TAG, "trace " + key + " " + data);
	}

	public void sendMetric(String type, Number value, Map<String, String> tags) {
		Log.d(TAG, "metric " + type + " " + value + " " + tags);
	}

	public void trackMonitor(String type, Number value, Map<String, String> tags) {
		Log.d(TAG, "monitor " + type + " " + value + " " + tags);
	}
}
