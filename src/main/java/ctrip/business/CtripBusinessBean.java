/*
 * Gives request and response beans one common type, so the comm code can carry any of them and ask
 * a request for its service code.
 */
package ctrip.business;

/**
 * Base of the request and response beans sent through ctrip.business.comm. Their public fields are the
 * data; a request bean names the service it goes to.
 */
public class CtripBusinessBean {

	/** The 8-digit code of the service this bean is sent to; response beans keep the empty default. */
	public String getRealServiceCode() {
		return "";
	}
}
