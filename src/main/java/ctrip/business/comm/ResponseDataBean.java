/*
 * Holds the fields of one parsed response frame. Task reads the response code, the error code and
 * the message number to choose between success, a resend and the anti-bot path. CommLogModel logs
 * the rest.
 */
package ctrip.business.comm;

/** A response frame taken apart by ProcoltolHandle.buileResponse. */
public class ResponseDataBean {
	private int dataHandleType;
	private int version;
	private byte[] headPrefixData;
	private byte[] headData;
	private byte[] bodyData;
	private int encodingCode;
	private int responseCode;
	private int errorCode;
	private String debugInfor;
	private String errorInfor;
	private String token;
	private String serviceCode;
	private String messageNumber;
	private String clientId;
	private boolean isLast;

	public int getDataHandleType() {
		return dataHandleType;
	}

	public void setDataHandleType(int dataHandleType) {
		this.dataHandleType = dataHandleType;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setHeadPrefixData(byte[] headPrefixData) {
		this.headPrefixData = headPrefixData;
	}

	public void setHeadData(byte[] headData) {
		this.headData = headData;
	}

	public byte[] getBodyData() {
		return bodyData;
	}

	public void setBodyData(byte[] bodyData) {
		this.bodyData = bodyData;
	}

	/** 0 success, 1 error answer (error code and texts in the body), 2 the server timed out. */
	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	/** Encoding code 0 is GBK; 1 (UTF-8 text) and 2 (protocol buffer) are UTF-8. */
	public String getCharsetName() {
		// Any code other than 0 gives UTF-8, so an unknown code such as 5 is read as UTF-8 too.
		return encodingCode == 0 ? "GBK" : "UTF-8";
	}

	public void setEncodingCode(int encodingCode) {
		this.encodingCode = encodingCode;
	}

	/**
	 * Task.shouldAntiBot checks this only together with response code 1; 403 there starts the
	 * anti-bot path.
	 */
	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getDebugInfor() {
		return debugInfor;
	}

	public void setDebugInfor(String debugInfor) {
		this.debugInfor = debugInfor;
	}

	public String getErrorInfor() {
		return errorInfor;
	}

	public void setErrorInfor(String errorInfor) {
		this.errorInfor = errorInfor;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	/** The serial number of the request this answers. */
	public String getMessageNumber() {
		// Compared as a string: a request with serial number 1234 that gets an answer numbered
		// "1233" makes Task.shouldRepeat true.
		return messageNumber;
	}

	public void setMessageNumber(String messageNumber) {
		this.messageNumber = messageNumber;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setIsLast(boolean isLast) {
		this.isLast = isLast;
	}
}
