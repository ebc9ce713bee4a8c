/*
 * Collects everything one business request needs before it is sent: the bean, switches for
 * protocol buffer encoding, a short connection, encryption and trace-id logging, plus a cancel
 * token and a trace id. A caller gets a fresh instance from getInstance and sets only what it
 * needs. Every switch left alone stays false and both strings stay null.
 */
package ctrip.business;

/**
 * What a caller hands to Executors.doService: the request bean and how it is to be sent.
 */
public class BusinessRequestEntity {
	private CtripBusinessBean requestBean;
	private boolean protocolBuffer;
	private boolean shortConn;
	private boolean needEncrypted;
	private boolean needLoggingTraceID;
	/**
	 * ThreadPool.sendRequest fills a null token with a random UUID before the request starts, so a
	 * Task always finds a token here.
	 */
	private String token;
	private String traceID;

	public static BusinessRequestEntity getInstance() {
		return new BusinessRequestEntity();
	}

	public CtripBusinessBean getRequestBean() {
		return requestBean;
	}

	public void setRequestBean(CtripBusinessBean requestBean) {
		this.requestBean = requestBean;
	}

	public boolean isProtocolBuffer() {
		return protocolBuffer;
	}

	public void setProtocolBuffer(boolean protocolBuffer) {
		this.protocolBuffer = protocolBuffer;
	}

	public boolean isShortConn() {
		return shortConn;
	}

	public void setShortConn(boolean shortConn) {
		this.shortConn = shortConn;
	}

	/** Encrypts the frame even when the service doesn't ask for it. */
	public boolean isNeedEncrypted() {
		return needEncrypted;
	}

	public void setNeedEncrypted(boolean needEncrypted) {
		this.needEncrypted = needEncrypted;
	}

	public boolean isNeedLoggingTraceID() {
		return needLoggingTraceID;
	}

	public void setNeedLoggingTraceID(boolean needLoggingTraceID) {
		this.needLoggingTraceID = needLoggingTraceID;
	}

	/** The token whose ThreadStateManager state tells whether the request is still wanted. */
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setTraceID(String traceID) {
		this.traceID = traceID;
	}
}
