/*
 * Tracks one business request through building, sending, parsing and possible resending. The
 * caller builds the frame, a Connection sends it and stores the raw answer, and buildResponse
 * parses it. shouldRetry, shouldRepeat and shouldAntiBot then pick the next step, and resetResult
 * with reBuildRequest prepares a resend. buildRequest and buildResponse do nothing once a fail
 * type is recorded, until resetResult clears it.
 */
package ctrip.business.comm;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.ErrorCodeFromServerEnum;
import ctrip.business.ThreadStateManager;

import java.net.SocketTimeoutException;

/**
 * One request on its way through the comm code: its frames, the server it went to, the times and,
 * once something went wrong, the fail type. A task without a fail type is successful so far.
 */
public class Task {
	private final BusinessRequestEntity requestEntity;
	private RequestDataBean requestDataBean;
	private ResponseDataBean responseDataBean;
	private byte[] responseData;
	private TaskFailEnum failType;
	private Exception exception;
	private Connection connection = new ShortConnection();
	private String ip = "";
	private int port;
	private int requestCount;
	private long startTime;
	private long endTime;
	private long connectionTime;
	private long serializationTime;
	private long deserializationTime;
	private long serviceTime;
	private boolean responseFromShortConn;
	private boolean retried;
	/**
	 * ShortConnection reads this to send a retry to the long-link port.
	 */
	private boolean needRetryPort;
	private boolean overseaSpeedUp;

	public Task(BusinessRequestEntity requestEntity) {
		this.requestEntity = requestEntity;
	}

	/** Builds the request frame around the serialized body; a null body means serializing failed. */
	public void buildRequest(byte[] body) {
		if (isSuccess()) {
			build(body);
		}
	}

	/** A new frame for the same body, with a new serial number. */
	public void reBuildRequest() {
		// Unlike buildRequest this does not check isSuccess, so it rebuilds after a failure too; a
		// failed rebuild records BUILD_REQUEST_DATA_FAIL.
		if (requestDataBean != null) {
			build(requestDataBean.body);
		}
	}

	private void build(byte[] body) {
		try {
			// The frame is replaced only when building succeeds; on an exception the old frame and
			// serial number stay.
			requestDataBean = ProcoltolHandle.buileRequest(body, requestEntity);
		} catch (Exception e) {
			fail(TaskFailEnum.BUILD_REQUEST_DATA_FAIL, e);
		}
	}

	/** Takes the received answer apart, when one was received. */
	public void buildResponse() {
		// A failed send stores no data and a failed task skips parsing, so the previous
		// responseDataBean stays, which is null after resetResult.
		if (isSuccess() && responseData != null) {
			try {
				responseDataBean = ProcoltolHandle.buileResponse(responseData);
			} catch (Exception e) {
				fail(TaskFailEnum.BUILD_RESPONSE_DATA_FAIL, e);
			}
		}
	}

	/** Forgets the answer and the failure, for sending again. */
	public void resetResult() {
		// The request frame, the counts, the times and the retried flag are kept, so a resend
		// still allows only one retry in all.
		responseData = null;
		responseDataBean = null;
		failType = null;
		exception = null;
	}

	void onSend(Connection connection) {
		this.connection = connection;
		// Counts the sends of this task over all connections, while Connection counts requests per
		// connection.
		requestCount++;
	}

	/**
	 * A later failure overwrites an earlier one along with its exception.
	 */
	void fail(TaskFailEnum failType, Exception exception) {
		this.failType = failType;
		this.exception = exception;
	}

	void setServer(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	void addConnectionTime(long time) {
		connectionTime += time;
	}

	void setResponseData(byte[] responseData) {
		this.responseData = responseData;
	}

	public boolean isSuccess() {
		return failType == null;
	}

	/** The request's token has been finished by its owner, who no longer waits for the answer. */
	public boolean isCanceled() {
		// A null token is never canceled.
		return ThreadStateManager.isFinished(requestEntity.getToken());
	}

	/**
	 * One resend after a failed connect, send or receive. Not after a read timeout: the server may
	 * have done the request, and the user has waited already.
	 */
	public boolean shouldRetry() {
		// For example, a refused connect (CONNECTION_FAIL with a plain IOException) on a task not
		// yet retried or canceled returns true; after setRetried(true) it returns false.
		return !retried && !isCanceled()
				&& (failType == TaskFailEnum.CONNECTION_FAIL || failType == TaskFailEnum.RECEIVE_LENGTH_FAIL)
				&& !(exception instanceof SocketTimeoutException);
	}

	/** The answer carries another request's serial number. */
	public boolean shouldRepeat() {
		// False while no answer has been parsed; before any frame the serial number is "", which
		// no message number matches.
		return responseDataBean != null && !getSerialNumberString().equals(responseDataBean.getMessageNumber());
	}

	/** The gateway answered with its anti-bot error. */
	public boolean shouldAntiBot() {
		// Only a task that parsed an error answer (response code 1) carrying code 403 qualifies.
		return isSuccess() && responseDataBean != null && responseDataBean.getResponseCode() == 1
				&& ErrorCodeFromServerEnum.getEnumByValue(responseDataBean.getErrorCode()) == ErrorCodeFromServerEnum.ANTI_BOT;
	}

	public BusinessRequestEntity getRequestEntity() {
		return requestEntity;
	}

	public String getBusinessCode() {
		// Needs a request bean; a plain CtripBusinessBean gives "".
		return requestEntity.getRequestBean().getRealServiceCode();
	}

	public RequestDataBean getRequestDataBean() {
		return requestDataBean;
	}

	public ResponseDataBean getResponseDataBean() {
		return responseDataBean;
	}

	public byte[] getRequestData() {
		// Null until a frame is built; Connection writes this array to the socket as it is.
		return requestDataBean == null ? null : requestDataBean.totelData;
	}

	public byte[] getResponseData() {
		return responseData;
	}

	public String getSerialNumberString() {
		return requestDataBean == null ? "" : String.valueOf(requestDataBean.serialNumber);
	}

	public TaskFailEnum getFailType() {
		return failType;
	}

	public void setFailType(TaskFailEnum failType) {
		this.failType = failType;
	}

	/** "(-200)" while the task is successful, else the fail type's code, e.g. "(-201)". */
	public String getFailTypeCode() {
		return "(" + (failType == null ? -200 : failType.code) + ")";
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	/** The connection of the last send; a task not sent yet reports a short connection with no requests. */
	public Connection getConnection() {
		return connection;
	}

	/** How often the task was sent. */
	public int getRequestCount() {
		return requestCount;
	}

	public String getIpForLog() {
		return ip;
	}

	public String getPortString() {
		return String.valueOf(port);
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/** Time spent connecting, over all sends. */
	public long getConnectionTime() {
		// In milliseconds, summed by Connection from System.currentTimeMillis around every
		// getSocket call.
		return connectionTime;
	}

	public long getSerializationTime() {
		return serializationTime;
	}

	public void setSerializationTime(long serializationTime) {
		this.serializationTime = serializationTime;
	}

	public long getDeserializationTime() {
		return deserializationTime;
	}

	public void setDeserializationTime(long deserializationTime) {
		this.deserializationTime = deserializationTime;
	}

	public long getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(long serviceTime) {
		this.serviceTime = serviceTime;
	}

	public boolean isResponseFromShortConn() {
		return responseFromShortConn;
	}

	public void setResponseFromShortConn(boolean responseFromShortConn) {
		this.responseFromShortConn = responseFromShortConn;
	}

	public boolean isRetried() {
		return retried;
	}

	public void setRetried(boolean retried) {
		this.retried = retried;
	}

	public boolean isNeedRetryPort() {
		return needRetryPort;
	}

	public void setNeedRetryPort(boolean needRetryPort) {
		this.needRetryPort = needRetryPort;
	}

	/** The task went to the oversea speed-up IP; a resend then picks by weight. */
	public boolean isOverseaSpeedUp() {
		return overseaSpeedUp;
	}

	public void setIsOverseaSpeedUp(boolean overseaSpeedUp) {
		this.overseaSpeedUp = overseaSpeedUp;
	}
}
