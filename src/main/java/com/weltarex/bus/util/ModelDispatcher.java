/*
 * Routes an exchange model by its SenderResultModel. Unsynced results notify each callback of the
 * send, then hand a ResponseTask keyed by the token to the thread pool; other results go straight
 * to onResponseGoBack. A null result model is only logged.
 */
package com.weltarex.bus.util;

import android.os.Message;

import com.weltarex.bus.callback.ServerCallback;
import com.weltarex.bus.model.CtripBussinessExchangeModel;
import com.weltarex.bus.task.ResponseTask;

import ctrip.business.base.logical.ResponseModel;
import ctrip.business.base.logical.SenderResultModel;
import ctrip.business.base.logical.ThreadPool;
import ctrip.business.login.util.LogUtil;

import java.util.ArrayList;

/**
 * model处理器，处理请求并通知回调
 */
public class ModelDispatcher {

	public static void dispatch(CtripBussinessExchangeModel exchangeModel) {

		SenderResultModel senderResultModel = exchangeModel.getResultModel();
		if (senderResultModel != null) {
			if (senderResultModel.isUnSync()) {
				// Iterates a snapshot, so a callback that changes the model's list does not
				// disturb this loop.
				ArrayList<ServerCallback> serverCallbackList = new ArrayList<ServerCallback>();
				serverCallbackList.addAll(exchangeModel.getServerInterface());
				for (ServerCallback server : serverCallbackList) {
					if (server != null) {
						server.onSenderResult(senderResultModel);
					}
				}
				ResponseTask task = new ResponseTask(senderResultModel.getToken());
				// The task is given the model's live list, not the snapshot.
				task.setServerInterfaces(exchangeModel.getServerInterface());
				task.setGoBack(exchangeModel.isbGoBack());
				ThreadPool.getInstance().getResponseModel(senderResultModel.getToken(), task, Message.obtain());
			} else {
				ArrayList<ServerCallback> serverCallbackList = new ArrayList<ServerCallback>();
				serverCallbackList.addAll(exchangeModel.getServerInterface());
				for (ServerCallback server : serverCallbackList) {
					if (server != null) {
						// Each callback gets its own new, empty ResponseModel.
						server.onResponseGoBack(senderResultModel.getToken(), new ResponseModel(),exchangeModel.isbGoBack());
					}
				}
			}
		} else {
			LogUtil.e("***senderResultModel can't be NULL***");
		}
	
	}
}
