/*
 * The two states of a request token, as ThreadStateManager stores them.
 */
package ctrip.business;

/** The state of the work behind a request token. */
public enum ThreadStateEnum {
	activite,
	finish
}
