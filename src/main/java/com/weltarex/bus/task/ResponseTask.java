/*
 * Dispatches one fetched response to a list of ServerCallbacks when a Handler that uses this task
 * as its callback receives the message. setServerInterfaces and setGoBack must run before that
 * message arrives, since handleMessage reads both.
 */
package com.weltarex.bus.task;

import android.os.Handler;
import android.os.Message;

import com.weltarex.bus.callback.ServerCallback;

import ctrip.business.base.logical.ResponseModel;

import java.util.ArrayList;

/**
 * Hands the response fetched for one token to the request's callbacks, on the thread of the handler
 * it is the callback of (the main thread): onResponseGoBack on success, onErrorGoBack otherwise.
 */
public class ResponseTask implements Handler.Callback {
	private final String token;
	private ArrayList<ServerCallback> serverInterfaces = new ArrayList<>();
	private boolean goBack;

	public ResponseTask(String token) {
		this.token = token;
	}

	public void setServerInterfaces(ArrayList<ServerCallback> serverInterfaces) {
		this.serverInterfaces = serverInterfaces;
	}

	public void setGoBack(boolean goBack) {
		this.goBack = goBack;
	}

	@Override
	public boolean handleMessage(Message msg) {
		ResponseModel response = (ResponseModel) msg.obj;
		// Iterates a copy, so a callback that changes the list during dispatch causes no
		// ConcurrentModificationException; null entries are skipped.
		for (ServerCallback server : new ArrayList<>(serverInterfaces)) {
			if (server == null) {
				continue;
			}
			// Only the state "0" counts as success; any other state, null included, goes to
			// onErrorGoBack.
			if ("0".equals(response.getResponseState())) {
				server.onResponseGoBack(token, response, goBack);
			} else {
				server.onErrorGoBack(token, response, goBack);
			}
		}
		return true;
	}
}
