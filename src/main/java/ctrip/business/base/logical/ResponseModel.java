/*
 * Carries the result of one business request to the callbacks, copied field by field from a
 * BusinessResponseEntity.
 */
package ctrip.business.base.logical;

import ctrip.business.BusinessResponseEntity;
import ctrip.business.CtripBusinessBean;

/**
 * The response handed to the callbacks: the state ("0" success, "1" error, "2" canceled), the error
 * and the response bean of the business request. A new one is empty.
 */
public class ResponseModel {
	private String responseState;
	private int errorCode;
	private String errorInfo;
	private CtripBusinessBean responseBean;

	/**
	 * An empty model has a null state, error code 0, no error text and no bean.
	 */
	public ResponseModel() {
	}

	/**
	 * Only references are copied, so the response bean is the same object the entity holds.
	 */
	public ResponseModel(BusinessResponseEntity entity) {
		responseState = entity.getResponseState();
		errorCode = entity.getErrorCode();
		errorInfo = entity.getErrorInfo();
		responseBean = entity.getResponseBean();
	}

	public String getResponseState() {
		return responseState;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public CtripBusinessBean getResponseBean() {
		return responseBean;
	}
}
