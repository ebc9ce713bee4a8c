/*
 * A response bean with one public field, clientID, for the mapper to fill.
 */
package ctrip.business.model;

import ctrip.business.CtripBusinessBean;

/** The gateway's answer to ClientIDRequest. */
public class ClientIDResponse extends CtripBusinessBean {
	public String clientID;
}
