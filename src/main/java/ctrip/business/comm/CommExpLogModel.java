/*
 * Flattens the key steps of a Task into one line of text for logging.
 */
package ctrip.business.comm;

import ctrip.foundation.util.StackTraceUtil;

/** The log entry of the key steps of a task: times, server, retries and how it failed. */
public class CommExpLogModel {
	private final String text;

	private CommExpLogModel(String text) {
		this.text = text;
	}

	/**
	 * The text is fixed when built, so later changes to the task don't show in it. A task never
	 * sent logs "server=:0" and "failType=(-200)".
	 */
	public static CommExpLogModel buildCommExpLog(Task task) {
		return new CommExpLogModel("serviceCode=" + task.getBusinessCode()
				+ " serialNumber=" + task.getSerialNumberString()
				+ " server=" + task.getIpForLog() + ":" + task.getPortString()
				+ " requests=" + task.getRequestCount()
				+ " retried=" + task.isRetried()
				+ " shortConn=" + task.isResponseFromShortConn()
				+ " start=" + task.getStartTime()
				+ " end=" + task.getEndTime()
				+ " connTime=" + task.getConnectionTime()
				+ " failType=" + task.getFailTypeCode()
				+ " exception=" + StackTraceUtil.getStackTraceString(task.getException()));
	}

	@Override
	public String toString() {
		return text;
	}
}
