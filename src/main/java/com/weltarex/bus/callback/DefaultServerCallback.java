/*
 * Implements every ServerCallback method with an empty body, so callers can pass it where no
 * callback work is needed, or subclass it and override only the methods they care about.
 */
package com.weltarex.bus.callback;

import ctrip.business.base.logical.ResponseModel;
import ctrip.business.base.logical.SenderResultModel;

/**
 * 用于在一些不介意的地方实现这个类，简化一下代码
 */
public class DefaultServerCallback implements ServerCallback {

	@Override
	public void onSenderResult(SenderResultModel senderResultModel) {
		
	}

	@Override
	public void onResponseGoBack(String cacheKey, ResponseModel responseModel, boolean bGoBack) {
		
	}

	@Override
	public void onErrorGoBack(String cacheKey, ResponseModel responseModel, boolean bGoBack) {
		
	}

	@Override
	public void onResponse(String cacheKey, ResponseModel responseModel) {
		
	}

}
