/*
 * Holds the outcome of one request as Executors.doService returns it, and ResponseModel copies its
 * state, error code, error text and bean for the callbacks. ThreadPool also builds one itself,
 * with state "1" and code 90004, when a response cannot be fetched.
 */
package ctrip.business;

/**
 * What Executors.doService returns. The response state is "0" for success, "1" for an error (with its
 * code and text) and "2" when the request was canceled.
 */
public class BusinessResponseEntity {
	public ErrorCodeFromServerEnum errorCodeFromServer;
	private String responseState;
	private int errorCode;
	private String errorInfo;
	private CtripBusinessBean responseBean;

	public static BusinessResponseEntity getInstance() {
		return new BusinessResponseEntity();
	}

	public String getResponseState() {
		return responseState;
	}

	public void setResponseState(String responseState) {
		this.responseState = responseState;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public CtripBusinessBean getResponseBean() {
		return responseBean;
	}

	public void setResponseBean(CtripBusinessBean responseBean) {
		this.responseBean = responseBean;
	}
}
