/*
 * A request bean whose body is the single deviceID field and whose service code is fixed.
 */
package ctrip.business.model;

import ctrip.business.CtripBusinessBean;

/** Asks the gateway for a new client id for this device. */
public class ClientIDRequest extends CtripBusinessBean {
	public String deviceID;

	@Override
	public String getRealServiceCode() {
		return "95000001";
	}
}
