/*
 * Holds the parts of one built request frame, so the task can send it, rebuild it and log it.
 */
package ctrip.business.comm;

/** A request frame and its parts, as ProcoltolHandle.buileRequest builds it. */
public class RequestDataBean {
	/**
	 * Task compares it, as a decimal string, with the message number of the answer.
	 */
	public long serialNumber;
	public byte[] head;
	public byte[] body;
	public int dataHandleType;
	public byte[] headPrefix;
	public byte[] headAndBody;
	/** The whole frame that goes on the socket. */
	public byte[] totelData;
	public String charsetName;
}
