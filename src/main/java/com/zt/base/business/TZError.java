/*
 * Immutable pair of the code and message of a failed rule call; BaseJSCallBack builds it with -1
 * for a missing code.
 */
package com.zt.base.business;

/**
 * An error reported by a rule method: its code and message.
 */
public class TZError {
    private final int code;
    private final String message;

    public TZError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
