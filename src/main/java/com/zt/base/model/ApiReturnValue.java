/*
 * Holds a result code, a message and a value of type T, all assigned after construction. Until
 * set, code is 0 and the other two are null.
 */
package com.zt.base.model;

/**
 * A rule result: code, message and the parsed value.
 */
public class ApiReturnValue<T> {

    private int code;
    private String message;
    /**
     * Typed only by the caller's T; nothing here checks what is stored.
     */
    private T returnValue;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(T returnValue) {
        this.returnValue = returnValue;
    }
}
