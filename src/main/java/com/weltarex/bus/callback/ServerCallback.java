/*
 * Callback contract for a sent request: ModelDispatcher calls onSenderResult and passes the list
 * to a ResponseTask for unsynced results, and calls onResponseGoBack directly otherwise.
 */
package com.weltarex.bus.callback;

import ctrip.business.base.logical.ResponseModel;
import ctrip.business.base.logical.SenderResultModel;

public interface ServerCallback {
	
	public abstract void onSenderResult(SenderResultModel senderResultModel);
	
	public abstract void onResponse(String cacheKey, ResponseModel responseModel);
	
	public abstract void onResponseGoBack(String cacheKey, ResponseModel responseModel,boolean bGoBack);
	
	public abstract void onErrorGoBack(String cacheKey, ResponseModel responseModel,boolean bGoBack);
}
