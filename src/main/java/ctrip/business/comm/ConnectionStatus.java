/*
 * Tells ConnectionPool.returnConnection whether to keep a connection or close it.
 */
package ctrip.business.comm;

/** How a keep-alive connection goes back to the pool: ready for the next task, or closed. */
public enum ConnectionStatus {
	idle,
	remove
}
