/*
 * Seven negative failure codes, -201 to -207, one per kind of task failure; each constant keeps
 * its number in a package-visible field that the constructor sets.
 */
package ctrip.business.comm;

/** Why a task failed; the code goes into logs and error texts. A task that hasn't failed has none. */
public enum TaskFailEnum {
	CONNECTION_FAIL(-201),
	RESPONSE_REPEAT_FAIL(-202),
	RECEIVE_LENGTH_FAIL(-203),
	SERIALIZE_REQUEST_FAIL(-204),
	SERIALIZE_RESPONSE_FAIL(-205),
	BUILD_REQUEST_DATA_FAIL(-206),
	BUILD_RESPONSE_DATA_FAIL(-207);

	final int code;

	TaskFailEnum(int code) {
		this.code = code;
	}
}
