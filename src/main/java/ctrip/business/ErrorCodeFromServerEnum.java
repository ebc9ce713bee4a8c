/*
 * Maps the numeric error code of a gateway error answer to the few codes the client reacts to.
 */
package ctrip.business;

/**
 * The error codes that the gateway's error answers carry and that the client acts on.
 */
public enum ErrorCodeFromServerEnum {
	/** Any code the client gives no meaning to. */
	UNKNOWN(0),
	/** The gateway takes the client for a bot: the request is dropped and the anti-bot check runs. */
	ANTI_BOT(403);

	private final int value;

	ErrorCodeFromServerEnum(int value) {
		this.value = value;
	}

	/**
	 * A linear search over the constants: 403 gives ANTI_BOT, and every other value, 0 included,
	 * gives UNKNOWN.
	 */
	public static ErrorCodeFromServerEnum getEnumByValue(int value) {
		for (ErrorCodeFromServerEnum code : values()) {
			if (code.value == value) {
				return code;
			}
		}
		return UNKNOWN;
	}
}
